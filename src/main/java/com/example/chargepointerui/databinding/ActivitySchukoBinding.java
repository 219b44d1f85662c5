/*
 * Gives typed access to the Schuko screen's back image, logo and RecyclerView behind a
 * ConstraintLayout root. inflate creates the layout and bind looks up the three children. Any
 * missing id makes bind throw instead of returning a partial binding.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ActivitySchukoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView schukoRv;

  private ActivitySchukoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ibBack,
      @NonNull ImageView ivLogo, @NonNull RecyclerView schukoRv) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ivLogo = ivLogo;
    this.schukoRv = schukoRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchukoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchukoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of the inflater keeps the returned view as the layout
    // root; an inflater attach would return the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_schuko, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchukoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run in the order ibBack, ivLogo, schukoRv, so when several views are missing the
    // exception names the earliest one.
    missingId: {
      id = R.id.ibBack;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.schukoRv;
      RecyclerView schukoRv = ViewBindings.findChildViewById(rootView, id);
      if (schukoRv == null) {
        break missingId;
      }

      // The root cast comes last; a layout whose top element is not a ConstraintLayout fails here
      // with ClassCastException.
      return new ActivitySchukoBinding((ConstraintLayout) rootView, ibBack, ivLogo, schukoRv);
    }
    // id is whichever lookup broke out, for example the schukoRv id when the list is absent,
    // giving a message ending in id/schukoRv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
