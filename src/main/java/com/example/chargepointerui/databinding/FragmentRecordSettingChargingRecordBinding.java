/*
 * Wraps the charging-record view tree, rooted at a ScrollView, in an object holding eleven nested
 * row bindings and five widgets. The ids, field order and control flow match the Row2 variant
 * above; the differences are the layout it inflates and the row binding type,
 * ActivityChargingRecordRowBinding. Either inflate overload creates the views and hands them to
 * bind, which checks each id in turn and returns an instance only when none is missing. If an id
 * is missing, bind throws NullPointerException naming that id.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentRecordSettingChargingRecordBinding implements ViewBinding {
  /**
   * The root is kept as ScrollView, obtained in bind by casting the caller's view, and is what
   * getRoot returns.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Row fields hold wrapper bindings built by ActivityChargingRecordRowBinding.bind from each
   * include view, so a row's own children are reached through these objects rather than through
   * this class.
   */
  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow1;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow10;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow2;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow3;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow4;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow5;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow6;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow7;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow8;

  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordRow9;

  /**
   * The title row shares the row binding type with the numbered rows, and bind checks it only
   * after row9.
   */
  @NonNull
  public final ActivityChargingRecordRowBinding includeChargingRecordTitle;

  /**
   * llTips and the four controls after it are stored directly as the widget classes their lookups
   * were assigned to.
   */
  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final ImageButton recordSettingBackId;

  @NonNull
  public final Button recordSettingDelete;

  @NonNull
  public final ImageButton recordSettingNextId;

  @NonNull
  public final TextView txtTotalRecords;

  /**
   * The constructor is private, so instances come only from bind after every argument has been
   * found; the argument order mirrors the lookup order, with row10 second.
   */
  private FragmentRecordSettingChargingRecordBinding(@NonNull ScrollView rootView,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow1,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow10,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow2,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow3,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow4,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow5,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow6,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow7,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow8,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordRow9,
      @NonNull ActivityChargingRecordRowBinding includeChargingRecordTitle,
      @NonNull LinearLayout llTips, @NonNull ImageButton recordSettingBackId,
      @NonNull Button recordSettingDelete, @NonNull ImageButton recordSettingNextId,
      @NonNull TextView txtTotalRecords) {
    this.rootView = rootView;
    this.includeChargingRecordRow1 = includeChargingRecordRow1;
    this.includeChargingRecordRow10 = includeChargingRecordRow10;
    this.includeChargingRecordRow2 = includeChargingRecordRow2;
    this.includeChargingRecordRow3 = includeChargingRecordRow3;
    this.includeChargingRecordRow4 = includeChargingRecordRow4;
    this.includeChargingRecordRow5 = includeChargingRecordRow5;
    this.includeChargingRecordRow6 = includeChargingRecordRow6;
    this.includeChargingRecordRow7 = includeChargingRecordRow7;
    this.includeChargingRecordRow8 = includeChargingRecordRow8;
    this.includeChargingRecordRow9 = includeChargingRecordRow9;
    this.includeChargingRecordTitle = includeChargingRecordTitle;
    this.llTips = llTips;
    this.recordSettingBackId = recordSettingBackId;
    this.recordSettingDelete = recordSettingDelete;
    this.recordSettingNextId = recordSettingNextId;
    this.txtTotalRecords = txtTotalRecords;
  }

  /**
   * The covariant return type lets callers treat the root as a ScrollView directly.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordSettingChargingRecordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordSettingChargingRecordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only guides layout parameters. The false flag defers attachment to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_record_setting_charging_record, parent, false);
    // Asking for attachment with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach is already done when bind runs, so a bind failure leaves the inflated view inside
    // the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRecordSettingChargingRecordBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which is then reported.
    int id;
    // The check order is row1, row10, row2 to row9, title, llTips, back, delete, next, total. With
    // row1 present but row10 and row5 missing, the message reports row10 alone.
    missingId: {
      id = R.id.include_charging_record_row1;
      View includeChargingRecordRow1 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow1 == null) {
        break missingId;
      }
      // Wrapping happens immediately after each successful lookup, so bindings made for earlier
      // rows are simply dropped when a later id fails.
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow1 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow1);

      id = R.id.include_charging_record_row10;
      View includeChargingRecordRow10 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow10 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow10 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow10);

      id = R.id.include_charging_record_row2;
      View includeChargingRecordRow2 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow2 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow2 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow2);

      id = R.id.include_charging_record_row3;
      View includeChargingRecordRow3 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow3 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow3 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow3);

      id = R.id.include_charging_record_row4;
      View includeChargingRecordRow4 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow4 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow4 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow4);

      id = R.id.include_charging_record_row5;
      View includeChargingRecordRow5 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow5 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow5 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow5);

      id = R.id.include_charging_record_row6;
      View includeChargingRecordRow6 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow6 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow6 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow6);

      id = R.id.include_charging_record_row7;
      View includeChargingRecordRow7 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow7 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow7 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow7);

      id = R.id.include_charging_record_row8;
      View includeChargingRecordRow8 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow8 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow8 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow8);

      id = R.id.include_charging_record_row9;
      View includeChargingRecordRow9 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow9 == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordRow9 = ActivityChargingRecordRowBinding.bind(includeChargingRecordRow9);

      id = R.id.include_charging_record_title;
      View includeChargingRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordTitle == null) {
        break missingId;
      }
      ActivityChargingRecordRowBinding binding_includeChargingRecordTitle = ActivityChargingRecordRowBinding.bind(includeChargingRecordTitle);

      // Typed locals from here on mean a view found under one of these ids but of another class
      // fails with ClassCastException before the null check.
      id = R.id.llTips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.record_setting_back_id;
      ImageButton recordSettingBackId = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingBackId == null) {
        break missingId;
      }

      id = R.id.record_setting_delete;
      Button recordSettingDelete = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingDelete == null) {
        break missingId;
      }

      id = R.id.record_setting_next_id;
      ImageButton recordSettingNextId = ViewBindings.findChildViewById(rootView, id);
      if (recordSettingNextId == null) {
        break missingId;
      }

      id = R.id.txt_total_records;
      TextView txtTotalRecords = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalRecords == null) {
        break missingId;
      }

      // This line is reached only after all sixteen views were found. It casts the root, which
      // must be a ScrollView or ClassCastException is thrown.
      return new FragmentRecordSettingChargingRecordBinding((ScrollView) rootView,
          binding_includeChargingRecordRow1, binding_includeChargingRecordRow10,
          binding_includeChargingRecordRow2, binding_includeChargingRecordRow3,
          binding_includeChargingRecordRow4, binding_includeChargingRecordRow5,
          binding_includeChargingRecordRow6, binding_includeChargingRecordRow7,
          binding_includeChargingRecordRow8, binding_includeChargingRecordRow9,
          binding_includeChargingRecordTitle, llTips, recordSettingBackId, recordSettingDelete,
          recordSettingNextId, txtTotalRecords);
    }
    // At this point id is the value set just before the failed lookup, and getResourceName expands
    // it to the package:type/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
