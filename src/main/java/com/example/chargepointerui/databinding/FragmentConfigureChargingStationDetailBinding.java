/*
 * Holds typed references to the views of the fragment_configure_charging_station_detail layout, so
 * callers can read and set the station fields without repeated lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind resolves sixteen required children by ID
 * and creates the instance through the private constructor, and it can also be called directly on
 * a view that is already inflated. Each field is set once at construction. A missing child stops
 * construction with a NullPointerException that names the first absent ID.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances can only come from bind, because the constructor is private, and every field is final,
 * so a binding never switches to a different view after it is created.
 */
public final class FragmentConfigureChargingStationDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same object that bind received,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The seven advancedTxt fields are plain EditText views; this class reads no text from them and
   * does no parsing or range checks, so any numeric limits must be enforced by whoever uses the
   * binding.
   */
  @NonNull
  public final EditText advancedTxtChargingStationId;

  @NonNull
  public final EditText advancedTxtChargingStationMaxCurrent;

  @NonNull
  public final EditText advancedTxtChargingStationMaxPower;

  @NonNull
  public final EditText advancedTxtChargingStationMaxVoltage;

  @NonNull
  public final EditText advancedTxtChargingStationMinVoltage;

  @NonNull
  public final EditText advancedTxtChargingStationModel;

  @NonNull
  public final EditText advancedTxtChargingStationVendor;

  /**
   * Unlike the other text fields this one is a Material TextInputEditText, so the layout must
   * declare that type, or the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextInputEditText chargerModuleNumber;

  @NonNull
  public final AutoCompleteTextView chargerModuleType;

  /**
   * The six Switch fields only expose the widgets; this class sets no checked state and registers
   * no listeners on them.
   */
  @NonNull
  public final Switch ledStripManualShow;

  @NonNull
  public final Switch ledStripShow;

  @NonNull
  public final Switch printTemperature;

  /**
   * The only Button in the binding; no click listener is attached here.
   */
  @NonNull
  public final Button saveChargerParameter;

  @NonNull
  public final Switch singleModel;

  @NonNull
  public final Switch statusLedModel;

  @NonNull
  public final Switch switchHideMelriviaLogo;

  /**
   * Parameter order must match the argument order of the single call in bind, because several
   * parameters share the EditText or Switch type and a swap would still compile.
   */
  private FragmentConfigureChargingStationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText advancedTxtChargingStationId,
      @NonNull EditText advancedTxtChargingStationMaxCurrent,
      @NonNull EditText advancedTxtChargingStationMaxPower,
      @NonNull EditText advancedTxtChargingStationMaxVoltage,
      @NonNull EditText advancedTxtChargingStationMinVoltage,
      @NonNull EditText advancedTxtChargingStationModel,
      @NonNull EditText advancedTxtChargingStationVendor,
      @NonNull TextInputEditText chargerModuleNumber,
      @NonNull AutoCompleteTextView chargerModuleType, @NonNull Switch ledStripManualShow,
      @NonNull Switch ledStripShow, @NonNull Switch printTemperature,
      @NonNull Button saveChargerParameter, @NonNull Switch singleModel,
      @NonNull Switch statusLedModel, @NonNull Switch switchHideMelriviaLogo) {
    this.rootView = rootView;
    this.advancedTxtChargingStationId = advancedTxtChargingStationId;
    this.advancedTxtChargingStationMaxCurrent = advancedTxtChargingStationMaxCurrent;
    this.advancedTxtChargingStationMaxPower = advancedTxtChargingStationMaxPower;
    this.advancedTxtChargingStationMaxVoltage = advancedTxtChargingStationMaxVoltage;
    this.advancedTxtChargingStationMinVoltage = advancedTxtChargingStationMinVoltage;
    this.advancedTxtChargingStationModel = advancedTxtChargingStationModel;
    this.advancedTxtChargingStationVendor = advancedTxtChargingStationVendor;
    this.chargerModuleNumber = chargerModuleNumber;
    this.chargerModuleType = chargerModuleType;
    this.ledStripManualShow = ledStripManualShow;
    this.ledStripShow = ledStripShow;
    this.printTemperature = printTemperature;
    this.saveChargerParameter = saveChargerParameter;
    this.singleModel = singleModel;
    this.statusLedModel = statusLedModel;
    this.switchHideMelriviaLogo = switchHideMelriviaLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from any
   * container.
   */
  @NonNull
  public static FragmentConfigureChargingStationDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigureChargingStationDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false lets the inflater use parent to create layout params but
    // leaves attaching to the next step; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_configure_charging_station_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the constructor call casts it; a different root type
   * passes all child lookups and then fails with a ClassCastException.
   */
  @NonNull
  public static FragmentConfigureChargingStationDetailBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    // id is declared outside the labeled block, so after any break it still holds the ID whose
    // lookup just failed, and the code after the block reports that one.
    missingId: {
      id = R.id.advanced_txt_charging_station_id;
      EditText advancedTxtChargingStationId = ViewBindings.findChildViewById(rootView, id);
      if (advancedTxtChargingStationId == null) {
        break missingId;
      }

      id = R.id.advanced_txt_charging_station_max_current;
      EditText advancedTxtChargingStationMaxCurrent = ViewBindings.findChildViewById(rootView, id);
      if (advancedTxtChargingStationMaxCurrent == null) {
        break missingId;
      }

      id = R.id.advanced_txt_charging_station_max_power;
      EditText advancedTxtChargingStationMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (advancedTxtChargingStationMaxPower == null) {
        break missingId;
      }

      id = R.id.advanced_txt_charging_station_max_voltage;
      EditText advancedTxtChargingStationMaxVoltage = ViewBindings.findChildViewById(rootView, id);
      if (advancedTxtChargingStationMaxVoltage == null) {
        break missingId;
      }

      id = R.id.advanced_txt_charging_station_min_voltage;
      EditText advancedTxtChargingStationMinVoltage = ViewBindings.findChildViewById(rootView, id);
      if (advancedTxtChargingStationMinVoltage == null) {
        break missingId;
      }

      id = R.id.advanced_txt_charging_station_model;
      EditText advancedTxtChargingStationModel = ViewBindings.findChildViewById(rootView, id);
      if (advancedTxtChargingStationModel == null) {
        break missingId;
      }

      id = R.id.advanced_txt_charging_station_vendor;
      EditText advancedTxtChargingStationVendor = ViewBindings.findChildViewById(rootView, id);
      if (advancedTxtChargingStationVendor == null) {
        break missingId;
      }

      id = R.id.charger_module_number;
      TextInputEditText chargerModuleNumber = ViewBindings.findChildViewById(rootView, id);
      if (chargerModuleNumber == null) {
        break missingId;
      }

      id = R.id.chargerModuleType;
      AutoCompleteTextView chargerModuleType = ViewBindings.findChildViewById(rootView, id);
      if (chargerModuleType == null) {
        break missingId;
      }

      // Lookups run in the order the fields are declared, so if both led_strip_manual_show and
      // led_strip_show are absent, the exception names led_strip_manual_show.
      id = R.id.led_strip_manual_show;
      Switch ledStripManualShow = ViewBindings.findChildViewById(rootView, id);
      if (ledStripManualShow == null) {
        break missingId;
      }

      id = R.id.led_strip_show;
      Switch ledStripShow = ViewBindings.findChildViewById(rootView, id);
      if (ledStripShow == null) {
        break missingId;
      }

      id = R.id.printTemperature;
      Switch printTemperature = ViewBindings.findChildViewById(rootView, id);
      if (printTemperature == null) {
        break missingId;
      }

      id = R.id.save_charger_parameter;
      Button saveChargerParameter = ViewBindings.findChildViewById(rootView, id);
      if (saveChargerParameter == null) {
        break missingId;
      }

      id = R.id.single_model;
      Switch singleModel = ViewBindings.findChildViewById(rootView, id);
      if (singleModel == null) {
        break missingId;
      }

      id = R.id.status_led_model;
      Switch statusLedModel = ViewBindings.findChildViewById(rootView, id);
      if (statusLedModel == null) {
        break missingId;
      }

      id = R.id.switch_hide_Melrivia_Logo;
      Switch switchHideMelriviaLogo = ViewBindings.findChildViewById(rootView, id);
      if (switchHideMelriviaLogo == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views, which is what lets every
      // field carry @NonNull.
      return new FragmentConfigureChargingStationDetailBinding((LinearLayout) rootView,
          advancedTxtChargingStationId, advancedTxtChargingStationMaxCurrent,
          advancedTxtChargingStationMaxPower, advancedTxtChargingStationMaxVoltage,
          advancedTxtChargingStationMinVoltage, advancedTxtChargingStationModel,
          advancedTxtChargingStationVendor, chargerModuleNumber, chargerModuleType,
          ledStripManualShow, ledStripShow, printTemperature, saveChargerParameter, singleModel,
          statusLedModel, switchHideMelriviaLogo);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // always receive a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
