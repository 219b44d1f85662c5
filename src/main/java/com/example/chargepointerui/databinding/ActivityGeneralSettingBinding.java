/*
 * Wraps the activity_general_setting layout in final references: an ImageButton for going back,
 * two FrameLayouts, four AppCompatButtons, an AppTextView, and a nested binding for an included
 * status bar. The two inflate overloads create the tree and pass its root to bind, which also
 * accepts a tree inflated elsewhere. bind checks ids one at a time and throws on the first absent
 * one, with that view's resource name. The include is found as a plain View and turned into an
 * ActivityStatusBarBinding before the last lookup runs.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

public final class ActivityGeneralSettingBinding implements ViewBinding {
  /**
   * Root of the bound tree, obtained by casting the view given to bind; getRoot returns it as is.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btGeneralSettingBack;

  @NonNull
  public final FrameLayout generalSettingDetail;

  @NonNull
  public final FrameLayout generalSettingSub;

  @NonNull
  public final AppCompatButton generalSettingSystem;

  @NonNull
  public final AppCompatButton generalSettingUserChargingConnector;

  @NonNull
  public final AppCompatButton generalSettingUserChargingStation;

  @NonNull
  public final AppCompatButton generalSettingUserPreference;

  /**
   * Holds the status bar's own binding, so its views are reached through this object and not
   * directly from the root.
   */
  @NonNull
  public final ActivityStatusBarBinding includeGeneralSettingStatusBar;

  @NonNull
  public final AppTextView tvGeneralsetting;

  /**
   * Only bind constructs this class, so each field is non-null by the time it is assigned.
   */
  private ActivityGeneralSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btGeneralSettingBack, @NonNull FrameLayout generalSettingDetail,
      @NonNull FrameLayout generalSettingSub, @NonNull AppCompatButton generalSettingSystem,
      @NonNull AppCompatButton generalSettingUserChargingConnector,
      @NonNull AppCompatButton generalSettingUserChargingStation,
      @NonNull AppCompatButton generalSettingUserPreference,
      @NonNull ActivityStatusBarBinding includeGeneralSettingStatusBar,
      @NonNull AppTextView tvGeneralsetting) {
    this.rootView = rootView;
    this.btGeneralSettingBack = btGeneralSettingBack;
    this.generalSettingDetail = generalSettingDetail;
    this.generalSettingSub = generalSettingSub;
    this.generalSettingSystem = generalSettingSystem;
    this.generalSettingUserChargingConnector = generalSettingUserChargingConnector;
    this.generalSettingUserChargingStation = generalSettingUserChargingStation;
    this.generalSettingUserPreference = generalSettingUserPreference;
    this.includeGeneralSettingStatusBar = includeGeneralSettingStatusBar;
    this.tvGeneralsetting = tvGeneralsetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the new tree is neither attached nor sized by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only shapes layout params; with attachToRoot false, inflate returns the
    // layout root and not parent.
    View root = inflater.inflate(R.layout.activity_general_setting, parent, false);
    // Calls addView on parent, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A null at any step breaks to the throw after this block, so the return inside runs only when
    // every lookup has succeeded.
    missingId: {
      id = R.id.bt_general_setting_back;
      ImageButton btGeneralSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btGeneralSettingBack == null) {
        break missingId;
      }

      id = R.id.general_setting_detail;
      FrameLayout generalSettingDetail = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingDetail == null) {
        break missingId;
      }

      id = R.id.general_setting_sub;
      FrameLayout generalSettingSub = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingSub == null) {
        break missingId;
      }

      id = R.id.general_setting_system;
      AppCompatButton generalSettingSystem = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingSystem == null) {
        break missingId;
      }

      id = R.id.general_setting_user_charging_connector;
      AppCompatButton generalSettingUserChargingConnector = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingUserChargingConnector == null) {
        break missingId;
      }

      id = R.id.general_setting_user_charging_station;
      AppCompatButton generalSettingUserChargingStation = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingUserChargingStation == null) {
        break missingId;
      }

      id = R.id.general_setting_user_preference;
      AppCompatButton generalSettingUserPreference = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingUserPreference == null) {
        break missingId;
      }

      id = R.id.include_general_setting_status_bar;
      // Fetched as a plain View since only the include's root is needed; its children are bound by
      // the nested bind call next.
      View includeGeneralSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeGeneralSettingStatusBar == null) {
        break missingId;
      }
      // Builds the nested binding as soon as its root is known non-null, before tv_generalsetting
      // is checked, so a missing text view still causes a throw after this call.
      ActivityStatusBarBinding binding_includeGeneralSettingStatusBar = ActivityStatusBarBinding.bind(includeGeneralSettingStatusBar);

      // Last lookup. Its failure names tv_generalsetting in the exception.
      id = R.id.tv_generalsetting;
      AppTextView tvGeneralsetting = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralsetting == null) {
        break missingId;
      }

      // Reached only after all nine lookups and the nested bind complete. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityGeneralSettingBinding((RelativeLayout) rootView, btGeneralSettingBack,
          generalSettingDetail, generalSettingSub, generalSettingSystem,
          generalSettingUserChargingConnector, generalSettingUserChargingStation,
          generalSettingUserPreference, binding_includeGeneralSettingStatusBar, tvGeneralsetting);
    }
    // For example, if general_setting_system is absent, id holds that value, the message names its
    // resource, and the three buttons after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
