/*
 * Wraps the view tree inflated from R.layout.fragment_general_charger, whose root is a ScrollView,
 * and exposes thirty-six of its widgets as typed final fields so callers need no repeated id
 * lookups. Both inflate overloads funnel into bind. bind looks up every widget under the root and
 * calls the private constructor only after all lookups succeed, so an instance exists only when
 * the whole set was found. The fields are assigned once and live as long as the inflated views
 * they point to.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The constructor is
 * private, which leaves bind, directly or through inflate, as the only way to obtain an instance.
 */
public final class FragmentGeneralChargerBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ScrollView, which is why this
   * field and getRoot use that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btMachead;

  @NonNull
  public final MaterialButton btManualSelection;

  @NonNull
  public final EditText etBoxPowerLimit;

  @NonNull
  public final EditText etCarEndStop;

  @NonNull
  public final EditText etChargerMaxPower;

  @NonNull
  public final EditText etMachead;

  @NonNull
  public final EditText etMaxPowerFault;

  @NonNull
  public final EditText etSlaveAddress;

  @NonNull
  public final EditText etTemperatureThreshold;

  @NonNull
  public final EditText generalTxtChargingStationMaxCurrent;

  @NonNull
  public final EditText generalTxtChargingStationMaxVoltage;

  @NonNull
  public final EditText generalTxtChargingStationMinVoltage;

  @NonNull
  public final LinearLayout layoutLoadMaxPower;

  @NonNull
  public final LinearLayout layoutLoadPercentOfAvailable;

  @NonNull
  public final TextInputLayout localeVideoAddressField;

  @NonNull
  public final TextInputEditText localeVideoAddressText;

  @NonNull
  public final Switch lowPowerStop;

  @NonNull
  public final LinearLayout lyBoxPowerLimit;

  @NonNull
  public final LinearLayout lyLoadBalance;

  @NonNull
  public final LinearLayout lyLoadBalanceFault;

  @NonNull
  public final Switch reverseNumber;

  @NonNull
  public final Switch stChargerMaxPower;

  @NonNull
  public final Switch stForcedinequalityPower;

  @NonNull
  public final Switch swCarEndStop;

  @NonNull
  public final Switch swSwitch;

  @NonNull
  public final Switch switchLoadBalancing;

  @NonNull
  public final Switch switchLocaleVideoPlay;

  @NonNull
  public final Switch switchPlugAndPlay;

  @NonNull
  public final Switch switchVideoPlay;

  @NonNull
  public final TextView tvChargerMaxPower;

  @NonNull
  public final TextView tvForcedinequalityPower;

  @NonNull
  public final EditText txtGeneralLoadBalancingMaxPower;

  @NonNull
  public final EditText txtGeneralLoadBalancingPercentOfAvailable;

  @NonNull
  public final EditText txtVendorId;

  @NonNull
  public final TextInputLayout videoIntervalField;

  @NonNull
  public final TextInputEditText videoIntervalText;

  /**
   * Only stores references and performs no checks, relying on bind to have rejected every null
   * first. Many parameters share a type, so this order must match the argument order in bind: a
   * swap would still compile but would bind the wrong widget to a field.
   */
  private FragmentGeneralChargerBinding(@NonNull ScrollView rootView, @NonNull Button btMachead,
      @NonNull MaterialButton btManualSelection, @NonNull EditText etBoxPowerLimit,
      @NonNull EditText etCarEndStop, @NonNull EditText etChargerMaxPower,
      @NonNull EditText etMachead, @NonNull EditText etMaxPowerFault,
      @NonNull EditText etSlaveAddress, @NonNull EditText etTemperatureThreshold,
      @NonNull EditText generalTxtChargingStationMaxCurrent,
      @NonNull EditText generalTxtChargingStationMaxVoltage,
      @NonNull EditText generalTxtChargingStationMinVoltage,
      @NonNull LinearLayout layoutLoadMaxPower, @NonNull LinearLayout layoutLoadPercentOfAvailable,
      @NonNull TextInputLayout localeVideoAddressField,
      @NonNull TextInputEditText localeVideoAddressText, @NonNull Switch lowPowerStop,
      @NonNull LinearLayout lyBoxPowerLimit, @NonNull LinearLayout lyLoadBalance,
      @NonNull LinearLayout lyLoadBalanceFault, @NonNull Switch reverseNumber,
      @NonNull Switch stChargerMaxPower, @NonNull Switch stForcedinequalityPower,
      @NonNull Switch swCarEndStop, @NonNull Switch swSwitch, @NonNull Switch switchLoadBalancing,
      @NonNull Switch switchLocaleVideoPlay, @NonNull Switch switchPlugAndPlay,
      @NonNull Switch switchVideoPlay, @NonNull TextView tvChargerMaxPower,
      @NonNull TextView tvForcedinequalityPower,
      @NonNull EditText txtGeneralLoadBalancingMaxPower,
      @NonNull EditText txtGeneralLoadBalancingPercentOfAvailable, @NonNull EditText txtVendorId,
      @NonNull TextInputLayout videoIntervalField, @NonNull TextInputEditText videoIntervalText) {
    // Assignments mirror the parameters one to one. Every field is final, so leaving one out would
    // not compile.
    this.rootView = rootView;
    this.btMachead = btMachead;
    this.btManualSelection = btManualSelection;
    this.etBoxPowerLimit = etBoxPowerLimit;
    this.etCarEndStop = etCarEndStop;
    this.etChargerMaxPower = etChargerMaxPower;
    this.etMachead = etMachead;
    this.etMaxPowerFault = etMaxPowerFault;
    this.etSlaveAddress = etSlaveAddress;
    this.etTemperatureThreshold = etTemperatureThreshold;
    this.generalTxtChargingStationMaxCurrent = generalTxtChargingStationMaxCurrent;
    this.generalTxtChargingStationMaxVoltage = generalTxtChargingStationMaxVoltage;
    this.generalTxtChargingStationMinVoltage = generalTxtChargingStationMinVoltage;
    this.layoutLoadMaxPower = layoutLoadMaxPower;
    this.layoutLoadPercentOfAvailable = layoutLoadPercentOfAvailable;
    this.localeVideoAddressField = localeVideoAddressField;
    this.localeVideoAddressText = localeVideoAddressText;
    this.lowPowerStop = lowPowerStop;
    this.lyBoxPowerLimit = lyBoxPowerLimit;
    this.lyLoadBalance = lyLoadBalance;
    this.lyLoadBalanceFault = lyLoadBalanceFault;
    this.reverseNumber = reverseNumber;
    this.stChargerMaxPower = stChargerMaxPower;
    this.stForcedinequalityPower = stForcedinequalityPower;
    this.swCarEndStop = swCarEndStop;
    this.swSwitch = swSwitch;
    this.switchLoadBalancing = switchLoadBalancing;
    this.switchLocaleVideoPlay = switchLocaleVideoPlay;
    this.switchPlugAndPlay = switchPlugAndPlay;
    this.switchVideoPlay = switchVideoPlay;
    this.tvChargerMaxPower = tvChargerMaxPower;
    this.tvForcedinequalityPower = tvForcedinequalityPower;
    this.txtGeneralLoadBalancingMaxPower = txtGeneralLoadBalancingMaxPower;
    this.txtGeneralLoadBalancingPercentOfAvailable = txtGeneralLoadBalancingPercentOfAvailable;
    this.txtVendorId = txtVendorId;
    this.videoIntervalField = videoIntervalField;
    this.videoIntervalText = videoIntervalText;
  }

  /**
   * Returns the same ScrollView on every call; this is the view a host installs as the screen
   * content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. With a null parent, the root's layout_ attributes are
   * not resolved against any container, and the root is not attached anywhere.
   */
  @NonNull
  public static FragmentGeneralChargerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies the layout parameters for the root during inflation, and
   * attachToParent decides whether the root is also added to it. If attachToParent is true, parent
   * must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentGeneralChargerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so that inflate returns the layout's own root
    // rather than the parent. bind needs that root, and a parent view would not pass the
    // ScrollView cast.
    View root = inflater.inflate(R.layout.fragment_general_charger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only once the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Can also be used on a view tree inflated elsewhere. rootView must be the ScrollView root of
   * this layout, otherwise a lookup fails or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentGeneralChargerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below it, skipping
    // the constructor. Reaching the return means every view was found. Lookups stop at the first
    // miss, so each failure reports exactly one absent id.
    missingId: {
      id = R.id.bt_machead;
      // findChildViewById searches the root's descendants, and its generic result takes its type
      // from this assignment. A view with this id but an incompatible class would therefore fail
      // with ClassCastException here rather than yield null.
      Button btMachead = ViewBindings.findChildViewById(rootView, id);
      if (btMachead == null) {
        // break leaves the whole labeled block, not just this if, so none of the later lookups
        // run.
        break missingId;
      }

      id = R.id.bt_manual_selection;
      MaterialButton btManualSelection = ViewBindings.findChildViewById(rootView, id);
      if (btManualSelection == null) {
        break missingId;
      }

      id = R.id.et_box_power_limit;
      EditText etBoxPowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (etBoxPowerLimit == null) {
        break missingId;
      }

      id = R.id.et_car_end_stop;
      EditText etCarEndStop = ViewBindings.findChildViewById(rootView, id);
      if (etCarEndStop == null) {
        break missingId;
      }

      id = R.id.etChargerMaxPower;
      EditText etChargerMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (etChargerMaxPower == null) {
        break missingId;
      }

      id = R.id.et_machead;
      EditText etMachead = ViewBindings.findChildViewById(rootView, id);
      if (etMachead == null) {
        break missingId;
      }

      id = R.id.et_max_power_fault;
      EditText etMaxPowerFault = ViewBindings.findChildViewById(rootView, id);
      if (etMaxPowerFault == null) {
        break missingId;
      }

      id = R.id.et_slave_address;
      EditText etSlaveAddress = ViewBindings.findChildViewById(rootView, id);
      if (etSlaveAddress == null) {
        break missingId;
      }

      id = R.id.etTemperatureThreshold;
      EditText etTemperatureThreshold = ViewBindings.findChildViewById(rootView, id);
      if (etTemperatureThreshold == null) {
        break missingId;
      }

      id = R.id.general_txt_charging_station_max_current;
      EditText generalTxtChargingStationMaxCurrent = ViewBindings.findChildViewById(rootView, id);
      if (generalTxtChargingStationMaxCurrent == null) {
        break missingId;
      }

      id = R.id.general_txt_charging_station_max_voltage;
      EditText generalTxtChargingStationMaxVoltage = ViewBindings.findChildViewById(rootView, id);
      if (generalTxtChargingStationMaxVoltage == null) {
        break missingId;
      }

      id = R.id.general_txt_charging_station_min_voltage;
      EditText generalTxtChargingStationMinVoltage = ViewBindings.findChildViewById(rootView, id);
      if (generalTxtChargingStationMinVoltage == null) {
        break missingId;
      }

      id = R.id.layout_load_max_power;
      LinearLayout layoutLoadMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadMaxPower == null) {
        break missingId;
      }

      id = R.id.layout_load_percent_of_available;
      LinearLayout layoutLoadPercentOfAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadPercentOfAvailable == null) {
        break missingId;
      }

      // The TextInputLayout and the TextInputEditText are each found by their own id, and both
      // must exist for binding to succeed.
      id = R.id.locale_video_address_field;
      TextInputLayout localeVideoAddressField = ViewBindings.findChildViewById(rootView, id);
      if (localeVideoAddressField == null) {
        break missingId;
      }

      id = R.id.locale_video_address_text;
      TextInputEditText localeVideoAddressText = ViewBindings.findChildViewById(rootView, id);
      if (localeVideoAddressText == null) {
        break missingId;
      }

      id = R.id.lowPowerStop;
      Switch lowPowerStop = ViewBindings.findChildViewById(rootView, id);
      if (lowPowerStop == null) {
        break missingId;
      }

      id = R.id.ly_box_power_limit;
      LinearLayout lyBoxPowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (lyBoxPowerLimit == null) {
        break missingId;
      }

      id = R.id.ly_load_balance;
      LinearLayout lyLoadBalance = ViewBindings.findChildViewById(rootView, id);
      if (lyLoadBalance == null) {
        break missingId;
      }

      id = R.id.ly_load_balance_fault;
      LinearLayout lyLoadBalanceFault = ViewBindings.findChildViewById(rootView, id);
      if (lyLoadBalanceFault == null) {
        break missingId;
      }

      id = R.id.reverseNumber;
      Switch reverseNumber = ViewBindings.findChildViewById(rootView, id);
      if (reverseNumber == null) {
        break missingId;
      }

      id = R.id.stChargerMaxPower;
      Switch stChargerMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (stChargerMaxPower == null) {
        break missingId;
      }

      id = R.id.stForcedinequalityPower;
      Switch stForcedinequalityPower = ViewBindings.findChildViewById(rootView, id);
      if (stForcedinequalityPower == null) {
        break missingId;
      }

      id = R.id.sw_car_end_stop;
      Switch swCarEndStop = ViewBindings.findChildViewById(rootView, id);
      if (swCarEndStop == null) {
        break missingId;
      }

      id = R.id.sw_switch;
      Switch swSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swSwitch == null) {
        break missingId;
      }

      id = R.id.switch_load_balancing;
      Switch switchLoadBalancing = ViewBindings.findChildViewById(rootView, id);
      if (switchLoadBalancing == null) {
        break missingId;
      }

      id = R.id.switch_locale_video_play;
      Switch switchLocaleVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchLocaleVideoPlay == null) {
        break missingId;
      }

      id = R.id.switch_plug_and_play;
      Switch switchPlugAndPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchPlugAndPlay == null) {
        break missingId;
      }

      id = R.id.switch_video_play;
      Switch switchVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchVideoPlay == null) {
        break missingId;
      }

      id = R.id.tvChargerMaxPower;
      TextView tvChargerMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (tvChargerMaxPower == null) {
        break missingId;
      }

      id = R.id.tvForcedinequalityPower;
      TextView tvForcedinequalityPower = ViewBindings.findChildViewById(rootView, id);
      if (tvForcedinequalityPower == null) {
        break missingId;
      }

      id = R.id.txt_general_load_balancing_max_power;
      EditText txtGeneralLoadBalancingMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralLoadBalancingMaxPower == null) {
        break missingId;
      }

      id = R.id.txt_general_load_balancing_percent_of_available;
      EditText txtGeneralLoadBalancingPercentOfAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralLoadBalancingPercentOfAvailable == null) {
        break missingId;
      }

      id = R.id.txt_vendor_id;
      EditText txtVendorId = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorId == null) {
        break missingId;
      }

      id = R.id.video_interval_field;
      TextInputLayout videoIntervalField = ViewBindings.findChildViewById(rootView, id);
      if (videoIntervalField == null) {
        break missingId;
      }

      id = R.id.video_interval_text;
      TextInputEditText videoIntervalText = ViewBindings.findChildViewById(rootView, id);
      if (videoIntervalText == null) {
        break missingId;
      }

      // The cast is the last check and runs only after every child was found. A root that is not a
      // ScrollView therefore passes all the lookups and fails here instead.
      return new FragmentGeneralChargerBinding((ScrollView) rootView, btMachead,
          btManualSelection, etBoxPowerLimit, etCarEndStop, etChargerMaxPower, etMachead,
          etMaxPowerFault, etSlaveAddress, etTemperatureThreshold,
          generalTxtChargingStationMaxCurrent, generalTxtChargingStationMaxVoltage,
          generalTxtChargingStationMinVoltage, layoutLoadMaxPower, layoutLoadPercentOfAvailable,
          localeVideoAddressField, localeVideoAddressText, lowPowerStop, lyBoxPowerLimit,
          lyLoadBalance, lyLoadBalanceFault, reverseNumber, stChargerMaxPower,
          stForcedinequalityPower, swCarEndStop, swSwitch, switchLoadBalancing,
          switchLocaleVideoPlay, switchPlugAndPlay, switchVideoPlay, tvChargerMaxPower,
          tvForcedinequalityPower, txtGeneralLoadBalancingMaxPower,
          txtGeneralLoadBalancingPercentOfAvailable, txtVendorId, videoIntervalField,
          videoIntervalText);
    }
    // id still holds the id whose lookup failed, because each step overwrites it just before
    // searching. getResourceName renders it in package:type/entry form, so a missing
    // et_slave_address yields a message ending in :id/et_slave_address.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object. The
    // error surfaces at the point where the layout and this class disagree about an id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
