/*
 * Wraps the record-setting view tree, rooted at a ScrollView, in an object that holds eleven
 * nested row bindings and five widgets as final fields. Callers reach it through either inflate
 * overload or through bind directly, and inflate only creates the view tree before forwarding to
 * bind. bind looks up each child id in a fixed order and wraps each include view with
 * ActivityChargingRecordRow2Binding.bind. It builds the object only after every lookup succeeds,
 * so each view looked up for a returned instance is non-null.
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

public final class FragmentRecordSettingChargingRecord2Binding implements ViewBinding {
  /**
   * getRoot returns this field. bind fills it by casting the view it was given, so it is the very
   * object the caller passed in.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each include field holds the binding built from the view with the matching include id, not the
   * bare view. The ten numbered rows and the title all use the same row binding type.
   */
  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow1;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow10;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow2;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow3;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow4;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow5;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow6;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow7;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow8;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordRow9;

  @NonNull
  public final ActivityChargingRecordRow2Binding includeChargingRecordTitle;

  /**
   * The five widget fields, from llTips down, are looked up after all the rows and are stored as
   * found, without any wrapping.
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
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument. Parameters follow the lookup order, with row10 right after row1.
   */
  private FragmentRecordSettingChargingRecord2Binding(@NonNull ScrollView rootView,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow1,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow10,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow2,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow3,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow4,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow5,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow6,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow7,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow8,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordRow9,
      @NonNull ActivityChargingRecordRow2Binding includeChargingRecordTitle,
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
   * Returns the concrete ScrollView rather than View, so callers can use scroll methods without a
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordSettingChargingRecord2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordSettingChargingRecord2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters. The false flag leaves
    // the view detached, and attachment happens below only on request.
    View root = inflater.inflate(R.layout.fragment_record_setting_charging_record2, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a child id is missing the exception is thrown while the
    // view already sits in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRecordSettingChargingRecord2Binding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which is then reported.
    int id;
    // Lookups run in the order row1, row10, row2 through row9, title, then llTips, back, delete,
    // next and total text. For example, if both row10 and row3 are absent, the exception names
    // only row10, because it is checked first.
    missingId: {
      id = R.id.include_charging_record_row1;
      View includeChargingRecordRow1 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow1 == null) {
        break missingId;
      }
      // Each row binding is created right after its view is found and before later ids are
      // checked, so a failure further down discards the bindings already made.
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow1 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow1);

      id = R.id.include_charging_record_row10;
      View includeChargingRecordRow10 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow10 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow10 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow10);

      id = R.id.include_charging_record_row2;
      View includeChargingRecordRow2 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow2 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow2 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow2);

      id = R.id.include_charging_record_row3;
      View includeChargingRecordRow3 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow3 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow3 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow3);

      id = R.id.include_charging_record_row4;
      View includeChargingRecordRow4 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow4 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow4 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow4);

      id = R.id.include_charging_record_row5;
      View includeChargingRecordRow5 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow5 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow5 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow5);

      id = R.id.include_charging_record_row6;
      View includeChargingRecordRow6 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow6 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow6 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow6);

      id = R.id.include_charging_record_row7;
      View includeChargingRecordRow7 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow7 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow7 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow7);

      id = R.id.include_charging_record_row8;
      View includeChargingRecordRow8 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow8 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow8 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow8);

      id = R.id.include_charging_record_row9;
      View includeChargingRecordRow9 = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordRow9 == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordRow9 = ActivityChargingRecordRow2Binding.bind(includeChargingRecordRow9);

      // The title is looked up after the ten numbered rows and is wrapped with the same row
      // binding type as they are.
      id = R.id.include_charging_record_title;
      View includeChargingRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeChargingRecordTitle == null) {
        break missingId;
      }
      ActivityChargingRecordRow2Binding binding_includeChargingRecordTitle = ActivityChargingRecordRow2Binding.bind(includeChargingRecordTitle);

      // The remaining views are kept as plain widgets. Because the locals are typed, a view with a
      // matching id but a different class fails with ClassCastException at the assignment rather
      // than reaching the null check.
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

      // This line is reached only when all sixteen lookups succeeded. The root cast throws
      // ClassCastException if the view given to bind is not a ScrollView.
      return new FragmentRecordSettingChargingRecord2Binding((ScrollView) rootView,
          binding_includeChargingRecordRow1, binding_includeChargingRecordRow10,
          binding_includeChargingRecordRow2, binding_includeChargingRecordRow3,
          binding_includeChargingRecordRow4, binding_includeChargingRecordRow5,
          binding_includeChargingRecordRow6, binding_includeChargingRecordRow7,
          binding_includeChargingRecordRow8, binding_includeChargingRecordRow9,
          binding_includeChargingRecordTitle, llTips, recordSettingBackId, recordSettingDelete,
          recordSettingNextId, txtTotalRecords);
    }
    // id still holds the last value assigned, which is the id whose lookup failed. getResourceName
    // turns it into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
