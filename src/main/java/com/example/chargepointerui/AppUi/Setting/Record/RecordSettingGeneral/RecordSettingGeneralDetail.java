/*
 * Shows the charging record settings page as a RecordSettingDetail fragment, only inflating its
 * layout and keeping the root view, with no listeners or data binding.
 */
package com.example.chargepointerui.AppUi.Setting.Record.RecordSettingGeneral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.Record.RecordSettingDetail;
import com.example.chargepointerui.R;

public class RecordSettingGeneralDetail extends RecordSettingDetail {
    private View rootView;
    private FragmentTransaction fragmentTransaction;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child transaction is begun and stored, but nothing is added to it here.
        this.fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        this.rootView = inflater.inflate(R.layout.fragment_record_setting_charging_record, container, false);
        return this.rootView;
    }
}
