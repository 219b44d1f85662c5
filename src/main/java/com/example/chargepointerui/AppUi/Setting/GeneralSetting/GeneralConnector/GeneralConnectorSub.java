/*
 * Lists every charging outlet in a RecyclerView and opens the settings of the tapped one in the
 * detail pane. Connector settings come first, and each Schuko socket follows as an empty
 * ConnectorSettings entry. A list position therefore equals the outlet index that
 * GeneralConnectorDetail expects: a connector's own position, or a Schuko socket's position after
 * the connectors. A tap marks the row selected and swaps a new detail fragment into
 * general_setting_detail through the parent fragment manager.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralConnector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSettingDetail;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSettingSub;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;
import com.example.chargepointerui.adapter.GeneralConnectorSubAdapter;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.settings.SchukoSettings;

import java.util.ArrayList;
import java.util.List;

public class GeneralConnectorSub extends GeneralSettingSub {

    private FragmentTransaction fragmentTransaction;
    GeneralConnectorSubAdapter mGeneralConnectorSubAdapter;
    private RecyclerView rv_view;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        View view = inflater.inflate(R.layout.fragment_configure_charging_connector, container, false);
        ScrollView scrollView = view.findViewById(R.id.sv_view);
        // The layout's scroll view is hidden, and the recycler below is shown in its place.
        scrollView.setVisibility(View.GONE);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        rv_view = view.findViewById(R.id.rv_view);
        rv_view.setVisibility(View.VISIBLE);
        rv_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mGeneralConnectorSubAdapter = new GeneralConnectorSubAdapter();
        List<ConnectorSettings> data = new ArrayList<>();

        // A null connector list is treated as empty, so the loop adds nothing and the Schuko
        // entries start at position 0.
        for (ConnectorSettings connectorSettings : ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null ? ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() : new ArrayList<ConnectorSettings>()) {
            data.add(connectorSettings);

        }
        // each Schuko socket is listed with a placeholder entry after the connectors
        for (SchukoSettings schukoSettings : ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings() != null ? ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings() : new ArrayList<SchukoSettings>()) {
            // These entries carry no socket data. Only their number matters, since it keeps the
            // positions after the connectors aligned with the Schuko indexes.
            ConnectorSettings connectorSettings = new ConnectorSettings();
            data.add(connectorSettings);

        }

        mGeneralConnectorSubAdapter.submitList(data);
        rv_view.setAdapter(mGeneralConnectorSubAdapter);
        mGeneralConnectorSubAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mGeneralConnectorSubAdapter.setSelectIndex(position);
            GunClickEvent(position);
        });

    }

    private void GunClickEvent(int position){
        // The cast requires the factory to return a GeneralConnectorDetail for this constant. The
        // list position is passed on as the outlet index.
        GeneralConnectorDetail detail = (GeneralConnectorDetail) GeneralSettingDetail.newInstance(Defines.general_setting_charging_connector,position);
        // The transaction is begun on the parent's fragment manager, and each tap replaces
        // whatever detail that manager shows in general_setting_detail.
        fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.general_setting_detail, detail);
        fragmentTransaction.commit();
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
