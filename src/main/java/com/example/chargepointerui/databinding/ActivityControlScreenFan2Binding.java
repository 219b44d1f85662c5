/*
 * Holds typed references to the views of the activity_control_screen_fan2 layout so a screen can
 * use them without its own id lookups. Both inflate methods end in bind, and bind can also be
 * given a root that was inflated elsewhere. bind looks up fourteen child views by id in a fixed
 * order and builds an instance only when every one is found and the root is a ConstraintLayout.
 * Every field is a final reference set once in the private constructor.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ActivityControlScreenFan2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addRate;

  @NonNull
  public final ImageButton btBack;

  /**
   * Filled from R.id.btn_update, not R.id.btnUpdate; the field name is the camel-case form of the
   * underscore id, so search the layout for btn_update.
   */
  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final EditText etEndHeat;

  @NonNull
  public final EditText etStartHeat;

  /**
   * Filled from R.id.ll_temperature, another underscore id behind a camel-case field.
   */
  @NonNull
  public final LinearLayout llTemperature;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Switch sHeatLevelRate;

  @NonNull
  public final Switch sLevelRate;

  @NonNull
  public final Button saveRate;

  @NonNull
  public final TextView tvCurrentName;

  @NonNull
  public final TextView tvCurrentTemperature;

  @NonNull
  public final TextView tvEndHeat;

  @NonNull
  public final TextView tvStartHeat;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityControlScreenFan2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button addRate, @NonNull ImageButton btBack, @NonNull Button btnUpdate,
      @NonNull EditText etEndHeat, @NonNull EditText etStartHeat,
      @NonNull LinearLayout llTemperature, @NonNull RecyclerView rv, @NonNull Switch sHeatLevelRate,
      @NonNull Switch sLevelRate, @NonNull Button saveRate, @NonNull TextView tvCurrentName,
      @NonNull TextView tvCurrentTemperature, @NonNull TextView tvEndHeat,
      @NonNull TextView tvStartHeat) {
    this.rootView = rootView;
    this.addRate = addRate;
    this.btBack = btBack;
    this.btnUpdate = btnUpdate;
    this.etEndHeat = etEndHeat;
    this.etStartHeat = etStartHeat;
    this.llTemperature = llTemperature;
    this.rv = rv;
    this.sHeatLevelRate = sHeatLevelRate;
    this.sLevelRate = sLevelRate;
    this.saveRate = saveRate;
    this.tvCurrentName = tvCurrentName;
    this.tvCurrentTemperature = tvCurrentTemperature;
    this.tvEndHeat = tvEndHeat;
    this.tvStartHeat = tvStartHeat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlScreenFan2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlScreenFan2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so that parent can create the root's LayoutParams, but never
    // attaches here; attaching is done below, so the returned root is always the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.activity_control_screen_fan2, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlScreenFan2Binding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id of the first view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block; the block otherwise ends by returning,
    // so the code after it runs only on failure.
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

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.etEndHeat;
      EditText etEndHeat = ViewBindings.findChildViewById(rootView, id);
      if (etEndHeat == null) {
        break missingId;
      }

      id = R.id.etStartHeat;
      EditText etStartHeat = ViewBindings.findChildViewById(rootView, id);
      if (etStartHeat == null) {
        break missingId;
      }

      id = R.id.ll_temperature;
      LinearLayout llTemperature = ViewBindings.findChildViewById(rootView, id);
      if (llTemperature == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sHeatLevelRate;
      Switch sHeatLevelRate = ViewBindings.findChildViewById(rootView, id);
      if (sHeatLevelRate == null) {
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

      id = R.id.tvCurrentName;
      TextView tvCurrentName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentName == null) {
        break missingId;
      }

      id = R.id.tvCurrentTemperature;
      TextView tvCurrentTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTemperature == null) {
        break missingId;
      }

      id = R.id.tvEndHeat;
      TextView tvEndHeat = ViewBindings.findChildViewById(rootView, id);
      if (tvEndHeat == null) {
        break missingId;
      }

      id = R.id.tvStartHeat;
      TextView tvStartHeat = ViewBindings.findChildViewById(rootView, id);
      if (tvStartHeat == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityControlScreenFan2Binding((ConstraintLayout) rootView, addRate, btBack,
          btnUpdate, etEndHeat, etStartHeat, llTemperature, rv, sHeatLevelRate, sLevelRate,
          saveRate, tvCurrentName, tvCurrentTemperature, tvEndHeat, tvStartHeat);
    }
    // Example: if etEndHeat is absent, id still holds R.id.etEndHeat, getResourceName turns it
    // into its package:type/name form, and that text is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
