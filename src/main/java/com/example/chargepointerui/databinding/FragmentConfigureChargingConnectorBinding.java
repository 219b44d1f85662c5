/*
 * Binds the charging-connector configuration fragment layout: a sub-root container, add and delete
 * buttons, a RecyclerView and a ScrollView, all under a LinearLayout root. The single-argument
 * inflate delegates with no parent. The full inflate inflates
 * R.layout.fragment_configure_charging_connector, optionally adds the result to parent, and passes
 * it to bind. bind resolves the five ids in a fixed order and returns a binding only when every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentConfigureChargingConnectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate container found by id under the root, distinct from rootView itself.
   */
  @NonNull
  public final LinearLayout configChargingGunSubRoot;

  @NonNull
  public final AppCompatButton configureGunAdd;

  @NonNull
  public final AppCompatButton configureGunDelete;

  /**
   * Kept apart from svView, so callers reach the list and the scroll container through different
   * fields.
   */
  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ScrollView svView;

  private FragmentConfigureChargingConnectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout configChargingGunSubRoot, @NonNull AppCompatButton configureGunAdd,
      @NonNull AppCompatButton configureGunDelete, @NonNull RecyclerView rvView,
      @NonNull ScrollView svView) {
    this.rootView = rootView;
    this.configChargingGunSubRoot = configChargingGunSubRoot;
    this.configureGunAdd = configureGunAdd;
    this.configureGunDelete = configureGunDelete;
    this.rvView = rvView;
    this.svView = svView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigureChargingConnectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigureChargingConnectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing parent only lets it supply layout parameters, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.fragment_configure_charging_connector, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigureChargingConnectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Order of lookups: config_charging_gun_sub_root, configure_gun_add, configure_gun_delete,
    // rv_view, sv_view. If the add and delete buttons are both missing, only configure_gun_add is
    // named.
    missingId: {
      id = R.id.config_charging_gun_sub_root;
      LinearLayout configChargingGunSubRoot = ViewBindings.findChildViewById(rootView, id);
      if (configChargingGunSubRoot == null) {
        break missingId;
      }

      id = R.id.configure_gun_add;
      // A view with this id that is not an AppCompatButton fails the cast with a
      // ClassCastException, not the missing-id path.
      AppCompatButton configureGunAdd = ViewBindings.findChildViewById(rootView, id);
      if (configureGunAdd == null) {
        break missingId;
      }

      id = R.id.configure_gun_delete;
      AppCompatButton configureGunDelete = ViewBindings.findChildViewById(rootView, id);
      if (configureGunDelete == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.sv_view;
      ScrollView svView = ViewBindings.findChildViewById(rootView, id);
      if (svView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root must be a LinearLayout, or this
      // cast throws.
      return new FragmentConfigureChargingConnectorBinding((LinearLayout) rootView,
          configChargingGunSubRoot, configureGunAdd, configureGunDelete, rvView, svView);
    }
    // The id still holds the last value assigned before the break, so the message names the view
    // whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
