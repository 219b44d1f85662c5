/*
 * Builds a horizontal list of the connectors found in the lock map passed by the launching intent
 * and lets the user toggle each socket lock. The map is matched against the charger's connector
 * list, and each matching connector takes its lock status from it. A tap is checked against that
 * status on the UI thread; a valid toggle is sent to the charger on MainActivity's thread pool.
 * After a sent command, the status read back from the charger is stored, and the row is redrawn on
 * the UI thread.
 */
package com.example.chargepointerui.AppUi;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.adapter.SchukoAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sockets on the connectors (no billing): one row per connector that has a schuko socket, its
 * lock opened or closed by hand. The "data" extra is MainActivity's gunLockMap as JSON,
 * {connectorId: lockStatus}; the lock is the connector's lock-type register, written with
 * ChargerManager.lockConnectorByType (2 open, 1 close) and read back with getSchukoType.
 */
public class SchukoActivity extends AppCompatActivity {
    public static final String TAG = "SchukoActivity";
    /**
     * Backs the adapter, so a row position is an index into this list.
     */
    private final List<Connector> schukos = new ArrayList<>();
    private SchukoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schuko);

        // Gson wrote the Integer keys as strings, e.g. {"1":0}
        Map<String, Integer> lockMap = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        // Connectors that have no entry in the map are left out of the list, as are all connectors
        // when the map or the charger info is missing.
        if (lockMap != null && ChargerInfoUtil.getChargerInfo() != null && ChargerInfoUtil.getChargerInfo().getAllConnectors() != null) {
            for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                // The map keys are strings, so the numeric id is turned into text before the
                // lookup.
                Integer lockStatus = lockMap.get(String.valueOf(connector.getConnectorId()));
                if (lockStatus != null) {
                    connector.setSchukoLockStatus(lockStatus);
                    schukos.add(connector);
                }
            }
        }
        LogUtils.LOGI(TAG, "onCreate schukos=" + schukos.size());

        RecyclerView rv = findViewById(R.id.schukoRv);
        adapter = new SchukoAdapter();
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(adapter);
        adapter.submitList(schukos);

        ImageView ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(view -> finish());

        // 锁状态：0 无插座，3 故障，小于2 关闭，2及以上 打开
        adapter.addOnItemChildClickListener(R.id.btnChange, (baseQuickAdapter, view, position) -> {
            Connector connector = schukos.get(position);
            int lockStatus = connector.getSchukoLockStatus();
            if (lockStatus == 0) {
                Toast.makeText(this, getText(R.string.no_Schuko), Toast.LENGTH_LONG).show();
            } else if (lockStatus == 3) {
                Toast.makeText(this, getText(R.string.schuko_fail), Toast.LENGTH_LONG).show();
            } else {
                // Status 1 (closed) asks to open and 2 or more asks to close; the charger calls
                // run on the thread pool so the UI thread never waits on them.
                MainActivity.GlobalThreadPool.addTask(() -> changeLock(connector, position, lockStatus < 2));
            }
        });
    }

    private void changeLock(Connector connector, int position, boolean open) {
        byte address = connector.getCtrlParameter().getAddress();
        int connectorId = (int) connector.getConnectorId();
        // Lock type 2 opens and 1 closes; the result only tells whether the command was sent.
        boolean sent = ChargerManager.getInstance().lockConnectorByType(address, connectorId, (byte) (open ? 2 : 1));
        GlobalData.log("Events\tSchuko\tConnector id: " + connectorId + (open ? "\tOpen " : "\tClose ") + (sent ? "Success" : "Failed"));
        if (sent) {
            // The charger's own reading replaces the local status, so the row shows what the lock
            // reports rather than what was asked.
            connector.setSchukoLockStatus(ChargerManager.getInstance().getSchukoType(address, connectorId));
        }
        // Toasts and adapter updates must run on the UI thread; this lambda runs on a pool thread.
        runOnUiThread(() -> {
            if (!sent) {
                Toast.makeText(this, getText(open ? R.string.open_schuko_failed : R.string.schuko_fail), Toast.LENGTH_LONG).show();
            }
            // Redrawn even when sending failed, with the status left unchanged in that case.
            adapter.notifyItemChanged(position);
        });
    }
}
