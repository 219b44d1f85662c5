/*
 * Holds typed references to the views with ids in the activity_gun_ui_c layout, so callers reach
 * them as fields instead of looking them up by id. Callers either inflate the layout with one of
 * the two inflate methods, which both end in bind, or pass an already inflated tree straight to
 * bind. bind resolves each id under the given root in field order and wraps eight included
 * sub-layouts in their own binding objects as it goes. It builds this object only after every
 * lookup has succeeded; otherwise it throws, naming the first id it could not find. No field is
 * reassigned after construction, so one instance describes one view tree for its whole life.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

public final class ActivityGunUiCBinding implements ViewBinding {
  /**
   * Top of the bound tree, handed out only through getRoot; it is the same object bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Binding for an included sub-layout; the views inside it are reached through this object's own
   * fields, not through ids on this root.
   */
  @NonNull
  public final IncludeChargingIconParameterShow68Binding includeChargingTime;

  /**
   * Unlike its seven include siblings, this one uses the Show2 binding type, so the nested fields
   * it exposes can differ from theirs.
   */
  @NonNull
  public final IncludeChargingIconParameterShow2Binding includeCurrentAmount;

  @NonNull
  public final IncludeChargingIconParameterShow68Binding includeElect;

  @NonNull
  public final IncludeChargingIconParameterShow68Binding includePower;

  @NonNull
  public final IncludeChargingIconParameterShow68Binding includeSOC;

  @NonNull
  public final IncludeChargingIconParameterShow68Binding includeTemperatureNegative;

  @NonNull
  public final IncludeChargingIconParameterShow68Binding includeTemperaturePositive;

  @NonNull
  public final IncludeChargingIconParameterShow68Binding includeTimeToFinish;

  @NonNull
  public final LinearLayoutCompat liSelectMeth;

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

  /**
   * Typed as the app's own AppTextView, so the view declared at txt_gun_name must be of that class
   * for bind to succeed.
   */
  @NonNull
  public final AppTextView txtGunName;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only once every
   * argument has been found; the constructor just stores the references.
   */
  private ActivityGunUiCBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView batteryGif,
      @NonNull ImageView btGunStatusAction, @NonNull Button btPos, @NonNull Button btQr,
      @NonNull Button btRfid, @NonNull AppCompatButton btStartStopCharging, @NonNull Button btVin,
      @NonNull ImageView imgIconGun, @NonNull IncludeChargingIconParameterShow68Binding includeChargingTime,
      @NonNull IncludeChargingIconParameterShow2Binding includeCurrentAmount,
      @NonNull IncludeChargingIconParameterShow68Binding includeElect,
      @NonNull IncludeChargingIconParameterShow68Binding includePower,
      @NonNull IncludeChargingIconParameterShow68Binding includeSOC,
      @NonNull IncludeChargingIconParameterShow68Binding includeTemperatureNegative,
      @NonNull IncludeChargingIconParameterShow68Binding includeTemperaturePositive,
      @NonNull IncludeChargingIconParameterShow68Binding includeTimeToFinish,
      @NonNull LinearLayoutCompat liSelectMeth, @NonNull TextView txtChargingEnergy,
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
    this.liSelectMeth = liSelectMeth;
    this.txtChargingEnergy = txtChargingEnergy;
    this.txtChargingMoney = txtChargingMoney;
    this.txtChargingTime = txtChargingTime;
    this.txtFinishTime = txtFinishTime;
    this.txtGunInfo = txtGunInfo;
    this.txtGunName = txtGunName;
  }

  /**
   * Returns the view that was passed to bind, which is the object a caller attaches to a window or
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller has to place it somewhere itself.
   */
  @NonNull
  public static ActivityGunUiCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always tells the inflater not to attach and attaches here by hand when asked, because an
   * attaching inflate would return parent instead of the layout's own root, and bind needs that
   * root. Passing parent still lets the inflater build the root's layout params from it. parent
   * must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivityGunUiCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gun_ui_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent id, so if several views are missing,
   * the exception names only the earliest one. The generic lookup casts each found view to the
   * type of its local, so a view of a different class at an id fails with ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public static ActivityGunUiCBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.battery_gif;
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
      View includeChargingTime = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingTime == null) {
        break missingId;
      }
      // The include's root, found above by its include id, is passed to the sub-binding's bind in
      // place of this root; any exception from that call propagates out of this method unchanged.
      IncludeChargingIconParameterShow68Binding binding_includeChargingTime = IncludeChargingIconParameterShow68Binding.bind(includeChargingTime);

      id = R.id.include_current_amount;
      View includeCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (includeCurrentAmount == null) {
        break missingId;
      }
      // Both this call and the field use the Show2 variant; changing one without the other breaks
      // the constructor call below.
      IncludeChargingIconParameterShow2Binding binding_includeCurrentAmount = IncludeChargingIconParameterShow2Binding.bind(includeCurrentAmount);

      id = R.id.include_elect;
      View includeElect = ViewBindings.findChildViewById(rootView, id);
      if (includeElect == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow68Binding binding_includeElect = IncludeChargingIconParameterShow68Binding.bind(includeElect);

      id = R.id.include_power;
      View includePower = ViewBindings.findChildViewById(rootView, id);
      if (includePower == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow68Binding binding_includePower = IncludeChargingIconParameterShow68Binding.bind(includePower);

      id = R.id.include_SOC;
      View includeSOC = ViewBindings.findChildViewById(rootView, id);
      if (includeSOC == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow68Binding binding_includeSOC = IncludeChargingIconParameterShow68Binding.bind(includeSOC);

      id = R.id.include_temperature_negative;
      View includeTemperatureNegative = ViewBindings.findChildViewById(rootView, id);
      if (includeTemperatureNegative == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow68Binding binding_includeTemperatureNegative = IncludeChargingIconParameterShow68Binding.bind(includeTemperatureNegative);

      id = R.id.include_temperature_positive;
      View includeTemperaturePositive = ViewBindings.findChildViewById(rootView, id);
      if (includeTemperaturePositive == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow68Binding binding_includeTemperaturePositive = IncludeChargingIconParameterShow68Binding.bind(includeTemperaturePositive);

      id = R.id.include_time_to_finish;
      View includeTimeToFinish = ViewBindings.findChildViewById(rootView, id);
      if (includeTimeToFinish == null) {
        break missingId;
      }
      IncludeChargingIconParameterShow68Binding binding_includeTimeToFinish = IncludeChargingIconParameterShow68Binding.bind(includeTimeToFinish);

      id = R.id.li_select_meth;
      LinearLayoutCompat liSelectMeth = ViewBindings.findChildViewById(rootView, id);
      if (liSelectMeth == null) {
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
      AppTextView txtGunName = ViewBindings.findChildViewById(rootView, id);
      if (txtGunName == null) {
        break missingId;
      }

      // Reached only if no lookup broke out of the block. rootView is cast here, so a root that is
      // not a ConstraintLayout fails with ClassCastException even though all ids were found.
      return new ActivityGunUiCBinding((ConstraintLayout) rootView, batteryGif, btGunStatusAction,
          btPos, btQr, btRfid, btStartStopCharging, btVin, imgIconGun, binding_includeChargingTime,
          binding_includeCurrentAmount, binding_includeElect, binding_includePower,
          binding_includeSOC, binding_includeTemperatureNegative, binding_includeTemperaturePositive,
          binding_includeTimeToFinish, liSelectMeth, txtChargingEnergy, txtChargingMoney,
          txtChargingTime, txtFinishTime, txtGunInfo, txtGunName);
    }
    // id still holds the value set just before the lookup that failed; getResourceName turns it
    // into a full name of the form package:type/entry, so a missing bt_qr is reported as
    // com.example.chargepointerui:id/bt_qr.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing catches this exception, so it also escapes from both inflate methods, which return
    // bind's result directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
