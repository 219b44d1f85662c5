/*
 * Maps the views of the activity_gun_ui layout onto typed final fields, so screen code can use the
 * buttons, text views, images and included parameter panels directly. Both inflate overloads
 * funnel into bind, which also accepts a root inflated elsewhere. bind resolves each required
 * child by id in a fixed sequence and wraps every included panel in an
 * IncludeChargingIconParameterShowBinding. If any lookup fails it throws instead of returning, so
 * an instance exists only when all views were found.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The private constructor leaves bind as the only way to get an instance.
 */
public final class ActivityGunUiBinding implements ViewBinding {
	 /**
	  * Set from bind's cast of the given view to LinearLayout, so a layout whose top element is
	  * another type throws ClassCastException there.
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
	  * These fields hold bindings over the included panels; the panels' inner views are reached
	  * through each binding's own fields.
	  */
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includeChargingTime;
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includeCurrentAmount;
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includeElect;
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includePower;
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includeSOC;
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includeTemperatureNegative;
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includeTemperaturePositive;
	 @NonNull
	 public final IncludeChargingIconParameterShowBinding includeTimeToFinish;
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
	 
	 /**
	  * Copies the already verified views into the final fields without checks of its own; adding a
	  * field means adding both a parameter here and a lookup in bind.
	  */
	 private ActivityGunUiBinding(@NonNull LinearLayout rootView,@NonNull ImageView batteryGif
			 ,@NonNull ImageView btGunStatusAction, @NonNull Button btPos, @NonNull Button btQr, @NonNull Button btRfid, @NonNull AppCompatButton btStartStopCharging, @NonNull Button btVin, @NonNull ImageView imgIconGun,@NonNull IncludeChargingIconParameterShowBinding includeChargingTime, @NonNull IncludeChargingIconParameterShowBinding includeCurrentAmount, @NonNull IncludeChargingIconParameterShowBinding includeElect, @NonNull IncludeChargingIconParameterShowBinding includePower, @NonNull IncludeChargingIconParameterShowBinding includeSOC, @NonNull IncludeChargingIconParameterShowBinding includeTemperatureNegative, @NonNull IncludeChargingIconParameterShowBinding includeTemperaturePositive, @NonNull IncludeChargingIconParameterShowBinding includeTimeToFinish, @NonNull TextView txtChargingEnergy, @NonNull TextView txtChargingMoney, @NonNull TextView txtChargingTime, @NonNull TextView txtFinishTime, @NonNull AppCompatTextView txtGunInfo, @NonNull AppTextView txtGunName) {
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
	  this.txtChargingEnergy = txtChargingEnergy;
	  this.txtChargingMoney = txtChargingMoney;
	  this.txtChargingTime = txtChargingTime;
	  this.txtFinishTime = txtFinishTime;
	  this.txtGunInfo = txtGunInfo;
	  this.txtGunName = txtGunName;
	 }  
	 
	 @Override
	 public LinearLayout getRoot() {
	  // Returns the root fixed at construction; the field is final, so every call yields the same
	  // view.
	  return rootView;
	 }
	 
	 @NonNull
	 public static ActivityGunUiBinding inflate(@NonNull LayoutInflater inflater) {
	  // With a null parent the root gets no container layout params and is not attached.
	  return inflate(inflater, null, false);
	 }
	 
