/*
 * Binds the include_charging_icon_parameter_show layout, a LinearLayout root with an img_charging
 * ImageView and a txt_charging TextView, into an immutable holder. Either inflate overload
 * delegates to bind. bind checks both IDs in order and throws a NullPointerException naming the
 * first absent one instead of returning a partial binding.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class IncludeChargingIconParameterShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCharging;

  @NonNull
  public final TextView txtCharging;

  private IncludeChargingIconParameterShowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCharging, @NonNull TextView txtCharging) {
    this.rootView = rootView;
    this.imgCharging = imgCharging;
    this.txtCharging = txtCharging;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChargingIconParameterShowBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form supplies a null parent and false, leaving the root unattached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChargingIconParameterShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is asked not to attach, so it returns the layout's root. The explicit addView
    // attaches it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_charging_icon_parameter_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeChargingIconParameterShowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // Order matters only for the error: if both children are missing, the message names
    // img_charging because that lookup runs first.
    missingId: {
      id = R.id.img_charging;
      ImageView imgCharging = ViewBindings.findChildViewById(rootView, id);
      if (imgCharging == null) {
        break missingId;
      }

      id = R.id.txt_charging;
      TextView txtCharging = ViewBindings.findChildViewById(rootView, id);
      if (txtCharging == null) {
        break missingId;
      }

      // Throws ClassCastException unless the bound view is a LinearLayout.
      return new IncludeChargingIconParameterShowBinding((LinearLayout) rootView, imgCharging,
          txtCharging);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
