/*
 * Binds the activity_device_setting layout, whose root is a RelativeLayout, to typed fields for a
 * back button, a firmware-update button, three AppTextView labels and an included status bar.
 * Either inflate method leads to bind, which resolves each view by id in turn and throws if one is
 * missing. The included status bar is not stored as a plain view. It is wrapped in its own
 * ActivityStatusBarBinding, so its child views are reached through that nested object.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

public final class ActivityDeviceSettingBinding implements ViewBinding {
  /**
   * Root is a RelativeLayout here, and getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btDeviceSettingBack;

  @NonNull
  public final Button btDeviceSettingFirmwareUpdate;

  /**
   * A nested binding rather than a view; reach the status bar's children through this object's own
   * fields.
   */
  @NonNull
  public final ActivityStatusBarBinding includeDeviceSettingStatusBar;

  @NonNull
  public final AppTextView txtControlBoardVersion;

  @NonNull
  public final AppTextView txtOcppVersion;

  @NonNull
  public final AppTextView txtUiVersion;

  /**
   * Private; bind supplies every argument only after all lookups succeed.
   */
  private ActivityDeviceSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btDeviceSettingBack, @NonNull Button btDeviceSettingFirmwareUpdate,
      @NonNull ActivityStatusBarBinding includeDeviceSettingStatusBar,
      @NonNull AppTextView txtControlBoardVersion, @NonNull AppTextView txtOcppVersion,
      @NonNull AppTextView txtUiVersion) {
    this.rootView = rootView;
    this.btDeviceSettingBack = btDeviceSettingBack;
    this.btDeviceSettingFirmwareUpdate = btDeviceSettingFirmwareUpdate;
    this.includeDeviceSettingStatusBar = includeDeviceSettingStatusBar;
    this.txtControlBoardVersion = txtControlBoardVersion;
    this.txtOcppVersion = txtOcppVersion;
    this.txtUiVersion = txtUiVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned binding always wraps the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
    // Calls addView on parent, so a null parent with true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path can name the first missing view.
    int id;
    // A failed lookup breaks out of this block; success returns from inside it, so the code after
    // the block is only the failure path.
    missingId: {
      id = R.id.bt_device_setting_back;
      ImageButton btDeviceSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btDeviceSettingBack == null) {
        break missingId;
      }

      id = R.id.bt_device_setting_firmware_update;
      Button btDeviceSettingFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btDeviceSettingFirmwareUpdate == null) {
        break missingId;
      }

      // The include is found by the id set on the include tag and is looked up as a plain View,
      // because its type comes from the included layout.
      id = R.id.include_device_setting_status_bar;
      View includeDeviceSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeDeviceSettingStatusBar == null) {
        break missingId;
      }
      // Hands the included root to the status bar binding; any exception that bind throws passes
      // straight out of this method and does not reach the missingId message below.
      ActivityStatusBarBinding binding_includeDeviceSettingStatusBar = ActivityStatusBarBinding.bind(includeDeviceSettingStatusBar);

      id = R.id.txt_control_board_version;
      // Returns null when no view under the root has this id, which leads to the exception below.
      AppTextView txtControlBoardVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtControlBoardVersion == null) {
        break missingId;
      }

      id = R.id.txt_ocpp_version;
      AppTextView txtOcppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtOcppVersion == null) {
        break missingId;
      }

      id = R.id.txt_ui_version;
      AppTextView txtUiVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtUiVersion == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ActivityDeviceSettingBinding((RelativeLayout) rootView, btDeviceSettingBack,
          btDeviceSettingFirmwareUpdate, binding_includeDeviceSettingStatusBar, txtControlBoardVersion,
          txtOcppVersion, txtUiVersion);
    }
    // Example: if txt_ocpp_version is missing, id still holds R.id.txt_ocpp_version, and the
    // message ends with its package:id/txt_ocpp_version name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
