/*
 * Binds the nine child views of the fragment_general_system layout, plus its LinearLayout root, to
 * typed final fields. inflate inflates that layout and passes the root to bind; bind looks each
 * view up by id in a fixed order and builds the instance only once all are found, otherwise
 * throwing with the name of the first missing id.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;

public final class FragmentGeneralSystemBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, exposed only through getRoot and typed LinearLayout to match the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton generalSettingDisplay;

  @NonNull
  public final ImageButton generalSettingTime;

  @NonNull
  public final ImageButton rebootScreen;

  @NonNull
  public final SeekBar seekbarBrightness;

  @NonNull
  public final Switch stSwitchLanguages;

  @NonNull
  public final Switch switchDisplayFault;

  @NonNull
  public final Switch switchHideStatusNavigation;

  @NonNull
  public final Button systemLanguageSetting;

  @NonNull
  public final TextView txtBrightnessPercent;

  /**
   * Private, so the only way to obtain an instance is bind, which has already null-checked every
   * view passed here.
   */
  private FragmentGeneralSystemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton generalSettingDisplay, @NonNull ImageButton generalSettingTime,
      @NonNull ImageButton rebootScreen, @NonNull SeekBar seekbarBrightness,
      @NonNull Switch stSwitchLanguages, @NonNull Switch switchDisplayFault,
      @NonNull Switch switchHideStatusNavigation, @NonNull Button systemLanguageSetting,
      @NonNull TextView txtBrightnessPercent) {
    this.rootView = rootView;
    this.generalSettingDisplay = generalSettingDisplay;
    this.generalSettingTime = generalSettingTime;
    this.rebootScreen = rebootScreen;
    this.seekbarBrightness = seekbarBrightness;
    this.stSwitchLanguages = stSwitchLanguages;
    this.switchDisplayFault = switchDisplayFault;
    this.switchHideStatusNavigation = switchHideStatusNavigation;
    this.systemLanguageSetting = systemLanguageSetting;
    this.txtBrightnessPercent = txtBrightnessPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attaching; the caller is responsible for placing getRoot() into a
   * view tree.
   */
  @NonNull
  public static FragmentGeneralSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout params be built from parent
    // while attaching stays with the addView below.
    View root = inflater.inflate(R.layout.fragment_general_system, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all nine ids below; a root from any inflater works
   * as long as those hold.
   */
  @NonNull
  public static FragmentGeneralSystemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the constructor and lands on the throw; the return inside
    // runs only when every lookup succeeded.
    missingId: {
      id = R.id.general_setting_display;
      // Order matters for error reporting: if seekbar_brightness is missing, the three ImageButton
      // lookups succeed, the fourth returns null, and id is left at R.id.seekbar_brightness, which
      // is the id the exception names.
      ImageButton generalSettingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingDisplay == null) {
        break missingId;
      }

      id = R.id.general_setting_time;
      ImageButton generalSettingTime = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingTime == null) {
        break missingId;
      }

      id = R.id.reboot_screen;
      ImageButton rebootScreen = ViewBindings.findChildViewById(rootView, id);
      if (rebootScreen == null) {
        break missingId;
      }

      id = R.id.seekbar_brightness;
      SeekBar seekbarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBrightness == null) {
        break missingId;
      }

      id = R.id.stSwitchLanguages;
      Switch stSwitchLanguages = ViewBindings.findChildViewById(rootView, id);
      if (stSwitchLanguages == null) {
        break missingId;
      }

      id = R.id.switch_display_fault;
      Switch switchDisplayFault = ViewBindings.findChildViewById(rootView, id);
      if (switchDisplayFault == null) {
        break missingId;
      }

      id = R.id.switch_hide_status_navigation;
      Switch switchHideStatusNavigation = ViewBindings.findChildViewById(rootView, id);
      if (switchHideStatusNavigation == null) {
        break missingId;
      }

      id = R.id.system_language_setting;
      Button systemLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (systemLanguageSetting == null) {
        break missingId;
      }

      id = R.id.txt_brightness_percent;
      TextView txtBrightnessPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtBrightnessPercent == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after all lookups pass, so a root of another type
      // fails here with ClassCastException rather than the missing-view exception.
      return new FragmentGeneralSystemBinding((LinearLayout) rootView, generalSettingDisplay,
          generalSettingTime, rebootScreen, seekbarBrightness, stSwitchLanguages,
          switchDisplayFault, switchHideStatusNavigation, systemLanguageSetting,
          txtBrightnessPercent);
    }
    // The full resource name, in package:type/entry form, goes into the message; no binding is
    // returned when any view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
