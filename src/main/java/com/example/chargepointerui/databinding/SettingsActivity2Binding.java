/*
 * Binds the settings_activity2 layout: a ConstraintLayout root with an ImageView back button, an
 * included status bar and a RecyclerView. The included view is wrapped in its own
 * ActivityStatusBar2Binding, so callers reach the status bar's children through
 * includeSettingStatusBar. bind checks bt_setting_back, then the include, then rv, and builds the
 * object only when all three are present. It differs from the settings_activity binding in using
 * ImageView for the back button and ActivityStatusBar2Binding for the include.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class SettingsActivity2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btSettingBack;

  /**
   * Holds a nested binding object rather than a raw View, so the include's children are reached
   * through it.
   */
  @NonNull
  public final ActivityStatusBar2Binding includeSettingStatusBar;

  @NonNull
  public final RecyclerView rv;

  private SettingsActivity2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btSettingBack,
      @NonNull ActivityStatusBar2Binding includeSettingStatusBar, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btSettingBack = btSettingBack;
    this.includeSettingStatusBar = includeSettingStatusBar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivity2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; attaching happens below and throws if parent is null
    // while attachToParent is true.
    View root = inflater.inflate(R.layout.settings_activity2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivity2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id records each lookup in turn, so the message after the block names the first missing
      // view in the order bt_setting_back, include_setting_status_bar, rv.
      id = R.id.bt_setting_back;
      ImageView btSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btSettingBack == null) {
        break missingId;
      }

      id = R.id.include_setting_status_bar;
      // The include is first found as a plain View by its include id, and only then bound to its
      // own layout type.
      View includeSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeSettingStatusBar == null) {
        break missingId;
      }
      // The nested bind runs before rv is looked up, so a failure inside it is raised ahead of any
      // check on rv.
      ActivityStatusBar2Binding binding_includeSettingStatusBar = ActivityStatusBar2Binding.bind(includeSettingStatusBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new SettingsActivity2Binding((ConstraintLayout) rootView, btSettingBack,
          binding_includeSettingStatusBar, rv);
    }
    // The name is taken from the id of the failed lookup, e.g. one ending in ":id/rv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
