/*
 * Holds the four named views of the activity_flash layout, which are two ImageViews and two
 * TextViews, under a RelativeLayout root. An instance is built only through bind, either directly
 * or after one of the inflate methods. bind fails with an exception that names the first missing
 * view instead of returning a partly filled binding.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ActivityFlashBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final TextView tvReboot;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so the non-null promise on each field rests on the checks in bind.
   */
  private ActivityFlashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView iv2, @NonNull TextView tvReboot, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.iv = iv;
    this.iv2 = iv2;
    this.tvReboot = tvReboot;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the step below so that the returned view is always the layout root
    // that bind expects.
    View root = inflater.inflate(R.layout.activity_flash, parent, false);
    // Requires a non-null parent; the one-argument inflate passes false, so it never reaches
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The lookups run in field order. The first null breaks here to the throw, and the ids after
    // it are not searched.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.tv_reboot;
      TextView tvReboot = ViewBindings.findChildViewById(rootView, id);
      if (tvReboot == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast requires the root to be a
      // RelativeLayout.
      return new ActivityFlashBinding((RelativeLayout) rootView, iv, iv2, tvReboot, tvVersion);
    }
    // If tv_reboot is missing, id still holds R.id.tv_reboot, so the message names that resource
    // and not tvVersion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
