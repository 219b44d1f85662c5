/*
 * Holds typed references to the twelve views of the second status bar layout: logo, Schuko button,
 * icon row, network, OCPP and USB status icons, two OCPP waiting spinners, settings and language
 * icons, and a clock. Its fields, ids and lookup order are the same as ActivityStatusBarBinding;
 * only the inflated layout resource differs. bind checks the twelve ids in sequence and builds the
 * binding only when all are present, so users never see a partly filled instance.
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

public final class ActivityStatusBar2Binding implements ViewBinding {
  /**
   * Exposed only by getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView LOGO;

  @NonNull
  public final ImageView btnSchuko;

  /**
   * iconBar is a required lookup like the icons; bind fails if it is missing even though it is a
   * container.
   */
  @NonNull
  public final LinearLayout iconBar;

  @NonNull
  public final ImageView iconNetworkStatus;

  @NonNull
  public final ImageView iconOcppStatus;

  @NonNull
  public final ImageView iconOcppStatus2;

  /**
   * Typed as ProgressBar, so the view under this id must be a ProgressBar or a subclass, or bind
   * fails with ClassCastException.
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
   * A TextClock shows the time from the system clock without code updating it.
   */
  @NonNull
  public final TextClock txtClockShow;

  private ActivityStatusBar2Binding(@NonNull LinearLayout rootView, @NonNull ImageView LOGO,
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
  public static ActivityStatusBar2Binding inflate(@NonNull LayoutInflater inflater) {
    // A call without a parent leaves the root detached and with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatusBar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives layout params sized for that parent while still
    // returning the layout root. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_status_bar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatusBar2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ids are checked in declaration order, so with both OCPP icons missing the message names
    // icon_ocpp_status, not icon_ocpp_status2.
    missingId: {
      id = R.id.LOGO;
      // findChildViewById looks below rootView, not at rootView itself, so the root cannot satisfy
      // one of these ids.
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

      // The cast to LinearLayout runs only after all twelve lookups succeed; a different root type
      // throws ClassCastException here.
      return new ActivityStatusBar2Binding((LinearLayout) rootView, LOGO, btnSchuko, iconBar,
          iconNetworkStatus, iconOcppStatus, iconOcppStatus2, iconOcppWaiting, iconOcppWaiting2,
          iconSetting, iconSwitchLanguage, iconUsbStatus, txtClockShow);
    }
    // The message uses the resource name rather than the numeric id, so it stays readable, e.g.
    // ending in id/txt_clock_show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
