/*
 * Dialog that offers fixed amounts of 10 to 80 in steps of 10 in a grid and reports the chosen one
 * for a connector. Tapping a cell only moves the adapter's selected index. Confirm dismisses and
 * passes the selected value times 100 to SelectAmountCallBack. Every show resets the selection to
 * the first cell. The adapter is built in the constructor with the code "ILS", so it exists before
 * onCreate attaches it to the grid.
 */
package com.example.chargepointerui.AppUi.DialogUi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.example.chargepointerui.MyApplication;
import com.example.chargepointerui.R;
import com.example.chargepointerui.adapter.SelectAmountAdapter;
import com.melrivia.common.utilslib.GlobalValue;

import java.util.Arrays;
import java.util.List;

/**
 * @desc    : 选择充电金额界面
 */
public class SelectAmountDialog extends AlertDialog {
    /**
     * Connector reported on confirm; stays 0 unless show(int) sets it.
     */
    int mConnectorId = 0;

    public TextView tv_title;
    public ImageView bt_cancel, bt_confirm;
    public GridView gv_amount;
    public Context mContext;
    public SelectAmountCallBack mSelectAmountCallBack;
    public SelectAmountAdapter mAdapter;

    public interface SelectAmountCallBack {
        void selectAmount(int connectorId, int money);
    }

    public SelectAmountDialog(@NonNull Context context, SelectAmountCallBack callBack) {
        super(context);
        mContext = context;
        mSelectAmountCallBack = callBack;

        // Eight choices; index 0 is 10 and index 7 is 80.
        List<Integer> strings = Arrays.asList(10, 20, 30, 40, 50, 60, 70, 80);
        mAdapter = new SelectAmountAdapter(mContext, strings,"ILS");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the seven layout only when the screen width is exactly 1024dp.
        setContentView(GlobalValue.screenWidthDp == 1024.0?R.layout.dialog_selectamount_seven_layout:R.layout.dialog_selectamount_layout);

        tv_title = findViewById(R.id.tv_title);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_confirm = findViewById(R.id.bt_confirm);
        gv_amount = findViewById(R.id.gv_amount);

        bt_cancel.setOnClickListener(onClickListener);
        bt_confirm.setOnClickListener(onClickListener);
        gv_amount.setOnItemClickListener(onItemClickListener);
        gv_amount.setAdapter(mAdapter);

        // Replaces the grid's own selection highlight with R.drawable.tran; the chosen cell is
        // tracked by the adapter's selected index instead.
        gv_amount.setSelector(MyApplication.getInstance().getDrawable(R.drawable.tran));

    }

    /**
     * Sets the connector before showing; plain show() keeps the previous one.
     */
    public void show(int connectorId) {
        mConnectorId = connectorId;

        show();
    }

    @Override
    public void show() {
        super.show();

        // Runs on every show, so each opening starts on 10 no matter what was picked last time.
        mAdapter.setSelectItem(0);
        mAdapter.notifyDataSetChanged();
    }


    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v != null) {
                if (v == bt_cancel) {
                    dismiss();
                }
                else if (v == bt_confirm) {
                    dismiss();

                    if (mSelectAmountCallBack != null) {
                        // The selected value is multiplied by 100: index 2 holds 30, so
                        // selectAmount(connector, 3000) is called. The dialog is dismissed before
                        // the callback runs.
                        mSelectAmountCallBack.selectAmount(mConnectorId,mAdapter.getItem(mAdapter.getSelectItem())*100);
                    }
                }
            }
        }
    };

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selection only moves when a callback is set; with a null callback taps change
            // nothing.
            if (mSelectAmountCallBack != null && mAdapter != null) {
                mAdapter.setSelectItem(position);
                mAdapter.notifyDataSetChanged();
            }

        }
    };
}
