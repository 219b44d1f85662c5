/*
 * Binds the select-amount dialog layout to typed fields: two image views used as cancel and
 * confirm controls, a grid of amounts, a title and a background view. The single-argument inflate
 * delegates to the three-argument one, which inflates R.layout.dialog_selectamount_layout and
 * passes the root to bind. bind looks the five ids up in a fixed order under the root. It returns
 * a binding only if every lookup succeeds, and otherwise throws a NullPointerException carrying
 * the resource name of the first missing id.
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

public final class DialogSelectamountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both cancel and confirm are ImageViews rather than Buttons, so click listeners are attached to
   * image views.
   */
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

  private DialogSelectamountLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogSelectamountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectamountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand. When attachToParent is true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_selectamount_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectamountLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Worked case: bt_cancel and bt_confirm are found but gv_amount is absent. The break skips the
    // return with id still equal to R.id.gv_amount, and the thrown message names gv_amount.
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
      // The result is assigned as a GridView, so a view with this id of another class fails with a
      // ClassCastException rather than taking the missing-id path.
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
      // Declared as plain View, so any view with this id is accepted.
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new DialogSelectamountLayoutBinding((ConstraintLayout) rootView, btCancel, btConfirm,
          gvAmount, tvTitle, vBg);
    }
    // getResourceName gives the full package:type/entry name of the id, which makes the message
    // point at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
