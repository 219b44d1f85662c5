/*
 * Binds dialog_language_selection, a ConstraintLayout with an ImageButton and a RecyclerView.
 * Callers reach it through inflate, which builds the tree and calls bind, or by passing an
 * existing tree to bind. bind finds both children in order and throws on the first one that is
 * missing, so a constructed binding always holds both views.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class DialogLanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btBack;

  @NonNull
  public final RecyclerView ryLanguage;

  /**
   * Private; bind calls it only after both lookups succeed.
   */
  private DialogLanguageSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btBack, @NonNull RecyclerView ryLanguage) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.ryLanguage = ryLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only through the explicit addView; attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectionBinding bind(@NonNull View rootView) {
    // On a missing child view, the id of that view names it in the exception.
    int id;
    missingId: {
      id = R.id.bt_back;
      // The assignment casts to ImageButton, so a view with this id of another type throws
      // ClassCastException.
      ImageButton btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.ry_language;
      // Searched only after bt_back is found; if both are missing, the exception names bt_back.
      RecyclerView ryLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ryLanguage == null) {
        break missingId;
      }

      // Casts the root unchecked; a root other than ConstraintLayout throws ClassCastException.
      return new DialogLanguageSelectionBinding((ConstraintLayout) rootView, btBack, ryLanguage);
    }
    // Produces a name such as com.example.chargepointerui:id/ry_language for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
