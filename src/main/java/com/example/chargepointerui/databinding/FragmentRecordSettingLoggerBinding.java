/*
 * Wraps the logger-settings layout, whose root is a RelativeLayout, so callers reach its export
 * button, log list, scroll view and text view as typed fields instead of through repeated ID
 * lookups. Both inflate overloads end in bind. bind resolves all four children by ID in a fixed
 * order and builds an instance only when every one is found; otherwise it throws, naming the first
 * ID it could not find. Each field is final, so a built instance keeps the views it was created
 * with.
 */
package com.example.chargepointerui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.chargepointerui.R;
import com.google.android.material.button.MaterialButton;

/**
 * The constructor is private and only bind calls it, so getRoot and every field come from the same
 * view tree that bind received.
 */
public final class FragmentRecordSettingLoggerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btLoggerExport;

  @NonNull
  public final LinearLayout logList;

  @NonNull
  public final ScrollView scrollviewShowLogger;

  @NonNull
  public final AppCompatTextView txtLogger;

  private FragmentRecordSettingLoggerBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btLoggerExport, @NonNull LinearLayout logList,
      @NonNull ScrollView scrollviewShowLogger, @NonNull AppCompatTextView txtLogger) {
    this.rootView = rootView;
    this.btLoggerExport = btLoggerExport;
    this.logList = logList;
    this.scrollviewShowLogger = scrollviewShowLogger;
    this.txtLogger = txtLogger;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordSettingLoggerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordSettingLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, so
    // bind gets the view it expects. Attaching is done separately by addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_record_setting_logger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordSettingLoggerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // The lookups run in declaration order. For example, if scrollview_show_logger is absent, id
    // holds R.id.scrollview_show_logger at the break and txt_logger is never looked up.
    missingId: {
      id = R.id.bt_logger_export;
      MaterialButton btLoggerExport = ViewBindings.findChildViewById(rootView, id);
      if (btLoggerExport == null) {
        break missingId;
      }

      id = R.id.log_list;
      LinearLayout logList = ViewBindings.findChildViewById(rootView, id);
      if (logList == null) {
        break missingId;
      }

      id = R.id.scrollview_show_logger;
      ScrollView scrollviewShowLogger = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewShowLogger == null) {
        break missingId;
      }

      id = R.id.txt_logger;
      AppCompatTextView txtLogger = ViewBindings.findChildViewById(rootView, id);
      if (txtLogger == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new FragmentRecordSettingLoggerBinding((RelativeLayout) rootView, btLoggerExport,
          logList, scrollviewShowLogger, txtLogger);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
