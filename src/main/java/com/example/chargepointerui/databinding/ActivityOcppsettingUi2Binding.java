/*
 * Turns the activity_ocppsetting_ui2 layout into one object whose public final fields point at
 * each of its views, so callers can reach a control without looking it up again. Both inflate
 * overloads end in bind, and bind can also be called directly on a root that is already inflated.
 * bind looks up every required id in a fixed order under the root and binds the included status
 * bar through its own binding class. It then either returns a fully filled instance or throws on
 * the first id it cannot find. After that, getRoot hands back the ScrollView that wraps the whole
 * screen.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is set once in the private constructor and never reassigned. Because only bind calls
 * that constructor, and bind checks each view for null before calling it, no field of a returned
 * instance is null.
 */
public final class ActivityOcppsettingUi2Binding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ScrollView when the instance is built; getRoot
   * returns this and no other field.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The members ending in Field are TextInputLayout wrappers and those ending in Text are
   * TextInputEditText inputs. Each is found by its own id, so the binding never checks which input
   * sits inside which wrapper.
   */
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

  /**
   * The numeric suffixes follow the resource ids OCPP_URL_field_1 and OCPP_URL_field_2, and
   * OCPPURLText1 and OCPPURLText2 follow OCPP_URL_text_1 and OCPP_URL_text_2 the same way.
   */
  @NonNull
  public final TextInputLayout OCPPURLField1;

  @NonNull
  public final TextInputLayout OCPPURLField2;

  @NonNull
  public final TextInputEditText OCPPURLText1;

  @NonNull
  public final TextInputEditText OCPPURLText2;

  /**
   * Declared as an ImageView, not a Button, so only View-level click handling is available through
   * this field.
   */
  @NonNull
  public final ImageView btOcppBack;

  @NonNull
  public final TextInputLayout dataField;

  /**
   * Holds a nested binding, not the raw included view. bind builds it from the view found under
   * include_ocpp_status_bar, so that binding's own required-view checks have already passed by the
   * time this field is set.
   */
  @NonNull
  public final ActivityStatusBar2Binding includeOcppStatusBar;

  @NonNull
  public final TextInputLayout messageIdField;

  @NonNull
  public final ImageButton reverseUrl;

  @NonNull
  public final Spinner spinnerCerForm;

  @NonNull
  public final Spinner spinnerSecurityProfile;

  /**
   * Its field name matches its resource id R.id.stDataTransferTest exactly, unlike the snake_case
   * ids of the other switches.
   */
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

  /**
   * Typed as the project's AppTextView, so the view under title_ocpp_setting must be that class
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final AppTextView titleOcppSetting;

  @NonNull
  public final TextView tvCerForm;

  /**
   * tvData, tvMessageId and tvVendorId are editable TextInputEditText inputs, while tvCerForm and
   * tvSecurityProfile are plain TextViews despite sharing the tv prefix.
   */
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
   * Private, so no code outside this class can build an instance with null or unchecked views;
   * callers go through inflate or bind.
   */
  private ActivityOcppsettingUi2Binding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout ConnectionTimeOutField,
      @NonNull TextInputEditText ConnectionTimeOutText,
      @NonNull TextInputLayout HeartbeatIntervalField,
      @NonNull TextInputEditText HeartbeatIntervalText,
      @NonNull TextInputLayout MeterValueSampleIntervalField,
      @NonNull TextInputEditText MeterValueSampleIntervalText,
      @NonNull TextInputLayout OCPPIdField, @NonNull TextInputEditText OCPPIdText,
      @NonNull TextInputLayout OCPPURLField1, @NonNull TextInputLayout OCPPURLField2,
      @NonNull TextInputEditText OCPPURLText1, @NonNull TextInputEditText OCPPURLText2,
      @NonNull ImageView btOcppBack, @NonNull TextInputLayout dataField,
      @NonNull ActivityStatusBar2Binding includeOcppStatusBar,
      @NonNull TextInputLayout messageIdField, @NonNull ImageButton reverseUrl,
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
   * Narrows the return type of ViewBinding.getRoot from View to ScrollView, so callers can use
   * scroll methods without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's XML layout parameters are not resolved against any
   * container. The caller must set them or add the view through a method that supplies its own.
   */
  @NonNull
  public static ActivityOcppsettingUi2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcppsettingUi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true, so the parent is
    // only used to resolve the root's layout parameters here. When attachToParent is true, parent
    // must not be null, or the addView call below throws.
    View root = inflater.inflate(R.layout.activity_ocppsetting_ui2, parent, false);
    if (attachToParent) {
      // Adding the view by hand keeps root pointing at the layout's own ScrollView.
      // LayoutInflater.inflate would return the parent instead if asked to attach, and bind needs
      // the layout root.
      parent.addView(root);
    }
    // Everything after this point is shared with callers who inflate the layout themselves and
    // call bind directly.
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of this layout; any other type fails the cast only
   * after every lookup has succeeded. A view under a found id that has the wrong class fails at
   * its typed assignment with a ClassCastException, not with the missing-view error below.
   */
  @NonNull
  public static ActivityOcppsettingUi2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // A labelled block lets every failed lookup jump straight to the throw after the return. The
    // String declared after the block reuses the label's name, which Java allows because labels
    // and variables live in separate namespaces.
    missingId: {
      id = R.id.ConnectionTimeOut_field;
      // findChildViewById searches below rootView rather than matching rootView itself, and
      // returns null when nothing carries the id.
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
      ImageView btOcppBack = ViewBindings.findChildViewById(rootView, id);
      if (btOcppBack == null) {
        break missingId;
      }

      id = R.id.data_field;
      TextInputLayout dataField = ViewBindings.findChildViewById(rootView, id);
      if (dataField == null) {
        break missingId;
      }

      id = R.id.include_ocpp_status_bar;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View includeOcppStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeOcppStatusBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a view missing inside the included status bar is
      // reported by ActivityStatusBar2Binding.bind. In that case none of the ids checked after
      // this point are reached.
      ActivityStatusBar2Binding binding_includeOcppStatusBar = ActivityStatusBar2Binding.bind(includeOcppStatusBar);

      id = R.id.messageId_field;
      TextInputLayout messageIdField = ViewBindings.findChildViewById(rootView, id);
      if (messageIdField == null) {
        break missingId;
      }

      id = R.id.reverse_url;
      ImageButton reverseUrl = ViewBindings.findChildViewById(rootView, id);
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

      // The ScrollView cast happens here, after all thirty-two child lookups have succeeded.
      return new ActivityOcppsettingUi2Binding((ScrollView) rootView, ConnectionTimeOutField,
          ConnectionTimeOutText, HeartbeatIntervalField, HeartbeatIntervalText,
          MeterValueSampleIntervalField, MeterValueSampleIntervalText, OCPPIdField, OCPPIdText,
          OCPPURLField1, OCPPURLField2, OCPPURLText1, OCPPURLText2, btOcppBack, dataField,
          binding_includeOcppStatusBar, messageIdField, reverseUrl, spinnerCerForm,
          spinnerSecurityProfile, stDataTransferTest, switchIgnoreWakeup, switchOcppBasePermission,
          switchOcppOfflineRecording, switchOcppOpen, switchOcppOpen2, titleOcppSetting, tvCerForm,
          tvData, tvMessageId, tvSecurityProfile, tvVendorId, vendorIdField);
    }
    // id still holds the value assigned just before the lookup that failed, because each break
    // directly follows its own assignment. For example, if bt_ocpp_back is absent, the first
    // twelve lookups succeed, id holds R.id.bt_ocpp_back, and the name comes back in
    // package:id/bt_ocpp_back form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the block exits at the first null, so
    // fixing one id can reveal another on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
