/*
 * Binds the item_five_level_rate2 layout, a LinearLayout root holding two EditTexts
 * (etElectricityFee, etServiceFee) and five TextViews (tvDelete, tvElectricityUnit, tvEndTime,
 * tvServiceUnit, tvStartTime). Both inflate overloads hand the inflated view to bind. bind
 * resolves all seven IDs in a fixed order and builds the binding only when every one is found;
 * otherwise it throws a NullPointerException naming the first absent ID. The constructor takes the
 * views in that same lookup order. The class does not read, parse or validate the fee text.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ItemFiveLevelRate2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etElectricityFee;

  @NonNull
  public final EditText etServiceFee;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvElectricityUnit;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvServiceUnit;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Parameter order matches the lookup order in bind, after the root. Adding a view means updating
   * the field list, this signature and the call in bind together.
   */
  private ItemFiveLevelRate2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText etElectricityFee, @NonNull EditText etServiceFee,
      @NonNull TextView tvDelete, @NonNull TextView tvElectricityUnit, @NonNull TextView tvEndTime,
      @NonNull TextView tvServiceUnit, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.etElectricityFee = etElectricityFee;
    this.etServiceFee = etServiceFee;
    this.tvDelete = tvDelete;
    this.tvElectricityUnit = tvElectricityUnit;
    this.tvEndTime = tvEndTime;
    this.tvServiceUnit = tvServiceUnit;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFiveLevelRate2Binding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent and false, so the root is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFiveLevelRate2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which bind expects. addView
    // then attaches it only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_five_level_rate2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFiveLevelRate2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // Seven lookups run in sequence and stop at the first miss. For example, if tvServiceUnit is
    // absent, the first five succeed, id becomes R.id.tvServiceUnit, the block exits, and
    // tvStartTime is never looked up, so the message names tvServiceUnit.
    missingId: {
      id = R.id.etElectricityFee;
      EditText etElectricityFee = ViewBindings.findChildViewById(rootView, id);
      if (etElectricityFee == null) {
        break missingId;
      }

      id = R.id.etServiceFee;
      EditText etServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (etServiceFee == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvElectricityUnit;
      TextView tvElectricityUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricityUnit == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvServiceUnit;
      TextView tvServiceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceUnit == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null views. The cast throws
      // ClassCastException if the bound view is not a LinearLayout.
      return new ItemFiveLevelRate2Binding((LinearLayout) rootView, etElectricityFee, etServiceFee,
          tvDelete, tvElectricityUnit, tvEndTime, tvServiceUnit, tvStartTime);
    }
    // getResourceName converts the ID left by the failed lookup into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
