/*
 * Shows one button per connector, m_num buttons at first, in a vertical list. The add button
 * appends a button. The delete button removes the last button, drops the last connector setting,
 * clears its preference file, saves through ChargerSettingManager and empties the detail
 * container. Clicking a connector button writes its index into the shared FragmentData and
 * replaces the detail container with a ConfigConnectorDetailFragment built from it.
 */
package com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingConnector;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSetting;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSettingDetail;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSettingSubFragment;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;

import java.util.LinkedList;

public class ConfigChargingConnector extends AdvancedSettingSubFragment {
    /**
     * Number of connector buttons listed; button k is labelled k and passes index k-1 when
     * clicked.
     */
    private int m_gun_ids;

    private androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Passed on to every detail fragment GunClickEvent creates, after m_gun_id is set to the
     * clicked index.
     */
    AdvancedSetting.FragmentData m_init_data;
    /**
     * The no-argument form supplies an empty FragmentData with m_num 0, so the list starts with no
     * buttons.
     */
    public ConfigChargingConnector() {
        this(new AdvancedSetting.FragmentData());
    }

    public ConfigChargingConnector(AdvancedSetting.FragmentData data) {
        m_init_data = data;
        m_gun_ids = 0;
    }

    void initActionListener(View view,LinearLayout linearLayout){
        view.findViewById(R.id.configure_gun_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = new Button(getContext());
                m_gun_ids++;
                // With 2 buttons listed, the count becomes 3, the label ends in 3 and the click
                // passes index 2. Only a button is added; no connector setting is created here.
                final int gun_id = m_gun_ids - 1;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams sizes are in pixels, so this is 80 px whatever the screen density.
                lp.height = 80;
                btn.setLayoutParams(lp);
                btn.setText(getString(R.string.Connector)+" "+m_gun_ids);
                btn.setAllCaps(false);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GunClickEvent(gun_id);
                    }
                });
                linearLayout.addView(btn);
            }
        });
        view.findViewById(R.id.configure_gun_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_gun_ids > 0) {
                    // The index is the count before the decrement: with 3 buttons it removes child
                    // 3 and the count becomes 2.
                    linearLayout.removeViewAt(m_gun_ids--);
                    ChargerSettingManager mng =ChargerSettingManager.getInstance();
                    LinkedList<ConnectorSettings> connectorsetting = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
                    // The file name uses the last index before removal; with 3 settings it is
                    // "charging info 2".
                    SharedPreferences shared = getActivity().getSharedPreferences("charging info "+(connectorsetting.size()-1),Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = shared.edit();
                    edit.clear();
                    edit.apply();
                    // The guard skips removal when the settings list is already empty.
                    if(connectorsetting.size()>0){
                        connectorsetting.remove(connectorsetting.size()-1);
                    }
                    mng.getChargerInfoSettings().setConnectorSettings(connectorsetting);
                    mng.save();
                    // The detail panel may show the connector just deleted, so it is cleared.
                    Fragment fragment = getParentFragmentManager().findFragmentById(R.id.advanced_setting_info_detail);
                    if (fragment != null) {
                        getParentFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }
            }
        });

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        View root = inflater.inflate(R.layout.fragment_configure_charging_connector, container, false);
        LinearLayout subroot = root.getRootView().findViewById(R.id.config_charging_gun_sub_root);
        initActionListener(root,subroot);
        // Button i+1 is bound to index i, so after the loop m_gun_ids equals m_num; add and delete
        // continue from that count.
        for (int i = 0; i < m_init_data.m_num; i++) {
            Button btn = new Button(getContext());
            m_gun_ids = i + 1;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.height = 80;
            btn.setLayoutParams(lp);
            btn.setText(getString(R.string.Connector)+" "+m_gun_ids);
            btn.setAllCaps(false);
            final int finalI = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取当前枪id
                    GunClickEvent(finalI);
                }
            });
            subroot.addView(btn);

        }

        return root;
    }

    private void GunClickEvent(int m_gun_id) {
        m_init_data.m_gun_id = m_gun_id;
        ConfigConnectorDetailFragment f1 = (ConfigConnectorDetailFragment) AdvancedSettingDetail.newInstance(Defines.advanced_setting_type_configure_charging_gun, m_init_data);
        // The container belongs to the activity, so the parent manager is used; replace removes
        // every fragment added to that container before adding f1.
        fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.advanced_setting_info_detail, f1);
        fragmentTransaction.commit();
    }
}
