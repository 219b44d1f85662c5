/*
 * Shows a configurable input dialog whose settings a Builder writes into DialogParams before show.
 * When the view is created, the type code chooses which inputs and icons appear. Types 17 to 19
 * show one or two text fields. Type 16 shows a user/admin radio choice read from, and written back
 * to, a JSON config file. Text watchers copy each field into input_txt_1 and input_txt_2. OK
 * dismisses the dialog, stores both values in the given SharedPreferences and then calls the
 * positive listener.
 */
package com.example.chargepointerui.AppUi.DialogUi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppButton;
import com.example.chargepointerui.Util.AppTextView;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.common.utilslib.GlobalValue;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Every setting comes from mDialogParams, so all Builder setters must run before show for
 * onViewCreated and the other overrides to see them.
 */
public class AlertDialogUi extends Dialog {
    private AppButton bt_cancel;
    private AppButton bt_ok;
    public DialogParams mDialogParams;
    /**
     * These stay null until a field is edited or prefilled from content; the watchers set "" when
     * a field becomes empty.
     */
    String input_txt_1;
    String input_txt_2;

    public AlertDialogUi(SharedPreferences sharedPreferences) {
        mDialogParams = new DialogParams();
        mDialogParams.shared_data = sharedPreferences;
    }

    @Override
    protected int setLayoutRes() {
        return mDialogParams.layout;
    }

