package com.example.chargepointerui.AppUi.DialogUi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.example.chargepointerui.Util.Logger.GlobalData;

/**
 * Base of the app's fragment dialogs. A subclass names its layout in setLayoutRes, finds its views
 * in onViewCreated and says in setCancelable whether a tap outside or back closes it.
 */
public abstract class Dialog extends DialogFragment implements View.OnClickListener {

    public Dialog() {
    }

    protected abstract int setLayoutRes();

    protected abstract boolean setCancelable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(setCancelable());
        return inflater.inflate(setLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shown with commitAllowingStateLoss, because the charger callbacks may ask for a dialog while
     * the activity is stopped.
     */
    public void show(AppCompatActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            GlobalData.log("Events\tDialog\tNo activity to show " + getClass().getSimpleName());
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Closes the dialog if it is shown; a dialog never added is left as it is.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isNonEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
