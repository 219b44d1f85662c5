/*
 * Binds the include_subsetting layout, a LinearLayout root with a bt_setting ImageButton and a
 * txt_setting_name AppTextView, to two final fields. Callers inflate it through either overload or
 * bind a view that already exists. bind looks up the button first and then the name view, and
 * throws a NullPointerException naming the first missing ID.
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

public final class IncludeSubsettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btSetting;

  @NonNull
  public final AppTextView txtSettingName;

  private IncludeSubsettingBinding(@NonNull LinearLayout rootView,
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
  public static IncludeSubsettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSubsettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root rather than the parent. addView
    // below attaches it on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.include_subsetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSubsettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // If bt_setting is found but txt_setting_name is not, id holds R.id.txt_setting_name at the
    // break and the message names it.
    missingId: {
      id = R.id.bt_setting;
      ImageButton btSetting = ViewBindings.findChildViewById(rootView, id);
      if (btSetting == null) {
        break missingId;
      }

      id = R.id.txt_setting_name;
      AppTextView txtSettingName = ViewBindings.findChildViewById(rootView, id);
      if (txtSettingName == null) {
        break missingId;
      }

      // The bound view must be a LinearLayout, or this cast throws ClassCastException.
      return new IncludeSubsettingBinding((LinearLayout) rootView, btSetting, txtSettingName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
