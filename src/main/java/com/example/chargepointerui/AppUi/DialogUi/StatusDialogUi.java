/*
 * Shows a modal status popup whose look depends on a type code. Success, error and info show an
 * icon, and loading shows a progress bar. Callers go through Builder, which writes into this
 * instance's DialogParams and then shows the dialog on the given activity. onViewCreated reads
 * those params to fill the layout, and onStart arms an auto-dismiss timer for success and error.
 * The timer fires on its own thread and posts the dismissal to the main-thread handler; dismiss
 * and onPause cancel it so that an old timer cannot close the dialog later.
 */
package com.example.chargepointerui.AppUi.DialogUi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppTextView;
import com.example.chargepointerui.Util.Logger.GlobalData;

import java.util.Timer;
import java.util.TimerTask;

public class StatusDialogUi extends Dialog {
    /**
     * When the type is ERROR and the prompt contains this text, the info_y icon replaces the error
     * icon.
     */
    public static final String SPECIAL_CASE_69 = "Error code: 69";
    /**
     * Default auto-close delay in milliseconds, because Timer.schedule takes milliseconds; 5000
     * closes a success or error dialog five seconds after onStart unless Builder.setDelayTime
     * changed it.
     */
    public static final int DELAY_TIME = 5000;
    /**
     * Bound to the main looper so the timer thread's callback can touch views and dismiss on the
     * UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by Builder before show and read later by onViewCreated, onStart and setCancelable, so
     * every setter must run before show.
     */
    private StatusDialogUi.DialogParams mDialogParams = new StatusDialogUi.DialogParams();
    private Timer mDelayTimer;

    public static StatusDialogUi.Builder with(AppCompatActivity activity) {
        return new StatusDialogUi.Builder(activity);
    }

    private ProgressBar progress_bar;

    /**
     * progress_bar is only assigned in onViewCreated, so calling this before the view exists hits
     * a null field.
     */
    public void setProgress(int progress) {
        progress_bar.setProgress(progress);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppTextView txt_dialog_status_info = view.findViewById(R.id.txt_dialog_status_info);
        ImageView icon_dialog_status = view.findViewById(R.id.icon_dialog_status);
        progress_bar = view.findViewById(R.id.progress_dialog_status);
        // A tap anywhere on the root closes the dialog for every type, including loading.
        view.findViewById(R.id.dialog_status_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // With an empty prompt the text view keeps whatever text the layout gives it.
        if (isNonEmpty(mDialogParams.prompt)) {
            txt_dialog_status_info.setText(mDialogParams.prompt);
        }
        // The type decides which of icon and progress bar is visible; an unknown code falls to
        // default and hides both, e.g. type ERROR with prompt "Error code: 69 ..." shows the
        // icon_dialog_info_y image and hides the bar.
        switch (mDialogParams.type) {
            case Type.SUCCESS:
                progress_bar.setVisibility(View.GONE);
                icon_dialog_status.setVisibility(View.VISIBLE);
                icon_dialog_status.setImageResource(R.mipmap.icon_dialog_success);
                break;
            case Type.LOADING:
                progress_bar.setProgress(10);
                progress_bar.setVisibility(View.VISIBLE);
                icon_dialog_status.setVisibility(View.GONE);
                break;
            case Type.ERROR:
                progress_bar.setVisibility(View.GONE);
                icon_dialog_status.setVisibility(View.VISIBLE);
                if (mDialogParams.prompt != null && mDialogParams.prompt.contains(SPECIAL_CASE_69)) {
                    icon_dialog_status.setImageResource(R.mipmap.icon_dialog_info_y);
                } else {
                    icon_dialog_status.setImageResource(R.mipmap.icon_dialog_error);
                }
                break;
            case Type.INFO:
                progress_bar.setVisibility(View.GONE);
                icon_dialog_status.setVisibility(View.VISIBLE);
                icon_dialog_status.setImageResource(R.mipmap.icon_dialog_info);
                break;
            default:
                progress_bar.setVisibility(View.GONE);
                icon_dialog_status.setVisibility(View.GONE);

        }
    }

    @Override
    protected boolean setCancelable() {
        return mDialogParams.isCancelable;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Prepares a looper only when the calling thread has none, so a second prepare on the same
        // thread is avoided.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Only success and error close on their own; loading and info stay open until dismissed by
        // a tap or a caller.
        if (mDialogParams.type == Type.SUCCESS || mDialogParams.type == Type.ERROR) {
            // Drops any earlier timer first, so an onStart after onPause does not leave two timers
            // running.
            cancelTimer();
            mDelayTimer = new Timer();
            mDelayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the dismissal and log
                    // are handed to the main thread.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            GlobalData.log("Events\tStatusDialog\tClose " + mDialogParams.prompt);
                        }
                    });
                }
            }, mDialogParams.delay_time);
        } else if (mDialogParams.type == Type.LOADING) {
            progress_bar.setProgress(10);
        }
    }

    private void cancelTimer() {
        if (mDelayTimer != null) {
            mDelayTimer.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelTimer();
    }

    /**
     * Pausing before the delay ends cancels the auto close; the next onStart schedules a fresh
     * full delay.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_status;
    }


    /**
     * Codes are only compared for equality, and -1 in DialogParams marks a type that was never
     * set.
     */
    public interface Type {
        int SUCCESS = 33;
        int ERROR = 32;
        int LOADING = 34;
        int INFO = 35;
    }

    public static class DialogParams {
        String prompt;
        int type = -1;
        int progress;
        int delay_time = DELAY_TIME;
        boolean isCancelable;
    }

    /**
     * Creates the dialog when the Builder is created, and each setter writes straight into that
     * instance's params.
     */
    public static class Builder {
        public Builder(AppCompatActivity activity) {
            this.activity = activity;
        }

        AppCompatActivity activity;
        StatusDialogUi progressDialog = new StatusDialogUi();

        public StatusDialogUi.Builder setDelayTime(int delayTime) {
            progressDialog.mDialogParams.delay_time = delayTime;
            return this;
        }

        public StatusDialogUi.Builder setPrompt(String mPrompt) {
            progressDialog.mDialogParams.prompt = mPrompt;
            return this;
        }

        public StatusDialogUi.Builder setCancelable(boolean cancelable) {
            progressDialog.mDialogParams.isCancelable = cancelable;
            return this;
        }

        public StatusDialogUi.Builder setType(int mType) {
            progressDialog.mDialogParams.type = mType;
            return this;
        }

        public StatusDialogUi show() {
            // Without setType, show throws before anything is logged or displayed.
            if (progressDialog.mDialogParams.type == -1) {
                throw new IllegalArgumentException("Please set type");
            }
            GlobalData.log("Events\tStatusDialog\tCreate " + progressDialog.mDialogParams.prompt);
            progressDialog.show((activity));
            return progressDialog;
        }

    }
}
