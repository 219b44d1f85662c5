/*
 * Holds typed references to the test-setting screen: a back button, three AppButton test buttons,
 * the included status bar, and two FragmentContainerViews. inflate builds the layout and calls
 * bind. bind finds each view, binds the included status bar through ActivityStatusBarBinding, and
 * stores all of them in a RelativeLayout-rooted instance. Any missing id aborts with an exception
 * naming it.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppButton;

public final class ActivityTestSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btTestSettingBack;

  /**
   * AppButton is a project widget type; the view under this id must be an AppButton or subclass
   * for bind to succeed.
   */
  @NonNull
  public final AppButton btTestSettingDCModuleTest;

  @NonNull
  public final AppButton btTestSettingInsulationTest;

  @NonNull
  public final AppButton btTestSettingMeterTest;

  @NonNull
  public final ActivityStatusBarBinding includeTestingStatusBar;

  /**
   * Declared as FragmentContainerView, so the layout must use that class for this id.
   */
  @NonNull
  public final FragmentContainerView testSettingFragmentDetail;

  @NonNull
  public final FragmentContainerView testSettingFragmentSubButton;

  private ActivityTestSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btTestSettingBack, @NonNull AppButton btTestSettingDCModuleTest,
      @NonNull AppButton btTestSettingInsulationTest, @NonNull AppButton btTestSettingMeterTest,
      @NonNull ActivityStatusBarBinding includeTestingStatusBar,
      @NonNull FragmentContainerView testSettingFragmentDetail,
      @NonNull FragmentContainerView testSettingFragmentSubButton) {
    this.rootView = rootView;
    this.btTestSettingBack = btTestSettingBack;
    this.btTestSettingDCModuleTest = btTestSettingDCModuleTest;
    this.btTestSettingInsulationTest = btTestSettingInsulationTest;
    this.btTestSettingMeterTest = btTestSettingMeterTest;
    this.includeTestingStatusBar = includeTestingStatusBar;
    this.testSettingFragmentDetail = testSettingFragmentDetail;
    this.testSettingFragmentSubButton = testSettingFragmentSubButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives parent-typed layout params and keeps the layout root
    // as the return value. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bt_test_setting_back;
      ImageButton btTestSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (btTestSettingBack == null) {
        break missingId;
      }

      id = R.id.bt_test_setting_DC_module_test;
      // The assignment narrows the found View to AppButton; a plain button under this id throws
      // ClassCastException here instead of the missing-view exception.
      AppButton btTestSettingDCModuleTest = ViewBindings.findChildViewById(rootView, id);
      if (btTestSettingDCModuleTest == null) {
        break missingId;
      }

      id = R.id.bt_test_setting_insulation_test;
      AppButton btTestSettingInsulationTest = ViewBindings.findChildViewById(rootView, id);
      if (btTestSettingInsulationTest == null) {
        break missingId;
      }

      id = R.id.bt_test_setting_meter_test;
      AppButton btTestSettingMeterTest = ViewBindings.findChildViewById(rootView, id);
      if (btTestSettingMeterTest == null) {
        break missingId;
      }

      id = R.id.include_testing_status_bar;
      View includeTestingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTestingStatusBar == null) {
        break missingId;
      }
      // Binding the include before the two fragment containers are checked means a status bar
      // fault is reported even if those containers are also missing.
      ActivityStatusBarBinding binding_includeTestingStatusBar = ActivityStatusBarBinding.bind(includeTestingStatusBar);

      id = R.id.test_setting_fragment_detail;
      FragmentContainerView testSettingFragmentDetail = ViewBindings.findChildViewById(rootView, id);
      if (testSettingFragmentDetail == null) {
        break missingId;
      }

      // The lookup uses the mixed-case id name test_setting_fragment_subButton exactly as the
      // field's source.
      id = R.id.test_setting_fragment_subButton;
      FragmentContainerView testSettingFragmentSubButton = ViewBindings.findChildViewById(rootView, id);
      if (testSettingFragmentSubButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven children are found.
      return new ActivityTestSettingBinding((RelativeLayout) rootView, btTestSettingBack,
          btTestSettingDCModuleTest, btTestSettingInsulationTest, btTestSettingMeterTest,
          binding_includeTestingStatusBar, testSettingFragmentDetail, testSettingFragmentSubButton);
    }
    // id still holds the id whose lookup broke out, for example bt_test_setting_meter_test, and
    // getResourceName turns it into the readable name put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
