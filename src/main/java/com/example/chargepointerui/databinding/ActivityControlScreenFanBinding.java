/*
 * Binds the activity_control_screen_fan layout to typed, final view fields so a screen can reach
 * its controls without calling findViewById itself. Inflation through either inflate overload
 * always ends in bind, and bind can also wrap a root that was inflated elsewhere. bind resolves
 * fourteen child ids one after another and builds the object only if none is missing and the root
 * is a ConstraintLayout. Otherwise it throws instead of returning a partial binding.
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

public final class ActivityControlScreenFanBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot; it is the inflated layout itself and never the parent passed
   * to inflate.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addRate;

  @NonNull
  public final ImageButton btBack;

  /**
   * Looked up through R.id.btn_update, so the id in the layout is spelled with an underscore.
   */
  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final EditText etEndHeat;

  @NonNull
  public final EditText etStartHeat;

  /**
   * Looked up through R.id.ll_temperature.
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
   * Reached only from bind, after every view has been found, so every field is non-null.
   */
  private ActivityControlScreenFanBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityControlScreenFanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlScreenFanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false on purpose; the parent only supplies LayoutParams, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_control_screen_fan, parent, false);
    // This branch calls addView on parent, so passing true with a null parent fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlScreenFanBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the error path can name the first view that was not found.
    int id;
    // A break from any null check leaves this block and reaches the exception; a full pass returns
    // from inside it.
    missingId: {
      id = R.id.addRate;
      // Searches the views under rootView for this id and returns null when none matches, which
      // triggers the break.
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

      // Casts the root to ConstraintLayout; a root of another type makes this throw
      // ClassCastException.
      return new ActivityControlScreenFanBinding((ConstraintLayout) rootView, addRate, btBack,
          btnUpdate, etEndHeat, etStartHeat, llTemperature, rv, sHeatLevelRate, sLevelRate,
          saveRate, tvCurrentName, tvCurrentTemperature, tvEndHeat, tvStartHeat);
    }
    // Turns the numeric id into its readable resource name, for example R.id.sLevelRate becoming
    // its package:id/sLevelRate form, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
