/*
 * Binds the item_five_level_rate layout: inflate builds the view tree, and bind finds seven child
 * views by id and returns one object holding the LinearLayout root, two EditText fields and five
 * TextViews. Callers either inflate through this class or pass an already inflated root to bind,
 * then read the public final fields instead of calling findViewById again. If a required child is
 * missing, bind throws rather than returning a partly filled object.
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

public final class ItemFiveLevelRateBinding implements ViewBinding {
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

  private ItemFiveLevelRateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etElectricityFee, @NonNull EditText etServiceFee,
      @NonNull TextView tvDelete, @NonNull TextView tvElectricityUnit,
      @NonNull TextView tvEndTime, @NonNull TextView tvServiceUnit,
      @NonNull TextView tvStartTime) {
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
  public static ItemFiveLevelRateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so attachToParent is forced to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFiveLevelRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it. Attaching
    // is done by hand below, so bind gets the same root either way. With attachToParent true and a
    // null parent, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.item_five_level_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFiveLevelRateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was missing. The
      // checks run in field order and stop at the first failure: if etServiceFee and tvDelete are
      // both absent, only etServiceFee is reported.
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

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException, not with the missing-view error.
      return new ItemFiveLevelRateBinding((LinearLayout) rootView, etElectricityFee, etServiceFee,
          tvDelete, tvElectricityUnit, tvEndTime, tvServiceUnit, tvStartTime);
    }
    // getResourceName returns the full package:type/entry form, so a missing tvDelete gives a
    // message ending in ":id/tvDelete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
