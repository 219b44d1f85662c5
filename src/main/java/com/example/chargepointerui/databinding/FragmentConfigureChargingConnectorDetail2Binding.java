/*
 * Wraps an inflated charging-connector configuration form and gives callers typed, non-null
 * references to each of its input views and its single button. Callers get an instance through
 * either inflate overload or through bind when the view tree already exists. Both inflate paths
 * end in bind, which finds every required view under the root in a fixed order. It stops at the
 * first view that is absent and throws, naming that view's resource. A returned instance therefore
 * always holds all of its views, and its fields never change after construction.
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
 * Every field is final and assigned once in the private constructor, so an instance can only come
 * from bind or the inflate overloads. Those paths guarantee that no field is null.
 */
public final class FragmentConfigureChargingConnectorDetail2Binding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the supplied root to that class. getRoot exposes it
   * so the caller can place the whole form.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Most inputs come as a pair: a TextInputLayout wrapper plus the editable view it holds. Pairs
   * whose inner view is an AutoCompleteTextView can offer completion choices from an adapter.
   * Pairs whose inner view is a TextInputEditText take free text.
   */
  @NonNull
  public final TextInputLayout CBCommunicationPortField;

  @NonNull
  public final AutoCompleteTextView CBCommunicationPortText;

  @NonNull
  public final TextInputLayout CBDcModuleNumField;

  /**
   * Unlike most neighbouring entries in this group, the module-number input is free text rather
   * than an AutoCompleteTextView.
   */
  @NonNull
  public final TextInputEditText CBDcModuleNumText;

  @NonNull
  public final TextInputLayout CBInsulationBaudField;

  @NonNull
  public final AutoCompleteTextView CBInsulationBaudText;

  @NonNull
  public final TextInputLayout CBInsulationModbusAddrField;

  /**
   * The Modbus address inputs are TextInputEditText, while the baud, mode, port and type inputs
   * around them are AutoCompleteTextView. Code filling these views must use the matching API for
   * each.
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

  /**
   * The CB-prefixed max current, max power, max voltage and min voltage pairs have their own view
   * ids. They are separate from the unprefixed max/min pairs declared further down. Reading or
   * writing one set has no effect on the other.
   */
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
   * Meter Modbus address is the only free-text input in the CB meter group. Baud, model, port and
   * type are all AutoCompleteTextView.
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
   * The connector identity inputs differ in kind: the address and name views take free text, while
   * the id view is an AutoCompleteTextView.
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
   * These two AutoCompleteTextView fields lack the Text suffix the other inner views use. Their
   * TextInputLayout wrappers are the separately named fields declared just after them.
   */
  @NonNull
  public final AutoCompleteTextView connectorType;

  @NonNull
  public final AutoCompleteTextView connectorTypeConfig;

  @NonNull
  public final TextInputLayout connectorTypeConfigureField;

  @NonNull
  public final TextInputLayout connectorTypeField;

  /**
   * groundingDetection, gunLock, loadBalancerOfflineStrategy and localLoadBalancerController are
   * TextInputLayout wrappers even though they lack the Field suffix. Their editable content lives
   * in the matching fields that end in Text.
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
   * Unlike the other three suffix-less groups, this inner view is a TextInputEditText, not an
   * AutoCompleteTextView.
   */
  @NonNull
  public final TextInputEditText localLoadBalancerControllerText;

  /**
   * These unprefixed limit pairs are distinct from the CB-prefixed limits above. Each of the eight
   * views is looked up by its own id in bind.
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
   * The only Button in the binding and the last view bind looks up. Code holding the binding
   * attaches its click handling through this field.
   */
  @NonNull
  public final Button saveCBParameter;

  /**
   * All arguments are positional, and many neighbours share a type, such as runs of
   * TextInputLayout and TextInputEditText. Swapping two of them still compiles but silently binds
   * the wrong view. The argument order in bind's final call must therefore track this parameter
   * list exactly.
   */
  private FragmentConfigureChargingConnectorDetail2Binding(@NonNull LinearLayout rootView,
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
      @NonNull TextInputEditText connectorAddressText, @NonNull TextInputLayout connectorIdField,
      @NonNull AutoCompleteTextView connectorIdText, @NonNull TextInputLayout connectorNameField,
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
    // No null checks happen here. Non-null arguments are ensured by bind, which is the only caller
    // and returns before this point if any lookup failed.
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
   * Covariantly narrows the ViewBinding return type to LinearLayout. It returns the same root
   * object that bind received, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. Because LayoutInflater gets a null parent,
   * the root's own layout_ attributes are not turned into LayoutParams. The caller must supply
   * LayoutParams when adding the view.
   */
  @NonNull
  public static FragmentConfigureChargingConnectorDetail2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the form layout and hands it to bind. The attachToParent flag controls whether the
   * new root is added to parent.
   */
  @NonNull
  public static FragmentConfigureChargingConnectorDetail2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives attachToRoot false, even when attachToParent is true. The
    // parent is used only to build LayoutParams for the root, and inflate then returns the root
    // itself rather than the parent. bind therefore always receives the form's own root.
    View root = inflater.inflate(R.layout.fragment_configure_charging_connector_detail2, parent, false);
    // Attaching is done by hand after inflation. A call with attachToParent true and a null parent
    // fails with a NullPointerException at addView, so that combination requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw. If the root was already added to parent, it stays
    // attached when that exception propagates.
    return bind(root);
  }

  /**
   * Finds each required descendant of rootView by id, in declaration order, and builds the binding
   * only if all of them exist. It never returns null: it either returns a full binding or throws.
   */
  @NonNull
  public static FragmentConfigureChargingConnectorDetail2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path below when a required view is missing.
    int id;
    // A labeled block gives one exit for every failed lookup. break missingId skips the return and
    // lands on the error-reporting lines after the block. id is declared outside the block so that
    // code can still read it.
    missingId: {
      // id is overwritten right before each lookup. On a break it still holds the id of the view
      // that was not found. For example, if connector_id_text and save_CB_parameter are both
      // absent, the error names connector_id_text, because it is checked first.
      id = R.id.CB_communication_port_field;
      // findChildViewById is generic, and the target type is inferred from the declared local. If
      // a view with this id exists but has another class, the assignment throws ClassCastException
      // instead of taking the missing-view path.
      TextInputLayout CBCommunicationPortField = ViewBindings.findChildViewById(rootView, id);
      if (CBCommunicationPortField == null) {
        break missingId;
      }

      id = R.id.CB_communication_port_text;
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

      id = R.id.CB_insulation_Type_field;
      TextInputLayout CBInsulationTypeField = ViewBindings.findChildViewById(rootView, id);
      if (CBInsulationTypeField == null) {
        break missingId;
      }

      // The id here is spelled with a capital T (CB_insulation_Type_text). Any rename in the
      // layout has to keep R.id names matching exactly, or the build fails to resolve the
      // constant.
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

      // connectorType and connectorTypeConfig use camelCase ids while their wrappers use
      // snake_case ids. Both styles are looked up the same way and both are required.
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

      // This wrapper and its text view mix camelCase with a _text suffix. As with every other
      // entry, a missing view here ends the whole bind with an exception.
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

      // Last of the 59 lookups. Getting past this check means every field passed to the
      // constructor below is non-null.
      id = R.id.save_CB_parameter;
      Button saveCBParameter = ViewBindings.findChildViewById(rootView, id);
      if (saveCBParameter == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed. A root of another
      // ViewGroup type therefore passes every lookup and then fails here with ClassCastException.
      // Argument order must match the constructor's parameter list exactly.
      return new FragmentConfigureChargingConnectorDetail2Binding((LinearLayout) rootView,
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
          connectorTypeConfigureField, connectorTypeField, groundingDetection, groundingDetectionText,
          gunLock, gunLockText, loadBalancerOfflineStrategy, loadBalancerOfflineStrategyText,
          localLoadBalancerController, localLoadBalancerControllerText, maxCurrentField,
          maxCurrentText, maxPowerField, maxPowerText, maxVoltageField, maxVoltageText,
          minVoltageField, minVoltageText, saveCBParameter);
    }
    // Reached only through a break. getResourceName turns the numeric id of the first missing view
    // into its full resource name, in package:type/entry form, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception at bind time, never as a partly filled binding or a
    // null return. Callers that may meet an incomplete layout must catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
