/*
 * Shows stored charging records in a grid of ten rows, one page at a time, with a total count,
 * next and back paging, and a button that deletes every record. Records are fetched through a
 * callback from the charging record manager. That callback advances current_index and posts
 * messages to a handler, which fills rows or blanks the rows left without a record. current_index
 * counts the records requested and shown so far, total_index limits forward paging, and rowIndex
 * is the number written in each filled row's first column. initView must run before any fetch,
 * because the callback writes into the row list that initView creates.
 */
package com.example.chargepointerui.AppUi.Setting.Record.ChargingRecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.DialogUi.StatusDialogUi;
import com.example.chargepointerui.AppUi.Setting.Record.RecordSettingDetail;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.db.chargingrecord.OnGetChargingRecordListener;
import com.melrivia.common.utilslib.GlobalValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargingRecordDetail extends RecordSettingDetail {

    // Root View.
    private View rootView;
    private FragmentTransaction fragmentTransaction;

    private TextView txt_total_records;
    private Button bt_delete_record;
    
    /**
     * Offset of the next record to request, equal to the number of records shown so far. The fetch
     * callback advances it by each batch size, and the back button moves it back.
     */
    private int current_index = 0;
    /**
     * Read once in initView and reset when all records are deleted; records added later do not
     * change the paging limit.
     */
    private int total_index = 0;
    /**
     * Page size, matching the ten row views built in initView. The handler indexes those rows by
     * position below this value.
     */
    private final int rows_per_page = 10;

    /**
     * One holder per included row layout, in display order. The handler writes the x-th record of
     * a batch into the x-th holder.
     */
    private ArrayList<RecordRow> records_show;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();

        // A screen width of exactly 1024 dp picks the alternative layout, and initView looks up
        // the same view ids in whichever layout is inflated.
        if (GlobalValue.screenWidthDp == 1024) {
            rootView = inflater.inflate(R.layout.fragment_record_setting_charging_record2, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_record_setting_charging_record, container, false);
        }

        // initView runs first because it creates the row list and starts the first fetch, and the
        // listeners attached afterwards read the same fields.
        initView();
        initShow();
        initActionListener();
        return rootView;
    }

    void initView() {
        txt_total_records = rootView.findViewById(R.id.txt_total_records);
        bt_delete_record = rootView.findViewById(R.id.record_setting_delete);

        total_index = ChargingRecordManager.getInstance().getChargingRecordCount();
        txt_total_records.setText(MessageFormat.format("{0}{1}", getResources().getString(R.string.Total), total_index));
        
        records_show = new ArrayList<>();
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row1)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row2)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row3)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row4)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row5)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row6)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row7)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row8)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row9)));
        records_show.add(new RecordRow(rootView.findViewById(R.id.include_charging_record_row10)));

        // The first page asks for at most ten records. With 3 stored records it asks for 3, so no
        // clearing message is sent and rows four to ten keep the empty text their constructors
        // set.
        int display_init_total = Math.min(total_index, rows_per_page);
        updateRecordUi(0, display_init_total);
    }

    void initShow() {

    }

    void initActionListener() {
        bt_delete_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every record, then resets the paging state, total label and rows shown.
                ChargerManager.getInstance().getChargingRecordManager().deleteAll();
                total_index = 0;
                current_index = 0;
                // Numbering restarts at 1 so the next load begins counting from the first row.
                rowIndex = 1;
                txt_total_records.setText(MessageFormat.format("{0}{1}", getResources().getString(R.string.Total), total_index));
                for (RecordRow row : records_show) {
                    row.updateRecordRowNull();
                }
                GlobalData.log("Events\tRecordSetting\t" + "Delete Charging Record Success");

                // Shows a cancelable confirmation prompt with a delay setting of 3000
                // milliseconds.
                StatusDialogUi.with((AppCompatActivity) getActivity())
                        .setCancelable(true)
                        .setPrompt(getString(com.example.chargepointerui.R.string.DeleteChargingRecordSuccess))
                        .setType(33)
                        .setDelayTime(3000)
                        .show();

            }
        });

        rootView.findViewById(R.id.record_setting_next_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward paging works only while fewer records have been shown than the count
                // read in initView. current_index is moved by the fetch callback, not here, and
                // rowIndex continues from the last number written.
                if (current_index < total_index) {
                    updateRecordUi(current_index, rows_per_page);
                }
            }
        });

        rootView.findViewById(R.id.record_setting_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current_index > 0) {
                    // update current index.
                    int temp = current_index % rows_per_page;
                    int remain_back_index = 0;
                    if (temp == 0) {
                        remain_back_index = rows_per_page;
                    } else {
                        remain_back_index = temp;
                    }
                    current_index = Math.max(current_index - remain_back_index, 0);
                    // Continuing the example, 20 is above 10, so the offset becomes 10 and records
                    // 11 to 20 are reloaded. From offset 20, the first step gives 10 and this step
                    // gives 0, which reloads the first page.
                    current_index = current_index > rows_per_page ? (current_index - rows_per_page) : 0;
                    rowIndex = current_index + 1;

                    updateRecordUi(current_index, rows_per_page);
                } else {
                    // With nothing counted as shown, such as after deleting every record, the
                    // first page is requested from offset 0 and numbering is reset to 1.
                    updateRecordUi(0, rows_per_page);
                    rowIndex = 1;
                }
            }
        });
    }

    /**
     * Applies fetch results to the row views. Message 0 carries the record list in obj and its
     * size in arg2, and it fills that many rows, numbering each from rowIndex. Message 1 carries
     * in arg1 the number of rows filled and blanks the rest of the page. The handler is bound to
     * the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            int what = message.what;

            if (what == 0) {
                int arg2 = message.arg2;

                List<ChargingRecord> record = (List<ChargingRecord>)message.obj;

                for (int x = 0; x < arg2; x++) {
                    records_show.get(x).updateRecordRow(record.get(x), rowIndex);
                    rowIndex++;
                }

            } else if (what == 1) {
                int arg1 = message.arg1;

                // Clear the rows that received no record.
                for (int x = arg1; x < rows_per_page; x++) {
                    records_show.get(x).updateRecordRowNull();
                }

            }


            // Returning false lets Handler.handleMessage run as well, and its default does
            // nothing.
            return false;
        }
    });

    /**
     * Number written into the first column of the next filled row. The handler increments it for
     * each record, so numbering runs on across pages when paging forward.
     */
    int rowIndex = 1;

    /**
     * Requests count records starting at start_index. The callback posts a fill message when any
     * records come back, and a clearing message when fewer than count come back. Example: with 25
     * records, offset 20 and count 10 return 5, so rows 1 to 5 are filled, rows 6 to 10 are
     * blanked and current_index becomes 25.
     */
    private void updateRecordUi(int start_index, int count) {
        ChargingRecordManager.getInstance().getChargingRecords(start_index, count, new OnGetChargingRecordListener() {
            @Override
            public void onGetChargingRecords(int start_index, List<ChargingRecord> records) {
                // A null list counts as zero records, which sends only the clearing message, with
                // arg1 set to 0, so every row is blanked.
                int real_record_size = 0;
                if (records != null) {
                    real_record_size = records.size();
                }

                if (real_record_size > 0) {
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = current_index;
                    message.arg2 = real_record_size;
                    message.obj = records;
                    handler.sendMessage(message);

                    // Advanced by the number of records actually returned, not by the requested
                    // count.
                    current_index += real_record_size;
                }

                if (real_record_size != count) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = real_record_size;
                    handler.sendMessage(message);
                }
            }
        });
    }

    
    /**
     * Holds the eight text views of one included row layout and writes either a record or blanks
     * into them.
     */
    private static class RecordRow {

        TextView record_id;
        TextView record_start_time;
        TextView record_charging_time;
        TextView record_energy;
        TextView record_cost;
        TextView record_connector;
        TextView record_auth;
        TextView record_settle;

        RecordRow(View including_view) {
            record_id = including_view.findViewById(R.id.txt_charging_record_id);
            record_start_time = including_view.findViewById(R.id.txt_charging_record_start_time);
            record_charging_time = including_view.findViewById(R.id.txt_charging_record_charging_time);
            record_energy = including_view.findViewById(R.id.txt_charging_record_energy);
            record_cost = including_view.findViewById(R.id.txt_charging_record_cost);
            record_connector = including_view.findViewById(R.id.txt_charging_record_connector_id);
            record_auth = including_view.findViewById(R.id.txt_charging_record_auth);
            record_settle = including_view.findViewById(R.id.txt_charging_record_settle);

            // Every column starts empty, so rows that never receive a record show nothing.
            record_id.setText("");
            record_start_time.setText("");
            record_charging_time.setText("");
            record_energy.setText("");
            record_cost.setText("");
            record_connector.setText("");
            record_auth.setText("");
            record_settle.setText("");
        }

        private void updateRecordRow(ChargingRecord chargingRecord, int rowIndex) {
            record_id.setText(Integer.toString(rowIndex));

            // A missing start time is shown as epoch 0, formatted in the device's default time
            // zone.
            Date date = new Date(chargingRecord.getStartChargingTime() == null ? 0 : chargingRecord.getStartChargingTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            record_start_time.setText(sdf.format(date));

            record_charging_time.setText(secondFormat(chargingRecord.getChargingTimeSecond()));
            // Energy is printed with Double.toString, so 1500 Wh shows as "1500.0 Wh".
            record_energy.setText(Double.toString(chargingRecord.getEnergy_Wh()) + " Wh");
            record_connector.setText(Long.toString(chargingRecord.getConnectorId()));

            if (chargingRecord.getCost() != null) {
                // The cost goes through its string form into BigDecimal, is rounded half-up to
                // three decimals and loses trailing zeros. For example, 1.23456 becomes 1.235,
                // 2.500 becomes 2.5, and 10.000 becomes 10 through toPlainString.
                BigDecimal bigDecimal = new BigDecimal(chargingRecord.getCost().toString());
                record_cost.setText(bigDecimal.setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            } else {
                record_cost.setText("");
            }
            // The auth type is shown as its raw number, or as empty text when absent.
            Integer authType = chargingRecord.getAuthType();
            record_auth.setText(authType == null ? "" : (authType + ""));

            String settle = chargingRecord.getPaymentStatus();
            String postransId = chargingRecord.getPostransId();
            // The settle column joins the payment status and the transaction id with no separator.
            record_settle.setText(settle + postransId);
        }

        /**
         * Blanks all eight columns. It is used for rows past the end of a short page and for every
         * row after a delete-all.
         */
        private void updateRecordRowNull() {
            record_id.setText("");
            record_start_time.setText("");
            record_charging_time.setText("");
            record_energy.setText("");
            record_connector.setText("");
            record_cost.setText("");
            record_auth.setText("");
            record_settle.setText("");
        }

        // Formats seconds as HH:mm:ss.
        private String secondFormat(long second) {
            // Each part is zero-padded to two digits, so 3725 seconds gives 01:02:05. Hours are
            // not capped, so 360000 seconds gives 100:00:00.
            StringBuilder sb = new StringBuilder();
            sb.append((second / 3600) < 10 ? ("0" + (second / 3600)) : (second / 3600));
            sb.append(":");
            sb.append((second % 3600 / 60) < 10 ? ("0" + (second % 3600 / 60)) : (second % 3600 / 60));
            sb.append(":");
            sb.append((second % 60) < 10 ? ("0" + (second % 60)) : (second % 60));

            return sb.toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Entry and destroy events use the same tab-separated log prefix as the delete action.
        GlobalData.log("Events\tRecordSetting\t" + "Entry Charging Record Normal");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GlobalData.log("Events\tRecordSetting\t" + "Destroy Charging Record Normal");
    }
}
