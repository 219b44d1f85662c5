/*
 * Turns the activity_main layout into an object holding typed references to its views, so callers
 * look views up once instead of on every use. A caller either calls an inflate overload, which
 * inflates the layout and hands the new root to bind, or passes an already inflated view straight
 * to bind. bind looks up each required child by resource id in a fixed order. It wraps the six gun
 * panels and the status bar in their own binding classes, and throws a NullPointerException naming
 * the first id it cannot find. All references are final, so the object reflects the hierarchy as
 * it was when bind ran.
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

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * once there.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView boxTemperature;

  @NonNull
  public final ActivityGunUiBinding includeGunUi1;

  @NonNull
  public final ActivityGunUiBinding includeGunUi2;

  @NonNull
  public final ActivityGunUiBinding includeGunUi3;

  @NonNull
  public final ActivityGunUiBinding includeGunUi4;

  @NonNull
  public final ActivityGunUiBinding includeGunUi5;

  @NonNull
  public final ActivityGunUiBinding includeGunUi6;

  @NonNull
  public final ActivityStatusBarBinding includeMainStatusBar;

  /**
   * Not found by a child lookup: bind fills it with the root view itself, so it is the same
   * instance getRoot returns.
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
   * Stores the references as given; bind calls this only after every lookup has returned a
   * non-null view.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView boxTemperature,
      @NonNull ActivityGunUiBinding includeGunUi1, @NonNull ActivityGunUiBinding includeGunUi2,
      @NonNull ActivityGunUiBinding includeGunUi3, @NonNull ActivityGunUiBinding includeGunUi4,
      @NonNull ActivityGunUiBinding includeGunUi5, @NonNull ActivityGunUiBinding includeGunUi6,
      @NonNull ActivityStatusBarBinding includeMainStatusBar, @NonNull RelativeLayout rootMain,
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
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container and the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it;
    // attachment is done separately because LayoutInflater returns the parent rather than the new
    // root when asked to attach, and bind needs the new root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with id set to the first required view that is not found.
    int id;
    // Because every check breaks out with id already set, the code after this block knows which
    // lookup failed. For example, if txt_test is absent, boxTemperature through txt_main_version
    // have already been found, the panels and status bar have already been bound, and id still
    // holds R.id.txt_test when the block is left.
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
      // Each included panel is wrapped by its own binding's bind right after it is found and
      // before the next lookup.
      ActivityGunUiBinding binding_includeGunUi1 = ActivityGunUiBinding.bind(includeGunUi1);

      id = R.id.include_gun_ui_2;
      View includeGunUi2 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi2 == null) {
        break missingId;
      }
      ActivityGunUiBinding binding_includeGunUi2 = ActivityGunUiBinding.bind(includeGunUi2);

      id = R.id.include_gun_ui_3;
      View includeGunUi3 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi3 == null) {
        break missingId;
      }
      ActivityGunUiBinding binding_includeGunUi3 = ActivityGunUiBinding.bind(includeGunUi3);

      id = R.id.include_gun_ui_4;
      View includeGunUi4 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi4 == null) {
        break missingId;
      }
      ActivityGunUiBinding binding_includeGunUi4 = ActivityGunUiBinding.bind(includeGunUi4);

      id = R.id.include_gun_ui_5;
      View includeGunUi5 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi5 == null) {
        break missingId;
      }
      ActivityGunUiBinding binding_includeGunUi5 = ActivityGunUiBinding.bind(includeGunUi5);

      id = R.id.include_gun_ui_6;
      View includeGunUi6 = ViewBindings.findChildViewById(rootView, id);
      if (includeGunUi6 == null) {
        break missingId;
      }
      ActivityGunUiBinding binding_includeGunUi6 = ActivityGunUiBinding.bind(includeGunUi6);

      id = R.id.include_main_status_bar;
      View includeMainStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeMainStatusBar == null) {
        break missingId;
      }
      ActivityStatusBarBinding binding_includeMainStatusBar =
          ActivityStatusBarBinding.bind(includeMainStatusBar);

      // Uses the root itself instead of a lookup; the cast throws ClassCastException if the view
      // passed in is not a RelativeLayout.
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

      // Reached only when all thirteen lookups succeeded; the argument order must match the
      // constructor's parameter order.
      return new ActivityMainBinding((RelativeLayout) rootView, boxTemperature,
          binding_includeGunUi1, binding_includeGunUi2, binding_includeGunUi3,
          binding_includeGunUi4, binding_includeGunUi5, binding_includeGunUi6,
          binding_includeMainStatusBar, rootMain, txtMainVersion, txtTest, videoView, viewMain);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the absent
    // view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
