/*
 * Holds typed references to the views of the activity_ocppsetting_ui layout, so callers read
 * fields instead of repeating id lookups. Both inflate methods end in bind, and a caller that
 * already has the inflated tree can call bind directly. bind looks up every required id beneath
 * the root in a fixed order and wraps the included status bar in its own binding. Only then does
 * it call the private constructor, so a returned object never holds a null view. If any id is
 * absent, no binding is built and a NullPointerException names the first absent view.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityOcppsettingUiBinding implements ViewBinding {
  /**
   * The layout's top view, handed out only through getRoot, typed as ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout ConnectionTimeOutField;

  @NonNull
  public final TextInputEditText ConnectionTimeOutText;

  @NonNull
  public final TextInputLayout HeartbeatIntervalField;

  @NonNull
  public final TextInputEditText HeartbeatIntervalText;

  @NonNull
  public final TextInputLayout MeterValueSampleIntervalField;

  @NonNull
  public final TextInputEditText MeterValueSampleIntervalText;

  @NonNull
  public final TextInputLayout OCPPIdField;

  @NonNull
  public final TextInputEditText OCPPIdText;

  @NonNull
  public final TextInputLayout OCPPURLField1;

  @NonNull
  public final TextInputLayout OCPPURLField2;

  @NonNull
  public final TextInputEditText OCPPURLText1;

  @NonNull
  public final TextInputEditText OCPPURLText2;

  @NonNull
  public final ImageButton btOcppBack;

  @NonNull
  public final TextInputLayout dataField;

  /**
   * Not a view but the binding of the included status bar layout, so the include's children are
   * reached as fields of this object rather than of this class.
   */
  @NonNull
  public final ActivityStatusBarBinding includeOcppStatusBar;

  @NonNull
  public final TextInputLayout messageIdField;

  @NonNull
  public final ImageView reverseUrl;

  @NonNull
  public final Spinner spinnerCerForm;

  @NonNull
  public final Spinner spinnerSecurityProfile;

  @NonNull
  public final Switch stDataTransferTest;

  @NonNull
  public final Switch switchIgnoreWakeup;

  @NonNull
  public final Switch switchOcppBasePermission;

  @NonNull
  public final Switch switchOcppOfflineRecording;

  @NonNull
  public final Switch switchOcppOpen;

  @NonNull
  public final Switch switchOcppOpen2;

  @NonNull
  public final AppTextView titleOcppSetting;

  @NonNull
  public final TextView tvCerForm;

  @NonNull
  public final TextInputEditText tvData;

  @NonNull
  public final TextInputEditText tvMessageId;

  @NonNull
  public final TextView tvSecurityProfile;

  @NonNull
  public final TextInputEditText tvVendorId;

  @NonNull
  public final TextInputLayout vendorIdField;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The references are stored exactly as given, with no further checks.
   */
  private ActivityOcppsettingUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout ConnectionTimeOutField,
      @NonNull TextInputEditText ConnectionTimeOutText,
      @NonNull TextInputLayout HeartbeatIntervalField,
      @NonNull TextInputEditText HeartbeatIntervalText,
      @NonNull TextInputLayout MeterValueSampleIntervalField,
      @NonNull TextInputEditText MeterValueSampleIntervalText,
      @NonNull TextInputLayout OCPPIdField, @NonNull TextInputEditText OCPPIdText,
      @NonNull TextInputLayout OCPPURLField1, @NonNull TextInputLayout OCPPURLField2,
      @NonNull TextInputEditText OCPPURLText1, @NonNull TextInputEditText OCPPURLText2,
      @NonNull ImageButton btOcppBack, @NonNull TextInputLayout dataField,
      @NonNull ActivityStatusBarBinding includeOcppStatusBar,
      @NonNull TextInputLayout messageIdField, @NonNull ImageView reverseUrl,
      @NonNull Spinner spinnerCerForm, @NonNull Spinner spinnerSecurityProfile,
      @NonNull Switch stDataTransferTest, @NonNull Switch switchIgnoreWakeup,
      @NonNull Switch switchOcppBasePermission, @NonNull Switch switchOcppOfflineRecording,
      @NonNull Switch switchOcppOpen, @NonNull Switch switchOcppOpen2,
      @NonNull AppTextView titleOcppSetting, @NonNull TextView tvCerForm,
      @NonNull TextInputEditText tvData, @NonNull TextInputEditText tvMessageId,
      @NonNull TextView tvSecurityProfile, @NonNull TextInputEditText tvVendorId,
      @NonNull TextInputLayout vendorIdField) {
    this.rootView = rootView;
    this.ConnectionTimeOutField = ConnectionTimeOutField;
    this.ConnectionTimeOutText = ConnectionTimeOutText;
    this.HeartbeatIntervalField = HeartbeatIntervalField;
    this.HeartbeatIntervalText = HeartbeatIntervalText;
    this.MeterValueSampleIntervalField = MeterValueSampleIntervalField;
    this.MeterValueSampleIntervalText = MeterValueSampleIntervalText;
    this.OCPPIdField = OCPPIdField;
    this.OCPPIdText = OCPPIdText;
    this.OCPPURLField1 = OCPPURLField1;
    this.OCPPURLField2 = OCPPURLField2;
    this.OCPPURLText1 = OCPPURLText1;
    this.OCPPURLText2 = OCPPURLText2;
    this.btOcppBack = btOcppBack;
    this.dataField = dataField;
    this.includeOcppStatusBar = includeOcppStatusBar;
    this.messageIdField = messageIdField;
    this.reverseUrl = reverseUrl;
    this.spinnerCerForm = spinnerCerForm;
    this.spinnerSecurityProfile = spinnerSecurityProfile;
    this.stDataTransferTest = stDataTransferTest;
    this.switchIgnoreWakeup = switchIgnoreWakeup;
    this.switchOcppBasePermission = switchOcppBasePermission;
    this.switchOcppOfflineRecording = switchOcppOfflineRecording;
    this.switchOcppOpen = switchOcppOpen;
    this.switchOcppOpen2 = switchOcppOpen2;
    this.titleOcppSetting = titleOcppSetting;
    this.tvCerForm = tvCerForm;
    this.tvData = tvData;
    this.tvMessageId = tvMessageId;
    this.tvSecurityProfile = tvSecurityProfile;
    this.tvVendorId = tvVendorId;
    this.vendorIdField = vendorIdField;
  }

  /**
   * Returns the same view that was passed to bind, now typed as ConstraintLayout, so it can be
   * placed on screen or added to a parent without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must place it.
   */
  @NonNull
  public static ActivityOcppsettingUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcppsettingUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params here.
    // The returned view is therefore this layout's root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_ocppsetting_ui, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths and direct callers share the checks and the single failure path inside
    // bind.
    return bind(root);
  }

  /**
   * The labeled block is left in one of two ways: by the return at its end once all 32 lookups
   * succeed, or by a break that skips the return and reaches the throw below.
   */
  @NonNull
  public static ActivityOcppsettingUiBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view; id then names the view for the error.
    int id;
    // Lookups run in field declaration order. For example, if both tvData and vendorIdField were
    // absent, the error would name tvData's id, since it is reached first.
    missingId: {
      id = R.id.ConnectionTimeOut_field;
      // findChildViewById returns the found view cast to the declared type. A view with this id
      // but another class would fail with a ClassCastException rather than produce null.
      TextInputLayout ConnectionTimeOutField = ViewBindings.findChildViewById(rootView, id);
      if (ConnectionTimeOutField == null) {
        break missingId;
      }

      id = R.id.ConnectionTimeOut_text;
      TextInputEditText ConnectionTimeOutText = ViewBindings.findChildViewById(rootView, id);
      if (ConnectionTimeOutText == null) {
        break missingId;
      }

      id = R.id.HeartbeatInterval_field;
      TextInputLayout HeartbeatIntervalField = ViewBindings.findChildViewById(rootView, id);
      if (HeartbeatIntervalField == null) {
        break missingId;
      }

      id = R.id.HeartbeatInterval_text;
      TextInputEditText HeartbeatIntervalText = ViewBindings.findChildViewById(rootView, id);
      if (HeartbeatIntervalText == null) {
        break missingId;
      }

      id = R.id.MeterValueSampleInterval_field;
      TextInputLayout MeterValueSampleIntervalField = ViewBindings.findChildViewById(rootView, id);
      if (MeterValueSampleIntervalField == null) {
        break missingId;
      }

      id = R.id.MeterValueSampleInterval_text;
      TextInputEditText MeterValueSampleIntervalText = ViewBindings.findChildViewById(rootView, id);
      if (MeterValueSampleIntervalText == null) {
        break missingId;
      }

      id = R.id.OCPP_id_field;
      TextInputLayout OCPPIdField = ViewBindings.findChildViewById(rootView, id);
      if (OCPPIdField == null) {
        break missingId;
      }

      id = R.id.OCPP_id_text;
      TextInputEditText OCPPIdText = ViewBindings.findChildViewById(rootView, id);
      if (OCPPIdText == null) {
        break missingId;
      }

      id = R.id.OCPP_URL_field_1;
      TextInputLayout OCPPURLField1 = ViewBindings.findChildViewById(rootView, id);
      if (OCPPURLField1 == null) {
        break missingId;
      }

      id = R.id.OCPP_URL_field_2;
      TextInputLayout OCPPURLField2 = ViewBindings.findChildViewById(rootView, id);
      if (OCPPURLField2 == null) {
        break missingId;
      }

      id = R.id.OCPP_URL_text_1;
      TextInputEditText OCPPURLText1 = ViewBindings.findChildViewById(rootView, id);
      if (OCPPURLText1 == null) {
        break missingId;
      }

      id = R.id.OCPP_URL_text_2;
      TextInputEditText OCPPURLText2 = ViewBindings.findChildViewById(rootView, id);
      if (OCPPURLText2 == null) {
        break missingId;
      }

      id = R.id.bt_ocpp_back;
      ImageButton btOcppBack = ViewBindings.findChildViewById(rootView, id);
      if (btOcppBack == null) {
        break missingId;
      }

      id = R.id.data_field;
      TextInputLayout dataField = ViewBindings.findChildViewById(rootView, id);
      if (dataField == null) {
        break missingId;
      }

      // An include's id becomes the id of the included layout's root, which is why this id is
      // found here and then bound as a separate layout.
      id = R.id.include_ocpp_status_bar;
      // Kept as a plain View because it is only passed to the status bar binding next, never
      // stored directly.
      View includeOcppStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeOcppStatusBar == null) {
        break missingId;
      }
      // The include is wrapped only after its null check, so the nested bind never receives null.
      // This wrapping happens before the remaining lookups run.
      ActivityStatusBarBinding binding_includeOcppStatusBar = ActivityStatusBarBinding.bind(includeOcppStatusBar);

      id = R.id.messageId_field;
      TextInputLayout messageIdField = ViewBindings.findChildViewById(rootView, id);
      if (messageIdField == null) {
        break missingId;
      }

      id = R.id.reverse_url;
      ImageView reverseUrl = ViewBindings.findChildViewById(rootView, id);
      if (reverseUrl == null) {
        break missingId;
      }

      id = R.id.spinner_cer_form;
      Spinner spinnerCerForm = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCerForm == null) {
        break missingId;
      }

      id = R.id.spinner_security_profile;
      Spinner spinnerSecurityProfile = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSecurityProfile == null) {
        break missingId;
      }

      id = R.id.stDataTransferTest;
      Switch stDataTransferTest = ViewBindings.findChildViewById(rootView, id);
      if (stDataTransferTest == null) {
        break missingId;
      }

      id = R.id.switch_ignore_wakeup;
      Switch switchIgnoreWakeup = ViewBindings.findChildViewById(rootView, id);
      if (switchIgnoreWakeup == null) {
        break missingId;
      }

      id = R.id.switch_ocpp_base_permission;
      Switch switchOcppBasePermission = ViewBindings.findChildViewById(rootView, id);
      if (switchOcppBasePermission == null) {
        break missingId;
      }

      id = R.id.switch_ocpp_offline_recording;
      Switch switchOcppOfflineRecording = ViewBindings.findChildViewById(rootView, id);
      if (switchOcppOfflineRecording == null) {
        break missingId;
      }

      id = R.id.switch_ocpp_open;
      Switch switchOcppOpen = ViewBindings.findChildViewById(rootView, id);
      if (switchOcppOpen == null) {
        break missingId;
      }

      id = R.id.switch_ocpp_open2;
      Switch switchOcppOpen2 = ViewBindings.findChildViewById(rootView, id);
      if (switchOcppOpen2 == null) {
        break missingId;
      }

      id = R.id.title_ocpp_setting;
      AppTextView titleOcppSetting = ViewBindings.findChildViewById(rootView, id);
      if (titleOcppSetting == null) {
        break missingId;
      }

      id = R.id.tv_cer_form;
      TextView tvCerForm = ViewBindings.findChildViewById(rootView, id);
      if (tvCerForm == null) {
        break missingId;
      }

      id = R.id.tvData;
      TextInputEditText tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tvMessageId;
      TextInputEditText tvMessageId = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageId == null) {
        break missingId;
      }

      id = R.id.tv_security_profile;
      TextView tvSecurityProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityProfile == null) {
        break missingId;
      }

      id = R.id.tvVendorId;
      TextInputEditText tvVendorId = ViewBindings.findChildViewById(rootView, id);
      if (tvVendorId == null) {
        break missingId;
      }

      id = R.id.vendorId_field;
      TextInputLayout vendorIdField = ViewBindings.findChildViewById(rootView, id);
      if (vendorIdField == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast assumes the layout's top element is
      // a ConstraintLayout; any other root class throws a ClassCastException here.
      return new ActivityOcppsettingUiBinding((ConstraintLayout) rootView,
          ConnectionTimeOutField, ConnectionTimeOutText, HeartbeatIntervalField,
          HeartbeatIntervalText, MeterValueSampleIntervalField, MeterValueSampleIntervalText,
          OCPPIdField, OCPPIdText, OCPPURLField1, OCPPURLField2, OCPPURLText1, OCPPURLText2,
          btOcppBack, dataField, binding_includeOcppStatusBar, messageIdField, reverseUrl,
          spinnerCerForm, spinnerSecurityProfile, stDataTransferTest, switchIgnoreWakeup,
          switchOcppBasePermission, switchOcppOfflineRecording, switchOcppOpen, switchOcppOpen2,
          titleOcppSetting, tvCerForm, tvData, tvMessageId, tvSecurityProfile, tvVendorId,
          vendorIdField);
    }
    // id still holds the value set just before the failing lookup, so getResourceName yields the
    // package:type/name form of that missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object. The
    // message carries the resource name from the previous step.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
