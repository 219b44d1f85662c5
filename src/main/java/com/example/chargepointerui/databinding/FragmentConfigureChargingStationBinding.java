/*
 * Binds the charging-station configuration fragment layout: one button and a sub-root container,
 * both under a LinearLayout root. inflate inflates R.layout.fragment_configure_charging_station
 * and hands the root to bind. bind looks up the button first and then the container. It returns a
 * binding when both exist, and otherwise throws naming whichever id was not found first.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentConfigureChargingStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btChargingStationSub;

  /**
   * A container found by id under the root, distinct from rootView.
   */
  @NonNull
  public final LinearLayout configChargingStationSubRoot;

  private FragmentConfigureChargingStationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btChargingStationSub,
      @NonNull LinearLayout configChargingStationSubRoot) {
    this.rootView = rootView;
    this.btChargingStationSub = btChargingStationSub;
    this.configChargingStationSubRoot = configChargingStationSubRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigureChargingStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigureChargingStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned root is the layout's own top view. Parent
    // only contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_configure_charging_station, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigureChargingStationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With both views absent, only bt_charging_station_sub is reported, because it is checked
    // first.
    missingId: {
      id = R.id.bt_charging_station_sub;
      AppCompatButton btChargingStationSub = ViewBindings.findChildViewById(rootView, id);
      if (btChargingStationSub == null) {
        break missingId;
      }

      id = R.id.config_charging_station_sub_root;
      LinearLayout configChargingStationSubRoot = ViewBindings.findChildViewById(rootView, id);
      if (configChargingStationSubRoot == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another top-level type fails here.
      return new FragmentConfigureChargingStationBinding((LinearLayout) rootView,
          btChargingStationSub, configChargingStationSubRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
