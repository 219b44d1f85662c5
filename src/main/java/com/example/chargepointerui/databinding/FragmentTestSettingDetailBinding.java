/*
 * Wraps a layout whose root is a FrameLayout and exposes no child views, only that root through
 * getRoot. Both inflate overloads end in bind, which rejects a null view with a
 * NullPointerException and casts any other view to FrameLayout.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.chargepointerui.R;

public final class FragmentTestSettingDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentTestSettingDetailBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestSettingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestSettingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root. addView attaches it only
    // when asked, and on that path parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_test_setting_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestSettingDetailBinding bind(@NonNull View rootView) {
    // There are no children to look up, so this is the only check before the cast. The cast throws
    // ClassCastException for any view that is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentTestSettingDetailBinding((FrameLayout) rootView);
  }
}
