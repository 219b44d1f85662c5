/*
 * bind walks the eight cell ids in a fixed order inside the labelled block missingId, setting id
 * before each lookup. A null result breaks out of the block, and the thrown message names the
 * resource of the id that failed. Only when every cell is present does the private constructor
 * run, storing each view in a final field, so a binding never holds a null cell.
 */
package com.example.chargepointerui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

/**
 * Binding for R.layout.activity_charging_record_row: one row of the charging record table, the
 * eight cells that ChargingRecordDetail fills. The title row includes the same layout.
 */
public final class ActivityChargingRecordRowBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout and returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtChargingRecordId;

  @NonNull
  public final TextView txtChargingRecordStartTime;

  @NonNull
  public final TextView txtChargingRecordChargingTime;

  @NonNull
  public final TextView txtChargingRecordEnergy;

  @NonNull
  public final TextView txtChargingRecordCost;

  @NonNull
  public final TextView txtChargingRecordConnectorId;

  @NonNull
  public final TextView txtChargingRecordAuth;

  @NonNull
  public final TextView txtChargingRecordSettle;

  /**
   * Private, so bind is the only way here to build a binding, and it passes only views it has
   * checked.
   */
  private ActivityChargingRecordRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtChargingRecordId,
      @NonNull TextView txtChargingRecordStartTime,
      @NonNull TextView txtChargingRecordChargingTime,
      @NonNull TextView txtChargingRecordEnergy,
      @NonNull TextView txtChargingRecordCost,
      @NonNull TextView txtChargingRecordConnectorId,
      @NonNull TextView txtChargingRecordAuth,
      @NonNull TextView txtChargingRecordSettle) {
    this.rootView = rootView;
    this.txtChargingRecordId = txtChargingRecordId;
    this.txtChargingRecordStartTime = txtChargingRecordStartTime;
    this.txtChargingRecordChargingTime = txtChargingRecordChargingTime;
    this.txtChargingRecordEnergy = txtChargingRecordEnergy;
    this.txtChargingRecordCost = txtChargingRecordCost;
    this.txtChargingRecordConnectorId = txtChargingRecordConnectorId;
    this.txtChargingRecordAuth = txtChargingRecordAuth;
    this.txtChargingRecordSettle = txtChargingRecordSettle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargingRecordRowBinding bind(@NonNull View rootView) {
    // Always the id of the most recent lookup, which after a break is the missing one.
    int id;
    // Breaking out of this block skips the return below and reaches the exception.
    missingId: {
      id = R.id.txt_charging_record_id;
      // findChildViewById searches under rootView; null means no view there carries the id.
      TextView txtChargingRecordId = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordId == null) {
        break missingId;
      }

      id = R.id.txt_charging_record_start_time;
      TextView txtChargingRecordStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordStartTime == null) {
        break missingId;
      }

      id = R.id.txt_charging_record_charging_time;
      TextView txtChargingRecordChargingTime = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordChargingTime == null) {
        break missingId;
      }

      id = R.id.txt_charging_record_energy;
      TextView txtChargingRecordEnergy = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordEnergy == null) {
        break missingId;
      }

      id = R.id.txt_charging_record_cost;
      TextView txtChargingRecordCost = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordCost == null) {
        break missingId;
      }

      id = R.id.txt_charging_record_connector_id;
      TextView txtChargingRecordConnectorId = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordConnectorId == null) {
        break missingId;
      }

      id = R.id.txt_charging_record_auth;
      TextView txtChargingRecordAuth = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordAuth == null) {
        break missingId;
      }

      // Last lookup; past this check all eight cells are known to exist.
      id = R.id.txt_charging_record_settle;
      TextView txtChargingRecordSettle = ViewBindings.findChildViewById(rootView, id);
      if (txtChargingRecordSettle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, although all
      // cells were found.
      return new ActivityChargingRecordRowBinding((LinearLayout) rootView, txtChargingRecordId,
          txtChargingRecordStartTime, txtChargingRecordChargingTime, txtChargingRecordEnergy,
          txtChargingRecordCost, txtChargingRecordConnectorId, txtChargingRecordAuth,
          txtChargingRecordSettle);
    }
    // getResourceName gives the readable form, e.g.
    // com.example.chargepointerui:id/txt_charging_record_auth, instead of the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of bind need no try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
