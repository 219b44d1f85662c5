/*
 * Lets the user enter a maximum current and a maximum voltage for a DC module test, and switch the
 * module on. Tapping either field opens one shared input dialog. The dialog's title also acts as
 * the key that decides which field receives the typed text on OK. Checking the switch pauses the
 * calling thread for about 300 ms in three 100 ms steps.
 */
package com.example.chargepointerui.AppUi.Setting.TestSetting.DCModuleTest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSettingDetail;
import com.example.chargepointerui.R;

public class DCModuleTestDetail extends TestSettingDetail {

    private FragmentTransaction fragmentTransaction;
    private AlertDialogUi inputDialogUi;

    private EditText input_current;
    private EditText input_voltage;
    private Switch open_module;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dc_module_test_detail, container, false);
        input_current = rootView.findViewById(R.id.test_module_input_current);
        // Both fields start as VISIBLE, so they take clicks and can open their dialogs.
        input_current.setVisibility(View.VISIBLE);
        input_voltage = rootView.findViewById(R.id.test_module_input_voltage);
        input_voltage.setVisibility(View.VISIBLE);

        open_module = rootView.findViewById(R.id.dc_module_test_open_module);
        initActionListener();
        return rootView;
    }

    /**
     * Must run after onCreateView has assigned input_current, input_voltage and open_module, or
     * the first setter call throws NullPointerException.
     */
    void initActionListener() {
        input_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This title must match a case label in InputDialog's OK handler exactly, or
                // pressing OK updates no field.
                InputDialog("Max Current", "0");
            }
        });

        input_voltage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog("Max Voltage", "0");
            }
        });

        open_module.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching on sleeps: three 100 ms sleeps block the thread that delivers the
                // callback, the UI thread for a view listener, for about 300 ms, and an interrupt
                // is rethrown as an unchecked RuntimeException.
                if (isChecked) {
                    for (int i = 0; i < 3; i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });

    }

    // 输入弹窗
    private void InputDialog(String title, String initValue) {
        // 创建AlertDialog构造器，指定样式主题为自定义背景的样式
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.CustomAlertDialogBackground);
        // 使用LayoutInflater来加载自定义布局
        View view = getLayoutInflater().inflate(R.layout.dialog_input_one, null);
        // 设置自定义布局
        builder.setView(view);
        // 获取自定义布局中的EditText并预填充其值
        final EditText edit_text = view.findViewById(R.id.edit_input_one);
        // The dialog always opens with initValue, which is "0" for both callers, rather than with
        // the target field's current text.
        edit_text.setText(initValue);
        // 设置光标位置到文本末尾
        edit_text.setSelection(edit_text.getText().length());

        // 设置对话框标题
        builder.setTitle(title + ": ")
                // 设置确定按钮的点击事件
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Reads the text when OK is pressed and writes it unparsed into the field
                    // chosen by title; for example, entering 32 in the "Max Current" dialog sets
                    // input_current to "32". Any other title leaves both fields unchanged.
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取EditText中的输入值
                        final String input_msg = edit_text.getText().toString();
                        // 判断title并执行相应操作
                        switch (title) {
                            case "Max Current":
                                input_current.setText(input_msg);
                                break;
                            case "Max Voltage":
                                input_voltage.setText(input_msg);
                                break;
                        }
                    }
                })
                // 设置取消按钮的点击事件
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 用户点击了取消按钮，什么都不做
                    }
                });
        // 创建并显示AlertDialog
        AlertDialog dialog = builder.create();
        // Each tap builds and shows a new dialog; no reference to it is kept after show.
        dialog.show();
    }

}
