/*
 * Binds the platformreqswitch layout: a LinearLayout root with an ImageButton, bt_setting, and a
 * label, txt_setting_name, typed as the app's own AppTextView. inflate builds the tree and passes
 * the root to bind, which looks up both children in order and throws on the first one absent. The
 * returned object holds these views for the caller.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

public final class PlatformreqswitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btSetting;

  @NonNull
  public final AppTextView txtSettingName;

  private PlatformreqswitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btSetting, @NonNull AppTextView txtSettingName) {
    this.rootView = rootView;
    this.btSetting = btSetting;
    this.txtSettingName = txtSettingName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlatformreqswitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlatformreqswitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled below instead of by the inflater, and it throws NullPointerException if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.platformreqswitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlatformreqswitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // bt_setting is looked up first, so when both views are absent it is the one named in the
      // error.
      id = R.id.bt_setting;
      ImageButton btSetting = ViewBindings.findChildViewById(rootView, id);
      if (btSetting == null) {
        break missingId;
      }

      id = R.id.txt_setting_name;
      // findChildViewById is generic, so this assignment casts the found view to AppTextView. A
      // view with this id declared as another class in the layout throws ClassCastException here
      // rather than returning null.
      AppTextView txtSettingName = ViewBindings.findChildViewById(rootView, id);
      if (txtSettingName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new PlatformreqswitchBinding((LinearLayout) rootView, btSetting, txtSettingName);
    }
    // The resource name looked up from the failing id, e.g. one ending in ":id/txt_setting_name",
    // completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
