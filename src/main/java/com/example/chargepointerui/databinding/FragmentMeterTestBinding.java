/*
 * Inflates or wraps the meter-test layout and exposes its root and the one child view it looks up
 * by id. Both inflate overloads end in bind, which searches for fragment_meter_test_root under the
 * given root and throws NullPointerException naming that resource when it is absent; otherwise
 * bind casts the root to LinearLayout and stores both views.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentMeterTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentMeterTestRoot;

  private FragmentMeterTestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentMeterTestRoot) {
    this.rootView = rootView;
    this.fragmentMeterTestRoot = fragmentMeterTestRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeterTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeterTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and false keeps the view detached. Attachment
    // happens below only on request, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_meter_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeterTestBinding bind(@NonNull View rootView) {
    int id = R.id.fragment_meter_test_root;
    LinearLayout fragmentMeterTestRoot = ViewBindings.findChildViewById(rootView, id);
    if (fragmentMeterTestRoot == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast throws ClassCastException if the root passed to bind is not a LinearLayout.
    return new FragmentMeterTestBinding((LinearLayout) rootView, fragmentMeterTestRoot);
  }
}
