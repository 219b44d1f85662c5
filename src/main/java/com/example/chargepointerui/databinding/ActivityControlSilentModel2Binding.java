/*
 * Binds the activity_control_silent_model2 layout to five typed view fields: a back ImageButton,
 * two AutoCompleteTextViews, a LinearLayout and a save Button. The inflate methods inflate the
 * layout and pass its root to bind. bind checks each id in turn and throws if any view is missing.
 * Only a fully resolved set of views ever reaches the private constructor.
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

public final class ActivityControlSilentModel2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btBack;

  @NonNull
  public final AutoCompleteTextView chargerSilentMode;

  @NonNull
  public final AutoCompleteTextView chargersSupplier;

  /**
   * Filled from the underscore id R.id.ll_temperature.
   */
  @NonNull
  public final LinearLayout llTemperature;

  @NonNull
  public final Button saveRate;

  /**
   * Private; bind is the only caller, so none of these arguments can be null.
   */
  private ActivityControlSilentModel2Binding(@NonNull ConstraintLayout rootView,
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
  public static ActivityControlSilentModel2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlSilentModel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here; attaching is done separately below, so the method
    // always returns the layout root.
    View root = inflater.inflate(R.layout.activity_control_silent_model2, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlSilentModel2Binding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out of this labeled block, so the lines after it run only when a
    // view is missing.
    missingId: {
      id = R.id.btBack;
      ImageButton btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.chargerSilentMode;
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

      // Requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ActivityControlSilentModel2Binding((ConstraintLayout) rootView, btBack,
          chargerSilentMode, chargersSupplier, llTemperature, saveRate);
    }
    // id still holds the id that failed, so the message names exactly that view, for example the
    // resource name of R.id.chargersSupplier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
