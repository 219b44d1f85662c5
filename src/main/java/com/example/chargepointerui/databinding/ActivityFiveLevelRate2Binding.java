/*
 * Gives typed, non-null access to five child views of the activity_five_level_rate2 layout, so
 * callers do not have to repeat id lookups. Both inflate methods end in bind, and bind can also
 * take a view tree that was inflated elsewhere. bind either returns a fully populated instance or
 * throws, naming the first view it could not find, so it never returns a partial binding.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ActivityFiveLevelRate2Binding implements ViewBinding {
  /**
   * Root of the bound tree: the view passed to bind, cast to ConstraintLayout, and what getRoot
   * hands back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addRate;

  @NonNull
  public final ImageButton btBack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Switch sLevelRate;

  @NonNull
  public final Button saveRate;

  /**
   * Private, so every instance comes from bind after all five lookups returned non-null views.
   */
  private ActivityFiveLevelRate2Binding(@NonNull ConstraintLayout rootView, @NonNull Button addRate,
      @NonNull ImageButton btBack, @NonNull RecyclerView rv, @NonNull Switch sLevelRate,
      @NonNull Button saveRate) {
    this.rootView = rootView;
    this.addRate = addRate;
    this.btBack = btBack;
    this.rv = rv;
    this.sLevelRate = sLevelRate;
    this.saveRate = saveRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFiveLevelRate2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFiveLevelRate2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it. Attaching is done by hand
    // below, so that inflate returns the layout's own root for bind instead of returning parent.
    View root = inflater.inflate(R.layout.activity_five_level_rate2, parent, false);
    // A true flag needs a non-null parent; the one-argument inflate passes false, so it never
    // reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFiveLevelRate2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the throw after it, and the remaining ids are
    // never searched.
    missingId: {
      id = R.id.addRate;
      Button addRate = ViewBindings.findChildViewById(rootView, id);
      if (addRate == null) {
        break missingId;
      }

      id = R.id.btBack;
      ImageButton btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sLevelRate;
      Switch sLevelRate = ViewBindings.findChildViewById(rootView, id);
      if (sLevelRate == null) {
        break missingId;
      }

      id = R.id.saveRate;
      Button saveRate = ViewBindings.findChildViewById(rootView, id);
      if (saveRate == null) {
        break missingId;
      }

      return new ActivityFiveLevelRate2Binding((ConstraintLayout) rootView, addRate, btBack, rv,
          sLevelRate, saveRate);
    }
    // id still holds the value from the lookup that failed. For example, if rv is absent, addRate
    // and btBack were found, and the message names rv's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
