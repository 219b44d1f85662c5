/*
 * Binds the fragment_dc_module_test_detail layout to one Switch and two EditText fields, using the
 * same flow as the other bindings. inflate builds the view tree and hands its root to bind. bind
 * finds each child by ID in declaration order and returns an immutable instance, or throws a
 * NullPointerException naming the first ID it cannot find. No listeners, values or parsing are set
 * up here.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentDcModuleTestDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposes the switch widget only; its checked state is left to the code that holds the binding.
   */
  @NonNull
  public final Switch dcModuleTestOpenModule;

  /**
   * Current and voltage arrive as raw text; nothing in this class converts or validates them.
   */
  @NonNull
  public final EditText testModuleInputCurrent;

  @NonNull
  public final EditText testModuleInputVoltage;

  private FragmentDcModuleTestDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Switch dcModuleTestOpenModule, @NonNull EditText testModuleInputCurrent,
      @NonNull EditText testModuleInputVoltage) {
    this.rootView = rootView;
    this.dcModuleTestOpenModule = dcModuleTestOpenModule;
    this.testModuleInputCurrent = testModuleInputCurrent;
    this.testModuleInputVoltage = testModuleInputVoltage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDcModuleTestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDcModuleTestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding the root manually, keeps the parent's layout params
    // while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_dc_module_test_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDcModuleTestDetailBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // The switch is checked first, then current, then voltage; with several children missing,
      // only the first in that order is reported.
      id = R.id.dc_module_test_open_module;
      Switch dcModuleTestOpenModule = ViewBindings.findChildViewById(rootView, id);
      if (dcModuleTestOpenModule == null) {
        break missingId;
      }

      id = R.id.test_module_input_current;
      EditText testModuleInputCurrent = ViewBindings.findChildViewById(rootView, id);
      if (testModuleInputCurrent == null) {
        break missingId;
      }

      id = R.id.test_module_input_voltage;
      EditText testModuleInputVoltage = ViewBindings.findChildViewById(rootView, id);
      if (testModuleInputVoltage == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentDcModuleTestDetailBinding((LinearLayout) rootView, dcModuleTestOpenModule,
          testModuleInputCurrent, testModuleInputVoltage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
