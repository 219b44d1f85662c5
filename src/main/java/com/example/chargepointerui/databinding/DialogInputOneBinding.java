/*
 * Binds the dialog_input_one layout: a LinearLayout root holding one EditText. Callers inflate the
 * layout or pass an existing tree to bind. bind finds the EditText or throws before any instance
 * exists.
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

public final class DialogInputOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editInputOne;

  /**
   * Private; reached only from bind, so editInputOne is never null in a constructed instance.
   */
  private DialogInputOneBinding(@NonNull LinearLayout rootView, @NonNull EditText editInputOne) {
    this.rootView = rootView;
    this.editInputOne = editInputOne;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root directly; addView does it only when asked, and a null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_input_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputOneBinding bind(@NonNull View rootView) {
    // On a missing child view, the id of that view names it in the exception.
    int id;
    missingId: {
      id = R.id.edit_input_one;
      // The search covers views below rootView; a view with this id that is not an EditText throws
      // ClassCastException on assignment.
      EditText editInputOne = ViewBindings.findChildViewById(rootView, id);
      if (editInputOne == null) {
        break missingId;
      }

      // The root is cast unchecked, so it must be a LinearLayout.
      return new DialogInputOneBinding((LinearLayout) rootView, editInputOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
