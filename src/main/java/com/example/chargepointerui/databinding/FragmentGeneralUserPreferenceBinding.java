/*
 * Binds the twenty-three child views of the fragment_general_user_preference layout, under a
 * ScrollView root, to typed final fields. inflate inflates that layout and hands the root to bind;
 * bind looks up each view by id in a fixed order, and only when every lookup succeeds does it pass
 * them all to the private constructor. The first id not found ends the lookups and is reported in
 * a thrown exception, so a caller either gets a complete binding or none. Unlike the connector and
 * system bindings, the root here is a ScrollView, so getRoot and the cast in bind use that type.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentGeneralUserPreferenceBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, typed ScrollView to match the cast in bind and the return type of
   * getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each view field is public final and set once by the constructor; callers can change the views'
   * state through them but cannot point a field at another view.
   */
  @NonNull
  public final Switch alternativesMacAuthFail;

  @NonNull
  public final Button btnSetRates;

  @NonNull
  public final Button btnSetScreen;

  @NonNull
  public final Button btnSetSilentModel;

  @NonNull
  public final Switch generalSwitchAmount;

  @NonNull
  public final Switch generalSwitchAuthAnonymous;

  @NonNull
  public final Switch generalSwitchAuthPOS;

  @NonNull
  public final Switch generalSwitchAuthQR;

  @NonNull
  public final Switch generalSwitchAuthRFID;

  @NonNull
  public final Switch generalSwitchAuthVIN;

  @NonNull
  public final Switch generalSwitchChargingAmount;

  @NonNull
  public final Switch generalSwitchPurshasePOS;

  @NonNull
  public final Button generalTxPOSMode;

  @NonNull
  public final Switch keepPaymentPage;

  @NonNull
  public final LinearLayout layoutPreAuthCost;

  @NonNull
  public final Spinner preDebitCurrencyTypes;

  @NonNull
  public final Switch stBatteryFullReminder;

  @NonNull
  public final Switch stPreAmountOrTimeLimit;

  @NonNull
  public final Switch stStopWithoutId;

  @NonNull
  public final Switch switchDoorAlarm;

  @NonNull
  public final Switch switchSendDataTransfer;

  @NonNull
  public final EditText txtGeneralPreAuthCost;

  @NonNull
  public final EditText txtGeneralUserPassword;

  /**
   * Private, so instances come only from bind, which has null-checked all twenty-three views
   * first; the constructor just stores each reference.
   */
  private FragmentGeneralUserPreferenceBinding(@NonNull ScrollView rootView,
      @NonNull Switch alternativesMacAuthFail, @NonNull Button btnSetRates,
      @NonNull Button btnSetScreen, @NonNull Button btnSetSilentModel,
      @NonNull Switch generalSwitchAmount, @NonNull Switch generalSwitchAuthAnonymous,
      @NonNull Switch generalSwitchAuthPOS, @NonNull Switch generalSwitchAuthQR,
      @NonNull Switch generalSwitchAuthRFID, @NonNull Switch generalSwitchAuthVIN,
      @NonNull Switch generalSwitchChargingAmount, @NonNull Switch generalSwitchPurshasePOS,
      @NonNull Button generalTxPOSMode, @NonNull Switch keepPaymentPage,
      @NonNull LinearLayout layoutPreAuthCost, @NonNull Spinner preDebitCurrencyTypes,
      @NonNull Switch stBatteryFullReminder, @NonNull Switch stPreAmountOrTimeLimit,
      @NonNull Switch stStopWithoutId, @NonNull Switch switchDoorAlarm,
      @NonNull Switch switchSendDataTransfer, @NonNull EditText txtGeneralPreAuthCost,
      @NonNull EditText txtGeneralUserPassword) {
    this.rootView = rootView;
    this.alternativesMacAuthFail = alternativesMacAuthFail;
    this.btnSetRates = btnSetRates;
    this.btnSetScreen = btnSetScreen;
    this.btnSetSilentModel = btnSetSilentModel;
    this.generalSwitchAmount = generalSwitchAmount;
    this.generalSwitchAuthAnonymous = generalSwitchAuthAnonymous;
    this.generalSwitchAuthPOS = generalSwitchAuthPOS;
    this.generalSwitchAuthQR = generalSwitchAuthQR;
    this.generalSwitchAuthRFID = generalSwitchAuthRFID;
    this.generalSwitchAuthVIN = generalSwitchAuthVIN;
    this.generalSwitchChargingAmount = generalSwitchChargingAmount;
    this.generalSwitchPurshasePOS = generalSwitchPurshasePOS;
    this.generalTxPOSMode = generalTxPOSMode;
    this.keepPaymentPage = keepPaymentPage;
    this.layoutPreAuthCost = layoutPreAuthCost;
    this.preDebitCurrencyTypes = preDebitCurrencyTypes;
    this.stBatteryFullReminder = stBatteryFullReminder;
    this.stPreAmountOrTimeLimit = stPreAmountOrTimeLimit;
    this.stStopWithoutId = stStopWithoutId;
    this.switchDoorAlarm = switchDoorAlarm;
    this.switchSendDataTransfer = switchSendDataTransfer;
    this.txtGeneralPreAuthCost = txtGeneralPreAuthCost;
    this.txtGeneralUserPassword = txtGeneralUserPassword;
  }

  /**
   * Returns the same root given to bind, narrowed to ScrollView from the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater has no container to derive the
   * root's layout params from, and the caller must add getRoot() to a view tree.
   */
  @NonNull
  public static FragmentGeneralUserPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralUserPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the root's layout params come from
    // parent, with attaching done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_general_user_preference, parent, false);
    // attachToParent true needs a non-null parent since addView is called on it; bind runs after
    // attaching, so the lookups see the same hierarchy in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView containing every id looked up below; it may come from inflate or
   * from a caller's own inflation.
   */
  @NonNull
  public static FragmentGeneralUserPreferenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A null from any lookup breaks out of this labeled block, skipping the constructor and
    // reaching the throw after the block; only when all twenty-three lookups succeed does control
    // reach the return.
    missingId: {
      id = R.id.alternatives_mac_auth_fail;
      // findChildViewById is generic, so each result is cast to the declared local type on
      // assignment; a view whose id matches but whose class differs fails there with
      // ClassCastException instead of breaking out.
      Switch alternativesMacAuthFail = ViewBindings.findChildViewById(rootView, id);
      if (alternativesMacAuthFail == null) {
        break missingId;
      }

      id = R.id.btnSetRates;
      Button btnSetRates = ViewBindings.findChildViewById(rootView, id);
      if (btnSetRates == null) {
        break missingId;
      }

      // Only the first miss is reported: if btnSetScreen is absent, alternatives_mac_auth_fail and
      // btnSetRates resolve, the third lookup returns null, and the exception names btnSetScreen
      // even if later ids such as switchDoorAlarm are missing too.
      id = R.id.btnSetScreen;
      Button btnSetScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnSetScreen == null) {
        break missingId;
      }

      id = R.id.btnSetSilentModel;
      Button btnSetSilentModel = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSilentModel == null) {
        break missingId;
      }

      id = R.id.general_switch_amount;
      Switch generalSwitchAmount = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchAmount == null) {
        break missingId;
      }

      id = R.id.general_switch_auth_anonymous;
      Switch generalSwitchAuthAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchAuthAnonymous == null) {
        break missingId;
      }

      id = R.id.general_switch_auth_POS;
      Switch generalSwitchAuthPOS = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchAuthPOS == null) {
        break missingId;
      }

      id = R.id.general_switch_auth_QR;
      Switch generalSwitchAuthQR = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchAuthQR == null) {
        break missingId;
      }

      id = R.id.general_switch_auth_RFID;
      Switch generalSwitchAuthRFID = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchAuthRFID == null) {
        break missingId;
      }

      id = R.id.general_switch_auth_VIN;
      Switch generalSwitchAuthVIN = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchAuthVIN == null) {
        break missingId;
      }

      id = R.id.general_switch_charging_amount;
      Switch generalSwitchChargingAmount = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchChargingAmount == null) {
        break missingId;
      }

      id = R.id.general_switch_purshase_POS;
      Switch generalSwitchPurshasePOS = ViewBindings.findChildViewById(rootView, id);
      if (generalSwitchPurshasePOS == null) {
        break missingId;
      }

      id = R.id.general_tx_POS_mode;
      Button generalTxPOSMode = ViewBindings.findChildViewById(rootView, id);
      if (generalTxPOSMode == null) {
        break missingId;
      }

      id = R.id.keepPaymentPage;
      Switch keepPaymentPage = ViewBindings.findChildViewById(rootView, id);
      if (keepPaymentPage == null) {
        break missingId;
      }

      id = R.id.layout_pre_auth_cost;
      LinearLayout layoutPreAuthCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreAuthCost == null) {
        break missingId;
      }

      id = R.id.pre_debit_currency_types;
      Spinner preDebitCurrencyTypes = ViewBindings.findChildViewById(rootView, id);
      if (preDebitCurrencyTypes == null) {
        break missingId;
      }

      id = R.id.stBatteryFullReminder;
      Switch stBatteryFullReminder = ViewBindings.findChildViewById(rootView, id);
      if (stBatteryFullReminder == null) {
        break missingId;
      }

      id = R.id.stPreAmountOrTimeLimit;
      Switch stPreAmountOrTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (stPreAmountOrTimeLimit == null) {
        break missingId;
      }

      id = R.id.stStopWithoutId;
      Switch stStopWithoutId = ViewBindings.findChildViewById(rootView, id);
      if (stStopWithoutId == null) {
        break missingId;
      }

      id = R.id.switchDoorAlarm;
      Switch switchDoorAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchDoorAlarm == null) {
        break missingId;
      }

      id = R.id.switchSendDataTransfer;
      Switch switchSendDataTransfer = ViewBindings.findChildViewById(rootView, id);
      if (switchSendDataTransfer == null) {
        break missingId;
      }

      id = R.id.txt_general_pre_auth_cost;
      EditText txtGeneralPreAuthCost = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralPreAuthCost == null) {
        break missingId;
      }

      id = R.id.txt_general_user_password;
      EditText txtGeneralUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralUserPassword == null) {
        break missingId;
      }

      // The ScrollView cast is checked only here, after every lookup has passed, so a root of
      // another type fails with ClassCastException and not with the missing-view message.
      return new FragmentGeneralUserPreferenceBinding((ScrollView) rootView,
          alternativesMacAuthFail, btnSetRates, btnSetScreen, btnSetSilentModel, generalSwitchAmount,
          generalSwitchAuthAnonymous, generalSwitchAuthPOS, generalSwitchAuthQR,
          generalSwitchAuthRFID, generalSwitchAuthVIN, generalSwitchChargingAmount,
          generalSwitchPurshasePOS, generalTxPOSMode, keepPaymentPage, layoutPreAuthCost,
          preDebitCurrencyTypes, stBatteryFullReminder, stPreAmountOrTimeLimit, stStopWithoutId,
          switchDoorAlarm, switchSendDataTransfer, txtGeneralPreAuthCost, txtGeneralUserPassword);
    }
    // getResourceName turns the id left in id into its package:type/entry name for the message;
    // throwing rather than returning null means no caller ever receives a binding with a missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
