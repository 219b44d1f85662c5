/*
 * Gives typed access to the views of the activity_charging_info_ac2 layout. inflate creates the
 * layout and passes its root to bind. bind resolves twenty-three children in a fixed order, binds
 * the included status bar through ActivityStatusBarBinding as soon as it is found, and only then
 * builds the instance through the private constructor. Any absent id stops the lookups and raises
 * NullPointerException naming that id, so a partially bound object never exists.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

public final class ActivityChargingInfoAc2Binding implements ViewBinding {
  /**
   * bind casts the passed root to LinearLayout, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are public and final: callers read them directly, and each points at one view inside
   * the tree rooted at rootView for the life of this object.
   */
  @NonNull
  public final ImageButton btChargingInfoBack;

  /**
   * Holds a nested binding rather than a View, so the status bar's own children are reached
   * through it.
   */
  @NonNull
  public final ActivityStatusBarBinding includeChargingInfoStausBar;

  @NonNull
  public final ImageView ivBatterFigBig;

  /**
   * Containers are bound as LinearLayout, so the layout must declare these ids on LinearLayout
   * elements or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout linearlayoutRemindTime;

  @NonNull
  public final LinearLayout linearlayoutSoc;

  @NonNull
  public final TextView tvChargingAmount;

  /**
   * These three fields, and txtChargingInfoVA to txtChargingInfoVC, are typed AppTextView; the
   * layout must use that class for their ids, since a plain TextView there fails the cast in bind.
   */
  @NonNull
  public final AppTextView txtChargingInfoAA;

  @NonNull
  public final AppTextView txtChargingInfoAB;

  @NonNull
  public final AppTextView txtChargingInfoAC;

  /**
   * Plain TextView fields accept the layout's element if it is a TextView or any subclass of it.
   */
  @NonNull
  public final TextView txtChargingInfoChargingTime;

  @NonNull
  public final TextView txtChargingInfoCurrentA;

  @NonNull
  public final TextView txtChargingInfoCurrentB;

  @NonNull
  public final TextView txtChargingInfoCurrentC;

  @NonNull
  public final TextView txtChargingInfoEnergy;

  @NonNull
  public final TextView txtChargingInfoPower;

  @NonNull
  public final TextView txtChargingInfoRemindingTime;

  @NonNull
  public final TextView txtChargingInfoSOC;

  @NonNull
  public final AppTextView txtChargingInfoVA;

  @NonNull
  public final AppTextView txtChargingInfoVB;

  @NonNull
  public final AppTextView txtChargingInfoVC;

  @NonNull
  public final TextView txtChargingInfoVoltageA;

  @NonNull
  public final TextView txtChargingInfoVoltageB;

  @NonNull
  public final TextView txtChargingInfoVoltageC;

  /**
   * Private, so instances come only from bind once every lookup has succeeded. Arguments are
   * positional and many share a type, so swapping two in the call would bind the wrong labels
   * without any error.
   */
  private ActivityChargingInfoAc2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btChargingInfoBack,
      @NonNull ActivityStatusBarBinding includeChargingInfoStausBar,
      @NonNull ImageView ivBatterFigBig, @NonNull LinearLayout linearlayoutRemindTime,
      @NonNull LinearLayout linearlayoutSoc, @NonNull TextView tvChargingAmount,
      @NonNull AppTextView txtChargingInfoAA, @NonNull AppTextView txtChargingInfoAB,
      @NonNull AppTextView txtChargingInfoAC, @NonNull TextView txtChargingInfoChargingTime,
      @NonNull TextView txtChargingInfoCurrentA, @NonNull TextView txtChargingInfoCurrentB,
      @NonNull TextView txtChargingInfoCurrentC, @NonNull TextView txtChargingInfoEnergy,
      @NonNull TextView txtChargingInfoPower, @NonNull TextView txtChargingInfoRemindingTime,
      @NonNull TextView txtChargingInfoSOC, @NonNull AppTextView txtChargingInfoVA,
      @NonNull AppTextView txtChargingInfoVB, @NonNull AppTextView txtChargingInfoVC,
      @NonNull TextView txtChargingInfoVoltageA, @NonNull TextView txtChargingInfoVoltageB,
      @NonNull TextView txtChargingInfoVoltageC) {
    this.rootView = rootView;
    this.btChargingInfoBack = btChargingInfoBack;
    this.includeChargingInfoStausBar = includeChargingInfoStausBar;
    this.ivBatterFigBig = ivBatterFigBig;
    this.linearlayoutRemindTime = linearlayoutRemindTime;
    this.linearlayoutSoc = linearlayoutSoc;
    this.tvChargingAmount = tvChargingAmount;
    this.txtChargingInfoAA = txtChargingInfoAA;
    this.txtChargingInfoAB = txtChargingInfoAB;
    this.txtChargingInfoAC = txtChargingInfoAC;
    this.txtChargingInfoChargingTime = txtChargingInfoChargingTime;
    this.txtChargingInfoCurrentA = txtChargingInfoCurrentA;
    this.txtChargingInfoCurrentB = txtChargingInfoCurrentB;
    this.txtChargingInfoCurrentC = txtChargingInfoCurrentC;
    this.txtChargingInfoEnergy = txtChargingInfoEnergy;
    this.txtChargingInfoPower = txtChargingInfoPower;
    this.txtChargingInfoRemindingTime = txtChargingInfoRemindingTime;
    this.txtChargingInfoSOC = txtChargingInfoSOC;
    this.txtChargingInfoVA = txtChargingInfoVA;
    this.txtChargingInfoVB = txtChargingInfoVB;
    this.txtChargingInfoVC = txtChargingInfoVC;
    this.txtChargingInfoVoltageA = txtChargingInfoVoltageA;
    this.txtChargingInfoVoltageB = txtChargingInfoVoltageB;
    this.txtChargingInfoVoltageC = txtChargingInfoVoltageC;
  }

  /**
   * Returns the root that bind received, the same view inflate created, already cast to
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargingInfoAc2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root stays detached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargingInfoAc2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent, when given, only supplies layout parameters.
    // Attachment happens in the next step, so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_charging_info_ac2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any LinearLayout whose descendants carry all twenty-three ids, whether or not it came
   * from inflate.
   */
  @NonNull
  public static ActivityChargingInfoAc2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's parameters; the first null leaves id
      // set to that resource, which the code after the block reports.
      id = R.id.bt_charging_info_back;
      ImageButton btChargingInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (btChargingInfoBack == null) {
        break missingId;
      }

      id = R.id.include_charging_info_staus_bar;
      // Fetched as a plain View because its typed children are resolved by
      // ActivityStatusBarBinding.bind on the next line.
      View includeChargingInfoStausBar = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingInfoStausBar == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so the status bar's own binding is tried even if a
      // later id here turns out to be missing.
      ActivityStatusBarBinding binding_includeChargingInfoStausBar = ActivityStatusBarBinding.bind(includeChargingInfoStausBar);

      id = R.id.iv_batter_fig_big;
      // Assigning to a typed local casts the found view; a view of another class under this id
      // throws ClassCastException rather than reaching the missing-view path.
      ImageView ivBatterFigBig = ViewBindings.findChildViewById(rootView, id);
      if (ivBatterFigBig == null) {
        break missingId;
      }

      id = R.id.linearlayout_remind_time;
      LinearLayout linearlayoutRemindTime = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutRemindTime == null) {
        break missingId;
      }

      id = R.id.linearlayout_soc;
      LinearLayout linearlayoutSoc = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSoc == null) {
        break missingId;
      }

      id = R.id.tvChargingAmount;
      TextView tvChargingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingAmount == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_A_A;
      AppTextView txtChargingInfoAA = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoAA == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_A_B;
      AppTextView txtChargingInfoAB = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoAB == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_A_C;
      AppTextView txtChargingInfoAC = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoAC == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_charging_time;
      TextView txtChargingInfoChargingTime = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoChargingTime == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_current_A;
      TextView txtChargingInfoCurrentA = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoCurrentA == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_current_B;
      TextView txtChargingInfoCurrentB = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoCurrentB == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_current_C;
      TextView txtChargingInfoCurrentC = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoCurrentC == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_energy;
      TextView txtChargingInfoEnergy = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoEnergy == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_power;
      TextView txtChargingInfoPower = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoPower == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_reminding_time;
      TextView txtChargingInfoRemindingTime = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoRemindingTime == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_SOC;
      TextView txtChargingInfoSOC = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoSOC == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_V_A;
      AppTextView txtChargingInfoVA = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoVA == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_V_B;
      AppTextView txtChargingInfoVB = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoVB == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_V_C;
      AppTextView txtChargingInfoVC = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoVC == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_voltage_A;
      TextView txtChargingInfoVoltageA = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoVoltageA == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_voltage_B;
      TextView txtChargingInfoVoltageB = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoVoltageB == null) {
        break missingId;
      }

      id = R.id.txt_charging_info_voltage_C;
      TextView txtChargingInfoVoltageC = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingInfoVoltageC == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned a view; the root cast here is the last
      // step that can fail.
      return new ActivityChargingInfoAc2Binding((LinearLayout) rootView, btChargingInfoBack,
          binding_includeChargingInfoStausBar, ivBatterFigBig, linearlayoutRemindTime,
          linearlayoutSoc, tvChargingAmount, txtChargingInfoAA, txtChargingInfoAB,
          txtChargingInfoAC, txtChargingInfoChargingTime, txtChargingInfoCurrentA,
          txtChargingInfoCurrentB, txtChargingInfoCurrentC, txtChargingInfoEnergy,
          txtChargingInfoPower, txtChargingInfoRemindingTime, txtChargingInfoSOC,
          txtChargingInfoVA, txtChargingInfoVB, txtChargingInfoVC, txtChargingInfoVoltageA,
          txtChargingInfoVoltageB, txtChargingInfoVoltageC);
    }
    // id still holds the first failed lookup, e.g. txt_charging_info_power when everything from
    // the back button through the energy text exists, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers that handle
    // missing views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
