/*
 * Holds typed references to the twelve views of the status bar layout that the record-setting and
 * test-setting screens include. When called on an include's root view, bind looks up each icon,
 * spinner and clock and returns them as final fields. That binding is then nested inside the
 * screen's binding. It carries the same ids and field set as ActivityStatusBar2Binding, but
 * inflates activity_status_bar.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ActivityStatusBarBinding implements ViewBinding {
  /**
   * When bound from an include, this is the include's root view, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView LOGO;

  @NonNull
  public final ImageView btnSchuko;

  @NonNull
  public final LinearLayout iconBar;

  @NonNull
  public final ImageView iconNetworkStatus;

  @NonNull
  public final ImageView iconOcppStatus;

  @NonNull
  public final ImageView iconOcppStatus2;

  /**
   * The two ProgressBar fields require views of that class under their ids; an ImageView there
   * would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final ProgressBar iconOcppWaiting;

  @NonNull
  public final ProgressBar iconOcppWaiting2;

  @NonNull
  public final ImageView iconSetting;

  @NonNull
  public final ImageView iconSwitchLanguage;

  @NonNull
  public final ImageView iconUsbStatus;

  /**
   * Typed as TextClock, so the time shown needs no updates from callers.
   */
  @NonNull
  public final TextClock txtClockShow;

  private ActivityStatusBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView LOGO,
      @NonNull ImageView btnSchuko, @NonNull LinearLayout iconBar,
      @NonNull ImageView iconNetworkStatus, @NonNull ImageView iconOcppStatus,
      @NonNull ImageView iconOcppStatus2, @NonNull ProgressBar iconOcppWaiting,
      @NonNull ProgressBar iconOcppWaiting2, @NonNull ImageView iconSetting,
      @NonNull ImageView iconSwitchLanguage, @NonNull ImageView iconUsbStatus,
      @NonNull TextClock txtClockShow) {
    this.rootView = rootView;
    this.LOGO = LOGO;
    this.btnSchuko = btnSchuko;
    this.iconBar = iconBar;
    this.iconNetworkStatus = iconNetworkStatus;
    this.iconOcppStatus = iconOcppStatus;
    this.iconOcppStatus2 = iconOcppStatus2;
    this.iconOcppWaiting = iconOcppWaiting;
    this.iconOcppWaiting2 = iconOcppWaiting2;
    this.iconSetting = iconSetting;
    this.iconSwitchLanguage = iconSwitchLanguage;
    this.iconUsbStatus = iconUsbStatus;
    this.txtClockShow = txtClockShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is done by addView so the returned view
    // stays the layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_status_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatusBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The same ids as ActivityStatusBar2Binding are checked in the same order, so both report the
    // same first missing view for a given gap.
    missingId: {
      id = R.id.LOGO;
      // The search covers rootView's children and their subtrees, so an icon nested in icon_bar is
      // still found.
      ImageView LOGO = ViewBindings.findChildViewById(rootView, id);
      if (LOGO == null) {
        break missingId;
      }

      id = R.id.btnSchuko;
      ImageView btnSchuko = ViewBindings.findChildViewById(rootView, id);
      if (btnSchuko == null) {
        break missingId;
      }

      id = R.id.icon_bar;
      LinearLayout iconBar = ViewBindings.findChildViewById(rootView, id);
      if (iconBar == null) {
        break missingId;
      }

      id = R.id.icon_network_status;
      ImageView iconNetworkStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconNetworkStatus == null) {
        break missingId;
      }

      id = R.id.icon_ocpp_status;
      ImageView iconOcppStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconOcppStatus == null) {
        break missingId;
      }

      id = R.id.icon_ocpp_status2;
      ImageView iconOcppStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (iconOcppStatus2 == null) {
        break missingId;
      }

      id = R.id.icon_ocpp_waiting;
      ProgressBar iconOcppWaiting = ViewBindings.findChildViewById(rootView, id);
      if (iconOcppWaiting == null) {
        break missingId;
      }

      id = R.id.icon_ocpp_waiting2;
      ProgressBar iconOcppWaiting2 = ViewBindings.findChildViewById(rootView, id);
      if (iconOcppWaiting2 == null) {
        break missingId;
      }

      id = R.id.icon_setting;
      ImageView iconSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconSetting == null) {
        break missingId;
      }

      id = R.id.icon_switch_language;
      ImageView iconSwitchLanguage = ViewBindings.findChildViewById(rootView, id);
      if (iconSwitchLanguage == null) {
        break missingId;
      }

      id = R.id.icon_usb_status;
      ImageView iconUsbStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconUsbStatus == null) {
        break missingId;
      }

      id = R.id.txt_clock_show;
      TextClock txtClockShow = ViewBindings.findChildViewById(rootView, id);
      if (txtClockShow == null) {
        break missingId;
      }

      // The cast runs last; if an including screen's include root is not a LinearLayout, the
      // enclosing screen's bind fails here.
      return new ActivityStatusBarBinding((LinearLayout) rootView, LOGO, btnSchuko, iconBar,
          iconNetworkStatus, iconOcppStatus, iconOcppStatus2, iconOcppWaiting, iconOcppWaiting2,
          iconSetting, iconSwitchLanguage, iconUsbStatus, txtClockShow);
    }
    // The exception raised here propagates out of the enclosing screen's bind, naming a status bar
    // id rather than one of that screen's own ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
