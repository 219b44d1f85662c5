/*
 * Shows and edits the settings of one charging connector in two parts: the app-side connector
 * settings held by ChargerSettingManager, and a control-board configuration block read and written
 * through ChargerManager. onCreateView inflates one of two layouts, binds every field and fills
 * each dropdown with a fixed list; the position of an entry in that list is the numeric code
 * stored in the board configuration. initShow, which onResume calls, loads connector 1 on a
 * background thread. Picking a connector number loads that connector the same way. The save button
 * parses every field back into both objects, sends the board block and reports the result through
 * mHandler as a toast. The ctrConfigure field is shared by all three paths, so a save sends
 * whichever block was read last.
 */
package com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingConnector;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSetting;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSettingDetail;
import com.example.chargepointerui.R;
import com.google.android.material.textfield.TextInputEditText;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.GlobalValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Detail page that lists connectors by number from 1 to the connector count, and maps each number
 * to the same index minus one in the settings list.
 */
public class ConfigConnectorDetailFragment extends AdvancedSettingDetail{


    /**
     * Free-text fields for app-side connector values, which the save path writes into
     * ConnectorSettings; the fields with the cb prefix hold board-side values for ctrConfigure.
     */
    private TextInputEditText connectorAddressText;
    private TextInputEditText connectorMaxCurrent, maxVoltageText, minVoltageText, maxPowerText,
            cbMaxCurrentText, cbMaxPowerText, cbMaxVoltageText, cbMinVoltageText, cbDcModuleNumText,
            cbMeterModbusAddrText, cbInsulationModbusAddrText,
            localLoadBalancerController_text;
    private TextInputEditText connectorNameText;
    /**
     * Dropdown of connector numbers as strings "1" to n; the save path parses its text with
     * Integer.parseInt to choose the settings index and the number sent to the board.
     */
    private AutoCompleteTextView connectorIdText;
    private AutoCompleteTextView cbMeterTypeText,cbMeterModelText, cbMeterBaudText, cbMeterPortText,
            cbInsulationTypeText, cbInsulationModeText,cbInsulationBaudText, cbInsulationPortText,
            gun_lock_text, grounding_detection_text, loadBalancerOfflineStrategy_text,
            cbCommunicationPortText;
    /**
     * Shows the app-side connector type; its entries match the case labels of string2ConnectorType
     * one for one.
     */
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Board-side connector type dropdown backed by items2, whose stored code is one-based.
     */
    private AutoCompleteTextView autoCompleteTextView2;
    /**
     * Board communication port dropdown backed by items3, whose stored code is also one-based.
     */
    private AutoCompleteTextView autoCompleteTextViewCommunicationPort;

    /**
     * Each list here turns a stored code into a label by position, and back again with indexOf.
     * Reordering or inserting an entry changes what every stored value means.
     */
    private ArrayList<String> meterTypeItems,insulationPortItems;
    private ArrayList<String> meterModelItems;
    private ArrayList<String> insulationModelItems;
    private ArrayList<String> meterPortItems;
    private ArrayList<String> insulationTypeItems;
    private ArrayList<String> gunLockItems;
    private ArrayList<String> groundingDetectionItems;
    private ArrayList<String> loadBalancerOfflineStrategyItem;
    /**
     * Board connector type labels; stored value = position + 1, so position 0 is written as 1.
     */
    private ArrayList<String> items2;
    /**
     * Communication port labels; stored value = position + 1, e.g. "CAN1" at position 6 is stored
     * as 7.
     */
    private ArrayList<String> items3;

    private Button saveParameter;
    private AppCompatButton updateConnectorInfo;

    private FragmentTransaction fragmentTransaction;
    private View root_view;
    /**
     * Last board configuration read, by initShow or by the connector dropdown. The save path edits
     * this same object in place and sends it, so it must have been read before a save.
     */
    private ChargerBaseInfo.CtrConfigure ctrConfigure;



    /**
     * Public no-argument constructor, which Android needs to re-create the fragment after a
     * configuration change or process restart.
     */
    public ConfigConnectorDetailFragment() {

    }

