package com.example.chargepointerui.AppUi.Setting.Record;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.Record.ChargingRecord.ChargingRecordDetail;
import com.example.chargepointerui.AppUi.Setting.Record.DeleteRecord.DeleteRecord;
import com.example.chargepointerui.AppUi.Setting.Record.Logger.LoggerDetail;
import com.example.chargepointerui.Util.Defines;

// 用于展示各种详细页面的类
public class RecordSettingDetail extends Fragment {
    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public RecordSettingDetail() {
        // Required empty public constructor
    }

    /**
     * record_setting_charging_record, record_setting_logger and record_setting_delete select the
     * charging record, logger and delete pages. Any other code returns a plain
     * RecordSettingDetail. The assignments require all three classes to extend this one.
     */
    public static RecordSettingDetail newInstance(int button) {
        RecordSettingDetail fragment = new RecordSettingDetail();
        switch(button){
            case Defines.record_setting_charging_record:
                fragment =  new ChargingRecordDetail();
                break;
            case Defines.record_setting_logger:
                fragment =  new LoggerDetail();
                break;
            case Defines.record_setting_delete:
                fragment =  new DeleteRecord();
                break;
        }
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
