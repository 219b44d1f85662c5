/*
 * Spinner adapter over a list of strings that restyles each row's text view with a configurable
 * colour, a fixed size and padding. The setters only store values, so changes take effect the next
 * time rows are drawn.
 */
package com.example.chargepointerui.Util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.chargepointerui.R;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<String> {

    int m_text_color = Color.WHITE;
    int m_text_size = 20;
    int m_padding_left = 20;
    int m_padding_top = 0;
    int m_padding_right = 20;
    int m_padding_bottom = 0;

    public CustomAdapter(Context context, List<String> items) {
        // Both the closed view and the drop-down rows come from custom_spinner_item, which must
        // contain a TextView with id custom_adapt_txt.
        super(context, R.layout.custom_spinner_item, items);

    }

    public void setPadding(int left, int top, int right, int bottom) {
        m_padding_left = left;
        m_padding_top = top;
        m_padding_bottom = bottom;
        m_padding_right = right;
    }

    public void setTextColor(int color) {
        this.m_text_color = color;
    }

    // 字号固定为 20，忽略传入的参数
    public void setTextSize(float size) {
        this.m_text_size = 20;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The style is applied on every call because super may hand back a recycled convertView
        // that still carries older settings.
        View view = super.getView(position, convertView, parent);
        TextView _view = view.findViewById(R.id.custom_adapt_txt);
        _view.setTextColor(m_text_color);
        // setTextSize(float) reads the value as scaled pixels, while padding is in raw pixels.
        _view.setTextSize(m_text_size);
        _view.setPadding(m_padding_left, m_padding_top, m_padding_right, m_padding_bottom);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Black text gets a white row background so it stays readable. Drop-down padding is a
        // fixed 20 pixels on every side, whatever setPadding stored.
        if (m_text_color == Color.BLACK) {
            view.setBackgroundColor(Color.WHITE);
        }
        TextView _view = view.findViewById(R.id.custom_adapt_txt);
        _view.setTextColor(m_text_color);
        _view.setTextSize(m_text_size);
        _view.setPadding(20, 20, 20, 20);
        return view;
    }
}
