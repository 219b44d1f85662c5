/*
 * Binds the list_switch_item layout: a LinearLayout root holding the switch_name label and the
 * switch_wiget Switch. inflate builds the tree and calls bind, which finds both children by id and
 * throws on the first one missing. Callers keep the returned object and use the two public fields.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class ListSwitchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView switchName;

  @NonNull
  public final Switch switchWiget;

  private ListSwitchItemBinding(@NonNull LinearLayout rootView, @NonNull TextView switchName,
      @NonNull Switch switchWiget) {
    this.rootView = rootView;
    this.switchName = switchName;
    this.switchWiget = switchWiget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the root is added by hand below, and that throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.list_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSwitchItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // switch_name is checked first, so if both views are missing the error names only
      // switch_name.
      id = R.id.switch_name;
      TextView switchName = ViewBindings.findChildViewById(rootView, id);
      if (switchName == null) {
        break missingId;
      }

      id = R.id.switch_wiget;
      // The field keeps the layout id's spelling, switch_wiget; renaming it requires matching
      // changes in the layout and in the code that reads the field.
      Switch switchWiget = ViewBindings.findChildViewById(rootView, id);
      if (switchWiget == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ListSwitchItemBinding((LinearLayout) rootView, switchName, switchWiget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
