/*
 * Holds typed references to the record-setting screen's views, so callers use fields instead of
 * repeating id lookups. Either inflate method creates the layout and passes its root to bind. bind
 * finds each required child, wraps the included status bar in its own ActivityStatusBarBinding,
 * and hands everything to the private constructor. The fields are final and set only once, so a
 * binding keeps the views it found at bind time. getRoot returns the top RelativeLayout for
 * whoever places it in a window or parent.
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

public final class ActivityRecordSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btRecordSettingBack;

  @NonNull
  public final ActivityStatusBarBinding includeRecordSettingStatusBar;

  @NonNull
  public final AppCompatButton recordSettingChargingRecord;

  @NonNull
  public final AppCompatButton recordSettingDeleteRecord;

  @NonNull
  public final FrameLayout recordSettingDetail;

  @NonNull
  public final AppCompatButton recordSettingLog;

  @NonNull
  public final FrameLayout recordSettingSub;

  private ActivityRecordSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btRecordSettingBack,
      @NonNull ActivityStatusBarBinding includeRecordSettingStatusBar,
      @NonNull AppCompatButton recordSettingChargingRecord,
      @NonNull AppCompatButton recordSettingDeleteRecord,
      @NonNull FrameLayout recordSettingDetail, @NonNull AppCompatButton recordSettingLog,
      @NonNull FrameLayout recordSettingSub) {
    this.rootView = rootView;
    this.btRecordSettingBack = btRecordSettingBack;
    this.includeRecordSettingStatusBar = includeRecordSettingStatusBar;
    this.recordSettingChargingRecord = recordSettingChargingRecord;
    this.recordSettingDeleteRecord = recordSettingDeleteRecord;
    this.recordSettingDetail = recordSettingDetail;
    this.recordSettingLog = recordSettingLog;
    this.recordSettingSub = recordSettingSub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match its type.
    // Attaching is done by addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bt_record_setting_back;
      // findChildViewById searches rootView's children and their subtrees. If a view of another
      // class holds this id, this assignment fails with ClassCastException rather than taking the
      // missing-view path.
      ImageButton btRecordSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btRecordSettingBack == null) {
        break missingId;
      }

      id = R.id.include_record_setting_status_bar;
      View includeRecordSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeRecordSettingStatusBar == null) {
        break missingId;
      }
      // Binding the include at this point means a missing icon inside the status bar throws from
      // ActivityStatusBarBinding.bind, naming that icon, before the remaining ids here are
      // checked.
      ActivityStatusBarBinding binding_includeRecordSettingStatusBar = ActivityStatusBarBinding.bind(includeRecordSettingStatusBar);

      id = R.id.record_setting_charging_record;
      AppCompatButton recordSettingChargingRecord = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingChargingRecord == null) {
        break missingId;
      }

      id = R.id.record_setting_delete_record;
      AppCompatButton recordSettingDeleteRecord = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingDeleteRecord == null) {
        break missingId;
      }

      id = R.id.record_setting_detail;
      FrameLayout recordSettingDetail = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingDetail == null) {
        break missingId;
      }

      id = R.id.record_setting_log;
      AppCompatButton recordSettingLog = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingLog == null) {
        break missingId;
      }

      id = R.id.record_setting_sub;
      FrameLayout recordSettingSub = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingSub == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new ActivityRecordSettingBinding((RelativeLayout) rootView, btRecordSettingBack,
          binding_includeRecordSettingStatusBar, recordSettingChargingRecord,
          recordSettingDeleteRecord, recordSettingDetail, recordSettingLog, recordSettingSub);
    }
    // This line is reached only through a break, when id still holds the last id tried.
    // getResourceName turns it into a full name such as
    // com.example.chargepointerui:id/record_setting_log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
