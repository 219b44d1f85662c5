/*
 * Binds the activity_main_6_8 layout: eight panels each bound by ActivityGunUiCBinding, a status
 * bar, a video player and three text views, with the ConstraintLayout root exposed twice. inflate
 * loads the layout and defers to bind, which walks the ids in field order and builds this object
 * only after all of them are found. Each panel is bound by ActivityGunUiCBinding.bind, which
 * throws when one of its own views is missing. So a single absent view inside any panel aborts the
 * whole bind, and the exception names that panel's inner id rather than the include id.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoCusPlayer;

public final class ActivityMain68Binding implements ViewBinding {
  /**
   * Same object as rootMain, the ConstraintLayout that was handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView boxTemperature;

  /**
   * Each of the eight slots is a full ActivityGunUiCBinding, so every panel exposes the same
   * fields, such as btStartStopCharging, for its own sub-tree.
   */
  @NonNull
  public final ActivityGunUiCBinding includeGunUi1;

  @NonNull
  public final ActivityGunUiCBinding includeGunUi2;

  @NonNull
  public final ActivityGunUiCBinding includeGunUi3;

  @NonNull
  public final ActivityGunUiCBinding includeGunUi4;

  @NonNull
  public final ActivityGunUiCBinding includeGunUi5;

  @NonNull
  public final ActivityGunUiCBinding includeGunUi6;

  @NonNull
  public final ActivityGunUiCBinding includeGunUi7;

  @NonNull
  public final ActivityGunUiCBinding includeGunUi8;

  /**
   * Uses ActivityStatusBarBinding, so its fields follow that status bar layout.
   */
  @NonNull
  public final ActivityStatusBarBinding includeMainStatusBar;

  /**
   * Filled by casting the root, not by an id lookup, so it is never a separate child view.
   */
  @NonNull
  public final ConstraintLayout rootMain;

  @NonNull
  public final TextView txtMainVersion;

  @NonNull
  public final TextView txtTest;

  @NonNull
  public final StandardGSYVideoCusPlayer videoView;

  /**
   * Private and reached only from bind, once all fifteen arguments exist.
   */
  private ActivityMain68Binding(@NonNull ConstraintLayout rootView, @NonNull TextView boxTemperature,
      @NonNull ActivityGunUiCBinding includeGunUi1, @NonNull ActivityGunUiCBinding includeGunUi2,
      @NonNull ActivityGunUiCBinding includeGunUi3, @NonNull ActivityGunUiCBinding includeGunUi4,
      @NonNull ActivityGunUiCBinding includeGunUi5, @NonNull ActivityGunUiCBinding includeGunUi6,
      @NonNull ActivityGunUiCBinding includeGunUi7, @NonNull ActivityGunUiCBinding includeGunUi8,
      @NonNull ActivityStatusBarBinding includeMainStatusBar, @NonNull ConstraintLayout rootMain,
      @NonNull TextView txtMainVersion, @NonNull TextView txtTest,
      @NonNull StandardGSYVideoCusPlayer videoView) {
    this.rootView = rootView;
    this.boxTemperature = boxTemperature;
    this.includeGunUi1 = includeGunUi1;
    this.includeGunUi2 = includeGunUi2;
    this.includeGunUi3 = includeGunUi3;
    this.includeGunUi4 = includeGunUi4;
    this.includeGunUi5 = includeGunUi5;
    this.includeGunUi6 = includeGunUi6;
    this.includeGunUi7 = includeGunUi7;
    this.includeGunUi8 = includeGunUi8;
    this.includeMainStatusBar = includeMainStatusBar;
    this.rootMain = rootMain;
    this.txtMainVersion = txtMainVersion;
    this.txtTest = txtTest;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain68Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that bind receives the layout's root rather than parent, then
   * adds that root by hand when attachToParent is true; parent must then be non-null.
   */
  @NonNull
  public static ActivityMain68Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_6_8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in field order, and the first absent one ends the walk. The generic lookup
   * casts each found view to the type of its local, so a view of a different class at an id throws
   * ClassCastException instead.
   */
  @NonNull
  public static ActivityMain68Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.boxTemperature;
      TextView boxTemperature = ViewBindings.findChildViewById(rootView, id);
      if (boxTemperature == null) {
        break missingId;
      }

      id = R.id.include_gun_ui_1;
      View includeGunUi1 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi1 == null) {
        break missingId;
      }
      // ActivityGunUiCBinding.bind receives the panel's include root as its rootView, so its
      // lookups run under that panel alone, and it casts that root to ConstraintLayout. If a view
      // such as battery_gif is missing inside the panel, that call throws with battery_gif's name
      // and leaves this method before the later panels are checked.
      ActivityGunUiCBinding binding_includeGunUi1 = ActivityGunUiCBinding.bind(includeGunUi1);

      id = R.id.include_gun_ui_2;
      View includeGunUi2 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi2 == null) {
        break missingId;
      }
      ActivityGunUiCBinding binding_includeGunUi2 = ActivityGunUiCBinding.bind(includeGunUi2);

      id = R.id.include_gun_ui_3;
      View includeGunUi3 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi3 == null) {
        break missingId;
      }
      ActivityGunUiCBinding binding_includeGunUi3 = ActivityGunUiCBinding.bind(includeGunUi3);

      id = R.id.include_gun_ui_4;
      View includeGunUi4 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi4 == null) {
        break missingId;
      }
      ActivityGunUiCBinding binding_includeGunUi4 = ActivityGunUiCBinding.bind(includeGunUi4);

      id = R.id.include_gun_ui_5;
      View includeGunUi5 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi5 == null) {
        break missingId;
      }
      ActivityGunUiCBinding binding_includeGunUi5 = ActivityGunUiCBinding.bind(includeGunUi5);

      id = R.id.include_gun_ui_6;
      View includeGunUi6 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi6 == null) {
        break missingId;
      }
      ActivityGunUiCBinding binding_includeGunUi6 = ActivityGunUiCBinding.bind(includeGunUi6);

      id = R.id.include_gun_ui_7;
      View includeGunUi7 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi7 == null) {
        break missingId;
      }
      ActivityGunUiCBinding binding_includeGunUi7 = ActivityGunUiCBinding.bind(includeGunUi7);

      id = R.id.include_gun_ui_8;
      View includeGunUi8 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi8 == null) {
        break missingId;
      }
      // The eighth panel is bound only after panels one to seven have bound successfully, so an
      // error here means all earlier panels were complete.
      ActivityGunUiCBinding binding_includeGunUi8 = ActivityGunUiCBinding.bind(includeGunUi8);

      id = R.id.include_main_status_bar;
      View includeMainStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeMainStatusBar == null) {
        break missingId;
      }
      ActivityStatusBarBinding binding_includeMainStatusBar = ActivityStatusBarBinding.bind(includeMainStatusBar);

      // A root that is not a ConstraintLayout throws ClassCastException here, before
      // txt_main_version and the ids after it are checked.
      ConstraintLayout rootMain = (ConstraintLayout) rootView;

      id = R.id.txt_main_version;
      TextView txtMainVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtMainVersion == null) {
        break missingId;
      }

      id = R.id.txt_test;
      TextView txtTest = ViewBindings.findChildViewById(rootView, id);
      if (txtTest == null) {
        break missingId;
      }

      id = R.id.video_view;
      StandardGSYVideoCusPlayer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootMain, so getRoot and rootMain
      // return the same view.
      return new ActivityMain68Binding((ConstraintLayout) rootView, boxTemperature,
          binding_includeGunUi1, binding_includeGunUi2, binding_includeGunUi3, binding_includeGunUi4,
          binding_includeGunUi5, binding_includeGunUi6, binding_includeGunUi7, binding_includeGunUi8,
          binding_includeMainStatusBar, rootMain, txtMainVersion, txtTest, videoView);
    }
    // id still holds the value set just before the lookup that failed, so a missing video_view is
    // reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