    public ConfigConnectorDetailFragment(ConfigGunDetailData params) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_PAN moves the window so the focused input stays visible above the soft keyboard,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A layout variant is used only when the stored width is exactly 1024.0 dp. Both layouts
        // must provide the view ids looked up below.
        if(GlobalValue.screenWidthDp == 1024.0){
            root_view = inflater.inflate(R.layout.fragment_configure_charging_connector_detail2, container, false);
        }else {
            root_view = inflater.inflate(R.layout.fragment_configure_charging_connector_detail, container, false);
        }
        // Later code calls these views without null checks except where adapters are set, so each
        // id must exist in both layouts.
        connectorIdText = root_view.findViewById(R.id.connector_id_text);
        connectorAddressText = root_view.findViewById(R.id.connector_address_text);
        connectorMaxCurrent = root_view.findViewById(R.id.max_current_text);
        maxVoltageText = root_view.findViewById(R.id.max_voltage_text);
        minVoltageText = root_view.findViewById(R.id.min_voltage_text);
        maxPowerText = root_view.findViewById(R.id.max_power_text);
        connectorNameText = root_view.findViewById(R.id.connector_name_text);

        cbMaxCurrentText = root_view.findViewById(R.id.CB_max_current_text);
        cbMaxPowerText = root_view.findViewById(R.id.CB_max_power_text);
        cbMaxVoltageText = root_view.findViewById(R.id.CB_max_voltage_text);
        cbMinVoltageText = root_view.findViewById(R.id.CB_min_voltage_text);
        cbDcModuleNumText = root_view.findViewById(R.id.CB_dc_module_num_text);
        cbMeterTypeText = root_view.findViewById(R.id.CB_meter_type_text);
        cbMeterModelText = root_view.findViewById(R.id.CB_meter_model_text);
        cbMeterModbusAddrText = root_view.findViewById(R.id.CB_meter_modbus_address_text);
        cbMeterBaudText = root_view.findViewById(R.id.CB_meter_baud_text);
        cbMeterPortText = root_view.findViewById(R.id.CB_meter_port_text);
        cbInsulationTypeText = root_view.findViewById(R.id.CB_insulation_Type_text);
        cbInsulationModeText = root_view.findViewById(R.id.CB_insulation_mode_text);
        cbInsulationModbusAddrText = root_view.findViewById(R.id.CB_insulation_modbus_addr_text);
        cbInsulationBaudText = root_view.findViewById(R.id.CB_insulation_baud_text);
        cbInsulationPortText = root_view.findViewById(R.id.CB_insulation_port_text);
        saveParameter = root_view.findViewById(R.id.save_CB_parameter);
        gun_lock_text = root_view.findViewById(R.id.gun_lock_text);
        grounding_detection_text = root_view.findViewById(R.id.grounding_detection_text);
        localLoadBalancerController_text = root_view.findViewById(R.id.localLoadBalancerController_text);
        loadBalancerOfflineStrategy_text = root_view.findViewById(R.id.loadBalancerOfflineStrategy_text);