	 @NonNull
	 public static ActivityGunUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
	  // parent is used only to build layout params, because attach is false here; attachment
	  // happens separately below.
	  View rootView = inflater.inflate(R.layout.activity_gun_ui, parent, false);
	  if (attachToParent) {
	   // Needs a non-null parent whenever attachToParent is true, otherwise this call throws
	   // NullPointerException.
	   parent.addView(rootView);
	  }
	  // The new root is checked exactly as an outside view would be, so a layout missing a
	  // required id fails at inflation time.
	  return bind(rootView);
	 }
	 
	 /**
	  * Stops at the first id in this sequence that has no matching view. For example, if the
	  * button lookups pass but include_elect is absent, id is left at R.id.include_elect and that
	  * name goes into the exception.
	  */
	 @NonNull
	 public static ActivityGunUiBinding bind(@NonNull View rootView) {
	  // Leaves the block with the id of the first required view that is missing.
	  int id;
	  // Control leaves this block either by the return at its end or by a break; only a break
	  // reaches the failure code below it.
	  missingId: {
	   id = R.id.battery_gif;
	   // The generic lookup casts to the declared variable type, so a view of the wrong class
	   // under this id throws ClassCastException instead of reporting a missing view.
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
	   // Only the include's root id is known at this level, so it is first found as a plain View.
	   View includeChargingTime = ViewBindings.findChildViewById(rootView, id);
	   if (includeChargingTime == null) {
	    break missingId;
	   }
	   // The nested bind runs immediately, so any exception it throws appears before the later
	   // lookups are tried.
	   IncludeChargingIconParameterShowBinding binding_includeChargingTime = IncludeChargingIconParameterShowBinding.bind(includeChargingTime);
	   
	   id = R.id.include_current_amount;
	   View includeCurrentAmount = ViewBindings.findChildViewById(rootView, id);
	   if (includeCurrentAmount == null) {
	    break missingId;
	   }
	   IncludeChargingIconParameterShowBinding binding_includeCurrentAmount = IncludeChargingIconParameterShowBinding.bind(includeCurrentAmount);
	   
	   id = R.id.include_elect;
	   View includeElect = ViewBindings.findChildViewById(rootView, id);
	   if (includeElect == null) {
	    break missingId;
	   }
	   IncludeChargingIconParameterShowBinding binding_includeElect = IncludeChargingIconParameterShowBinding.bind(includeElect);
	   
	   id = R.id.include_power;
	   View includePower = ViewBindings.findChildViewById(rootView, id);
	   if (includePower == null) {
	    break missingId;
	   }
	   IncludeChargingIconParameterShowBinding binding_includePower = IncludeChargingIconParameterShowBinding.bind(includePower);
	   
	   id = R.id.include_SOC;
	   View includeSOC = ViewBindings.findChildViewById(rootView, id);
	   if (includeSOC == null) {
	    break missingId;
	   }
	   IncludeChargingIconParameterShowBinding binding_includeSOC = IncludeChargingIconParameterShowBinding.bind(includeSOC);
	   
	   id = R.id.include_temperature_negative;
	   View includeTemperatureNegative = ViewBindings.findChildViewById(rootView, id);
	   if (includeTemperatureNegative == null) {
	    break missingId;
	   }
	   IncludeChargingIconParameterShowBinding binding_includeTemperatureNegative = IncludeChargingIconParameterShowBinding.bind(includeTemperatureNegative);
	   
	   id = R.id.include_temperature_positive;
	   View includeTemperaturePositive = ViewBindings.findChildViewById(rootView, id);
	   if (includeTemperaturePositive == null) {
	    break missingId;
	   }
	   IncludeChargingIconParameterShowBinding binding_includeTemperaturePositive = IncludeChargingIconParameterShowBinding.bind(includeTemperaturePositive);
	   
	   id = R.id.include_time_to_finish;
	   View includeTimeToFinish = ViewBindings.findChildViewById(rootView, id);
	   if (includeTimeToFinish == null) {
	    break missingId;
	   }
	   IncludeChargingIconParameterShowBinding binding_includeTimeToFinish = IncludeChargingIconParameterShowBinding.bind(includeTimeToFinish);
	   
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
	   // Requires the view under txt_gun_name to be AppTextView or a subclass of it.
	   AppTextView txtGunName = ViewBindings.findChildViewById(rootView, id);
	   if (txtGunName == null) {
	    break missingId;
	   }
	   
	   // Reached only when no lookup broke out; each include is passed to the constructor as its
	   // binding rather than as its raw view.
	   return new ActivityGunUiBinding((LinearLayout) rootView, batteryGif, btGunStatusAction, btPos
	   ,btQr, btRfid, btStartStopCharging
			  ,btVin, imgIconGun
			 ,binding_includeChargingTime
			 ,binding_includeCurrentAmount
			 ,binding_includeElect
			 ,binding_includePower
			 ,binding_includeSOC
			 ,binding_includeTemperatureNegative
			 ,binding_includeTemperaturePositive
			 ,binding_includeTimeToFinish, txtChargingEnergy, txtChargingMoney, txtChargingTime, txtFinishTime, txtGunInfo, txtGunName);
	  }
	  // Converts the id left by the failing lookup into its resource name for the message; this
	  // runs only when a view is missing.
	  String missingId = rootView.getResources().getResourceName(id);
	  // Throwing here keeps callers from ever getting a partly bound instance, so the @NonNull
	  // return holds whenever bind returns.
	  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	 }
}
