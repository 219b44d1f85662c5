/*
 * Binds the seven-variant select-amount dialog layout to typed fields. It inflates
 * R.layout.dialog_selectamount_seven_layout but exposes the same field names, types and lookup
 * order as DialogSelectamountLayoutBinding. The two classes share no type except ViewBinding, so
 * code that handles both must reach their fields separately. inflate passes its root to bind,
 * which returns a binding only when all five ids resolve, and otherwise throws naming the first
 * one that did not.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class DialogSelectamountSevenLayoutBinding implements ViewBinding {
  /**
   * Set from the view bind receives, cast to ConstraintLayout, so this layout's top view must be
   * of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btCancel;

  @NonNull
  public final ImageView btConfirm;

  @NonNull
  public final GridView gvAmount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBg;

  private DialogSelectamountSevenLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btCancel, @NonNull ImageView btConfirm, @NonNull GridView gvAmount,
      @NonNull TextView tvTitle, @NonNull View vBg) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.gvAmount = gvAmount;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectamountSevenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectamountSevenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means the returned binding's root is the
    // inflated view itself, whether or not it was attached.
    View root = inflater.inflate(R.layout.dialog_selectamount_seven_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectamountSevenLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in declaration order: bt_cancel, bt_confirm, gv_amount, tv_title, v_bg. If
    // several views are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.bt_cancel;
      ImageView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      ImageView btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.gv_amount;
      // A view with this id that is not a GridView fails the cast with a ClassCastException, not
      // the missing-id exception.
      GridView gvAmount = ViewBindings.findChildViewById(rootView, id);
      if (gvAmount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      // As a plain View, this lookup matches any view type with the id.
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // Only reached when every lookup above found its view.
      return new DialogSelectamountSevenLayoutBinding((ConstraintLayout) rootView, btCancel,
          btConfirm, gvAmount, tvTitle, vBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
