/*
 * Dialog that asks how a connector should charge and hands the result to the caller through
 * InputAmountCallBack. The user first taps amount, time or no-limit on the selection panel. The
 * first two hide that panel, set chargeType and let a value be typed, which confirm then checks in
 * handleAmount or handleTime. show(connectorId, authoriType) must be used to open it so that every
 * callback carries the right connector and authorisation type. Each show clears the entry field
 * and brings the selection panel back.
 */
package com.example.chargepointerui.AppUi.DialogUi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.chargepointerui.R;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

/**
 * @desc    : 输入充电金额界面
 */
public class InputAmountDialog extends AlertDialog {
    /**
     * Connector being configured, set by show(int, int) and passed back unchanged in every
     * callback; stays 0 until that call.
     */
    int mConnectorId = 0;
    /**
     * Current mode: 0 none or no limit, 1 amount, 2 time; set by the selection clicks and read
     * when confirm is pressed.
     */
    int chargeType = 0;
    /**
     * Authorisation type passed in by show(int, int) and echoed back in every callback; the dialog
     * never branches on it.
     */
    int authoriType = 0;
    public static final int authoriRFID = 0;     //RFID授权
    public static final int authoriVIN = 1;      //车辆VIN授权

    public TextView tv_title;
    TextView tv_chargebyamount,tv_chargebytime,tv_chargenolimit;
    public ImageView bt_cancel, bt_confirm,bt_select_cancel;
    public EditText et_amount;
    ConstraintLayout v_select;
    public Context mContext;
    public InputAmountCallBack mInputAmountCallBack;
    public Handler mHandler;

    /**
     * The type argument of inputAmount uses the chargeType codes: 0 no limit with value 0, 1
     * amount, 2 time.
     */
    public interface InputAmountCallBack {
        void inputAmount(int type,int connectorId, double money,int authoriType);
        void cancel(int connectorId ,int authoriType);
    }

    public InputAmountDialog(@NonNull Context context, InputAmountCallBack callBack) {
        super(context);
        mContext = context;
        mInputAmountCallBack = callBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the seven layout only when the screen width is exactly 1024dp; every other width
        // gets the default layout.
        setContentView(GlobalValue.screenWidthDp == 1024.0?R.layout.dialog_inputamount_seven_layout:R.layout.dialog_inputamount_layout);

        tv_title = findViewById(R.id.tv_title);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_confirm = findViewById(R.id.bt_confirm);
        et_amount = findViewById(R.id.et_amount);
        v_select = findViewById(R.id.v_select);
        tv_chargebyamount = findViewById(R.id.tv_chargebyamount);
        tv_chargebytime = findViewById(R.id.tv_chargebytime);
        tv_chargenolimit = findViewById(R.id.tv_chargenolimit);
        bt_select_cancel = findViewById(R.id.bt_select_cancel);

        bt_cancel.setOnClickListener(onClickListener);
        bt_confirm.setOnClickListener(onClickListener);
        tv_chargebyamount.setOnClickListener(onClickListener);
        tv_chargebytime.setOnClickListener(onClickListener);
        tv_chargenolimit.setOnClickListener(onClickListener);
        bt_select_cancel.setOnClickListener(onClickListener);

        mHandler = new Handler();
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show so the window exists, and clears FLAG_ALT_FOCUSABLE_IM so the soft
        // keyboard can serve et_amount.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Resets to the first step on every show; chargeType is not reset here and keeps its last
        // value until a selection is tapped.
        et_amount.setText("");
        v_select.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the connector and authorisation type before showing; calling plain show() keeps
     * whatever values the previous session left.
     */
    public void show(int connectorId, int authoriType) {
        this.mConnectorId = connectorId;
        this.authoriType = authoriType;
        show();
    }

    /**
     * Buttons are matched by reference against the fields filled in onCreate, so the listener only
     * works after onCreate has run.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v != null) {

                if (v == bt_cancel) {
                    mInputAmountCallBack.cancel(mConnectorId ,authoriType );
                    dismiss();
                }
                else if (v == bt_confirm) {
                    // The dialog closes before the value is checked, so bad input ends in a cancel
                    // callback instead of leaving the dialog open; with chargeType 0, confirm only
                    // dismisses and reports nothing.
                    dismiss();
                    if (chargeType ==1) {
                        String amount = et_amount.getText().toString();
                        handleAmount(amount);

                    }
                    else if (chargeType ==2) {//时间
                        String amount = et_amount.getText().toString();
                        handleTime(amount);
                    }
                }
                //按金额充电
                else if (v == tv_chargebyamount) {
                    chargeType = 1;
                    tv_title.setText(R.string.input_amount);
                    et_amount.setHint(R.string.input_amount);
                    v_select.setVisibility(View.GONE);
                }
                //按时间充电
                else if (v == tv_chargebytime) {
                    chargeType = 2;
                    tv_title.setText(R.string.input_time);
                    et_amount.setHint(R.string.input_time);
                    v_select.setVisibility(View.GONE);
                }
                //无限额充电
                else if (v == tv_chargenolimit) {
                    // handleAmount(null) takes the empty branch and reports inputAmount(0,
                    // connector, 0, authoriType), meaning no limit.
                    chargeType = 0;
                    dismiss();
                    handleAmount(null);
                }
                else if (v == bt_select_cancel) {
                    chargeType = 0;
                    mInputAmountCallBack.cancel(mConnectorId ,authoriType );
                    dismiss();
                }
            }
        }
    };

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * Empty or null text reports type 0 with value 0. A parsed value of at least 1 reports type 1,
     * for example "12.5" gives inputAmount(1, id, 12.5, type). "0.5" shows a toast and then
     * cancels, and unparsable text such as "abc" throws NumberFormatException, which is logged and
     * turned into cancel.
     */
    public void handleAmount(String money) {
        try {
            if (!TextUtils.isEmpty(money)) {
                double moneyIn = Double.parseDouble(money);
                if (moneyIn >= 1) {
                    mInputAmountCallBack.inputAmount(1,mConnectorId, moneyIn,authoriType);
                }
                else {
                    Toast.makeText(mContext, "The recharge amount must be greater than or equal to 1 local currency unit.", Toast.LENGTH_SHORT).show();
                    mInputAmountCallBack.cancel(mConnectorId ,authoriType );
                }
            }
            else {
                mInputAmountCallBack.inputAmount(0,mConnectorId, 0,authoriType );
            }
        }
        catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
            mInputAmountCallBack.cancel(mConnectorId ,authoriType );
        }
    }

    /**
     * Ignores its parameter and reads et_amount again. It follows the same rules as handleAmount
     * but reports type 2, for example "30" gives inputAmount(2, id, 30, type). Empty text still
     * reports type 0, so a blank time means no limit.
     */
    public void handleTime(String money) {
        try {
            String time = et_amount.getText().toString();
            if (!TextUtils.isEmpty(time)) {
                double timeIn = Double.parseDouble(time);
                if (timeIn >= 1) {
                    mInputAmountCallBack.inputAmount(2,mConnectorId, timeIn,authoriType);
                }
                else {
                    Toast.makeText(mContext, "The charging duration must be greater than 1 minute.", Toast.LENGTH_SHORT).show();
                    mInputAmountCallBack.cancel(mConnectorId ,authoriType );
                }
            }
            else {
                mInputAmountCallBack.inputAmount(0,mConnectorId, 0,authoriType );
            }
        }
        catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
            mInputAmountCallBack.cancel(mConnectorId ,authoriType );
        }
    }

}
