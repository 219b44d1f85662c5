/*
 * Message dialog with an optional image, optional text and one button that only dismisses.
 * show(message, imageUrl) opens it and then fills or hides each view.
 */
package com.example.chargepointerui.AppUi.DialogUi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.example.chargepointerui.R;

public class NotifyDialog extends AlertDialog {
    public ImageView iv;
    public TextView tv;
    public Button bt;
    public NotifyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_notify_layout);

        iv = findViewById(R.id.iv_notify);
        tv = findViewById(R.id.tv_notify);
        bt = findViewById(R.id.bt_confirm);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * With an image URL, Glide loads it into iv and the text is centred horizontally; without one
     * the image is hidden and the text centred both ways. An empty message hides the text.
     */
    public void show(String message, String imageUrl) {
        // Must come first: onCreate, which assigns iv, tv and bt, runs on the first show, so
        // before this call those fields are null.
        show();

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into(iv);
            iv.setVisibility(View.VISIBLE);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        else {
            iv.setVisibility(View.GONE);
            tv.setGravity(Gravity.CENTER);
        }

        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
            tv.setVisibility(View.VISIBLE);
        }
        else {
            tv.setVisibility(View.GONE);
        }
    }
}
