/*
 * Binds the dialog_alert layout and exposes its twelve child views as typed fields. They are two
 * AppButtons, two EditTexts, three ImageViews, a RadioGroup with two RadioButtons, an AppTextView
 * and a plain View. Callers either inflate the layout, which then calls bind, or call bind on a
 * tree they already hold. bind checks all twelve children in a fixed order before the private
 * constructor runs. A successful call therefore yields a binding whose fields are all present. A
 * failed call throws and names the first missing id.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppButton;
import com.example.chargepointerui.Util.AppTextView;

public final class DialogAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppButton btDialogStatusCancel;

  @NonNull
  public final AppButton btDialogStatusOK;

  @NonNull
  public final EditText edtxtDialogStatusInput1;

  @NonNull
  public final EditText edtxtDialogStatusInput2;

  @NonNull
  public final ImageView imageIconPswd1;

  @NonNull
  public final ImageView imageIconPswd2;

  @NonNull
  public final ImageView imageIconUser;

  @NonNull
  public final RadioButton radioSelectionAdmin;

  @NonNull
  public final RadioGroup radioSelectionGroup;

  @NonNull
  public final RadioButton radioSelectionUser;

  @NonNull
  public final AppTextView txtDialogStatusTitle;

  @NonNull
  public final View vLine;

  /**
   * Private; its argument order must match the call at the end of bind, where all twelve views are
   * passed positionally.
   */
  private DialogAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppButton btDialogStatusCancel, @NonNull AppButton btDialogStatusOK,
      @NonNull EditText edtxtDialogStatusInput1, @NonNull EditText edtxtDialogStatusInput2,
      @NonNull ImageView imageIconPswd1, @NonNull ImageView imageIconPswd2,
      @NonNull ImageView imageIconUser, @NonNull RadioButton radioSelectionAdmin,
      @NonNull RadioGroup radioSelectionGroup, @NonNull RadioButton radioSelectionUser,
      @NonNull AppTextView txtDialogStatusTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.btDialogStatusCancel = btDialogStatusCancel;
    this.btDialogStatusOK = btDialogStatusOK;
    this.edtxtDialogStatusInput1 = edtxtDialogStatusInput1;
    this.edtxtDialogStatusInput2 = edtxtDialogStatusInput2;
    this.imageIconPswd1 = imageIconPswd1;
    this.imageIconPswd2 = imageIconPswd2;
    this.imageIconUser = imageIconUser;
    this.radioSelectionAdmin = radioSelectionAdmin;
    this.radioSelectionGroup = radioSelectionGroup;
    this.radioSelectionUser = radioSelectionUser;
    this.txtDialogStatusTitle = txtDialogStatusTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the root then has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request. Passing attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is reassigned before each search, so after a
    // break it names the child that was not found.
    int id;
    // Every break jumps past the return to the throw. For example, if radio_selection_group is
    // absent, the eight lookups before it succeed and the message names that id.
    missingId: {
      id = R.id.bt_dialog_status_cancel;
      // The result is cast to the declared type on assignment, so a view with this id that is not
      // an AppButton throws ClassCastException instead of reaching the null check.
      AppButton btDialogStatusCancel = ViewBindings.findChildViewById(rootView, id);
      if (btDialogStatusCancel == null) {
        break missingId;
      }

      id = R.id.bt_dialog_status_OK;
      AppButton btDialogStatusOK = ViewBindings.findChildViewById(rootView, id);
      if (btDialogStatusOK == null) {
        break missingId;
      }

      id = R.id.edtxt_dialog_status_input_1;
      EditText edtxtDialogStatusInput1 = ViewBindings.findChildViewById(rootView, id);
      if (edtxtDialogStatusInput1 == null) {
        break missingId;
      }

      id = R.id.edtxt_dialog_status_input_2;
      EditText edtxtDialogStatusInput2 = ViewBindings.findChildViewById(rootView, id);
      if (edtxtDialogStatusInput2 == null) {
        break missingId;
      }

      id = R.id.image_icon_pswd_1;
      ImageView imageIconPswd1 = ViewBindings.findChildViewById(rootView, id);
      if (imageIconPswd1 == null) {
        break missingId;
      }

      id = R.id.image_icon_pswd_2;
      ImageView imageIconPswd2 = ViewBindings.findChildViewById(rootView, id);
      if (imageIconPswd2 == null) {
        break missingId;
      }

      id = R.id.image_icon_user;
      ImageView imageIconUser = ViewBindings.findChildViewById(rootView, id);
      if (imageIconUser == null) {
        break missingId;
      }

      id = R.id.radio_selection_admin;
      RadioButton radioSelectionAdmin = ViewBindings.findChildViewById(rootView, id);
      if (radioSelectionAdmin == null) {
        break missingId;
      }

      id = R.id.radio_selection_group;
      // The group and the two radio buttons are each searched from rootView; bind does not check
      // that the buttons are children of this group.
      RadioGroup radioSelectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioSelectionGroup == null) {
        break missingId;
      }

      id = R.id.radio_selection_user;
      RadioButton radioSelectionUser = ViewBindings.findChildViewById(rootView, id);
      if (radioSelectionUser == null) {
        break missingId;
      }

      id = R.id.txt_dialog_status_title;
      // Like the AppButton lookups, this needs the view with this id to be an AppTextView or the
      // assignment throws ClassCastException.
      AppTextView txtDialogStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogStatusTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Typed as plain View, so any widget with this id is accepted.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check; any other root type throws
      // ClassCastException here.
      return new DialogAlertBinding((ConstraintLayout) rootView, btDialogStatusCancel,
          btDialogStatusOK, edtxtDialogStatusInput1, edtxtDialogStatusInput2, imageIconPswd1,
          imageIconPswd2, imageIconUser, radioSelectionAdmin, radioSelectionGroup,
          radioSelectionUser, txtDialogStatusTitle, vLine);
    }
    // getResourceName returns the package-qualified name, for example
    // com.example.chargepointerui:id/v_line, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