        /************1、连接枪号************/
        ArrayList<String> items = new ArrayList<>();
        // One entry per connector. With three connectors the list is "1", "2", "3", so dropdown
        // position 0 means connector "1" and settings index 0.
        for (int i = 1; i <= ChargerInfoUtil.getChargerInfo().getAllConnectors().size(); i++) {
            items.add(String.valueOf(i));
        }
        if (connectorIdText != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, items);
            connectorIdText.setAdapter(adapter);
        }
        /************2、连接类型************/
        String[] items1 = new String[] {"DC_CCS_Type1","DC_CCS_Type2","DC_GBT","DC_CHAdeMO","AC_CCS_Type1","AC_CCS_Type2","AC_GBT","AC_CHAdeMO","AC_NACS","DC_NACS"};

        // The entries in items1 must match the string2ConnectorType cases exactly. Text that
        // matches no case is saved as a null connector type.
        autoCompleteTextView = root_view.findViewById(R.id.connectorType); // 获取 AutoCompleteTextView 对象
        if (autoCompleteTextView != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, items1);
            // With a threshold of 10, typing alone won't open the filtered list until 10
            // characters are entered, so the choice is made from the full dropdown.
            autoCompleteTextView.setThreshold(10);
            autoCompleteTextView.setAdapter(adapter);
        }
        // Order matters: the board stores a connector type configuration of 1 as
        // "DC_CCS_Type1_CAN", 7 as "DC_GBT", and so on.
        items2 = new ArrayList<>(Arrays.asList(new String[] {"DC_CCS_Type1_CAN","DC_CCS_Type2_CAN","DC_CCS_Type1_RS232","DC_CCS_Type2_RS232","DC_CHAdeMO_RS232","DC_CHAdeMO_CAN","DC_GBT","AC_Type1","AC_Type2"}));
        autoCompleteTextView2 = root_view.findViewById(R.id.connectorTypeConfig); // 获取 AutoCompleteTextView 对象
        if (autoCompleteTextView2 != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, items2);
            autoCompleteTextView2.setAdapter(adapter);
            autoCompleteTextView2.setThreshold(0);
        }
        /************4、通信端口************/
        items3 = new ArrayList<>(Arrays.asList(new String[] {"USART1", "USART2", "USART3","USART4", "USART5", "USART6",  "CAN1", "CAN2","CP1", "CP2"}));
        // Ports are shown one-based from the board value, e.g. 1 gives "USART1" and 9 gives "CP1".
        autoCompleteTextViewCommunicationPort = root_view.findViewById(R.id.CB_communication_port_text); // 获取 AutoCompleteTextView 对象
        if (autoCompleteTextViewCommunicationPort != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, items3);
            autoCompleteTextViewCommunicationPort.setThreshold(10);
            autoCompleteTextViewCommunicationPort.setAdapter(adapter);
        }
        /************5、电表类型************/
        meterTypeItems = new ArrayList<>(Arrays.asList(new String[] {"DC", "AC-single-phrase", "AC-three-phrase"}));
        // The meter type code is the list position: 0 is "DC", 1 is single phase, 2 is three
        // phase.
        if (cbMeterTypeText != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, meterTypeItems);
            cbMeterTypeText.setAdapter(adapter);
        }
        /************6、电表型号************/
        meterModelItems = new ArrayList<>(Arrays.asList(new String[] {"None", "Easton", "HT7036"}));
        // Meter model codes are positions 0 to 2. When loading, any value above 2 is clamped to 2.
        if (cbMeterModelText != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, meterModelItems);
            cbMeterModelText.setAdapter(adapter);
        }
        /************7、接地检测************/
        groundingDetectionItems = new ArrayList<>(Arrays.asList(new String[] {"NoSpecialGroundTest", "UKGroundTest"}));
        // Grounding detection code 0 or 1. Loading falls back to position 0 when the code is out
        // of range.
        if (grounding_detection_text != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, groundingDetectionItems);
            grounding_detection_text.setAdapter(adapter);
        }
        /************8、电子锁类型************/
        gunLockItems = new ArrayList<>(Arrays.asList(new String[] {"None", "Pulse Electromagnetic", "Motor Electromagnetic"}));
        // Gun lock code is the list position 0 to 2. Saving stores indexOf of the shown text.
        if (gun_lock_text != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, gunLockItems);
            gun_lock_text.setAdapter(adapter);
        }
        /*********9、负载均衡离线充电**********/
        loadBalancerOfflineStrategyItem = new ArrayList<>(Arrays.asList(new String[] {"6A charge", "Original charging","Suspend"}));
        // Offline strategy code is the list position, e.g. 2 means "Suspend".
        if (loadBalancerOfflineStrategy_text != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, loadBalancerOfflineStrategyItem);
            loadBalancerOfflineStrategy_text.setAdapter(adapter);
        }

        /*********10、电表通信端口**********/
        meterPortItems = new ArrayList<>(Arrays.asList(new String[] {"USART1", "USART2", "USART3","USART4", "USART5", "USART6"}));
        // Meter port code is zero-based here, unlike the one-based communication port: 0 is
        // "USART1".
        if (cbMeterPortText != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, meterPortItems);
            cbMeterPortText.setAdapter(adapter);
        }
        /*********11、绝缘检测设备类型**********/
        insulationTypeItems = new ArrayList<>(Arrays.asList(new String[] {"single", "double"}));
        // Insulation device type code: 0 is "single", 1 is "double".
        if (cbInsulationTypeText != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, insulationTypeItems);
            cbInsulationTypeText.setAdapter(adapter);
        }
        /*********12、绝缘检测设备型号**********/
        insulationModelItems = new ArrayList<>(Arrays.asList(new String[] {"None", "GONGYUAN", "Acmetron"}));
        // Insulation device model code is the list position. Out-of-range values load as "None".
        if (cbInsulationModeText != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, insulationModelItems);
            cbInsulationModeText.setAdapter(adapter);
        }
        /*********13、绝缘检测通信端口**********/
        insulationPortItems = new ArrayList<>(Arrays.asList(new String[] {"USART1", "USART2", "USART3","USART4", "USART5", "USART6"}));
        // Insulation port is zero-based, like the meter port, so code 3 shows "USART4".
        if (cbInsulationPortText != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, insulationPortItems);
            cbInsulationPortText.setAdapter(adapter);
        }

        /*********14、电表与绝缘检测的通信波特率**********/
        Integer[] items10 = new Integer[] {9600, 38400, 57600, 115200};

        // Both baud dropdowns share the Integer array. ArrayAdapter shows each value through
        // toString, so the text parses straight back with Integer.parseInt when saving.
        if (cbMeterBaudText != null){
            ArrayAdapter<Integer> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, items10);
            cbMeterBaudText.setAdapter(adapter);
        }
        if (cbInsulationBaudText != null){
            ArrayAdapter<Integer> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, items10);
            cbInsulationBaudText.setAdapter(adapter);
        }
        // Runs after every view is bound, because the listeners use connectorIdText and
        // saveParameter directly.
        initActionListener();
        return root_view;
    }

    /**************初始化显示***************/
    public void initShow(){
        //尝试初始化数据
        if(!ChargerInfoUtil.getChargerInfo().getAllConnectors().isEmpty()){
            // The reads run off the main thread, and every view update is posted back with
            // runOnUiThread, since Android views may only be changed on the main thread.
            new Thread(()->{
                    //读取底板
                int connectorIndex = 0;
                // Always loads settings index 0 and asks the board for connector number 1,
                // whatever was selected before, so each call resets the page to the first
                // connector.
                ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(connectorIndex);
                ctrConfigure = ChargerManager.getInstance().readConfigureParameter(connectorSettings.getAddress(), 1);
                FragmentActivity activity = getActivity();
                // Stops without touching views when the fragment is no longer attached to an
                // activity, for example after leaving the page while the read was running.
                if (activity == null) return;
                activity.runOnUiThread(()->{
                    // The false argument sets the text without filtering or opening the dropdown.
                    connectorIdText.setText("1", false);
                    connectorAddressText.setText(String.valueOf(connectorSettings.getAddress()));
                    connectorMaxCurrent.setText(String.valueOf(connectorSettings.getMaxOutputCurrent_A()));
                    maxVoltageText.setText(String.valueOf(connectorSettings.getMaxOutputVoltage_V()));
                    minVoltageText.setText(String.valueOf(connectorSettings.getMinOutputVoltage_V()));
                    maxPowerText.setText(String.valueOf(connectorSettings.getMaxOutputPower_W()));
                    connectorNameText.setText(String.valueOf(connectorSettings.getName()));
                    cbMaxCurrentText.setText(String.valueOf(ctrConfigure.getMaxCurrent_A()));
                    cbMaxPowerText.setText(String.valueOf(ctrConfigure.getMaxPower_W()));
                    cbMaxVoltageText.setText(String.valueOf(ctrConfigure.getMaxVoltage_V()));
                    cbMinVoltageText.setText(String.valueOf(ctrConfigure.getMinVoltage_V()));
                    cbDcModuleNumText.setText(String.valueOf(ctrConfigure.getModuleNumber()));
                    // In-range meter type shows its label, e.g. 2 gives "AC-three-phrase"; any
                    // other value, such as 5 or -1, shows "DC".
                    if( ctrConfigure.getMeterType()>= 0 &&ctrConfigure.getMeterType()< meterTypeItems.size()){
                        cbMeterTypeText.setText(ctrConfigure.getMeterType()< 0? meterTypeItems.get(0): meterTypeItems.get(ctrConfigure.getMeterType()), false);
                    }else {
                        cbMeterTypeText.setText(meterTypeItems.get(0), false);
                    }
                    // A non-negative meter mode is capped at 2, so 7 shows "HT7036". A negative
                    // mode shows "None".
                    if( ctrConfigure.getMeterMode()>= 0){
                        int a = ctrConfigure.getMeterMode()<=2?ctrConfigure.getMeterMode():2;
                        cbMeterModelText.setText(ctrConfigure.getMeterMode()< 0? meterModelItems.get(0): meterModelItems.get(a), false);
                    }else {
                        cbMeterModelText.setText(meterModelItems.get(0), false);
                    }
                    // Gun lock codes 0 to 2 map to their labels; anything else shows "None".
                    if( ctrConfigure.getGunLock()>= 0 &&ctrConfigure.getGunLock()< gunLockItems.size()){
                        gun_lock_text.setText(ctrConfigure.getGunLock()< 0? gunLockItems.get(0): gunLockItems.get(ctrConfigure.getGunLock()), false);
                    }else {
                        gun_lock_text.setText(gunLockItems.get(0), false);
                    }
                    int gd = ctrConfigure.getGroundingDetectionType();
                    int gd_underline = groundingDetectionItems.size();
                    // Inside this branch gd is already in range, so v equals gd, e.g. gd 1 gives
                    // "UKGroundTest". Outside the range the first entry is shown.
                    if(gd >= 0 && gd< gd_underline){
                        int v = gd < 0 ? 0 : gd >= gd_underline ? gd_underline-1 : gd;
                        grounding_detection_text.setText(groundingDetectionItems.get(v), false);
                    }else {
                        grounding_detection_text.setText(groundingDetectionItems.get(0), false);// 默认无接地检测
                    }
                    cbMeterModbusAddrText.setText(String.valueOf(ctrConfigure.getMeterModbusAddress()));
                    // Baud is shown as the raw number even if it is not one of the four dropdown
                    // values.
                    cbMeterBaudText.setText(String.valueOf(ctrConfigure.getMeterBaud()), false);
                    cbMeterPortText.setText(itemOrFirst(meterPortItems, ctrConfigure.getMeterPort()), false);
                    cbInsulationTypeText.setText(itemOrFirst(insulationTypeItems, ctrConfigure.getInsulationDeviceType()), false);
                    cbInsulationModeText.setText(itemOrFirst(insulationModelItems, ctrConfigure.getInsulationDeviceMode()), false);
                    cbInsulationModbusAddrText.setText(String.valueOf(ctrConfigure.getInsulationDeviceModbusAddress()));
                    cbInsulationBaudText.setText(String.valueOf(ctrConfigure.getInsulationDeviceBaud()), false);
                    cbInsulationPortText.setText(itemOrFirst(insulationPortItems, ctrConfigure.getInsulationPort()), false);
                    // A missing connector type displays as "DC_CCS_Type2" rather than as empty
                    // text.
                    autoCompleteTextView.setText(connectorSettings.getConnectorType() == null? "DC_CCS_Type2" : connectorSettings.getConnectorType().toString(), false);
                    // The board value is one-based: 3 shows items2[2] "DC_CCS_Type1_RS232", while
                    // 0 or 10 show "DC_CCS_Type1_CAN".
                    if( ctrConfigure.getConnectorTypeConfigure() - 1>= 0 &&ctrConfigure.getConnectorTypeConfigure() - 1 < items2.size()){
                        autoCompleteTextView2.setText(ctrConfigure.getConnectorTypeConfigure()-1< 0? items2.get(0): items2.get(ctrConfigure.getConnectorTypeConfigure()-1), false);
                    }else {
                        autoCompleteTextView2.setText(items2.get(0), false);
                    }
                    // Same one-based mapping for the port: 7 shows "CAN1". A value of 0 shows
                    // "USART1".
                    if( ctrConfigure.getConnectorCommunicationPort() - 1>= 0 &&ctrConfigure.getConnectorCommunicationPort() - 1 < items3.size()){
                        autoCompleteTextViewCommunicationPort.setText(items3.get(ctrConfigure.getConnectorCommunicationPort()-1), false);
                    }else {
                        autoCompleteTextViewCommunicationPort.setText(items3.get(0), false);
                    }
                    String lbos = itemOrFirst(loadBalancerOfflineStrategyItem, ctrConfigure.getLoadBalancerOfflineStrategy());
                    loadBalancerOfflineStrategy_text.setText(lbos, false);
                    // The controller value is shown as plain text. An empty field is turned into
                    // "0" when saving.
                    localLoadBalancerController_text.setText(String.valueOf(ctrConfigure.getLocalLoadBalancerController()));
                });
            }).start();
        }
    }

    void initActionListener(){
        /**********连接枪号下拉框监听**********/
        connectorIdText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new Thread(()->{
                    // position matches the settings index because the dropdown was built with one
                    // entry per connector in order.
                    ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(position);
                    // The connector number sent to the board is parsed from the text just
                    // selected, which is position + 1.
                    ctrConfigure = ChargerManager.getInstance().readConfigureParameter(connectorSettings.getAddress(), Integer.parseInt(connectorIdText.getText().toString()));
                    requireActivity().runOnUiThread(()->{
                        connectorAddressText.setText(String.valueOf(connectorSettings.getAddress()));
                        connectorMaxCurrent.setText(String.valueOf(connectorSettings.getMaxOutputCurrent_A()));
                        maxVoltageText.setText(String.valueOf(connectorSettings.getMaxOutputVoltage_V()));
                        minVoltageText.setText(String.valueOf(connectorSettings.getMinOutputVoltage_V()));
                        maxPowerText.setText(String.valueOf(connectorSettings.getMaxOutputPower_W()));
                        connectorNameText.setText(String.valueOf(connectorSettings.getName()));

                        cbMaxCurrentText.setText(String.valueOf(ctrConfigure.getMaxCurrent_A()));
                        cbMaxPowerText.setText(String.valueOf(ctrConfigure.getMaxPower_W()));
                        cbMaxVoltageText.setText(String.valueOf(ctrConfigure.getMaxVoltage_V()));
                        cbMinVoltageText.setText(String.valueOf(ctrConfigure.getMinVoltage_V()));
                        cbDcModuleNumText.setText(String.valueOf(ctrConfigure.getModuleNumber()));
                        // Unlike initShow, this path uses itemOrFirst for most dropdowns.
                        // Out-of-range codes still land on the first entry.
                        cbMeterTypeText.setText(itemOrFirst(meterTypeItems, ctrConfigure.getMeterType()), false);
                        // Meter mode uses the same clamp as initShow: values above 2 show "HT7036"
                        // and negatives show "None".
                        int a = ctrConfigure.getMeterMode()<=2?ctrConfigure.getMeterMode():2;
                        cbMeterModelText.setText(ctrConfigure.getMeterMode()< 0? meterModelItems.get(0): meterModelItems.get(a), false);
                        gun_lock_text.setText(itemOrFirst(gunLockItems, ctrConfigure.getGunLock()), false);
                        grounding_detection_text.setText(itemOrFirst(groundingDetectionItems, ctrConfigure.getGroundingDetectionType()), false);
                        cbMeterModbusAddrText.setText(String.valueOf(ctrConfigure.getMeterModbusAddress()));
                        cbMeterBaudText.setText(String.valueOf(ctrConfigure.getMeterBaud()), false);
                        cbMeterPortText.setText(itemOrFirst(meterPortItems, ctrConfigure.getMeterPort()), false);
                        cbInsulationTypeText.setText(itemOrFirst(insulationTypeItems, ctrConfigure.getInsulationDeviceType()), false);
                        cbInsulationModeText.setText(itemOrFirst(insulationModelItems, ctrConfigure.getInsulationDeviceMode()), false);
                        cbInsulationModbusAddrText.setText(String.valueOf(ctrConfigure.getInsulationDeviceModbusAddress()));
                        cbInsulationBaudText.setText(String.valueOf(ctrConfigure.getInsulationDeviceBaud()), false);
                        cbInsulationPortText.setText(itemOrFirst(insulationPortItems, ctrConfigure.getInsulationPort()), false);
                        autoCompleteTextView.setText(connectorSettings.getConnectorType() == null? "DC_CCS_Type2" : connectorSettings.getConnectorType().toString(), false);
                        // Subtracting 1 turns the one-based board codes into list positions.
                        // itemOrFirst then covers 0 and anything too large.
                        autoCompleteTextView2.setText(itemOrFirst(items2, ctrConfigure.getConnectorTypeConfigure()-1), false);
                        autoCompleteTextViewCommunicationPort.setText(itemOrFirst(items3, ctrConfigure.getConnectorCommunicationPort()-1), false);
                        loadBalancerOfflineStrategy_text.setText(itemOrFirst(loadBalancerOfflineStrategyItem, ctrConfigure.getLoadBalancerOfflineStrategy()), false);
                        localLoadBalancerController_text.setText(String.valueOf(ctrConfigure.getLocalLoadBalancerController()));
                    });
                }).start();}
        });
        /**********保存配置参数************/
        saveParameter.setOnClickListener(v -> {
            // A blank controller field is replaced by "0" on the main thread before the worker
            // parses it, so it does not fail parsing.
            if (TextUtils.isEmpty(localLoadBalancerController_text.getText().toString().trim())) {
                // 让 localLoadBalancerController_text 的值为 0
                localLoadBalancerController_text.setText("0");
            }
            // Connector "0" ends the save at once; no list built here contains it.
            if("0".equals(Objects.requireNonNull(connectorIdText.getText()).toString()))return;
            // Numbers above the connector count are ignored with no message, e.g. "4" with three
            // connectors does nothing.
            if(Integer.parseInt(connectorIdText.getText().toString()) <= ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size()){
                new Thread(()->{
                    try {
                    // Connector n is edited at settings index n - 1. A non-numeric field anywhere
                    // below throws NumberFormatException and goes to the catch.
                    ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(Integer.parseInt(connectorIdText.getText().toString())-1);
                    connectorSettings.setName(Objects.requireNonNull(connectorNameText.getText()).toString());
                    connectorSettings.setAddress(Integer.parseInt(Objects.requireNonNull(connectorAddressText.getText()).toString()));
                    connectorSettings.setMaxOutputCurrent_A(Double.parseDouble(Objects.requireNonNull(connectorMaxCurrent.getText()).toString()));
                    connectorSettings.setMaxOutputVoltage_V(Double.parseDouble(Objects.requireNonNull(maxVoltageText.getText()).toString()));
                    connectorSettings.setMinOutputVoltage_V(Double.parseDouble(Objects.requireNonNull(minVoltageText.getText()).toString()));
                    connectorSettings.setMaxOutputPower_W(Double.parseDouble(Objects.requireNonNull(maxPowerText.getText()).toString()));
                    // Unrecognised type text becomes null here, and it later displays as
                    // "DC_CCS_Type2".
                    connectorSettings.setConnectorType(string2ConnectorType(autoCompleteTextView.getText().toString()));
                    // Writes the edited object back at the same index, so the settings list holds
                    // it whether or not getConnectorSettings returned a copy.
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().set(Integer.parseInt(connectorIdText.getText().toString())-1, connectorSettings);

                    ctrConfigure.setMaxCurrent_A(Double.parseDouble(Objects.requireNonNull(cbMaxCurrentText.getText()).toString()));
                    ctrConfigure.setMaxPower_W(Double.parseDouble(Objects.requireNonNull(cbMaxPowerText.getText()).toString()));
                    ctrConfigure.setMaxVoltage_V(Double.parseDouble(Objects.requireNonNull(cbMaxVoltageText.getText()).toString()));
                    ctrConfigure.setMinVoltage_V(Double.parseDouble(Objects.requireNonNull(cbMinVoltageText.getText()).toString()));
                    ctrConfigure.setModuleNumber(Integer.parseInt(Objects.requireNonNull(cbDcModuleNumText.getText()).toString()));
                    // indexOf gives the stored code, or -1 when the text is not exactly one of the
                    // entries. Loading shows -1 as the first entry.
                    ctrConfigure.setMeterType(meterTypeItems.indexOf(Objects.requireNonNull(cbMeterTypeText.getText()).toString()));
                    ctrConfigure.setMeterMode(meterModelItems.indexOf(Objects.requireNonNull(cbMeterModelText.getText()).toString()));
                    ctrConfigure.setGunLock(gunLockItems.indexOf(Objects.requireNonNull(gun_lock_text.getText()).toString()));
                    ctrConfigure.setGroundingDetectionType(groundingDetectionItems.indexOf(Objects.requireNonNull(grounding_detection_text.getText()).toString()));
                    ctrConfigure.setMeterModbusAddress(Integer.parseInt(Objects.requireNonNull(cbMeterModbusAddrText.getText()).toString()));
                    // Any integer typed in the baud field is accepted, not only the four listed
                    // values.
                    ctrConfigure.setMeterBaud(Integer.parseInt(Objects.requireNonNull(cbMeterBaudText.getText()).toString()));
                    ctrConfigure.setMeterPort(meterPortItems.indexOf(Objects.requireNonNull(cbMeterPortText.getText()).toString()));
                    ctrConfigure.setInsulationDeviceType(insulationTypeItems.indexOf(Objects.requireNonNull(cbInsulationTypeText.getText()).toString()));
                    ctrConfigure.setInsulationDeviceMode(insulationModelItems.indexOf(Objects.requireNonNull(cbInsulationModeText.getText()).toString()));
                    ctrConfigure.setInsulationDeviceModbusAddress(Integer.parseInt(Objects.requireNonNull(cbInsulationModbusAddrText.getText()).toString()));
                    ctrConfigure.setInsulationDeviceBaud(Integer.parseInt(Objects.requireNonNull(cbInsulationBaudText.getText()).toString()));
                    ctrConfigure.setInsulationPort(insulationPortItems.indexOf(Objects.requireNonNull(cbInsulationPortText.getText()).toString()));
                    // The address is narrowed to a byte, so values above 127 wrap, e.g. 200
                    // becomes -56.
                    ctrConfigure.setAddress((byte) connectorSettings.getAddress());//设置地址
                    ctrConfigure.setOffline(Integer.parseInt(connectorIdText.getText().toString()));//设置枪号
                    // For example, "DC_GBT" at position 6 is stored as 7. Text not in items2 gives
                    // -1 + 1 = 0.
                    ctrConfigure.setConnectorTypeConfigure(items2.indexOf(autoCompleteTextView2.getText().toString())+1);//连接器类型配置值为下拉索引加一
                    // The + 1 mirrors the - 1 applied on load, so "CAN1" at position 6 is sent as
                    // 7.
                    ctrConfigure.setConnectorCommunicationPort(items3.indexOf(autoCompleteTextViewCommunicationPort.getText().toString())+1);//设置通信端口
                    ctrConfigure.setLocalLoadBalancerController(Integer.parseInt(localLoadBalancerController_text.getText().toString().trim()));//本地负载均衡控制权
                    // The text is trimmed before the lookup, so stray spaces around a label still
                    // match its entry.
                    ctrConfigure.setLoadBalancerOfflineStrategy(loadBalancerOfflineStrategyItem.indexOf(Objects.requireNonNull(loadBalancerOfflineStrategy_text.getText()).toString().trim()));//本地负载均衡离线策略
                    Message msg = new Message();
                    // The send result becomes message 11 on success or 22 on failure. mHandler
                    // turns these into toasts on the thread it is bound to.
                    msg.what = ChargerManager.getInstance().sendParameter2CB(ctrConfigure)? 11:22;
                    mHandler.sendMessage(msg);
                    // Refreshes from the stored data after the send, which also switches the page
                    // back to connector 1.
                    initShow();
                    } catch (NumberFormatException e) {
                        // A parse failure sends no board data. Connector settings fields set
                        // before the failing line keep their new values.
                        mHandler.sendEmptyMessage(22);
                    }
                }).start();
            }
        });
    }
    private void InputDialog(String message, String defaultText){

    }
    /**
     * Returns items[index] when the index is valid and items[0] otherwise, e.g. 5 or -1 on a
     * three-entry list give the first entry. The list must not be empty.
     */
    private static String itemOrFirst(ArrayList<String> items, int index){
        return index < 0 || index >= items.size() ? items.get(0) : items.get(index);
    }
    /**
     * Created during fragment construction without an explicit Looper, so it is bound to the
     * constructing thread's looper, normally the main one, and its toasts show there even when
     * posted from worker threads.
     */
    Handler mHandler = new Handler((message)->{
        switch (message.what){
            case 11:
                Toast.makeText(getContext(), "send parameter success", Toast.LENGTH_LONG).show();
                break;
            case 22:
                Toast.makeText(getContext(), "send parameter failed", Toast.LENGTH_LONG).show();
                break;
            // Message 33 re-runs initShow.
            case 33:
                initShow();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage see the message too; here that does
        // nothing.
        return false;
    });
    // 根据不同的值执行不同的操作
     ConnectorType string2ConnectorType(String value){
        // Each case returns the ConnectorType with the same name as the label, and any other text
        // returns null. The labels must stay in step with the entries in the connector type
        // dropdown.
        switch (value) {
            case "DC_CCS_Type1":
                return ConnectorType.DC_CCS_Type1;
            case "DC_CCS_Type2":
                return ConnectorType.DC_CCS_Type2;
            case "DC_GBT":
                return ConnectorType.DC_GBT;
            case "DC_CHAdeMO":
                return ConnectorType.DC_CHAdeMO;
            case "DC_NACS":
                return ConnectorType.DC_NACS;
            case "AC_CCS_Type1":
                return ConnectorType.AC_CCS_Type1;
            case "AC_CCS_Type2":
                return ConnectorType.AC_CCS_Type2;
            case "AC_GBT":
                return ConnectorType.AC_GBT;
            case "AC_CHAdeMO":
                return ConnectorType.AC_CHAdeMO;
            case "AC_NACS":
                return ConnectorType.AC_NACS;
            default:
                return null;
        }
    }
    @Override
    public void onResume() {
        // initShow runs on every resume, so coming back to the page reloads connector 1 and
        // discards unsaved edits.
        super.onResume();
        initShow();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Parameter type taken by the second constructor. It wraps an AdvancedSetting.FragmentData and
     * holds no fields of its own.
     */
    public static class ConfigGunDetailData extends AdvancedSetting.FragmentData {
        public ConfigGunDetailData(AdvancedSetting.FragmentData data) {}
    }
}
