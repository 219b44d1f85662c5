/*
 * Inflates or wraps the delete-record layout and exposes its root LinearLayout and one
 * AppCompatTextView looked up by id. Both inflate overloads end in bind. bind either returns a
 * binding holding both views or throws NullPointerException naming the absent id.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentRecordSettingDeleteRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtRecordSettingDeleteAction;

  private FragmentRecordSettingDeleteRecordBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView txtRecordSettingDeleteAction) {
    this.rootView = rootView;
    this.txtRecordSettingDeleteAction = txtRecordSettingDeleteAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordSettingDeleteRecordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordSettingDeleteRecordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment happens below only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_record_setting_delete_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordSettingDeleteRecordBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is then reported.
    int id;
    // With a single lookup, the id reported after this block is always
    // txt_record_setting_delete_action.
    missingId: {
      id = R.id.txt_record_setting_delete_action;
      // Because the local is typed, a view with this id that is not an AppCompatTextView fails
      // with ClassCastException rather than reaching the null check.
      AppCompatTextView txtRecordSettingDeleteAction = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordSettingDeleteAction == null) {
        break missingId;
      }

      // The root cast requires the view passed to bind to be a LinearLayout.
      return new FragmentRecordSettingDeleteRecordBinding((LinearLayout) rootView,
          txtRecordSettingDeleteAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
