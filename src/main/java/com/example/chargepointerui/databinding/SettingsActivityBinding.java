/*
 * Binds the settings_activity layout: a ConstraintLayout root with an ImageButton back button, an
 * included status bar wrapped in ActivityStatusBarBinding, and a RecyclerView. inflate builds the
 * tree and passes its root to bind, which resolves the three children in order and throws on the
 * first one absent. Callers use the fields directly, including the nested binding for the status
 * bar's own views.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btSettingBack;

  /**
   * A nested binding, not a View, so the status bar's children are reached through this field.
   */
  @NonNull
  public final ActivityStatusBarBinding includeSettingStatusBar;

  @NonNull
  public final RecyclerView rv;

  private SettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btSettingBack,
      @NonNull ActivityStatusBarBinding includeSettingStatusBar, @NonNull RecyclerView rv) {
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
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below; with attachToParent true and a null parent, that addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // bt_setting_back must be an ImageButton in this layout, because the generic lookup casts to
      // the declared type. If both it and rv are missing, only bt_setting_back is reported.
      id = R.id.bt_setting_back;
      ImageButton btSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btSettingBack == null) {
        break missingId;
      }

      id = R.id.include_setting_status_bar;
      // Found first as a plain View by its include id; the typed wrapper is built on the next
      // step.
      View includeSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeSettingStatusBar == null) {
        break missingId;
      }
      // This runs before rv is looked up, so a failure inside the nested bind comes before any rv
      // check.
      ActivityStatusBarBinding binding_includeSettingStatusBar = ActivityStatusBarBinding.bind(includeSettingStatusBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new SettingsActivityBinding((ConstraintLayout) rootView, btSettingBack,
          binding_includeSettingStatusBar, rv);
    }
    // Reached only by a break, with id still holding the failed lookup, e.g. giving a name ending
    // in ":id/include_setting_status_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
