/*
 * Shows the delete-record settings screen. onCreateView inflates its layout and keeps the delete
 * action text view found in it. Entering and destroying the screen are logged. Its handler returns
 * false for every message without acting on it.
 */
package com.example.chargepointerui.AppUi.Setting.Record.DeleteRecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.Record.RecordSettingDetail;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;

public class DeleteRecord extends RecordSettingDetail {

    // Root View.
    private View rootView;
    private FragmentTransaction fragmentTransaction;

    /** Module UI Control */
    private TextView txt_delete_action;

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {


            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();

        rootView = inflater.inflate(R.layout.fragment_record_setting_delete_record, container, false);

        // The view lookup runs before any listener setup, so later code can use txt_delete_action.
        initView();
        initActionListener();
        return rootView;
    }

    private void initView() {
        txt_delete_action = rootView.findViewById(R.id.txt_record_setting_delete_action);
    }

    private void initActionListener() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the same tab-separated Events and RecordSetting prefix as the charging record
        // screen's log lines.
        GlobalData.log("Events\tRecordSetting\t" + "Entry Delete Record Normal");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GlobalData.log("Events\tRecordSetting\t" + "Destroy Delete Record Normal");
    }
}
