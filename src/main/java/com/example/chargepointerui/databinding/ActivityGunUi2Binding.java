/*
 * Binds the views of the activity_gun_ui2 layout to typed fields, so callers reach its buttons,
 * images, text views and included parameter panels without doing their own lookups. Both inflate
 * overloads end in bind, and a caller may also hand an already inflated root straight to bind.
 * bind looks up each required child by id in a fixed order and wraps each included panel in its
 * own IncludeChargingIconParameterShow2Binding. Only when every lookup succeeds does it build an
 * instance through the private constructor. All fields are final and set once, so an instance
 * stays tied to the view tree it was bound from.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

/**
 * Instances can only come from bind, because the constructor is private; getRoot satisfies
 * ViewBinding by handing back the top LinearLayout.
 */
public final class ActivityGunUi2Binding implements ViewBinding {
  /**
   * bind casts whatever view it receives to LinearLayout, so a layout whose top element is another
   * type fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView batteryGif;

  @NonNull
  public final ImageView btGunStatusAction;

  @NonNull
  public final Button btPos;

  @NonNull
  public final Button btQr;

  @NonNull
  public final Button btRfid;

  @NonNull
  public final AppCompatButton btStartStopCharging;

  @NonNull
  public final Button btVin;

  @NonNull
  public final ImageView imgIconGun;

  /**
   * Each include field holds a binding over the included panel's root, not the raw view; reach the
   * panel's inner views through that binding's own fields.
   */
  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeChargingTime;

  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeCurrentAmount;

  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeElect;

  @NonNull
  public final IncludeChargingIconParameterShow2Binding includePower;

  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeSOC;

  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeTemperatureNegative;

  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeTemperaturePositive;

  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeTimeToFinish;

  @NonNull
  public final RelativeLayout rlGunStatusAction;

  @NonNull
  public final TextView txtChargingEnergy;

  @NonNull
  public final TextView txtChargingMoney;

  @NonNull
  public final TextView txtChargingTime;

  @NonNull
  public final TextView txtFinishTime;

  @NonNull
  public final AppCompatTextView txtGunInfo;

  @NonNull
  public final AppTextView txtGunName;

