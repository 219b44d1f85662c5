/*
 * Holds typed references to the views of the fragment_configure_charging_connector_detail layout,
 * so fragment code can reach its text inputs, dropdowns and save button without repeating lookups.
 * Instances come only from the static factories: inflate builds the view tree from the layout
 * resource and passes its root to bind, bind finds each child by resource id, and the private
 * constructor just stores the results. bind returns only after every lookup has succeeded, so each
 * public field is non-null once an instance exists. Apart from the Button, the fields come in
 * pairs by name: a TextInputLayout and a text view holding the entered value.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot(); the private
 * constructor means the only way to get an instance is through inflate or bind.
 */
public final class FragmentConfigureChargingConnectorDetailBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received, cast at construction; it is exposed only through
   * getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.CB_communication_port_field, the first id bind checks, so a layout missing
   * this view fails before any other lookup runs.
   */
  @NonNull
  public final TextInputLayout CBCommunicationPortField;

  /**
   * Its list entries come from whatever adapter a caller attaches, and the chosen or typed value
   * is read through getText(); this class only keeps the reference.
   */
  @NonNull
  public final AutoCompleteTextView CBCommunicationPortText;

  /**
   * Non-null like every public field, because the constructor is reached only through bind after
   * all of its lookups succeed.
   */
  @NonNull
  public final TextInputLayout CBDcModuleNumField;

  /**
   * This class does no parsing or range checking of the entered text; it only holds the view.
   */
  @NonNull
  public final TextInputEditText CBDcModuleNumText;

  @NonNull
  public final TextInputLayout CBInsulationBaudField;

  /**
   * Baud choice for the insulation group; the meter group has a separate CBMeterBaudText with its
   * own id, so the two never share a view.
   */
  @NonNull
  public final AutoCompleteTextView CBInsulationBaudText;

  @NonNull
  public final TextInputLayout CBInsulationModbusAddrField;

  /**
   * Edit text rather than a dropdown, so any value can be typed here; no limits are enforced in
   * this class.
   */
  @NonNull
  public final TextInputEditText CBInsulationModbusAddrText;

  @NonNull
  public final TextInputLayout CBInsulationModeField;

  @NonNull
  public final AutoCompleteTextView CBInsulationModeText;

  @NonNull
  public final TextInputLayout CBInsulationPortField;

  @NonNull
  public final AutoCompleteTextView CBInsulationPortText;

  @NonNull
  public final TextInputLayout CBInsulationTypeField;

  @NonNull
  public final AutoCompleteTextView CBInsulationTypeText;

  @NonNull
  public final TextInputLayout CBMaxCurrentField;

  @NonNull
  public final TextInputEditText CBMaxCurrentText;

  @NonNull
  public final TextInputLayout CBMaxPowerField;

  @NonNull
  public final TextInputEditText CBMaxPowerText;

  @NonNull
  public final TextInputLayout CBMaxVoltageField;

  @NonNull
  public final TextInputEditText CBMaxVoltageText;

  @NonNull
  public final TextInputLayout CBMeterBaudField;

  @NonNull
  public final AutoCompleteTextView CBMeterBaudText;

  @NonNull
  public final TextInputLayout CBMeterModbusAddressField;

  /**
   * Its resource id is CB_meter_modbus_address_text, while the insulation counterpart uses
   * CB_insulation_modbus_addr_text; the two id spellings differ, so a rename in the layout must
   * keep each one exact.
   */
  @NonNull
  public final TextInputEditText CBMeterModbusAddressText;

  @NonNull
  public final TextInputLayout CBMeterModelField;

  @NonNull
  public final AutoCompleteTextView CBMeterModelText;

  @NonNull
  public final TextInputLayout CBMeterPortField;

  @NonNull
  public final AutoCompleteTextView CBMeterPortText;

  @NonNull
  public final TextInputLayout CBMeterTypeField;

  @NonNull
  public final AutoCompleteTextView CBMeterTypeText;

  @NonNull
  public final TextInputLayout CBMinVoltageField;

  @NonNull
  public final TextInputEditText CBMinVoltageText;

  /**
   * Fields are declared in alphabetical order of their names, uppercase CB names first, so related
   * wrappers and inputs are not always side by side.
   */
  @NonNull
  public final TextInputLayout connectorAddressField;

  @NonNull
  public final TextInputEditText connectorAddressText;

  @NonNull
  public final TextInputLayout connectorIdField;

  @NonNull
  public final AutoCompleteTextView connectorIdText;

  @NonNull
  public final TextInputLayout connectorNameField;

  @NonNull
  public final TextInputEditText connectorNameText;

  /**
   * This AutoCompleteTextView and connectorTypeConfig lack the Text suffix, and their ids
   * (connectorType, connectorTypeConfig) are camel case unlike the snake-case ids around them;
   * keep the exact spellings when touching the layout.
   */
  @NonNull
  public final AutoCompleteTextView connectorType;

  @NonNull
  public final AutoCompleteTextView connectorTypeConfig;

  /**
   * Because of the alphabetical ordering, this wrapper and connectorTypeField come after the two
   * bare AutoCompleteTextViews instead of next to the views that share their names.
   */
  @NonNull
  public final TextInputLayout connectorTypeConfigureField;

  @NonNull
  public final TextInputLayout connectorTypeField;

  /**
   * A TextInputLayout without the Field suffix; the same holds for gunLock,
   * loadBalancerOfflineStrategy and localLoadBalancerController, so the declared type, not the
   * name, shows which view is the wrapper.
   */
  @NonNull
  public final TextInputLayout groundingDetection;

  @NonNull
  public final AutoCompleteTextView groundingDetectionText;

  @NonNull
  public final TextInputLayout gunLock;

  @NonNull
  public final AutoCompleteTextView gunLockText;

  @NonNull
  public final TextInputLayout loadBalancerOfflineStrategy;

  @NonNull
  public final AutoCompleteTextView loadBalancerOfflineStrategyText;

  @NonNull
  public final TextInputLayout localLoadBalancerController;

  /**
   * Unlike the neighbouring dropdown fields this is a TextInputEditText, so its value is typed
   * freely rather than picked from a list.
   */
  @NonNull
  public final TextInputEditText localLoadBalancerControllerText;

  /**
   * Bound from max_current_field, a different id from CB_max_current_field, so this set of limit
   * fields and the CB-prefixed set are separate views that can hold different values.
   */
  @NonNull
  public final TextInputLayout maxCurrentField;

  @NonNull
  public final TextInputEditText maxCurrentText;

  @NonNull
  public final TextInputLayout maxPowerField;

  @NonNull
  public final TextInputEditText maxPowerText;

  @NonNull
  public final TextInputLayout maxVoltageField;

  @NonNull
  public final TextInputEditText maxVoltageText;

  @NonNull
  public final TextInputLayout minVoltageField;

  @NonNull
  public final TextInputEditText minVoltageText;

  /**
   * The only field that is not a text input or wrapper; any click listener is attached by the
   * caller, since nothing here registers one.
   */
  @NonNull
  public final Button saveCBParameter;

  /**
   * Arguments are positional and many share a type, so swapping two TextInputLayout or two
   * TextInputEditText arguments here or at the call in bind still compiles and silently binds a
   * field to the wrong view; keep both lists in the same order as the fields.
   */
  private FragmentConfigureChargingConnectorDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout CBCommunicationPortField,
      @NonNull AutoCompleteTextView CBCommunicationPortText,
      @NonNull TextInputLayout CBDcModuleNumField, @NonNull TextInputEditText CBDcModuleNumText,
      @NonNull TextInputLayout CBInsulationBaudField,
      @NonNull AutoCompleteTextView CBInsulationBaudText,
      @NonNull TextInputLayout CBInsulationModbusAddrField,
      @NonNull TextInputEditText CBInsulationModbusAddrText,
      @NonNull TextInputLayout CBInsulationModeField,
      @NonNull AutoCompleteTextView CBInsulationModeText,
      @NonNull TextInputLayout CBInsulationPortField,
      @NonNull AutoCompleteTextView CBInsulationPortText,
      @NonNull TextInputLayout CBInsulationTypeField,
      @NonNull AutoCompleteTextView CBInsulationTypeText,
      @NonNull TextInputLayout CBMaxCurrentField, @NonNull TextInputEditText CBMaxCurrentText,
      @NonNull TextInputLayout CBMaxPowerField, @NonNull TextInputEditText CBMaxPowerText,
      @NonNull TextInputLayout CBMaxVoltageField, @NonNull TextInputEditText CBMaxVoltageText,
      @NonNull TextInputLayout CBMeterBaudField, @NonNull AutoCompleteTextView CBMeterBaudText,
      @NonNull TextInputLayout CBMeterModbusAddressField,
      @NonNull TextInputEditText CBMeterModbusAddressText,
      @NonNull TextInputLayout CBMeterModelField, @NonNull AutoCompleteTextView CBMeterModelText,
      @NonNull TextInputLayout CBMeterPortField, @NonNull AutoCompleteTextView CBMeterPortText,
      @NonNull TextInputLayout CBMeterTypeField, @NonNull AutoCompleteTextView CBMeterTypeText,
      @NonNull TextInputLayout CBMinVoltageField, @NonNull TextInputEditText CBMinVoltageText,
      @NonNull TextInputLayout connectorAddressField,
      @NonNull TextInputEditText connectorAddressText,
      @NonNull TextInputLayout connectorIdField, @NonNull AutoCompleteTextView connectorIdText,
      @NonNull TextInputLayout connectorNameField,
      @NonNull TextInputEditText connectorNameText,
      @NonNull AutoCompleteTextView connectorType,
      @NonNull AutoCompleteTextView connectorTypeConfig,
      @NonNull TextInputLayout connectorTypeConfigureField,
      @NonNull TextInputLayout connectorTypeField,
      @NonNull TextInputLayout groundingDetection,
      @NonNull AutoCompleteTextView groundingDetectionText,
      @NonNull TextInputLayout gunLock, @NonNull AutoCompleteTextView gunLockText,
      @NonNull TextInputLayout loadBalancerOfflineStrategy,
      @NonNull AutoCompleteTextView loadBalancerOfflineStrategyText,
      @NonNull TextInputLayout localLoadBalancerController,
      @NonNull TextInputEditText localLoadBalancerControllerText,
      @NonNull TextInputLayout maxCurrentField, @NonNull TextInputEditText maxCurrentText,
      @NonNull TextInputLayout maxPowerField, @NonNull TextInputEditText maxPowerText,
      @NonNull TextInputLayout maxVoltageField, @NonNull TextInputEditText maxVoltageText,
      @NonNull TextInputLayout minVoltageField, @NonNull TextInputEditText minVoltageText,
      @NonNull Button saveCBParameter) {
    // Plain assignment with no null checks; the non-null guarantee comes entirely from bind having
    // rejected any missing view first.
    this.rootView = rootView;
    this.CBCommunicationPortField = CBCommunicationPortField;
    this.CBCommunicationPortText = CBCommunicationPortText;
    this.CBDcModuleNumField = CBDcModuleNumField;
    this.CBDcModuleNumText = CBDcModuleNumText;
    this.CBInsulationBaudField = CBInsulationBaudField;
    this.CBInsulationBaudText = CBInsulationBaudText;
    this.CBInsulationModbusAddrField = CBInsulationModbusAddrField;
    this.CBInsulationModbusAddrText = CBInsulationModbusAddrText;
    this.CBInsulationModeField = CBInsulationModeField;
    this.CBInsulationModeText = CBInsulationModeText;
    this.CBInsulationPortField = CBInsulationPortField;
    this.CBInsulationPortText = CBInsulationPortText;
    this.CBInsulationTypeField = CBInsulationTypeField;
    this.CBInsulationTypeText = CBInsulationTypeText;
    this.CBMaxCurrentField = CBMaxCurrentField;
    this.CBMaxCurrentText = CBMaxCurrentText;
    this.CBMaxPowerField = CBMaxPowerField;
    this.CBMaxPowerText = CBMaxPowerText;
    this.CBMaxVoltageField = CBMaxVoltageField;
    this.CBMaxVoltageText = CBMaxVoltageText;
    this.CBMeterBaudField = CBMeterBaudField;
    this.CBMeterBaudText = CBMeterBaudText;
    this.CBMeterModbusAddressField = CBMeterModbusAddressField;
    this.CBMeterModbusAddressText = CBMeterModbusAddressText;
    this.CBMeterModelField = CBMeterModelField;
    this.CBMeterModelText = CBMeterModelText;
    this.CBMeterPortField = CBMeterPortField;
    this.CBMeterPortText = CBMeterPortText;
    this.CBMeterTypeField = CBMeterTypeField;
    this.CBMeterTypeText = CBMeterTypeText;
    this.CBMinVoltageField = CBMinVoltageField;
    this.CBMinVoltageText = CBMinVoltageText;
    this.connectorAddressField = connectorAddressField;
    this.connectorAddressText = connectorAddressText;
    this.connectorIdField = connectorIdField;
    this.connectorIdText = connectorIdText;
    this.connectorNameField = connectorNameField;
    this.connectorNameText = connectorNameText;
    this.connectorType = connectorType;
    this.connectorTypeConfig = connectorTypeConfig;
    this.connectorTypeConfigureField = connectorTypeConfigureField;
    this.connectorTypeField = connectorTypeField;
    this.groundingDetection = groundingDetection;
    this.groundingDetectionText = groundingDetectionText;
    this.gunLock = gunLock;
    this.gunLockText = gunLockText;
    this.loadBalancerOfflineStrategy = loadBalancerOfflineStrategy;
    this.loadBalancerOfflineStrategyText = loadBalancerOfflineStrategyText;
    this.localLoadBalancerController = localLoadBalancerController;
    this.localLoadBalancerControllerText = localLoadBalancerControllerText;
    this.maxCurrentField = maxCurrentField;
    this.maxCurrentText = maxCurrentText;
    this.maxPowerField = maxPowerField;
    this.maxPowerText = maxPowerText;
    this.maxVoltageField = maxVoltageField;
    this.maxVoltageText = maxVoltageText;
    this.minVoltageField = minVoltageField;
    this.minVoltageText = minVoltageText;
    this.saveCBParameter = saveCBParameter;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same instance on every call; it is what a caller passes to setContentView or returns
    // from onCreateView.
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with a null parent the inflater has
   * no parent to build layout params from, so the root's layout_ attributes are not applied until
   * the view is added somewhere.
   */
  @NonNull
  public static FragmentConfigureChargingConnectorDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, which keeps the null parent away from
    // the addView call in the three-argument form.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params for the root; attachToParent decides only
   * whether the root is also added to it.
   */
  @NonNull
  public static FragmentConfigureChargingConnectorDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so the returned view is the layout's own root; with true
    // the inflater would return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_configure_charging_connector_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      // Adding the root here, after inflation with false, gives the same on-screen result as
      // inflating with attachToRoot true while keeping root pointing at the layout's top view.
      parent.addView(root);
    }
    // Any missing child surfaces from bind as a NullPointerException, after the root may already
    // have been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding every required id; a missing id throws
   * NullPointerException naming it, and a non-LinearLayout root fails at the cast when the binding
   * is built.
   */
  @NonNull
  public static FragmentConfigureChargingConnectorDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // Any break leaves this labelled block and falls through to the error path with id still set
    // to the lookup that failed; only a run with no break reaches the return inside.
    missingId: {
      id = R.id.CB_communication_port_field;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id; if a view is found but has another class, the assignment to this typed local throws
      // ClassCastException instead.
      TextInputLayout CBCommunicationPortField = ViewBindings.findChildViewById(rootView, id);
      if (CBCommunicationPortField == null) {
        break missingId;
      }

      id = R.id.CB_communication_port_text;
      // Lookup order fixes which id is reported when several are absent: with both gun_lock and
      // max_current_field missing, the search stops at gun_lock first and that name appears in the
      // message.
      AutoCompleteTextView CBCommunicationPortText = ViewBindings.findChildViewById(rootView, id);
      if (CBCommunicationPortText == null) {
        break missingId;
      }

      id = R.id.CB_dc_module_num_field;
      TextInputLayout CBDcModuleNumField = ViewBindings.findChildViewById(rootView, id);
      if (CBDcModuleNumField == null) {
        break missingId;
      }

      id = R.id.CB_dc_module_num_text;
      TextInputEditText CBDcModuleNumText = ViewBindings.findChildViewById(rootView, id);
      if (CBDcModuleNumText == null) {
        break missingId;
      }

      id = R.id.CB_insulation_baud_field;
      TextInputLayout CBInsulationBaudField = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationBaudField == null) {
        break missingId;
      }

      id = R.id.CB_insulation_baud_text;
      AutoCompleteTextView CBInsulationBaudText = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationBaudText == null) {
        break missingId;
      }

      id = R.id.CB_insulation_modbus_addr_field;
      TextInputLayout CBInsulationModbusAddrField = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationModbusAddrField == null) {
        break missingId;
      }

      id = R.id.CB_insulation_modbus_addr_text;
      TextInputEditText CBInsulationModbusAddrText = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationModbusAddrText == null) {
        break missingId;
      }

      id = R.id.CB_insulation_mode_field;
      TextInputLayout CBInsulationModeField = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationModeField == null) {
        break missingId;
      }

      id = R.id.CB_insulation_mode_text;
      AutoCompleteTextView CBInsulationModeText = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationModeText == null) {
        break missingId;
      }

      id = R.id.CB_insulation_port_field;
      TextInputLayout CBInsulationPortField = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationPortField == null) {
        break missingId;
      }

      id = R.id.CB_insulation_port_text;
      AutoCompleteTextView CBInsulationPortText = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationPortText == null) {
        break missingId;
      }

      // The id spells Type with a capital T, unlike the lowercase words in the other CB ids; the
      // Java name CBInsulationTypeField does not show this.
      id = R.id.CB_insulation_Type_field;
      TextInputLayout CBInsulationTypeField = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationTypeField == null) {
        break missingId;
      }

      id = R.id.CB_insulation_Type_text;
      AutoCompleteTextView CBInsulationTypeText = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationTypeText == null) {
        break missingId;
      }

      id = R.id.CB_max_current_field;
      TextInputLayout CBMaxCurrentField = ViewBindings.findChildViewById(rootView, id);
      if (CBMaxCurrentField == null) {
        break missingId;
      }

      id = R.id.CB_max_current_text;
      TextInputEditText CBMaxCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (CBMaxCurrentText == null) {
        break missingId;
      }

      id = R.id.CB_max_power_field;
      TextInputLayout CBMaxPowerField = ViewBindings.findChildViewById(rootView, id);
      if (CBMaxPowerField == null) {
        break missingId;
      }

      id = R.id.CB_max_power_text;
      TextInputEditText CBMaxPowerText = ViewBindings.findChildViewById(rootView, id);
      if (CBMaxPowerText == null) {
        break missingId;
      }

      id = R.id.CB_max_voltage_field;
      TextInputLayout CBMaxVoltageField = ViewBindings.findChildViewById(rootView, id);
      if (CBMaxVoltageField == null) {
        break missingId;
      }

      id = R.id.CB_max_voltage_text;
      TextInputEditText CBMaxVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (CBMaxVoltageText == null) {
        break missingId;
      }

      id = R.id.CB_meter_baud_field;
      TextInputLayout CBMeterBaudField = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterBaudField == null) {
        break missingId;
      }

      id = R.id.CB_meter_baud_text;
      AutoCompleteTextView CBMeterBaudText = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterBaudText == null) {
        break missingId;
      }

      id = R.id.CB_meter_modbus_address_field;
      TextInputLayout CBMeterModbusAddressField = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterModbusAddressField == null) {
        break missingId;
      }

      id = R.id.CB_meter_modbus_address_text;
      TextInputEditText CBMeterModbusAddressText = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterModbusAddressText == null) {
        break missingId;
      }

      id = R.id.CB_meter_model_field;
      TextInputLayout CBMeterModelField = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterModelField == null) {
        break missingId;
      }

      id = R.id.CB_meter_model_text;
      AutoCompleteTextView CBMeterModelText = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterModelText == null) {
        break missingId;
      }

      id = R.id.CB_meter_port_field;
      TextInputLayout CBMeterPortField = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterPortField == null) {
        break missingId;
      }

      id = R.id.CB_meter_port_text;
      AutoCompleteTextView CBMeterPortText = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterPortText == null) {
        break missingId;
      }

      id = R.id.CB_meter_type_field;
      TextInputLayout CBMeterTypeField = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterTypeField == null) {
        break missingId;
      }

      id = R.id.CB_meter_type_text;
      AutoCompleteTextView CBMeterTypeText = ViewBindings.findChildViewById(rootView, id);
      if (CBMeterTypeText == null) {
        break missingId;
      }

      id = R.id.CB_min_voltage_field;
      TextInputLayout CBMinVoltageField = ViewBindings.findChildViewById(rootView, id);
      if (CBMinVoltageField == null) {
        break missingId;
      }

      id = R.id.CB_min_voltage_text;
      TextInputEditText CBMinVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (CBMinVoltageText == null) {
        break missingId;
      }

      id = R.id.connector_address_field;
      TextInputLayout connectorAddressField = ViewBindings.findChildViewById(rootView, id);
      if (connectorAddressField == null) {
        break missingId;
      }

      id = R.id.connector_address_text;
      TextInputEditText connectorAddressText = ViewBindings.findChildViewById(rootView, id);
      if (connectorAddressText == null) {
        break missingId;
      }

      id = R.id.connector_id_field;
      TextInputLayout connectorIdField = ViewBindings.findChildViewById(rootView, id);
      if (connectorIdField == null) {
        break missingId;
      }

      id = R.id.connector_id_text;
      AutoCompleteTextView connectorIdText = ViewBindings.findChildViewById(rootView, id);
      if (connectorIdText == null) {
        break missingId;
      }

      id = R.id.connector_name_field;
      TextInputLayout connectorNameField = ViewBindings.findChildViewById(rootView, id);
      if (connectorNameField == null) {
        break missingId;
      }

      id = R.id.connector_name_text;
      TextInputEditText connectorNameText = ViewBindings.findChildViewById(rootView, id);
      if (connectorNameText == null) {
        break missingId;
      }

      // These two ids are referenced in camel case; renaming them in the layout without matching
      // this code breaks the build through R.id rather than at run time.
      id = R.id.connectorType;
      AutoCompleteTextView connectorType = ViewBindings.findChildViewById(rootView, id);
      if (connectorType == null) {
        break missingId;
      }

      id = R.id.connectorTypeConfig;
      AutoCompleteTextView connectorTypeConfig = ViewBindings.findChildViewById(rootView, id);
      if (connectorTypeConfig == null) {
        break missingId;
      }

      id = R.id.connector_type_configure_field;
      TextInputLayout connectorTypeConfigureField = ViewBindings.findChildViewById(rootView, id);
      if (connectorTypeConfigureField == null) {
        break missingId;
      }

      id = R.id.connector_type_field;
      TextInputLayout connectorTypeField = ViewBindings.findChildViewById(rootView, id);
      if (connectorTypeField == null) {
        break missingId;
      }

      id = R.id.grounding_detection;
      TextInputLayout groundingDetection = ViewBindings.findChildViewById(rootView, id);
      if (groundingDetection == null) {
        break missingId;
      }

      id = R.id.grounding_detection_text;
      AutoCompleteTextView groundingDetectionText = ViewBindings.findChildViewById(rootView, id);
      if (groundingDetectionText == null) {
        break missingId;
      }

      id = R.id.gun_lock;
      TextInputLayout gunLock = ViewBindings.findChildViewById(rootView, id);
      if (gunLock == null) {
        break missingId;
      }

      id = R.id.gun_lock_text;
      AutoCompleteTextView gunLockText = ViewBindings.findChildViewById(rootView, id);
      if (gunLockText == null) {
        break missingId;
      }

      // loadBalancerOfflineStrategy and its _text companion mix camel case with a snake-case
      // suffix; both spellings must match the layout exactly.
      id = R.id.loadBalancerOfflineStrategy;
      TextInputLayout loadBalancerOfflineStrategy = ViewBindings.findChildViewById(rootView, id);
      if (loadBalancerOfflineStrategy == null) {
        break missingId;
      }

      id = R.id.loadBalancerOfflineStrategy_text;
      AutoCompleteTextView loadBalancerOfflineStrategyText = ViewBindings.findChildViewById(rootView, id);
      if (loadBalancerOfflineStrategyText == null) {
        break missingId;
      }

      id = R.id.localLoadBalancerController;
      TextInputLayout localLoadBalancerController = ViewBindings.findChildViewById(rootView, id);
      if (localLoadBalancerController == null) {
        break missingId;
      }

      id = R.id.localLoadBalancerController_text;
      TextInputEditText localLoadBalancerControllerText = ViewBindings.findChildViewById(rootView, id);
      if (localLoadBalancerControllerText == null) {
        break missingId;
      }

      id = R.id.max_current_field;
      TextInputLayout maxCurrentField = ViewBindings.findChildViewById(rootView, id);
      if (maxCurrentField == null) {
        break missingId;
      }

      id = R.id.max_current_text;
      TextInputEditText maxCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (maxCurrentText == null) {
        break missingId;
      }

      id = R.id.max_power_field;
      TextInputLayout maxPowerField = ViewBindings.findChildViewById(rootView, id);
      if (maxPowerField == null) {
        break missingId;
      }

      id = R.id.max_power_text;
      TextInputEditText maxPowerText = ViewBindings.findChildViewById(rootView, id);
      if (maxPowerText == null) {
        break missingId;
      }

      id = R.id.max_voltage_field;
      TextInputLayout maxVoltageField = ViewBindings.findChildViewById(rootView, id);
      if (maxVoltageField == null) {
        break missingId;
      }

      id = R.id.max_voltage_text;
      TextInputEditText maxVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (maxVoltageText == null) {
        break missingId;
      }

      id = R.id.min_voltage_field;
      TextInputLayout minVoltageField = ViewBindings.findChildViewById(rootView, id);
      if (minVoltageField == null) {
        break missingId;
      }

      id = R.id.min_voltage_text;
      TextInputEditText minVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (minVoltageText == null) {
        break missingId;
      }

      // The last lookup; only after the button is found is it certain that every earlier view
      // exists too.
      id = R.id.save_CB_parameter;
      Button saveCBParameter = ViewBindings.findChildViewById(rootView, id);
      if (saveCBParameter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout; the
      // argument list follows the constructor's parameter order exactly.
      return new FragmentConfigureChargingConnectorDetailBinding((LinearLayout) rootView,
          CBCommunicationPortField, CBCommunicationPortText, CBDcModuleNumField, CBDcModuleNumText,
          CBInsulationBaudField, CBInsulationBaudText, CBInsulationModbusAddrField,
          CBInsulationModbusAddrText, CBInsulationModeField, CBInsulationModeText,
          CBInsulationPortField, CBInsulationPortText, CBInsulationTypeField, CBInsulationTypeText,
          CBMaxCurrentField, CBMaxCurrentText, CBMaxPowerField, CBMaxPowerText, CBMaxVoltageField,
          CBMaxVoltageText, CBMeterBaudField, CBMeterBaudText, CBMeterModbusAddressField,
          CBMeterModbusAddressText, CBMeterModelField, CBMeterModelText, CBMeterPortField,
          CBMeterPortText, CBMeterTypeField, CBMeterTypeText, CBMinVoltageField, CBMinVoltageText,
          connectorAddressField, connectorAddressText, connectorIdField, connectorIdText,
          connectorNameField, connectorNameText, connectorType, connectorTypeConfig,
          connectorTypeConfigureField, connectorTypeField, groundingDetection,
          groundingDetectionText, gunLock, gunLockText, loadBalancerOfflineStrategy,
          loadBalancerOfflineStrategyText, localLoadBalancerController,
          localLoadBalancerControllerText, maxCurrentField, maxCurrentText, maxPowerField,
          maxPowerText, maxVoltageField, maxVoltageText, minVoltageField, minVoltageText,
          saveCBParameter);
    }
    // id always holds a real R.id value here, because each check assigns it before its break, so
    // getResourceName yields a name of the form package:id/entry, such as one ending in
    // id/gun_lock.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than a checked exception, so callers of inflate or
    // bind are not forced to handle it, and a missing view usually shows up as a crash when the
    // screen opens.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
