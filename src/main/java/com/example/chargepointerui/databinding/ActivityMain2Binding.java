/*
 * Holds typed references to the views with ids in the activity_main2 layout: six panels sharing
 * one binding type, a status bar with its own binding, a video player, a container and several
 * text views. inflate loads the layout and defers to bind. bind resolves the ids in field order,
 * builds the nested bindings as it meets them, and throws naming the first id it cannot find. The
 * finished instance only stores references and changes no view.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoCusPlayer;

public final class ActivityMain2Binding implements ViewBinding {
  /**
   * Same object as rootMain; both come from the RelativeLayout given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView boxTemperature;

  /**
   * All six panel slots use the same binding type, so each one exposes an identical set of fields
   * for its own sub-tree.
   */
  @NonNull
  public final ActivityGunUi2Binding includeGunUi1;

  @NonNull
  public final ActivityGunUi2Binding includeGunUi2;

  @NonNull
  public final ActivityGunUi2Binding includeGunUi3;

  @NonNull
  public final ActivityGunUi2Binding includeGunUi4;

  @NonNull
  public final ActivityGunUi2Binding includeGunUi5;

  @NonNull
  public final ActivityGunUi2Binding includeGunUi6;

  @NonNull
  public final ActivityStatusBar2Binding includeMainStatusBar;

  /**
   * Not looked up by id: bind fills it with the root itself, so it never refers to a separate
   * child view.
   */
  @NonNull
  public final RelativeLayout rootMain;

  @NonNull
  public final TextView txtMainVersion;

  @NonNull
  public final TextView txtTest;

  @NonNull
  public final StandardGSYVideoCusPlayer videoView;

  @NonNull
  public final LinearLayout viewMain;

  /**
   * Private and called only from the end of bind, after every lookup has succeeded.
   */
  private ActivityMain2Binding(@NonNull RelativeLayout rootView, @NonNull TextView boxTemperature,
      @NonNull ActivityGunUi2Binding includeGunUi1, @NonNull ActivityGunUi2Binding includeGunUi2,
      @NonNull ActivityGunUi2Binding includeGunUi3, @NonNull ActivityGunUi2Binding includeGunUi4,
      @NonNull ActivityGunUi2Binding includeGunUi5, @NonNull ActivityGunUi2Binding includeGunUi6,
      @NonNull ActivityStatusBar2Binding includeMainStatusBar, @NonNull RelativeLayout rootMain,
      @NonNull TextView txtMainVersion, @NonNull TextView txtTest,
      @NonNull StandardGSYVideoCusPlayer videoView, @NonNull LinearLayout viewMain) {
    this.rootView = rootView;
    this.boxTemperature = boxTemperature;
    this.includeGunUi1 = includeGunUi1;
    this.includeGunUi2 = includeGunUi2;
    this.includeGunUi3 = includeGunUi3;
    this.includeGunUi4 = includeGunUi4;
    this.includeGunUi5 = includeGunUi5;
    this.includeGunUi6 = includeGunUi6;
    this.includeMainStatusBar = includeMainStatusBar;
    this.rootMain = rootMain;
    this.txtMainVersion = txtMainVersion;
    this.txtTest = txtTest;
    this.videoView = videoView;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the result is the layout's root and not parent, then
   * attaches afterwards if asked. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to the type of its local by the generic lookup, so the layout must
   * declare matching classes, for example a StandardGSYVideoCusPlayer at video_view. The first
   * absent id ends the walk.
   */
  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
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
      // The found include root, not this root, is passed to ActivityGunUi2Binding.bind. Nothing
      // here catches what that call throws, so a failure inside a panel stops this bind before the
      // later panels are looked at.
      ActivityGunUi2Binding binding_includeGunUi1 = ActivityGunUi2Binding.bind(includeGunUi1);

      id = R.id.include_gun_ui_2;
      View includeGunUi2 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi2 == null) {
        break missingId;
      }
      ActivityGunUi2Binding binding_includeGunUi2 = ActivityGunUi2Binding.bind(includeGunUi2);

      id = R.id.include_gun_ui_3;
      View includeGunUi3 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi3 == null) {
        break missingId;
      }
      ActivityGunUi2Binding binding_includeGunUi3 = ActivityGunUi2Binding.bind(includeGunUi3);

      id = R.id.include_gun_ui_4;
      View includeGunUi4 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi4 == null) {
        break missingId;
      }
      ActivityGunUi2Binding binding_includeGunUi4 = ActivityGunUi2Binding.bind(includeGunUi4);

      id = R.id.include_gun_ui_5;
      View includeGunUi5 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi5 == null) {
        break missingId;
      }
      ActivityGunUi2Binding binding_includeGunUi5 = ActivityGunUi2Binding.bind(includeGunUi5);

      id = R.id.include_gun_ui_6;
      View includeGunUi6 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi6 == null) {
        break missingId;
      }
      ActivityGunUi2Binding binding_includeGunUi6 = ActivityGunUi2Binding.bind(includeGunUi6);

      id = R.id.include_main_status_bar;
      View includeMainStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeMainStatusBar == null) {
        break missingId;
      }
      ActivityStatusBar2Binding binding_includeMainStatusBar = ActivityStatusBar2Binding.bind(includeMainStatusBar);

      // Taken from the root by a cast rather than by a lookup. A root that is not a RelativeLayout
      // throws ClassCastException at this point, before txt_main_version and the ids after it are
      // checked.
      RelativeLayout rootMain = (RelativeLayout) rootView;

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

      id = R.id.view_main;
      LinearLayout viewMain = ViewBindings.findChildViewById(rootView, id);
      if (viewMain == null) {
        break missingId;
      }

      // rootView and rootMain are the same object passed twice, so getRoot and rootMain always
      // agree.
      return new ActivityMain2Binding((RelativeLayout) rootView, boxTemperature,
          binding_includeGunUi1, binding_includeGunUi2, binding_includeGunUi3, binding_includeGunUi4,
          binding_includeGunUi5, binding_includeGunUi6, binding_includeMainStatusBar, rootMain,
          txtMainVersion, txtTest, videoView, viewMain);
    }
    // id still holds the id whose lookup failed. For example, if only video_view is absent,
    // txt_test was found and id was last set to R.id.video_view, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
