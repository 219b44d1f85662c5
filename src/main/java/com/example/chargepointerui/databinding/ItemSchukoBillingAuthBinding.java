/*
 * Binds the item_schuko_billing_auth layout: the ConstraintLayout root plus five ImageViews, a
 * LinearLayout and six TextViews. inflate builds the tree and hands its root to bind, which finds
 * each child by id in a fixed order and builds the object only when all twelve are present.
 * Callers keep the returned object and use its fields in place of repeated findViewById calls.
 * Compared with the item_schuko binding, this one adds ivCheckCard, ivLoading, lv_show_mess and
 * the five txt_ fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ItemSchukoBillingAuthBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnChange;

  @NonNull
  public final ImageView ivCheckCard;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout lvShowMess;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView txtChargeTime;

  @NonNull
  public final TextView txtCost;

  @NonNull
  public final TextView txtElect;

  @NonNull
  public final TextView txtStartTime;

  @NonNull
  public final TextView txtStopTime;

  private ItemSchukoBillingAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnChange, @NonNull ImageView ivCheckCard, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLoading, @NonNull ImageView ivState, @NonNull LinearLayout lvShowMess,
      @NonNull TextView tvName, @NonNull TextView txtChargeTime, @NonNull TextView txtCost,
      @NonNull TextView txtElect, @NonNull TextView txtStartTime, @NonNull TextView txtStopTime) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.ivCheckCard = ivCheckCard;
    this.ivIcon = ivIcon;
    this.ivLoading = ivLoading;
    this.ivState = ivState;
    this.lvShowMess = lvShowMess;
    this.tvName = tvName;
    this.txtChargeTime = txtChargeTime;
    this.txtCost = txtCost;
    this.txtElect = txtElect;
    this.txtStartTime = txtStartTime;
    this.txtStopTime = txtStopTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchukoBillingAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchukoBillingAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater never attaches the root; attachToParent is
    // handled on the next lines, where a null parent combined with true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_schuko_billing_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchukoBillingAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Before each lookup, id is set to the id being sought, so the message after the block names
      // the first missing view in this order. If txt_cost and txt_stop_time are both absent, only
      // txt_cost is reported.
      id = R.id.btnChange;
      ImageView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.ivCheckCard;
      ImageView ivCheckCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckCard == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      // Field names are camelCase forms of the layout ids, so lvShowMess is looked up under
      // lv_show_mess; renaming an id in the layout means changing both the lookup and the field.
      id = R.id.lv_show_mess;
      LinearLayout lvShowMess = ViewBindings.findChildViewById(rootView, id);
      if (lvShowMess == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.txt_charge_time;
      TextView txtChargeTime = ViewBindings.findChildViewById(rootView, id);
      if (txtChargeTime == null) {
        break missingId;
      }

      id = R.id.txt_cost;
      TextView txtCost = ViewBindings.findChildViewById(rootView, id);
      if (txtCost == null) {
        break missingId;
      }

      id = R.id.txt_elect;
      TextView txtElect = ViewBindings.findChildViewById(rootView, id);
      if (txtElect == null) {
        break missingId;
      }

      id = R.id.txt_start_time;
      TextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTime == null) {
        break missingId;
      }

      id = R.id.txt_stop_time;
      TextView txtStopTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStopTime == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ItemSchukoBillingAuthBinding((ConstraintLayout) rootView, btnChange, ivCheckCard,
          ivIcon, ivLoading, ivState, lvShowMess, tvName, txtChargeTime, txtCost, txtElect,
          txtStartTime, txtStopTime);
    }
    // Reached only by a break. getResourceName produces the package:id/entry form, e.g. ending in
    // ":id/ivLoading".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
