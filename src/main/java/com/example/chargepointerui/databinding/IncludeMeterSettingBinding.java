/*
 * Exposes the three EditText fields of the include_meter_setting layout, for address, baud and
 * channel, under a LinearLayout root. Either inflate overload hands the inflated view to bind.
 * bind resolves txt_meter_address, txt_meter_baud and txt_meter_channel in that order and throws a
 * NullPointerException naming the first one it cannot find. The class itself never reads, parses
 * or validates the text in these fields.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class IncludeMeterSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText txtMeterAddress;

  @NonNull
  public final EditText txtMeterBaud;

  @NonNull
  public final EditText txtMeterChannel;

  private IncludeMeterSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText txtMeterAddress, @NonNull EditText txtMeterBaud,
      @NonNull EditText txtMeterChannel) {
    this.rootView = rootView;
    this.txtMeterAddress = txtMeterAddress;
    this.txtMeterBaud = txtMeterBaud;
    this.txtMeterChannel = txtMeterChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMeterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMeterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root, which is what bind needs.
    // addView attaches it only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.include_meter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMeterSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // For example, with txt_meter_baud absent, the address lookup succeeds and id becomes
    // R.id.txt_meter_baud before the break. The message names txt_meter_baud and the channel
    // lookup never runs.
    missingId: {
      id = R.id.txt_meter_address;
      EditText txtMeterAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtMeterAddress == null) {
        break missingId;
      }

      id = R.id.txt_meter_baud;
      EditText txtMeterBaud = ViewBindings.findChildViewById(rootView, id);
      if (txtMeterBaud == null) {
        break missingId;
      }

      id = R.id.txt_meter_channel;
      EditText txtMeterChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtMeterChannel == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a LinearLayout.
      return new IncludeMeterSettingBinding((LinearLayout) rootView, txtMeterAddress, txtMeterBaud,
          txtMeterChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