    public static Builder with(AppCompatActivity activity, SharedPreferences sharedPreferences) {
        return new Builder(activity, sharedPreferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GlobalData.log("Events\tAlterDialogUi\tCreated and Show");
        RadioGroup radioGroup = view.findViewById(R.id.radio_selection_group);
        AppTextView txt_title = view.findViewById(R.id.txt_dialog_status_title);
        EditText edtxt_input_1 = view.findViewById(R.id.edtxt_dialog_status_input_1);
        EditText edtxt_input_2 = view.findViewById(R.id.edtxt_dialog_status_input_2);
        // Both fields show a Done key, but only the first is forced to a single line.
        edtxt_input_1.setImeOptions(EditorInfo.IME_ACTION_DONE);// @android:actionDone == 6
        edtxt_input_1.setSingleLine();
        edtxt_input_2.setImeOptions(EditorInfo.IME_ACTION_DONE);// @android:actionDone == 6
        View img_input_icon_1 = view.findViewById(R.id.image_icon_user);
        View img_input_icon_2 = view.findViewById(R.id.image_icon_pswd_1);
        View img_input_icon_3 = view.findViewById(R.id.image_icon_pswd_2);
        bt_cancel = view.findViewById(R.id.bt_dialog_status_cancel);
        bt_ok = view.findViewById(R.id.bt_dialog_status_OK);
        // Both buttons route to this object's onClick, which tells them apart by view id.
        bt_ok.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        // When a title or button text is not set, the text from the layout stays.
        if (isNonEmpty(mDialogParams.title)) {
            txt_title.setText(mDialogParams.title);
        }
        if (isNonEmpty(mDialogParams.positive)) {
            bt_ok.setText(mDialogParams.positive);
        }
        if (isNonEmpty(mDialogParams.negative)) {
            bt_cancel.setText(mDialogParams.negative);
        }
        edtxt_input_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text stores "" instead of null, so once edited a field never maps back to
                // null.
                if (edtxt_input_1.getText().length() > 0) {
                    input_txt_1 = edtxt_input_1.getText().toString();
                } else {
                    input_txt_1 = "";
                }
            }
        });
        edtxt_input_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtxt_input_2.getText().length() > 0) {
                    input_txt_2 = edtxt_input_2.getText().toString();
                } else {
                    input_txt_2 = "";
                }
            }
        });
        // Any type other than 16, including the default 0, takes this branch: radio hidden, focus
        // on the second field and the first field prefilled.
        if (mDialogParams.type != 16) {
            radioGroup.setVisibility(View.GONE);
            edtxt_input_2.requestFocus();
            if (mDialogParams.content2 != null) {
                edtxt_input_2.setText(mDialogParams.content2);
            }
            if (mDialogParams.type != 18) {
                edtxt_input_1.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                // Type 18 makes the first field numeric with decimals; every other non-16 type
                // uses plain text.
                edtxt_input_1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }
            if (mDialogParams.content != null) {
                edtxt_input_1.setText(mDialogParams.content);
                // Puts the cursor after the prefilled text so typing appends.
                edtxt_input_1.setSelection(edtxt_input_1.getText().length());//Gain the input cursor to the end
                input_txt_1 = mDialogParams.content;
            }
            // Types without a case here (not 17, 18 or 19) keep the layout's own field and icon
            // visibility.
            switch (mDialogParams.type) {
                case 17: {
                    edtxt_input_1.setVisibility(View.VISIBLE);
                    edtxt_input_2.setVisibility(View.GONE);
                    img_input_icon_1.setVisibility(View.GONE);
                    img_input_icon_3.setVisibility(View.GONE);
                    img_input_icon_2.setVisibility(View.VISIBLE);
                    break;
                }
                case 18: {
                    edtxt_input_1.setVisibility(View.VISIBLE);
                    edtxt_input_2.setVisibility(View.GONE);
                    img_input_icon_1.setVisibility(View.GONE);
                    img_input_icon_3.setVisibility(View.GONE);
                    img_input_icon_2.setVisibility(View.GONE);
                    break;
                }
                case 19: {
                    edtxt_input_1.setVisibility(View.VISIBLE);
                    edtxt_input_2.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.GONE);
                    img_input_icon_1.setVisibility(View.VISIBLE);
                    img_input_icon_3.setVisibility(View.VISIBLE);
                    img_input_icon_2.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            // Type 16 reads the UI config file synchronously on this thread. A missing file is
            // rethrown as an unchecked exception, and an error on close is ignored.
            img_input_icon_1.setVisibility(View.GONE);
            img_input_icon_3.setVisibility(View.GONE);
            img_input_icon_2.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            Gson localGson = new Gson();
            FileReader fileReader;
            UiConfigure conf;
            try {
                fileReader = new FileReader(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
                try {
                    conf = localGson.fromJson(fileReader, UiConfigure.class);
                } finally {
                    try {
                        fileReader.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
            RadioButton rb_user = view.findViewById(R.id.radio_selection_user);
            RadioButton rb_admin = view.findViewById(R.id.radio_selection_admin);
            // Only the exact string "user" checks the user button; any other value checks admin.
            boolean isUser = conf.getDefaultLoginType().equals("user");
            rb_user.setChecked(isUser);
            rb_admin.setChecked(!isUser);
            edtxt_input_2.setVisibility(View.GONE);
            // Only the user button has a listener. When admin is chosen, the user button unchecks
            // and isChecked is false, which stores "admin". Each change serializes the whole
            // config and writes it; a failure is printed and the in-memory value keeps the change.
            rb_user.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    conf.setDefaultLoginType("user");
                } else {
                    conf.setDefaultLoginType("admin");
                }
                String saveData = localGson.toJson(conf);

                try {
                    GsonUiConfigManager.getInstance().writeConfig(saveData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Both buttons dismiss before anything else. Only OK saves the inputs, and the listener runs
     * after the dialog is closed.
     */
    @Override
    public void onClick(View v) {
        GlobalData.log("Events\tAlterDialogUi\tNormal Close Dialog");
        switch (v.getId()) {
            case R.id.bt_dialog_status_OK: {
                dismiss();
                SharedPreferences.Editor editor = mDialogParams.shared_data.edit();
                // A null input, from a field never touched, removes the key instead of storing a
                // value, since putString with null acts as remove.
                editor.putString("dialog input 1", this.input_txt_1);
                editor.putString("dialog input 2", this.input_txt_2);
                // apply writes asynchronously, but the in-memory preferences already hold the
                // values when the positive listener reads them.
                editor.apply();
                if (mDialogParams.onPositiveClickListener != null) {
                    mDialogParams.onPositiveClickListener.onClick(v);
                }
                break;
            }
            case R.id.bt_dialog_status_cancel: {
                dismiss();
                if (mDialogParams.onNegativeClickListener != null) {
                    mDialogParams.onNegativeClickListener.onClick(v);
                }
                break;
            }
        }
    }

    @Override
    protected boolean setCancelable() {
        return mDialogParams.isCancelable;
    }

    public static class Builder {
        AlertDialogUi alertDialog;
        AppCompatActivity activity;

        public Builder(AppCompatActivity activity, SharedPreferences sharedPreferences) {
            alertDialog = new AlertDialogUi(sharedPreferences);
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            alertDialog.mDialogParams.title = title;
            return this;
        }

        public Builder setContent(String content) {
            alertDialog.mDialogParams.content = content;
            return this;
        }

        public Builder setContent2(String content) {
            alertDialog.mDialogParams.content2 = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            alertDialog.mDialogParams.isCancelable = cancelable;
            return this;
        }

        public Builder setLayout(int layout) {
            alertDialog.mDialogParams.layout = layout;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener on) {
            alertDialog.mDialogParams.onPositiveClickListener = on;
            alertDialog.mDialogParams.positive = text;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener on) {
            alertDialog.mDialogParams.onNegativeClickListener = on;
            alertDialog.mDialogParams.negative = text;
            return this;
        }

        /**
         * The resource-id overloads resolve the text through the activity passed to the Builder.
         */
        public Builder setPositiveButton(int id, View.OnClickListener on) {
            alertDialog.mDialogParams.onPositiveClickListener = on;
            alertDialog.mDialogParams.positive = activity.getString(id);
            return this;
        }

        public Builder setNegativeButton(int id, View.OnClickListener on) {
            alertDialog.mDialogParams.onNegativeClickListener = on;
            alertDialog.mDialogParams.negative = activity.getString(id);
            return this;
        }

        /**
         * Sets the type code read by onViewCreated: 16 for the login-type radio, 17 to 19 for the
         * field layouts.
         */
        public Builder setAlterType(int id) {
            alertDialog.mDialogParams.type = id;
            return this;
        }

        public AlertDialogUi show() {
            alertDialog.show(activity);
            return alertDialog;
        }
    }

    /**
     * Defaults are cancelable, the dialog_alert layout and type 0, which takes the plain-text
     * branch with no type-specific visibility changes.
     */
    public class DialogParams {
        String title;
        String content;
        String content2 = null;
        String positive;
        String negative;
        boolean isCancelable = true;
        int layout = R.layout.dialog_alert;
        int type;
        View.OnClickListener onPositiveClickListener;
        View.OnClickListener onNegativeClickListener;
        SharedPreferences shared_data;
    }
}
