/*
 * Edits a list of time-of-day rate periods, each with start and end hour and minute plus a service
 * fee and an electricity fee, and saves it as JSON under "level_rate" in SPUtils. onCreate loads
 * the saved JSON, or seeds one period, into list and gives it to the adapter. Fees typed into rows
 * are read back from the adapter's per-row maps. Times come from one shared time picker whose
 * target row and field are held in pos and type. Save copies the fees into list and stores it only
 * when TimeUtils.isFullDayCovered accepts the periods. A switch separately stores
 * "open_level_rate" and mirrors it into GlobalValue.isOpenWholeRate.
 */
package com.example.chargepointerui.AppUi.Setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.SPUtils;
import com.example.chargepointerui.adapter.FiveLevelRateAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FiveLevelRateActivity extends AppCompatActivity {
    private Button saveRate, addRate;
    //声明 RecyclerView对象
    private RecyclerView rv;
    //声明 FiveLevelRateAdapter 对象
    private FiveLevelRateAdapter adapter;
    private Switch sLevelRate;
    private ImageButton btBack;
    private List<FiveLevelRateBean> list;
    private TimePickerView pvTime;
    /**
     * Adapter position of the row whose time is being picked, set by the start or end click just
     * before the picker opens and read in onTimeSelect.
     */
    private int pos;
    /**
     * 0 makes the picker write the start time, 1 the end time.
     */
    private int type = 0;
    /**
     * Copy of list handed to the coverage check, so the check gets its own list object.
     */
    private List<FiveLevelRateBean> contrastList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 1024 dp wide screen gets the alternative layout; every other width uses the default
        // one.
        if (GlobalValue.screenWidthDp == 1024) {
            setContentView(R.layout.activity_five_level_rate2);
        } else {
            setContentView(R.layout.activity_five_level_rate);
        }
        rv = findViewById(R.id.rv);
        saveRate = findViewById(R.id.saveRate);
        addRate = findViewById(R.id.addRate);
        sLevelRate = findViewById(R.id.sLevelRate);
        btBack = findViewById(R.id.btBack);
        list = new ArrayList<>();
        adapter = new FiveLevelRateAdapter();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The empty-string default routes a first launch to the seeding branch below.
        String getList = SPUtils.getInstance().getString("level_rate","");
        try {
            //非空则解析数据进行赋值
            if(!getList.isEmpty()){
                // TypeToken keeps the generic element type, so Gson builds FiveLevelRateBean
                // objects rather than plain maps.
                Type listType = new TypeToken<List<FiveLevelRateBean>>(){}.getType();
                list= new Gson().fromJson(getList,listType);
            }else{
                //否则重新添加一个全时段数据
                list.add(new FiveLevelRateBean(0,0,4,0 , 0, 0));
            }
        }catch (Exception e){
            // If parsing throws, list is still the empty list from above, because the assignment
            // never happened. The feature flag is turned off and one default period is added, so
            // the screen opens with a single row.
            SPUtils.getInstance().put("open_level_rate",false);
            list.add(new FiveLevelRateBean(0,0,4,0 , 0, 0));
        }
        // The adapter receives the same list object that later saves and time picks modify.
        adapter.submitList(list);
        //面板显示状态取服务配置信息
        sLevelRate.setChecked(SPUtils.getInstance().getBoolean("open_level_rate",false));
        initTimePicker();
        initClick();
    }

    private void initClick(){
        //新增时段按钮 添加时段数据到最后
        addRate.setOnClickListener(v -> {
            // Adds a blank row only while list holds fewer than six entries.
            if(list.size()<6){
                adapter.add(new FiveLevelRateBean(0,0,0,0 , 0, 0));
            }
        });

        //保存策略按钮
        saveRate.setOnClickListener(v -> {
            //判断是否有数据
            if(!list.isEmpty()){
                //数据录入校验恒大于-1
                for(int i=0;i< list.size();i++){
                    // The fee getters return -1 for a row with nothing entered. Every row needs
                    // both fees, and the first missing one shows a toast and returns without
                    // saving. Example: with three rows and row 1 lacking an electricity fee, row
                    // 0's fees are already copied into list and row 1's service fee is copied, but
                    // nothing is written to SPUtils.
                    if(adapter.getServiceFeeMap(i)!=-1){
                        list.get(i).serviceFee = adapter.getServiceFeeMap(i);
                        if(adapter.getElectricityFeeMap(i)!=-1){
                            list.get(i).electricityFee = adapter.getElectricityFeeMap(i);
                        }else {
                            Toast.makeText(this,getString(R.string.data_not_filled),Toast.LENGTH_LONG).show();
                            return;
                        }
                    }else{
                        Toast.makeText(this,getString(R.string.data_not_filled),Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                //调用时间做重叠校验
                contrastList.clear();
                // Only after every fee passes is the copy checked, and the copy holds the same
                // bean objects as list.
                contrastList.addAll(list);
                // Saves only when the periods pass the coverage check; otherwise storage keeps the
                // earlier JSON and a toast asks for correction.
                if(TimeUtils.isFullDayCovered(contrastList)){
                    SPUtils.getInstance().put("level_rate",new Gson().toJson(list));
                    Toast.makeText(this,getString(R.string.successfully_saved),Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(this,getString(R.string.need_complete_correct),Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(this,getString(R.string.no_strategy),Toast.LENGTH_LONG).show();
            }
        });

        // The switch writes its state immediately, independent of the Save button.
        sLevelRate.setOnCheckedChangeListener((buttonView, isOpenWholeRate) -> {
            GlobalData.log("Events\tFiveLevelRateActivity -> open five levels of rates -> "+(isOpenWholeRate ? "true" : "false"));
            SPUtils.getInstance().put("open_level_rate",isOpenWholeRate);
            GlobalValue.isOpenWholeRate = isOpenWholeRate;
        });
        //服务开始时间
        adapter.addOnItemChildClickListener(R.id.tvStartTime,(adapter1, view, pos) -> {
            // pvTime is built in onCreate before these listeners are attached, so the null check
            // only guards the case where it was never built.
            if (pvTime != null) {
                FiveLevelRateActivity.this.pos = pos;
                type = 0;
                pvTime.show(view);
            }
        });
        //服务结束时间
        adapter.addOnItemChildClickListener(R.id.tvEndTime,(adapter1, view, pos) -> {
            if (pvTime != null) {
                FiveLevelRateActivity.this.pos = pos;
                type = 1;
                pvTime.show(view);
            }
        });
        //删除时段
        adapter.addOnItemChildClickListener(R.id.tvDelete,(adapter1, view, pos) -> adapter.removeAt(pos));
        //返回按钮
        btBack.setOnClickListener(v -> finish());
    }

    private void initTimePicker() {
        // setType enables only the fourth and fifth wheels, the hour and minute columns, so only
        // getHours and getMinutes of the picked Date are used.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the picked time into the row chosen by pos, e.g. type 1 with 18:30 sets
                // endHour 18 and endMinute 30.
                if(type==1){
                    list.get(pos).endHour = (date.getHours());
                    list.get(pos).endMinute = (date.getMinutes());
                }else{
                    list.get(pos).startHour = (date.getHours());
                    list.get(pos).startMinute = (date.getMinutes());
                }
                //刷新adapter之前重新获取adapter内数据
                for (int i = 0; i< list.size(); i++) {
                    // Unlike Save, a row with a missing fee is skipped rather than rejected, so a
                    // time can be picked while fees are still half filled.
                    if(adapter.getServiceFeeMap(i)!=-1){
                        list.get(i).serviceFee = adapter.getServiceFeeMap(i);
                    }
                    if(adapter.getElectricityFeeMap(i)!=-1){
                        list.get(i).electricityFee = adapter.getElectricityFeeMap(i);
                    }
                }
                adapter.submitList(list);
            }
        })
                .setTimeSelectChangeListener(date -> {

                }).setType(new boolean[]{false, false, false,true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(view -> {
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // Places the picker dialog at the bottom, full width, with a slide animation and a 0.4 dim
        // behind it.
        Dialog dialog = pvTime.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.4f);
            }
        }
    }

}
