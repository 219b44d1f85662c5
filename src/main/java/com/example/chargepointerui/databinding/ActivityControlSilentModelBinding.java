/*
 * Gives typed access to the activity_control_silent_model layout: a back button, two
 * AutoCompleteTextView fields, a LinearLayout and a save button. The inflate methods build the
 * view tree and pass its root to bind. bind resolves each view by id and either returns a complete
 * binding or throws, naming the first missing id. All fields are final and set once.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

/**
 * Implements ViewBinding, so getRoot must return the inflated root view.
 */
public final class ActivityControlSilentModelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btBack;

  @NonNull
  public final AutoCompleteTextView chargerSilentMode;

  @NonNull
  public final AutoCompleteTextView chargersSupplier;

  /**
   * Resolved from R.id.ll_temperature rather than a camel-case id.
   */
  @NonNull
  public final LinearLayout llTemperature;

  @NonNull
  public final Button saveRate;

  /**
   * Called only from bind after every view lookup has succeeded.
   */
  private ActivityControlSilentModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btBack, @NonNull AutoCompleteTextView chargerSilentMode,
      @NonNull AutoCompleteTextView chargersSupplier, @NonNull LinearLayout llTemperature,
      @NonNull Button saveRate) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.chargerSilentMode = chargerSilentMode;
    this.chargersSupplier = chargersSupplier;
    this.llTemperature = llTemperature;
    this.saveRate = saveRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlSilentModelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams from a container are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlSilentModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent supply LayoutParams while this
    // method keeps control of attaching.
    View root = inflater.inflate(R.layout.activity_control_silent_model, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlSilentModelBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so it names the failing view when a lookup returns null.
    int id;
    missingId: {
      id = R.id.btBack;
      ImageButton btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.chargerSilentMode;
      // Returns null when no view under rootView has this id, which sends control to the exception
      // below.
      AutoCompleteTextView chargerSilentMode = ViewBindings.findChildViewById(rootView, id);
      if (chargerSilentMode == null) {
        break missingId;
      }

      id = R.id.chargersSupplier;
      AutoCompleteTextView chargersSupplier = ViewBindings.findChildViewById(rootView, id);
      if (chargersSupplier == null) {
        break missingId;
      }

      id = R.id.ll_temperature;
      LinearLayout llTemperature = ViewBindings.findChildViewById(rootView, id);
      if (llTemperature == null) {
        break missingId;
      }

      id = R.id.saveRate;
      Button saveRate = ViewBindings.findChildViewById(rootView, id);
      if (saveRate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityControlSilentModelBinding((ConstraintLayout) rootView, btBack,
          chargerSilentMode, chargersSupplier, llTemperature, saveRate);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
