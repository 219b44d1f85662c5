/*
 * Binds the include_gun_config layout, whose root is a RelativeLayout, exposing its gun_config_bt
 * AppButton and gun_config_type_image ImageView as final fields. Both inflate overloads end in
 * bind. bind looks up the button first and then the image, and throws a NullPointerException with
 * the first missing ID's resource name if either is absent.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppButton;

public final class IncludeGunConfigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppButton gunConfigBt;

  @NonNull
  public final ImageView gunConfigTypeImage;

  private IncludeGunConfigBinding(@NonNull RelativeLayout rootView, @NonNull AppButton gunConfigBt,
      @NonNull ImageView gunConfigTypeImage) {
    this.rootView = rootView;
    this.gunConfigBt = gunConfigBt;
    this.gunConfigTypeImage = gunConfigTypeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGunConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the root is returned detached, without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGunConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps root as this layout's own top view. addView attaches it only
    // on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.include_gun_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGunConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // If gun_config_bt is missing, id still holds R.id.gun_config_bt at the break and the image
    // lookup is skipped. If only the image is missing, the message names gun_config_type_image.
    missingId: {
      id = R.id.gun_config_bt;
      AppButton gunConfigBt = ViewBindings.findChildViewById(rootView, id);
      if (gunConfigBt == null) {
        break missingId;
      }

      id = R.id.gun_config_type_image;
      ImageView gunConfigTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (gunConfigTypeImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout.
      return new IncludeGunConfigBinding((RelativeLayout) rootView, gunConfigBt, gunConfigTypeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
