/*
 * Binds the activity_general_setting2 layout: a back ImageView, two FrameLayouts, four
 * AppCompatButtons, an AppTextView, and an included status bar that gets its own nested binding.
 * Both inflate methods route through bind. bind resolves ids in a fixed order, and on the first
 * null it throws an exception that names that id. The included view is resolved partway through:
 * its root is found as a plain View and passed to ActivityStatusBar2Binding.bind before the final
 * text view is checked. The resulting fields are final and all refer into the tree that getRoot
 * returns.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

public final class ActivityGeneralSetting2Binding implements ViewBinding {
  /**
   * The RelativeLayout root of the bound tree, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btGeneralSettingBack;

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
   * A nested binding rather than a view. Its own fields are filled by
   * ActivityStatusBar2Binding.bind from the included layout's root.
   */
  @NonNull
  public final ActivityStatusBar2Binding includeGeneralSettingStatusBar;

  @NonNull
  public final AppTextView tvGeneralsetting;

  /**
   * Private, so instances come only from bind after every view lookup succeeded.
   */
  private ActivityGeneralSetting2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btGeneralSettingBack, @NonNull FrameLayout generalSettingDetail,
      @NonNull FrameLayout generalSettingSub, @NonNull AppCompatButton generalSettingSystem,
      @NonNull AppCompatButton generalSettingUserChargingConnector,
      @NonNull AppCompatButton generalSettingUserChargingStation,
      @NonNull AppCompatButton generalSettingUserPreference,
      @NonNull ActivityStatusBar2Binding includeGeneralSettingStatusBar,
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
  public static ActivityGeneralSetting2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent-derived layout params, since the parent is null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralSetting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Keeping attachToRoot false makes inflate return the
    // layout root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.activity_general_setting2, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralSetting2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Every null check breaks out of this block to the throw below. Lookups after the failing one
    // do not run, and neither does the nested bind if the failure comes before it.
    missingId: {
      id = R.id.bt_general_setting_back;
      ImageView btGeneralSettingBack = ViewBindings.findChildViewById(rootView, id);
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
      // Typed as View because only the included layout's root is needed here; the typed access
      // comes from the nested binding built next.
      View includeGeneralSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeGeneralSettingStatusBar == null) {
        break missingId;
      }
      // Runs after the include's root is confirmed non-null and before tv_generalsetting is
      // searched. The nested binding is built even if that last lookup then fails.
      ActivityStatusBar2Binding binding_includeGeneralSettingStatusBar = ActivityStatusBar2Binding.bind(includeGeneralSettingStatusBar);

      // Checked last. If it is missing, the thrown message names tv_generalsetting even though
      // every earlier view, and the nested binding, were resolved.
      id = R.id.tv_generalsetting;
      AppTextView tvGeneralsetting = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralsetting == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout, or it throws
      // ClassCastException after all lookups succeeded.
      return new ActivityGeneralSetting2Binding((RelativeLayout) rootView, btGeneralSettingBack,
          generalSettingDetail, generalSettingSub, generalSettingSystem,
          generalSettingUserChargingConnector, generalSettingUserChargingStation,
          generalSettingUserPreference, binding_includeGeneralSettingStatusBar, tvGeneralsetting);
    }
    // id holds whichever lookup failed. If general_setting_sub is missing, the message names that
    // resource, and the button ids after it were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
