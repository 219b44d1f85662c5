/*
 * Binds the status dialog layout: an icon, a progress bar and an AppTextView info line inside a
 * LinearLayout root. inflate inflates R.layout.dialog_status and hands the root to bind. bind
 * takes the root itself as dialogStatusRoot, then looks up the other three views by id. It either
 * returns a binding holding all of them, or throws naming the first id it could not find.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;

public final class DialogStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns both from the view it receives.
   */
  @NonNull
  public final LinearLayout dialogStatusRoot;

  @NonNull
  public final ImageView iconDialogStatus;

  @NonNull
  public final ProgressBar progressDialogStatus;

  /**
   * Found by id and assigned as AppTextView, so a view with this id of another class fails with a
   * ClassCastException.
   */
  @NonNull
  public final AppTextView txtDialogStatusInfo;

  private DialogStatusBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogStatusRoot, @NonNull ImageView iconDialogStatus,
      @NonNull ProgressBar progressDialogStatus, @NonNull AppTextView txtDialogStatusInfo) {
    this.rootView = rootView;
    this.dialogStatusRoot = dialogStatusRoot;
    this.iconDialogStatus = iconDialogStatus;
    this.progressDialogStatus = progressDialogStatus;
    this.txtDialogStatusInfo = txtDialogStatusInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout parameters at this point. Attaching is done
    // separately below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The root is used directly rather than looked up, so this view can never be reported as
      // missing. A root that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout dialogStatusRoot = (LinearLayout) rootView;

      // Lookup order is icon, progress bar, then info text. With the icon present but the progress
      // bar absent, the message names progress_dialog_status.
      id = R.id.icon_dialog_status;
      ImageView iconDialogStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconDialogStatus == null) {
        break missingId;
      }

      id = R.id.progress_dialog_status;
      ProgressBar progressDialogStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogStatus == null) {
        break missingId;
      }

      id = R.id.txt_dialog_status_info;
      AppTextView txtDialogStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogStatusInfo == null) {
        break missingId;
      }

      // The root is cast again for rootView, so both fields end up holding the same LinearLayout.
      return new DialogStatusBinding((LinearLayout) rootView, dialogStatusRoot, iconDialogStatus,
          progressDialogStatus, txtDialogStatusInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
