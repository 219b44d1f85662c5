/*
 * Feeds a list of integer amounts into an AdapterView, drawing each row as the number plus one
 * shared unit string and outlining the row whose position equals selectIndex. Rows are recycled
 * through a ViewHolder kept in the view tag. Callers move the highlight with setSelectItem, and it
 * only shows once the list is redrawn.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.chargepointerui.R;
import com.melrivia.common.utilslib.GlobalValue;

import java.util.List;

public class SelectAmountAdapter extends BaseAdapter {

    Context mContext;
    List<Integer> mData;
    LayoutInflater inflater;
    String mUnit;
    /**
     * Position, not value, of the highlighted row; starting at 0 highlights the first amount until
     * it is changed.
     */
    int selectIndex = 0;

    public SelectAmountAdapter(Context mContext, List<Integer> mData, String unit){
        this.mContext = mContext;
        this.mData = mData;
        this.mUnit = unit;
        this.inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Integer getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectItem(int index) {
        selectIndex = index;
    }

    public Integer getSelectItem() {
        // Returns the stored position, e.g. 2 for the third amount, not the amount itself.
        return selectIndex;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The layout is chosen only when a new row is inflated; recycled rows keep whichever
            // layout they were created with.
            if (GlobalValue.screenWidthDp == 1024) {
                view = inflater.inflate(R.layout.amount_seven_item,null);
            } else {
                view = inflater.inflate(R.layout.amount_item,null);
            }

            holder = new ViewHolder();
            holder.v_bg = view.findViewById(R.id.v_bg);
            holder.tv_amount = view.findViewById(R.id.tv_amount);
            holder.tv_unit = view.findViewById(R.id.tv_unit);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_amount.setText(""+ mData.get(i));
        holder.tv_unit.setText(mUnit);

        if (selectIndex == i) {
            holder.v_bg.setBackgroundResource(R.drawable.dialog_greenline_bg);
            // Padding is set again after each background change because setting a background
            // resource can replace the view's padding with the drawable's own.
            holder.v_bg.setPadding(30, 30, 30, 30);
        } else {
            holder.v_bg.setBackgroundResource(R.drawable.tran);
            holder.v_bg.setPadding(30, 30, 30, 30);
        }
        return view;
    }

    static class ViewHolder{
        public TextView tv_amount;
        public TextView tv_unit;
        public View v_bg;
    }
}
