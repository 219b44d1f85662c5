/*
 * Holds typed references to the three views of the activity_platformrq_setting layout: a back
 * button, an included status bar wrapped in its own binding, and a list view. Both inflate methods
 * end in bind, which checks each id in turn and builds the object only when none is missing.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ActivityPlatformrqSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btGeneralSettingBack;

  /**
   * Binding of the included status bar, of type ActivityStatusBar2Binding, not the
   * ActivityStatusBarBinding used by the other two bindings here.
   */
  @NonNull
  public final ActivityStatusBar2Binding includeGeneralSettingStatusBar;

  @NonNull
  public final ListView lvSwitch;

  private ActivityPlatformrqSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btGeneralSettingBack,
      @NonNull ActivityStatusBar2Binding includeGeneralSettingStatusBar,
      @NonNull ListView lvSwitch) {
    this.rootView = rootView;
    this.btGeneralSettingBack = btGeneralSettingBack;
    this.includeGeneralSettingStatusBar = includeGeneralSettingStatusBar;
    this.lvSwitch = lvSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlatformrqSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlatformrqSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching with addView keeps the returned view as this layout's root. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_platformrq_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlatformrqSettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view; id then names the view for the error.
    int id;
    missingId: {
      id = R.id.bt_general_setting_back;
      ImageButton btGeneralSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btGeneralSettingBack == null) {
        break missingId;
      }

      id = R.id.include_general_setting_status_bar;
      View includeGeneralSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeGeneralSettingStatusBar == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the nested bind always receives the include's root
      // view.
      ActivityStatusBar2Binding binding_includeGeneralSettingStatusBar = ActivityStatusBar2Binding.bind(includeGeneralSettingStatusBar);

      id = R.id.lv_switch;
      ListView lvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lvSwitch == null) {
        break missingId;
      }

      return new ActivityPlatformrqSettingBinding((ConstraintLayout) rootView, btGeneralSettingBack,
          binding_includeGeneralSettingStatusBar, lvSwitch);
    }
    // Reached only through a break. id names the view whose lookup returned null; for example, it
    // names lv_switch when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
