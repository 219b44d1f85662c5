/*
 * Inflates or wraps the general charging-record layout, whose binding holds only the root
 * LinearLayout and no child views. inflate forwards to bind, which checks only that the root is
 * non-null and casts it to LinearLayout.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.chargepointerui.R;

public final class FragmentRecordSettingChargingRecordGeneralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentRecordSettingChargingRecordGeneralBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordSettingChargingRecordGeneralBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordSettingChargingRecordGeneralBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_record_setting_charging_record_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordSettingChargingRecordGeneralBinding bind(@NonNull View rootView) {
    // The null check gives an explicit NullPointerException with the message "rootView". No child
    // id is looked up, so nothing else can be reported missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new FragmentRecordSettingChargingRecordGeneralBinding((LinearLayout) rootView);
  }
}
