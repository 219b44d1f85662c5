/*
 * Binds the fragment_dc_module_test layout to two typed children, a nested LinearLayout and an
 * AppCompatButton, next to the root. The inflate overloads build the view tree and pass it to
 * bind. bind looks the children up by ID and throws a NullPointerException naming the first one
 * that is missing; otherwise it builds the instance with the root cast to LinearLayout.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentDcModuleTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID under rootView and kept as its own field, separate from the private rootView that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentDcModuleTestRoot;

  @NonNull
  public final AppCompatButton fragmentDcModuleTestTotal;

  private FragmentDcModuleTestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentDcModuleTestRoot,
      @NonNull AppCompatButton fragmentDcModuleTestTotal) {
    this.rootView = rootView;
    this.fragmentDcModuleTestRoot = fragmentDcModuleTestRoot;
    this.fragmentDcModuleTestTotal = fragmentDcModuleTestTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDcModuleTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDcModuleTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens in the next step, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dc_module_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDcModuleTestBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // The container is checked before the button, so if both are missing the error names
      // fragment_dc_module_test_root.
      id = R.id.fragment_dc_module_test_root;
      LinearLayout fragmentDcModuleTestRoot = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDcModuleTestRoot == null) {
        break missingId;
      }

      id = R.id.fragment_dc_module_test_total;
      AppCompatButton fragmentDcModuleTestTotal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDcModuleTestTotal == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; another type fails here with
      // a ClassCastException, after both lookups have succeeded.
      return new FragmentDcModuleTestBinding((LinearLayout) rootView, fragmentDcModuleTestRoot,
          fragmentDcModuleTestTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
