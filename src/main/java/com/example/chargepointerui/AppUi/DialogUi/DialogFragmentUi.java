/*
 * Empty subclass of the framework DialogFragment that adds no members or behavior.
 */
package com.example.chargepointerui.AppUi.DialogUi;

import android.app.DialogFragment;

public class DialogFragmentUi extends DialogFragment {
}
