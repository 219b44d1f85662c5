/*
 * Binds the item_schuko layout: the ConstraintLayout root, three ImageViews (btnChange, ivIcon,
 * ivState) and the tvName TextView. inflate creates the tree and passes its root to bind, which
 * resolves the four children by id and fails on the first one missing. The returned object keeps
 * these references for the caller.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ItemSchukoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnChange;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvName;

  private ItemSchukoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnChange,
      @NonNull ImageView ivIcon, @NonNull ImageView ivState, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.ivIcon = ivIcon;
    this.ivState = ivState;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchukoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchukoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does that, and it throws if attachToParent
    // is true while parent is null.
    View root = inflater.inflate(R.layout.item_schuko, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchukoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in the order btnChange, ivIcon, ivState, tvName, and id holds the current
      // one, so the error names the earliest missing view. If ivIcon and tvName are both missing,
      // the message names ivIcon.
      id = R.id.btnChange;
      ImageView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemSchukoBinding((ConstraintLayout) rootView, btnChange, ivIcon, ivState, tvName);
    }
    // The id from the failed lookup becomes its full resource name, e.g. one ending in
    // ":id/ivState", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
