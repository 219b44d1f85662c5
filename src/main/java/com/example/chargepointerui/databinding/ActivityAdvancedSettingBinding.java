/*
 * Gives typed access to the views of the activity_advanced_setting layout. Either inflate method
 * creates the layout and passes its root to bind. bind looks up each required child by id, binds
 * the included status bar through ActivityStatusBarBinding, and hands everything to the private
 * constructor. The object holds only final references, so it describes one inflated view tree and
 * must be rebuilt for a new one.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ActivityAdvancedSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree returned by getRoot; bind casts the passed root to RelativeLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton advancedSettingConfigChargingStation;

  @NonNull
  public final AppCompatButton advancedSettingConfigDcModule;

  @NonNull
  public final AppCompatButton advancedSettingConfigGun;

  @NonNull
  public final AppCompatButton advancedSettingConfigMeter;

  @NonNull
  public final AppCompatButton advancedSettingConfigPassword;

  /**
   * Container view meant to host a fragment; this class only exposes it.
   */
  @NonNull
  public final FragmentContainerView advancedSettingInfoDetail;

  @NonNull
  public final AppCompatButton advancedSettingLog;

  @NonNull
  public final ImageButton btAdvancedSettingBack;

  /**
   * A nested binding rather than a plain view, so the status bar's children are reached through
   * this object.
   */
  @NonNull
  public final ActivityStatusBarBinding includeAdvancedSettingStatusBar;

  /**
   * Private so every instance comes from bind, after all lookups have succeeded.
   */
  private ActivityAdvancedSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton advancedSettingConfigChargingStation,
      @NonNull AppCompatButton advancedSettingConfigDcModule,
      @NonNull AppCompatButton advancedSettingConfigGun,
      @NonNull AppCompatButton advancedSettingConfigMeter,
      @NonNull AppCompatButton advancedSettingConfigPassword,
      @NonNull FragmentContainerView advancedSettingInfoDetail,
      @NonNull AppCompatButton advancedSettingLog, @NonNull ImageButton btAdvancedSettingBack,
      @NonNull ActivityStatusBarBinding includeAdvancedSettingStatusBar) {
    this.rootView = rootView;
    this.advancedSettingConfigChargingStation = advancedSettingConfigChargingStation;
    this.advancedSettingConfigDcModule = advancedSettingConfigDcModule;
    this.advancedSettingConfigGun = advancedSettingConfigGun;
    this.advancedSettingConfigMeter = advancedSettingConfigMeter;
    this.advancedSettingConfigPassword = advancedSettingConfigPassword;
    this.advancedSettingInfoDetail = advancedSettingInfoDetail;
    this.advancedSettingLog = advancedSettingLog;
    this.btAdvancedSettingBack = btAdvancedSettingBack;
    this.includeAdvancedSettingStatusBar = includeAdvancedSettingStatusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no parent-derived layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent, when given, only supplies layout
    // parameters. Attachment is done separately below, and bind still receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_advanced_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancedSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Each lookup searches rootView's descendants. Assigning to a typed local casts the found
      // view, so a view of another class under this id throws ClassCastException instead of
      // reaching the missing-view path.
      id = R.id.advanced_setting_config_charging_station;
      AppCompatButton advancedSettingConfigChargingStation = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingConfigChargingStation == null) {
        break missingId;
      }

      id = R.id.advanced_setting_config_dc_module;
      AppCompatButton advancedSettingConfigDcModule = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingConfigDcModule == null) {
        break missingId;
      }

      id = R.id.advanced_setting_config_gun;
      AppCompatButton advancedSettingConfigGun = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingConfigGun == null) {
        break missingId;
      }

      id = R.id.advanced_setting_config_meter;
      AppCompatButton advancedSettingConfigMeter = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingConfigMeter == null) {
        break missingId;
      }

      id = R.id.advanced_setting_config_Password;
      AppCompatButton advancedSettingConfigPassword = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingConfigPassword == null) {
        break missingId;
      }

      id = R.id.advanced_setting_info_detail;
      FragmentContainerView advancedSettingInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingInfoDetail == null) {
        break missingId;
      }

      id = R.id.advanced_setting_log;
      AppCompatButton advancedSettingLog = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingLog == null) {
        break missingId;
      }

      id = R.id.bt_advanced_setting_back;
      ImageButton btAdvancedSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btAdvancedSettingBack == null) {
        break missingId;
      }

      id = R.id.include_advanced_setting_status_bar;
      // Looked up as a plain View because its own children are resolved in the next step by
      // ActivityStatusBarBinding.bind.
      View includeAdvancedSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeAdvancedSettingStatusBar == null) {
        break missingId;
      }
      ActivityStatusBarBinding binding_includeAdvancedSettingStatusBar = ActivityStatusBarBinding.bind(includeAdvancedSettingStatusBar);

      // Reached only when all nine lookups returned a view.
      return new ActivityAdvancedSettingBinding((RelativeLayout) rootView,
          advancedSettingConfigChargingStation, advancedSettingConfigDcModule,
          advancedSettingConfigGun, advancedSettingConfigMeter, advancedSettingConfigPassword,
          advancedSettingInfoDetail, advancedSettingLog, btAdvancedSettingBack,
          binding_includeAdvancedSettingStatusBar);
    }
    // id still holds the first id that was not found, e.g. advanced_setting_log when the five
    // buttons and the detail container before it exist, so the message names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
