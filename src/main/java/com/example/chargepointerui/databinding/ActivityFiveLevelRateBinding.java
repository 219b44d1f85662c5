/*
 * Binds the activity_five_level_rate layout to five final view references: two buttons, an image
 * button, a RecyclerView and a switch. The inflate overloads create the view tree and then hand
 * its root to bind. bind looks up each id in a fixed order and stops at the first one that is
 * absent. After construction, every field points into the tree that getRoot returns.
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

public final class ActivityFiveLevelRateBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. The type is fixed by the cast in bind.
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
   * Only bind calls this, and only once every argument has been checked for null.
   */
  private ActivityFiveLevelRateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addRate, @NonNull ImageButton btBack, @NonNull RecyclerView rv,
      @NonNull Switch sLevelRate, @NonNull Button saveRate) {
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
  public static ActivityFiveLevelRateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated without parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFiveLevelRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps the return value the inflated root rather than parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_five_level_rate, parent, false);
    // addView is called on parent, so attachToParent true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFiveLevelRateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Each null check breaks to the code after this block, so the return inside is reached only
    // when all five views exist.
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

      // This cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when every child was found.
      return new ActivityFiveLevelRateBinding((ConstraintLayout) rootView, addRate, btBack, rv,
          sLevelRate, saveRate);
    }
    // getResourceName turns the id left by the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