  private ActivityGunUi2Binding(@NonNull LinearLayout rootView, @NonNull ImageView batteryGif,
      @NonNull ImageView btGunStatusAction, @NonNull Button btPos, @NonNull Button btQr,
      @NonNull Button btRfid, @NonNull AppCompatButton btStartStopCharging, @NonNull Button btVin,
      @NonNull ImageView imgIconGun,
      @NonNull IncludeChargingIconParameterShow2Binding includeChargingTime,
      @NonNull IncludeChargingIconParameterShow2Binding includeCurrentAmount,
      @NonNull IncludeChargingIconParameterShow2Binding includeElect,
      @NonNull IncludeChargingIconParameterShow2Binding includePower,
      @NonNull IncludeChargingIconParameterShow2Binding includeSOC,
      @NonNull IncludeChargingIconParameterShow2Binding includeTemperatureNegative,
      @NonNull IncludeChargingIconParameterShow2Binding includeTemperaturePositive,
      @NonNull IncludeChargingIconParameterShow2Binding includeTimeToFinish,
      @NonNull RelativeLayout rlGunStatusAction, @NonNull TextView txtChargingEnergy,
      @NonNull TextView txtChargingMoney, @NonNull TextView txtChargingTime,
      @NonNull TextView txtFinishTime, @NonNull AppCompatTextView txtGunInfo,
      @NonNull AppTextView txtGunName) {
    this.rootView = rootView;
    this.batteryGif = batteryGif;
    this.btGunStatusAction = btGunStatusAction;
    this.btPos = btPos;
    this.btQr = btQr;
    this.btRfid = btRfid;
    this.btStartStopCharging = btStartStopCharging;
    this.btVin = btVin;
    this.imgIconGun = imgIconGun;
    this.includeChargingTime = includeChargingTime;
    this.includeCurrentAmount = includeCurrentAmount;
    this.includeElect = includeElect;
    this.includePower = includePower;
    this.includeSOC = includeSOC;
    this.includeTemperatureNegative = includeTemperatureNegative;
    this.includeTemperaturePositive = includeTemperaturePositive;
    this.includeTimeToFinish = includeTimeToFinish;
    this.rlGunStatusAction = rlGunStatusAction;
    this.txtChargingEnergy = txtChargingEnergy;
    this.txtChargingMoney = txtChargingMoney;
    this.txtChargingTime = txtChargingTime;
    this.txtFinishTime = txtFinishTime;
    this.txtGunInfo = txtGunInfo;
    this.txtGunName = txtGunName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same root is returned on every call; it is the view to put on screen, for example
    // through setContentView.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is never
   * attached anywhere.
   */
  @NonNull
  public static ActivityGunUi2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater with attach set to false so the root's layout params match
   * the parent's type, while attaching is done separately by addView. With attachToParent true,
   * parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityGunUi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gun_ui2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated root goes through the same checks as a view from outside, so a layout
    // edit that drops a required id fails here on first inflation.
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first failure. For example, if battery_gif is
   * found but bt_qr is not, id still holds R.id.bt_qr when the break runs, and the message names
   * bt_qr even if later views are absent too.
   */
  @NonNull
  public static ActivityGunUi2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The only normal exit from this block is the return at its end, so reaching the code after
    // the block always means a required view was not found.
    missingId: {
      id = R.id.battery_gif;
      // The generic result is cast to the variable's type, so a view of an incompatible class
      // under this id fails with ClassCastException rather than with the missing-view message.
      ImageView batteryGif = ViewBindings.findChildViewById(rootView, id);
      if (batteryGif == null) {
        break missingId;
      }

      id = R.id.bt_gun_status_action;
      ImageView btGunStatusAction = ViewBindings.findChildViewById(rootView, id);
      if (btGunStatusAction == null) {
        break missingId;
      }

      id = R.id.bt_Pos;
      Button btPos = ViewBindings.findChildViewById(rootView, id);
      if (btPos == null) {
        break missingId;
      }

      id = R.id.bt_qr;
      Button btQr = ViewBindings.findChildViewById(rootView, id);
      if (btQr == null) {
        break missingId;
      }

      id = R.id.bt_rfid;
      Button btRfid = ViewBindings.findChildViewById(rootView, id);
      if (btRfid == null) {
        break missingId;
      }

      id = R.id.bt_start_stop_charging;
      AppCompatButton btStartStopCharging = ViewBindings.findChildViewById(rootView, id);
      if (btStartStopCharging == null) {
        break missingId;
      }

      id = R.id.bt_vin;
      Button btVin = ViewBindings.findChildViewById(rootView, id);
      if (btVin == null) {
        break missingId;
      }

      id = R.id.img_icon_gun;
      ImageView imgIconGun = ViewBindings.findChildViewById(rootView, id);
      if (imgIconGun == null) {
        break missingId;
      }

      id = R.id.include_charging_time;
      // An include is fetched as a plain View, because only its root id is known at this level.
      View includeChargingTime = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingTime == null) {
        break missingId;
      }
      // The nested binding is built right away, before the next id is checked, so any exception
      // from its own bind surfaces ahead of the remaining lookups.
      IncludeChargingIconParameterShow2Binding binding_includeChargingTime = IncludeChargingIconParameterShow2Binding.bind(includeChargingTime);

      id = R.id.include_current_amount;
      View includeCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (includeCurrentAmount == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow2Binding binding_includeCurrentAmount = IncludeChargingIconParameterShow2Binding.bind(includeCurrentAmount);

      id = R.id.include_elect;
      View includeElect = ViewBindings.findChildViewById(rootView, id);
      if (includeElect == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow2Binding binding_includeElect = IncludeChargingIconParameterShow2Binding.bind(includeElect);

      id = R.id.include_power;
      View includePower = ViewBindings.findChildViewById(rootView, id);
      if (includePower == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow2Binding binding_includePower = IncludeChargingIconParameterShow2Binding.bind(includePower);

      id = R.id.include_SOC;
      View includeSOC = ViewBindings.findChildViewById(rootView, id);
      if (includeSOC == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow2Binding binding_includeSOC = IncludeChargingIconParameterShow2Binding.bind(includeSOC);

      id = R.id.include_temperature_negative;
      View includeTemperatureNegative = ViewBindings.findChildViewById(rootView, id);
      if (includeTemperatureNegative == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow2Binding binding_includeTemperatureNegative = IncludeChargingIconParameterShow2Binding.bind(includeTemperatureNegative);

      id = R.id.include_temperature_positive;
      View includeTemperaturePositive = ViewBindings.findChildViewById(rootView, id);
      if (includeTemperaturePositive == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow2Binding binding_includeTemperaturePositive = IncludeChargingIconParameterShow2Binding.bind(includeTemperaturePositive);

      id = R.id.include_time_to_finish;
      View includeTimeToFinish = ViewBindings.findChildViewById(rootView, id);
      if (includeTimeToFinish == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow2Binding binding_includeTimeToFinish = IncludeChargingIconParameterShow2Binding.bind(includeTimeToFinish);

      id = R.id.rl_gun_status_action;
      RelativeLayout rlGunStatusAction = ViewBindings.findChildViewById(rootView, id);
      if (rlGunStatusAction == null) {
        break missingId;
      }

      id = R.id.txt_charging_energy;
      TextView txtChargingEnergy = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingEnergy == null) {
        break missingId;
      }

      id = R.id.txt_charging_money;
      TextView txtChargingMoney = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingMoney == null) {
        break missingId;
      }

      id = R.id.txt_charging_time;
      TextView txtChargingTime = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingTime == null) {
        break missingId;
      }

      id = R.id.txt_finish_time;
      TextView txtFinishTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFinishTime == null) {
        break missingId;
      }

      id = R.id.txt_gun_info;
      AppCompatTextView txtGunInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtGunInfo == null) {
        break missingId;
      }

      id = R.id.txt_gun_name;
      // The view under txt_gun_name must be this project class or a subclass of it, or the cast
      // inserted at this assignment fails.
      AppTextView txtGunName = ViewBindings.findChildViewById(rootView, id);
      if (txtGunName == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; each include goes to the constructor as its
      // binding, not as its raw view.
      return new ActivityGunUi2Binding((LinearLayout) rootView, batteryGif, btGunStatusAction,
          btPos, btQr, btRfid, btStartStopCharging, btVin, imgIconGun,
          binding_includeChargingTime, binding_includeCurrentAmount, binding_includeElect,
          binding_includePower, binding_includeSOC, binding_includeTemperatureNegative,
          binding_includeTemperaturePositive, binding_includeTimeToFinish, rlGunStatusAction,
          txtChargingEnergy, txtChargingMoney, txtChargingTime, txtFinishTime, txtGunInfo,
          txtGunName);
    }
    // getResourceName turns the numeric id into its readable resource name, and this is only
    // computed on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly bound instance,
    // which keeps the @NonNull return true on every path that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
