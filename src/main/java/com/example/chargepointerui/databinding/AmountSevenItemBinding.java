/*
 * Binds the amount_seven_item layout in the same way as its sibling binding for amount_item. It
 * uses the same three ids (tv_amount, tv_unit, v_bg) and the same field types, so code can treat
 * both layouts alike through their fields. Callers go through inflate, which inflates and then
 * calls bind, or call bind on an existing tree. bind resolves all three children before any
 * instance exists.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class AmountSevenItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final LinearLayout vBg;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private AmountSevenItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvUnit, @NonNull LinearLayout vBg) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvUnit = tvUnit;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmountSevenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmountSevenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The child is not attached during inflation; if attachToParent is true it is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.amount_seven_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmountSevenItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. For example, if tv_unit is absent,
    // tv_amount has already been found, id holds R.id.tv_unit, and that id goes into the message.
    missingId: {
      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.v_bg;
      LinearLayout vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; the cast is not guarded.
      return new AmountSevenItemBinding((LinearLayout) rootView, tvAmount, tvUnit, vBg);
    }
    // getResourceName yields the full resource name, such as com.example.chargepointerui:id/v_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
