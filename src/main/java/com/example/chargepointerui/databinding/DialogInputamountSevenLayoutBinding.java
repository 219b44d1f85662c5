/*
 * Binds dialog_inputamount_seven_layout with the same ten ids, field types and lookup order as the
 * binding for dialog_inputamount_layout. Code written against the fields of one therefore matches
 * the other. Callers inflate through the two overloads or pass an existing tree to bind. bind
 * finds every child before the private constructor runs. A missing child stops the process with a
 * NullPointerException that names the first id not found.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class DialogInputamountSevenLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btCancel;

  @NonNull
  public final ImageView btConfirm;

  @NonNull
  public final ImageView btSelectCancel;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final TextView tvChargebyamount;

  @NonNull
  public final TextView tvChargebytime;

  @NonNull
  public final TextView tvChargenolimit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBg;

  @NonNull
  public final ConstraintLayout vSelect;

  /**
   * Private and positional; bind is its only caller, and the repeated ImageView and TextView types
   * mean a reordered argument list would still compile.
   */
  private DialogInputamountSevenLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btCancel, @NonNull ImageView btConfirm,
      @NonNull ImageView btSelectCancel, @NonNull EditText etAmount,
      @NonNull TextView tvChargebyamount, @NonNull TextView tvChargebytime,
      @NonNull TextView tvChargenolimit, @NonNull TextView tvTitle, @NonNull View vBg,
      @NonNull ConstraintLayout vSelect) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.btSelectCancel = btSelectCancel;
    this.etAmount = etAmount;
    this.tvChargebyamount = tvChargebyamount;
    this.tvChargebytime = tvChargebytime;
    this.tvChargenolimit = tvChargenolimit;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
    this.vSelect = vSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputamountSevenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputamountSevenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The only difference from the sibling binding is this layout resource. Attaching happens
    // separately, and only when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_inputamount_seven_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputamountSevenLayoutBinding bind(@NonNull View rootView) {
    // Reassigned before each search, so the catch-all throw below reports the id that was not
    // found.
    int id;
    // For example, if v_bg is absent, the first eight lookups succeed, id holds R.id.v_bg, and the
    // break jumps straight to the throw.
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

      id = R.id.bt_select_cancel;
      ImageView btSelectCancel = ViewBindings.findChildViewById(rootView, id);
      if (btSelectCancel == null) {
        break missingId;
      }

      id = R.id.et_amount;
      // A view with this id that is not an EditText fails the implicit cast with
      // ClassCastException.
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.tv_chargebyamount;
      TextView tvChargebyamount = ViewBindings.findChildViewById(rootView, id);
      if (tvChargebyamount == null) {
        break missingId;
      }

      id = R.id.tv_chargebytime;
      TextView tvChargebytime = ViewBindings.findChildViewById(rootView, id);
      if (tvChargebytime == null) {
        break missingId;
      }

      id = R.id.tv_chargenolimit;
      TextView tvChargenolimit = ViewBindings.findChildViewById(rootView, id);
      if (tvChargenolimit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      // Declared as View, so any widget type with this id is accepted.
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_select;
      // Must be a ConstraintLayout found below the root.
      ConstraintLayout vSelect = ViewBindings.findChildViewById(rootView, id);
      if (vSelect == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; the cast is unchecked.
      return new DialogInputamountSevenLayoutBinding((ConstraintLayout) rootView, btCancel,
          btConfirm, btSelectCancel, etAmount, tvChargebyamount, tvChargebytime, tvChargenolimit,
          tvTitle, vBg, vSelect);
    }
    // getResourceName gives the package-qualified entry, for example
    // com.example.chargepointerui:id/bt_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
