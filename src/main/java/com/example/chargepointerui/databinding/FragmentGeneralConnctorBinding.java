/*
 * Binds the views of the fragment_general_connctor layout to typed final fields, so callers reach
 * them without their own id lookups. Callers get an instance from inflate, which inflates the
 * layout and passes the root to bind, or call bind on a root they inflated themselves. bind finds
 * all nineteen child views by id in a fixed order and either hands every one to the private
 * constructor or throws naming the first id not found, so an instance never holds a partial set.
 * Each instance holds only the views of the one hierarchy it was bound to and shares no state with
 * others.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentGeneralConnctorBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and reachable only through getRoot; it is typed
   * LinearLayout because bind casts the root to that type before constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btPosSettle;

  @NonNull
  public final Spinner connectorCostUnitCurrencyTypes;

  @NonNull
  public final EditText editPosSettle;

  @NonNull
  public final EditText generalDialogConfigCostUnit;

  @NonNull
  public final EditText generalDialogConfigQRCode;

  @NonNull
  public final EditText generalTxtConnectorMaxCurrent;

  @NonNull
  public final EditText generalTxtConnectorMaxPower;

  @NonNull
  public final EditText generalTxtConnectorMaxVoltage;

  @NonNull
  public final EditText generalTxtConnectorMinVoltage;

  @NonNull
  public final LinearLayout linearlayoutPosSettle;

  @NonNull
  public final LinearLayout ll0;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final TextInputLayout posIdTag;

  @NonNull
  public final Spinner posSettleCurrencyTypes;

  @NonNull
  public final TextInputEditText posTextFiled;

  @NonNull
  public final Switch switchBase64;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores references and checks nothing.
   */
  private FragmentGeneralConnctorBinding(@NonNull LinearLayout rootView, @NonNull Button btPosSettle,
      @NonNull Spinner connectorCostUnitCurrencyTypes, @NonNull EditText editPosSettle,
      @NonNull EditText generalDialogConfigCostUnit, @NonNull EditText generalDialogConfigQRCode,
      @NonNull EditText generalTxtConnectorMaxCurrent, @NonNull EditText generalTxtConnectorMaxPower,
      @NonNull EditText generalTxtConnectorMaxVoltage,
      @NonNull EditText generalTxtConnectorMinVoltage,
      @NonNull LinearLayout linearlayoutPosSettle, @NonNull LinearLayout ll0,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3,
      @NonNull LinearLayout ll4, @NonNull TextInputLayout posIdTag,
      @NonNull Spinner posSettleCurrencyTypes, @NonNull TextInputEditText posTextFiled,
      @NonNull Switch switchBase64) {
    this.rootView = rootView;
    this.btPosSettle = btPosSettle;
    this.connectorCostUnitCurrencyTypes = connectorCostUnitCurrencyTypes;
    this.editPosSettle = editPosSettle;
    this.generalDialogConfigCostUnit = generalDialogConfigCostUnit;
    this.generalDialogConfigQRCode = generalDialogConfigQRCode;
    this.generalTxtConnectorMaxCurrent = generalTxtConnectorMaxCurrent;
    this.generalTxtConnectorMaxPower = generalTxtConnectorMaxPower;
    this.generalTxtConnectorMaxVoltage = generalTxtConnectorMaxVoltage;
    this.generalTxtConnectorMinVoltage = generalTxtConnectorMinVoltage;
    this.linearlayoutPosSettle = linearlayoutPosSettle;
    this.ll0 = ll0;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.posIdTag = posIdTag;
    this.posSettleCurrencyTypes = posSettleCurrencyTypes;
    this.posTextFiled = posTextFiled;
    this.switchBase64 = switchBase64;
  }

  /**
   * Returns the exact root view given to bind, typed as LinearLayout instead of the plain View
   * that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater has no container to build the
   * root's layout params from; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentGeneralConnctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralConnctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_general_connctor, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it; bind
    // runs after attaching, so it sees the same hierarchy either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from fragment_general_connctor by any means; rootView must contain
   * every id looked up below and must be a LinearLayout for the cast in the return to succeed.
   */
  @NonNull
  public static FragmentGeneralConnctorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and falling
    // through to the throw after it; only a run that finds all nineteen views reaches the return.
    missingId: {
      id = R.id.bt_pos_settle;
      // Lookups run in this fixed order and stop at the first miss. For example, if
      // edit_pos_settle is absent, bt_pos_settle and connector_cost_unit_currency_types resolve,
      // the third lookup returns null, id still holds R.id.edit_pos_settle, and that is the id
      // reported.
      Button btPosSettle = ViewBindings.findChildViewById(rootView, id);
      if (btPosSettle == null) {
        break missingId;
      }

      id = R.id.connector_cost_unit_currency_types;
      Spinner connectorCostUnitCurrencyTypes = ViewBindings.findChildViewById(rootView, id);
      if (connectorCostUnitCurrencyTypes == null) {
        break missingId;
      }

      id = R.id.edit_pos_settle;
      EditText editPosSettle = ViewBindings.findChildViewById(rootView, id);
      if (editPosSettle == null) {
        break missingId;
      }

      id = R.id.general_dialog_config_cost_unit;
      EditText generalDialogConfigCostUnit = ViewBindings.findChildViewById(rootView, id);
      if (generalDialogConfigCostUnit == null) {
        break missingId;
      }

      id = R.id.general_dialog_config_QR_code;
      EditText generalDialogConfigQRCode = ViewBindings.findChildViewById(rootView, id);
      if (generalDialogConfigQRCode == null) {
        break missingId;
      }

      id = R.id.general_txt_connector_max_current;
      EditText generalTxtConnectorMaxCurrent = ViewBindings.findChildViewById(rootView, id);
      if (generalTxtConnectorMaxCurrent == null) {
        break missingId;
      }

      id = R.id.general_txt_connector_max_power;
      EditText generalTxtConnectorMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (generalTxtConnectorMaxPower == null) {
        break missingId;
      }

      id = R.id.general_txt_connector_max_voltage;
      EditText generalTxtConnectorMaxVoltage = ViewBindings.findChildViewById(rootView, id);
      if (generalTxtConnectorMaxVoltage == null) {
        break missingId;
      }

      id = R.id.general_txt_connector_min_voltage;
      EditText generalTxtConnectorMinVoltage = ViewBindings.findChildViewById(rootView, id);
      if (generalTxtConnectorMinVoltage == null) {
        break missingId;
      }

      id = R.id.linearlayout_pos_settle;
      LinearLayout linearlayoutPosSettle = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutPosSettle == null) {
        break missingId;
      }

      id = R.id.ll_0;
      LinearLayout ll0 = ViewBindings.findChildViewById(rootView, id);
      if (ll0 == null) {
        break missingId;
      }

      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll_2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll_3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll_4;
      LinearLayout ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.pos_idTag;
      TextInputLayout posIdTag = ViewBindings.findChildViewById(rootView, id);
      if (posIdTag == null) {
        break missingId;
      }

      id = R.id.pos_settle_currency_types;
      Spinner posSettleCurrencyTypes = ViewBindings.findChildViewById(rootView, id);
      if (posSettleCurrencyTypes == null) {
        break missingId;
      }

      id = R.id.pos_text_filed;
      TextInputEditText posTextFiled = ViewBindings.findChildViewById(rootView, id);
      if (posTextFiled == null) {
        break missingId;
      }

      id = R.id.switch_base64;
      Switch switchBase64 = ViewBindings.findChildViewById(rootView, id);
      if (switchBase64 == null) {
        break missingId;
      }

      // The root's type is checked only here: a root that has every id but is not a LinearLayout
      // passes all lookups and then fails with ClassCastException.
      return new FragmentGeneralConnctorBinding((LinearLayout) rootView, btPosSettle,
          connectorCostUnitCurrencyTypes, editPosSettle, generalDialogConfigCostUnit,
          generalDialogConfigQRCode, generalTxtConnectorMaxCurrent, generalTxtConnectorMaxPower,
          generalTxtConnectorMaxVoltage, generalTxtConnectorMinVoltage, linearlayoutPosSettle, ll0,
          ll1, ll2, ll3, ll4, posIdTag, posSettleCurrencyTypes, posTextFiled, switchBase64);
    }
    // getResourceName gives the package:type/entry form, so the message shows the id's name rather
    // than a bare integer; throwing here instead of returning null means callers never get a
    // binding with missing views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
