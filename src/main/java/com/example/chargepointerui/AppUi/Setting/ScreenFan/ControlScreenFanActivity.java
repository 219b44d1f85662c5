/*
 * Edits two fan settings and stores them through SPUtils. One is a list of up to six time slots,
 * kept as JSON under level_fan, with an on/off flag in open_level_fan. The other is a heat pair,
 * kept as a "start-end" string under heat_fan, with a flag in open_heat_fan. onCreate loads these
 * values, restores the switches, then builds the time picker before initClick, whose listeners use
 * it. The picker writes the chosen hour and minute into the row given by pos and the field given
 * by type. It also copies the fee values held by the adapter back into list, and the back button
 * checks the heat start and saves both settings before closing.
 */
package com.example.chargepointerui.AppUi.Setting.ScreenFan;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.SPUtils;
import com.example.chargepointerui.adapter.ControlScreenFanAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.settings.ScreenFan.bean.ControlScreenFanBean;
import com.melrivia.common.utilslib.GlobalValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ControlScreenFanActivity extends AppCompatActivity {

    private static final String TAG = "ControlScreenFanActivity";
    /**
     * Rows shown by the adapter and saved as JSON; the add button adds a row only while this list
     * holds fewer than six entries.
     */
    private List<ControlScreenFanBean> list;
    private ControlScreenFanAdapter adapter;
    private Button addRate;
    private Button saveRate;
    private Switch sLevelRate;
    private Switch sHeatLevelRate;
    private TimePickerView pvTime;
    private EditText etStartHeat;
    private EditText etEndHeat;
    /**
     * Set by the row click listeners before the picker opens: 0 sends the picked time to the row's
     * start fields, 1 to its end fields.
     */
    private int type = 0;
    /**
     * Index of the row whose time is being picked, read by onTimeSelect.
     */
    private int pos;
    private ImageButton btBack;
    private TextView tvCurrentTemperature;
    private Button btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A width of exactly 1024 dp selects the alternative layout; every other width uses the
        // default one.
        if (GlobalValue.screenWidthDp == 1024) {
            setContentView(R.layout.activity_control_screen_fan2);
        } else {
            setContentView(R.layout.activity_control_screen_fan);
        }

        RecyclerView rv = findViewById(R.id.rv);
        saveRate = findViewById(R.id.saveRate);
        addRate = findViewById(R.id.addRate);
        sLevelRate = findViewById(R.id.sLevelRate);
        sHeatLevelRate = findViewById(R.id.sHeatLevelRate);
        etStartHeat = findViewById(R.id.etStartHeat);
        etEndHeat = findViewById(R.id.etEndHeat);
        tvCurrentTemperature = findViewById(R.id.tvCurrentTemperature);
        btBack = findViewById(R.id.btBack);
        btn_update = findViewById(R.id.btn_update);

        list = new ArrayList<>();
        adapter = new ControlScreenFanAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);
        String levelFan = SPUtils.getInstance().getString("level_fan", "");
        try {
            if (!levelFan.isEmpty()) {
                //读取控制风扇等级分级的列表sp
                Type listType = new TypeToken<List<ControlScreenFanBean>>() {

                }.getType();
                // Any exception while parsing lands in the catch below, where list is still the
                // empty ArrayList from above, so it gets the single default row and the level
                // switch flag is turned off.
                list = new Gson().fromJson(levelFan, listType);
            } else {
                //初始化第一个控制风扇等级分级,初始化第一行
                list.add(new ControlScreenFanBean(0, 0, 4, 0, 0., 0.));
            }
        } catch (Exception e) {
            SPUtils.getInstance().put("open_level_fan", false);
            //初始化第一个控制风扇等级分级,初始化第一行
            list.add(new ControlScreenFanBean(0, 0, 4, 0, 0., 0.));
        }
        adapter.submitList(list);
        // Shows the box maximum temperature from the charger info already held by ChargerInfoUtil;
        // btn_update asks ChargerManager for a fresh reading.
        tvCurrentTemperature.setText(String.valueOf(ChargerInfoUtil.getChargerInfo().getBoxMaximumTemperature()));

        // The switches are set before initClick adds their listeners, so restoring saved states
        // does not run the save and toast logic.
        boolean isOpen = SPUtils.getInstance().getBoolean("open_level_fan", false);
        sLevelRate.setChecked(isOpen);

        boolean isOpen1 = SPUtils.getInstance().getBoolean("open_heat_fan", false);
        sHeatLevelRate.setChecked(isOpen1);

        // initTimePicker must run before initClick, because the row click listeners only open the
        // picker when pvTime is not null.
        initTimePicker();
        initClick();

        // The heat pair is stored as "start-end", for example "45-35" gives start 45 and end 35; a
        // missing value or one without a dash gives fewer than two parts and leaves both fields
        // empty.
        String[] values = SPUtils.getInstance().getString("heat_fan", "").split("-");
        if (values.length < 2) return;
        etStartHeat.setText(values[0].trim());
        etEndHeat.setText(values[1].trim());
    }

    private void initClick() {
        //添加控制风扇等级分级
        addRate.setOnClickListener(view -> {
            if (list.size() < 6) {
                adapter.add(new ControlScreenFanBean(0, 0, 0, 0, 0., 0.));
            }
        });

        //启停控制风扇等级分级的开关
        sLevelRate.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {//保存启停控制风扇等级分级开关的状态至sp
                if (!list.isEmpty()) {
                    Toast.makeText(this, this.getString(R.string.successfully_saved), Toast.LENGTH_LONG).show();
                    SPUtils.getInstance().put("open_level_fan", true);
                } else {//无分级策略不允许开启
                    // Unchecking here runs this listener again with false, which takes the else
                    // branch and stores false once more.
                    sLevelRate.setChecked(false);
                    SPUtils.getInstance().put("open_level_fan", false);
                    Toast.makeText(this, this.getString(R.string.no_strategy), Toast.LENGTH_LONG).show();
                }
            } else {//保存启停控制风扇等级分级开关的状态至sp
                SPUtils.getInstance().put("open_level_fan", false);
                sLevelRate.setChecked(false);
            }
        });

        //启停加热等级分级的开关
        sHeatLevelRate.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {//保存启停加热等级分级开关的状态至sp
                SPUtils.getInstance().put("open_heat_fan", true);
            } else {//保存启停加热等级分级开关的状态至sp
                SPUtils.getInstance().put("open_heat_fan", false);
                sHeatLevelRate.setChecked(false);
            }
        });

        //选择开始的时间
        adapter.addOnItemChildClickListener(R.id.tvStartTime, (baseQuickAdapter, view, i) -> {
            if (pvTime != null) {
                pos = i;
                type = 0;
                pvTime.show(view);
            }
        });

        //选择结束的时间
        adapter.addOnItemChildClickListener(R.id.tvEndTime, (baseQuickAdapter, view, i) -> {
            if (pvTime != null) {
                pos = i;
                type = 1;
                pvTime.show(view);
            }
        });

        //删除控制风扇等级分级的list
        adapter.addOnItemChildClickListener(R.id.tvDelete, (baseQuickAdapter, view, i) -> {
            // Deleting a row goes through the adapter only; list is not touched in this listener.
            adapter.removeAt(i);
        });

        //加热开始点输入框限制
        btBack.setOnClickListener(v -> {
            // The back button saves everything: a start below 10 or text that is not a number
            // becomes 10, the end field is reset to "0", and a toast explains why; for example "5"
            // is saved as "10-0".
            String startStr = etStartHeat.getText().toString().trim();
            int start;
            try {
                start = Integer.parseInt(startStr);
                if (start < 10) {
                    start = 10;
                    etStartHeat.setText(String.valueOf(10));
                    // Setting "0" runs the end field's TextWatcher, but 0 is below the new start
                    // of 10, so no correction happens.
                    etEndHeat.setText("0");
                    Toast.makeText(this, this.getString(R.string.temp_enable_min_limit_tip), Toast.LENGTH_LONG).show();
                }
            } catch (NumberFormatException e) {
                start = 10;
                etStartHeat.setText(String.valueOf(10));
                etEndHeat.setText("0");
                Toast.makeText(this, this.getString(R.string.temp_enable_input_valid), Toast.LENGTH_LONG).show();
            }
            String endStr = etEndHeat.getText().toString().trim();
            // Saved in the same "start-end" form that onCreate splits on "-"; the end text is
            // stored as typed, even when it is empty.
            SPUtils.getInstance().putAndCommit("heat_fan", start + "-" + endStr);

            //保存数据
            if (!list.isEmpty()) {
                SPUtils.getInstance().putAndCommit("level_fan", new Gson().toJson(list));
                Toast.makeText(this, this.getString(R.string.successfully_saved), Toast.LENGTH_LONG).show();
            } else {//无分级策略不允许开启
                SPUtils.getInstance().put("open_level_fan", false);
                Toast.makeText(this, this.getString(R.string.no_strategy), Toast.LENGTH_LONG).show();
            }

            finish();
        });

        //启机结束点小于开机的开始点限制
        etEndHeat.addTextChangedListener(new TextWatcher() {
            // Set just before this watcher changes the text itself, so the call that the change
            // triggers resets the flag and skips the check.
            private boolean isSelfChange = false; // 防止死循环

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSelfChange) { // 如果是程序自己改的，就重置标志，直接返回
                    isSelfChange = false;
                    return;
                }

                try {
                    // 1. 获取开机点的值
                    String startStr = etStartHeat.getText().toString().trim();
                    // 如果开机点是空的，暂时没法比较，直接返回
                    if (startStr.isEmpty()) return;
                    int startValue = Integer.parseInt(startStr);

                    // 2. 获取当前结束点的值
                    String endStr = s.toString().trim();
                    // 如果结束点是空的，也暂时不比较
                    if (endStr.isEmpty()) return;
                    int end = Integer.parseInt(endStr);

                    // 3. 核心逻辑判断：结束点 >= 开机点，就算输入错误
                    if (end >= startValue) {

                        // 计算正确的值：开机点 - 10
                        int correctValue = startValue - 10;

                        // 4. 自动修正
                        isSelfChange = true; // **关键！** 标记为程序修改
                        // setText calls onTextChanged again before it returns, and that call uses
                        // up the flag.
                        etEndHeat.setText(String.valueOf(correctValue));

                        // 把光标移到文本末尾
                        etEndHeat.setSelection(String.valueOf(correctValue).length());

                        // 5. 弹出提示
                        Toast.makeText(ControlScreenFanActivity.this, ControlScreenFanActivity.this.getString(R.string.temp_disable_must_less_than_enable), Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    // 可能开机点不是数字，或者光标移动时触发，忽略异常
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargerBaseInfo chargerBaseInfo = ChargerManager.getInstance().getBoxMaximumTemperature();
                // A null result leaves the temperature shown before.
                if (chargerBaseInfo != null) {
                    tvCurrentTemperature.setText(String.valueOf(chargerBaseInfo.getBoxMaximumTemperature()));
                }
            }
        });
    }

    private void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type == 1) {//设置结束时间
                    // Only the hour and minute of the picked Date are used, because the picker
                    // shows only those columns.
                    list.get(pos).endHour = date.getHours();
                    list.get(pos).endMinute = date.getMinutes();
                } else {//设置开始时间
                    list.get(pos).startHour = date.getHours();
                    list.get(pos).startMinute = date.getMinutes();
                }

                // The adapter's fee maps return -1 for rows with no stored value; other rows get
                // their fee copied into list, so the resubmitted rows keep those values together
                // with the new time.
                for (int i = 0; i < list.size(); i++) {
                    if (adapter.getServiceFeeMap(i) != -1) {
                        list.get(i).serviceFee = adapter.getServiceFeeMap(i);
                    }
                    if (adapter.getElectricityFeeMap(i) != -1) {
                        list.get(i).electricityFee = adapter.getElectricityFeeMap(i);
                    }
                }
                adapter.submitList(list);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {}
                })
                .setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // With isDialog(true) the picker is held in a dialog; when one exists, its container fills
        // the width with no side margins and sits at the bottom.
        Dialog mDialog = pvTime.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // The window slides up from the bottom and dims what lies behind it to 0.4.
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.4f);
            }
        }
    }
}
