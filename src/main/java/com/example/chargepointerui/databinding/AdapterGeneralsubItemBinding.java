/*
 * Wraps a list item layout holding one TextView under a LinearLayout root. inflate builds the item
 * and bind finds tv_view, throwing when it is absent.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class AdapterGeneralsubItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvView;

  private AdapterGeneralsubItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvView) {
    this.rootView = rootView;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGeneralsubItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item is detached; a list adapter would normally use the three-argument
    // form with its parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGeneralsubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params for the item; the view is attached only by addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_generalsub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGeneralsubItemBinding bind(@NonNull View rootView) {
    // With a single required view, the check throws directly instead of breaking out of a labelled
    // block.
    TextView tvView = ViewBindings.findChildViewById(rootView, R.id.tv_view);
    if (tvView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the lookup, so a root of another type fails with ClassCastException
    // rather than the missing-view message.
    return new AdapterGeneralsubItemBinding((LinearLayout) rootView, tvView);
  }
}
