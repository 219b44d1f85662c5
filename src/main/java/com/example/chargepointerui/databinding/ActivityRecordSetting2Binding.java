/*
 * Holds typed references to the views of the activity_record_setting2 layout, whose root is a
 * RelativeLayout: a back button, an included status bar, three AppCompatButtons and two
 * FrameLayouts. Both inflate methods end in bind, which checks seven ids in order and only then
 * calls the private constructor, so every public field is non-null once an instance exists. A
 * missing id stops bind with a NullPointerException naming that id.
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

public final class ActivityRecordSetting2Binding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the ConstraintLayout roots of the other two bindings here.
   * Both getRoot and the cast in bind depend on the layout's top element being a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btRecordSettingBack;

  /**
   * The included status bar reached through its own binding object, so its child views are fields
   * of that object rather than of this class.
   */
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

  /**
   * Private so that only bind, after all its null checks, can create an instance. The arguments
   * are stored as given.
   */
  private ActivityRecordSetting2Binding(@NonNull RelativeLayout rootView,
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
  public static ActivityRecordSetting2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordSetting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the result is this layout's root, taking layout
    // params from parent when one is given. Attachment, when requested, happens on the next line
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_setting2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordSetting2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view; id then names the view for the error.
    int id;
    // Lookups follow field declaration order. For example, with both record_setting_detail and
    // record_setting_sub absent, the error names record_setting_detail, the one reached first.
    missingId: {
      id = R.id.bt_record_setting_back;
      ImageButton btRecordSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btRecordSettingBack == null) {
        break missingId;
      }

      id = R.id.include_record_setting_status_bar;
      View includeRecordSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeRecordSettingStatusBar == null) {
        break missingId;
      }
      // The include is found as a plain View and wrapped in ActivityStatusBarBinding only after
      // its null check, so the nested bind never receives null.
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

      // Reached only when all seven lookups found a view. A root of any class other than
      // RelativeLayout throws a ClassCastException here.
      return new ActivityRecordSetting2Binding((RelativeLayout) rootView, btRecordSettingBack,
          binding_includeRecordSettingStatusBar, recordSettingChargingRecord,
          recordSettingDeleteRecord, recordSettingDetail, recordSettingLog, recordSettingSub);
    }
    // id keeps the value assigned just before the failed lookup, and getResourceName turns it into
    // a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
