/*
 * Turns the activity_modify_v_c layout into an object with typed references to its buttons, input
 * fields, connector radio buttons and status text views. The inflate overloads inflate the layout
 * and delegate to bind; bind can also be called directly on an existing view. bind finds each of
 * the nineteen required children by id, in the order the fields are declared. It throws a
 * NullPointerException naming the first id it cannot find, so a successfully built object never
 * holds a null reference. Unlike the main screen binding, it wraps no included layouts, and the
 * root is cast to RelativeLayout only when the object is constructed.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every reference is
 * final once it returns.
 */
public final class ActivityModifyVCBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btSettingBack;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnStop;

  /**
   * An editable input; it is a different view from the tvCurrent TextView, which bind finds under
   * its own id.
   */
  @NonNull
  public final EditText etCurrent;

  /**
   * An editable input; it is a different view from the tvVoltage TextView, which bind finds under
   * its own id.
   */
  @NonNull
  public final EditText etVoltage;

  /**
   * The four connector radio buttons are held as independent fields; this class only stores the
   * references and never changes their checked state.
   */
  @NonNull
  public final RadioButton rbConnector1;

  @NonNull
  public final RadioButton rbConnector2;

  @NonNull
  public final RadioButton rbConnector3;

  @NonNull
  public final RadioButton rbConnector4;

  /**
   * Ten TextViews follow, each found under its own id; this class never writes to them.
   */
  @NonNull
  public final TextView tvChargerStatus;

  @NonNull
  public final TextView tvChargingStatus;

  @NonNull
  public final TextView tvChargingTime;

  @NonNull
  public final TextView tvConnectorStatus;

  @NonNull
  public final TextView tvConnectorTemp;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvEnergy;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvVoltage;

  /**
   * bind passes the references positionally in this same order, so adding or reordering a
   * parameter means changing the call in bind to match.
   */
  private ActivityModifyVCBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btSettingBack, @NonNull Button btnStart, @NonNull Button btnStop,
      @NonNull EditText etCurrent, @NonNull EditText etVoltage, @NonNull RadioButton rbConnector1,
      @NonNull RadioButton rbConnector2, @NonNull RadioButton rbConnector3,
      @NonNull RadioButton rbConnector4, @NonNull TextView tvChargerStatus,
      @NonNull TextView tvChargingStatus, @NonNull TextView tvChargingTime,
      @NonNull TextView tvConnectorStatus, @NonNull TextView tvConnectorTemp,
      @NonNull TextView tvCurrent, @NonNull TextView tvEnergy, @NonNull TextView tvErrorCode,
      @NonNull TextView tvPower, @NonNull TextView tvVoltage) {
    this.rootView = rootView;
    this.btSettingBack = btSettingBack;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.etCurrent = etCurrent;
    this.etVoltage = etVoltage;
    this.rbConnector1 = rbConnector1;
    this.rbConnector2 = rbConnector2;
    this.rbConnector3 = rbConnector3;
    this.rbConnector4 = rbConnector4;
    this.tvChargerStatus = tvChargerStatus;
    this.tvChargingStatus = tvChargingStatus;
    this.tvChargingTime = tvChargingTime;
    this.tvConnectorStatus = tvConnectorStatus;
    this.tvConnectorTemp = tvConnectorTemp;
    this.tvCurrent = tvCurrent;
    this.tvEnergy = tvEnergy;
    this.tvErrorCode = tvErrorCode;
    this.tvPower = tvPower;
    this.tvVoltage = tvVoltage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyVCBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyVCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root itself, which is what
    // bind needs; LayoutInflater would return the parent instead if asked to attach.
    View root = inflater.inflate(R.layout.activity_modify_v_c, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyVCBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with id set to the first required view that is not found.
    int id;
    // Each failed check leaves id pointing at the view that was not found. For example, if
    // tv_energy is absent, the sixteen lookups from bt_setting_back through tv_current have
    // succeeded, id holds R.id.tv_energy, and tv_error_code, tv_power and tv_voltage are never
    // looked up.
    missingId: {
      id = R.id.bt_setting_back;
      // findChildViewById's result is cast to the declared local type on assignment, so a view
      // with this id but a different class throws ClassCastException here rather than returning
      // null.
      ImageButton btSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btSettingBack == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.et_current;
      EditText etCurrent = ViewBindings.findChildViewById(rootView, id);
      if (etCurrent == null) {
        break missingId;
      }

      id = R.id.et_voltage;
      EditText etVoltage = ViewBindings.findChildViewById(rootView, id);
      if (etVoltage == null) {
        break missingId;
      }

      id = R.id.rb_connector_1;
      RadioButton rbConnector1 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnector1 == null) {
        break missingId;
      }

      id = R.id.rb_connector_2;
      RadioButton rbConnector2 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnector2 == null) {
        break missingId;
      }

      id = R.id.rb_connector_3;
      RadioButton rbConnector3 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnector3 == null) {
        break missingId;
      }

      id = R.id.rb_connector_4;
      RadioButton rbConnector4 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnector4 == null) {
        break missingId;
      }

      id = R.id.tv_charger_status;
      TextView tvChargerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChargerStatus == null) {
        break missingId;
      }

      id = R.id.tv_charging_status;
      TextView tvChargingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingStatus == null) {
        break missingId;
      }

      id = R.id.tv_charging_time;
      TextView tvChargingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingTime == null) {
        break missingId;
      }

      id = R.id.tv_connector_status;
      TextView tvConnectorStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectorStatus == null) {
        break missingId;
      }

      id = R.id.tv_connector_temp;
      TextView tvConnectorTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectorTemp == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_energy;
      TextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergy == null) {
        break missingId;
      }

      id = R.id.tv_error_code;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeeded; the root is cast to RelativeLayout here
      // and nowhere earlier, so a root of another type fails only after every child has been
      // found.
      return new ActivityModifyVCBinding((RelativeLayout) rootView, btSettingBack, btnStart,
          btnStop, etCurrent, etVoltage, rbConnector1, rbConnector2, rbConnector3, rbConnector4,
          tvChargerStatus, tvChargingStatus, tvChargingTime, tvConnectorStatus, tvConnectorTemp,
          tvCurrent, tvEnergy, tvErrorCode, tvPower, tvVoltage);
    }
    // The id is turned into its full resource name so the exception names the absent view rather
    // than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
