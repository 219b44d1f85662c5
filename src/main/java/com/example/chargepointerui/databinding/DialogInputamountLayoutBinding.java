/*
 * Binds dialog_inputamount_layout, a ConstraintLayout holding three ImageViews, an EditText, four
 * TextViews, a plain View and a nested ConstraintLayout. Callers obtain a binding through inflate,
 * which builds the tree and then calls bind, or by calling bind on an existing tree. bind looks up
 * all ten children in field order and stops at the first one that is missing. It then throws with
 * that child's resource name. Only when all ten are found does the private constructor run, so
 * every field on an instance refers to a view in the tree.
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

public final class DialogInputamountLayoutBinding implements ViewBinding {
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
   * Arguments are positional and must stay in the order bind passes them; several share a type
   * (three ImageViews, four TextViews), so a swap would still compile.
   */
  private DialogInputamountLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogInputamountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputamountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params during inflation, but the root is attached only through
    // addView below; that call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_inputamount_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputamountLayoutBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that failed.
    int id;
    // Any break skips the return. For example, if tv_chargebytime is missing, the five earlier
    // lookups pass and the exception names tv_chargebytime.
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
      // The assignment casts the found view to EditText; a different widget with this id throws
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
      // Typed as plain View, so any widget with this id satisfies the lookup.
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_select;
      // vSelect is a ConstraintLayout nested inside the root; the search finds it below rootView,
      // not as the root itself.
      ConstraintLayout vSelect = ViewBindings.findChildViewById(rootView, id);
      if (vSelect == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout without checking.
      return new DialogInputamountLayoutBinding((ConstraintLayout) rootView, btCancel, btConfirm,
          btSelectCancel, etAmount, tvChargebyamount, tvChargebytime, tvChargenolimit, tvTitle,
          vBg, vSelect);
    }
    // The message ends with the full resource name, such as
    // com.example.chargepointerui:id/v_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
