/*
 * Screen for driving one charger connector's output by hand and watching its live readings. The
 * user picks connector 1 to 4, types a voltage and a current, and presses start or stop. The
 * manager then pushes updates back through the listener callbacks, and the display fields change
 * only when the reported connector matches showConnectorId. The canFinish flag links the start,
 * stop and back buttons: once output is started, the back button only shows a warning until stop
 * is pressed. On create the activity registers itself as the event listener, and it connects to
 * OCPP when settings enable it. Static helpers read asset text, hash a file and rewrite a
 * certificate as PEM.
 */
package com.example.chargepointerui.AppUi.Setting.ModifySetting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.AppUi.DialogUi.StatusDialogUi;
import com.example.chargepointerui.R;
import com.google.gson.Gson;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedList;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

public class ModifyVCActivity extends AppCompatActivity implements View.OnClickListener, OnChargerEventListener {

    /**
     * Connector driven by start and stop and shown on screen. It starts at 1, the radio buttons
     * change it, and onGetChargingInfo compares it with the reported connector before it touches
     * any connector field.
     */
    private int showConnectorId = 1;
    private TextView tvConnectorStatus;
    private TextView tvChargingStatus;
    private TextView tvChargingTime;
    private TextView tvEnergy;
    private TextView tvVoltage;
    private TextView tvCurrent;
    private TextView tvPower;
    private TextView tvErrorCode;
    private TextView tVTemp;
    private TextView tvChargerStatus;

    private EditText etVoltage;
    private EditText etCurrent ;

    private ChargingRecordManager chargingRecordManager;

    /**
     * Filled in onCreate with four steps, each holding the same 450 V / 150 A pair.
     */
    private LinkedList<CtrlPar> ctrlParList;  //多步充电的参数

    Gson gson = new Gson();

    /**
     * One step of a multi-step output plan, a voltage and current pair in float.
     */
    public class CtrlPar{
        private float voltage;
        private float current;

        public float getVoltage() {
            return voltage;
        }

        public void setVoltage(float voltage) {
            this.voltage = voltage;
        }

        public float getCurrent() {
            return current;
        }

        public void setCurrent(float current) {
            this.current = current;
        }

        @Override
        public String toString() {
            return "CtrlPar{" +
                    "voltage=" + voltage +
                    ", current=" + current +
                    '}';
        }
    }

    public class TestClasee{
        private int connectorId;
        private String idTag;
        private String transactionId;
        private double energy;

        public int getConnectorId() {
            return connectorId;
        }

        public void setConnectorId(int connectorId) {
            this.connectorId = connectorId;
        }

        public String getIdTag() {
            return idTag;
        }

        public void setIdTag(String idTag) {
            this.idTag = idTag;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public double getEnergy() {
            return energy;
        }

        public void setEnergy(double energy) {
            this.energy = energy;
        }



        @Override
        public String toString() {
            return "TestClasee{" +
                    "connectorId=" + connectorId +
                    ", idTag='" + idTag + '\'' +
                    ", transactionId='" + transactionId + '\'' +
                    ", energy=" + energy +
                    '}';
        }
    }


    private void testSave(){
        LinkedList<AvailabilityType> linkedList1 = new LinkedList<>();
        linkedList1.add(AvailabilityType.Operative);
        linkedList1.add(AvailabilityType.Inoperative);
        linkedList1.add(AvailabilityType.Operative);
        linkedList1.add(AvailabilityType.Operative);
        LogUtils.LOGD("linkedList1 get = " + linkedList1.get(1).toString());

        String strList = gson.toJson(linkedList1);
        LogUtils.LOGD("strList = " + strList);

        LinkedList<AvailabilityType> linkedList2 = gson.fromJson(strList, LinkedList.class);
        LogUtils.LOGD("linkedList2  = " + linkedList2);
        LogUtils.LOGD("linkedList2  get = " + linkedList2.get(1).toString());
    }


    /**
     * Opens the named asset and returns its whole text through streamToString. Only a failure to
     * open gives null. A read error part way through is printed inside streamToString, and the
     * text read up to that point is still returned.
     */
    public static String readAssets(Context context, String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            String res = streamToString(inputStream);
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取输入流里的文字
     */
    private static String streamToString(InputStream is)  {
        // InputStreamReader without a charset uses the platform default. readLine strips "\n" or
        // "\r\n", so a newline is appended to each line: "a\r\nb" becomes "a\nb\n". The finally
        // closes the source stream on both the normal and the error path.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = in.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    /**
     * Streams the file through SHA-256 and returns 64 lowercase hex characters, since the 32
     * digest bytes become two characters each. A missing file or a read error is thrown to the
     * caller rather than caught.
     */
    private static String calculateFileHash(String filePath) throws Exception {
        // 创建MessageDigest实例
        MessageDigest digest = MessageDigest.getInstance("SHA-256");

        // 读取文件内容
        FileInputStream fis = new FileInputStream(filePath);
        byte[] byteArray = new byte[8192];
        int bytesCount;

        // 读取文件内容并更新散列
        while ((bytesCount = fis.read(byteArray)) != -1) {
            // Only the bytes just read are fed to the digest. A short last read of, say, 100 bytes
            // must not also hash the 8092 stale bytes left in the buffer from the previous chunk.
            digest.update(byteArray, 0, bytesCount);
        }
        fis.close();

        // 获取散列码
        byte[] hashBytes = digest.digest();

        // 将字节数组转换为16进制字符串
        StringBuilder sb = new StringBuilder();
        for (byte b : hashBytes) {
            // With a byte argument, %02x formats the unsigned value, so -1 gives "ff" and 10 gives
            // "0a", always two characters.
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }

    /**
     * Parses one X.509 certificate from the given file and writes it back out as a PEM
     * "CERTIFICATE" block to the cacerts path below. Any exception, whether parsing, permission or
     * I/O, is printed and swallowed, so the caller gets no sign of success or failure.
     */
    public static void convertPEMto0(String pemFilePath, String derFilePath) {
        try {
            // 读取PEM文件
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            FileInputStream reader = new FileInputStream(new File(pemFilePath));

            X509Certificate x509Certificate;
            try {
                x509Certificate = (X509Certificate) cf.generateCertificate(reader);
            } finally {
                // Closing in finally releases the input file even when generateCertificate throws
                // on a file that is not a certificate.
                reader.close();
            }

            // 将证书转换为0 格式
            PemObject pemObject = new PemObject("CERTIFICATE", x509Certificate.getEncoded());
            FileOutputStream fileOutputStream = new FileOutputStream("/system/etc/security/cacerts/tt.0");
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            PemWriter pemWriter = new PemWriter(new JcaPEMWriter(outputStreamWriter));

            // 写入PEM对象到输出流
            pemWriter.writeObject(pemObject);
            // Flushing before close pushes the buffered text through the writer chain into the
            // file stream.
            pemWriter.flush();
            pemWriter.close();

            // 关闭流
            fileOutputStream.close();

            System.out.println("Conversion completed successfully.");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_v_c);
        getWindow().setSoftInputMode(3);

        // Digests a fixed string with SHA-256 and prints the hex result. Nothing else in the class
        // uses the value, and a missing algorithm only prints an error line.
        try {
            // 创建MessageDigest实例，并指定SHA-256散列算法
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            // 要进行散列的数据
            String data = "DC=OCTT, C=NL, O=OCA, CN=Root CA RSA";

            // 将数据进行散列
            byte[] hashedData = md.digest(data.getBytes());

            // 将散列结果转换为十六进制字符串
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hashedData.length; i++) {
                // Masking with 0xff turns the signed byte into 0–255, so -16 gives "f0" rather
                // than "fffffff0". One-digit results such as "5" get a leading '0' to become "05".
                String hex = Integer.toHexString(0xff & hashedData[i]);
                if(hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            // 打印散列结果
            System.out.println("SHA-256 编码后的字符串: " + hexString.toString());
        } catch (NoSuchAlgorithmException e) {
            System.err.println("SHA-256算法不可用。");
        }

        // Runs on every create with a fixed source file. Because convertPEMto0 swallows its own
        // errors, a missing file does not stop the rest of onCreate.
        convertPEMto0("/sdcard/Charger/test_certificate.pem", "");


        tvConnectorStatus = findViewById(R.id.tv_connector_status);
        tvChargingStatus = findViewById(R.id.tv_charging_status);
        tvChargingTime = findViewById(R.id.tv_charging_time);
        tvEnergy = findViewById(R.id.tv_energy);
        tvPower = findViewById(R.id.tv_power);
        tvVoltage = findViewById(R.id.tv_voltage);
        tvCurrent = findViewById(R.id.tv_current);
        tvErrorCode = findViewById(R.id.tv_error_code);

        etVoltage = findViewById(R.id.et_voltage);
        etCurrent = findViewById(R.id.et_current);

        tVTemp = findViewById(R.id.tv_connector_temp);

        tvChargerStatus = findViewById(R.id.tv_charger_status);

        // Builds four steps by hand, creating a new CtrlPar each time so the list holds four
        // separate objects rather than one object four times.
        ctrlParList = new LinkedList<>();
        ctrlParList.clear();
        CtrlPar ctrlPar = new CtrlPar();
        ctrlPar.setVoltage(450.0f);
        ctrlPar.setCurrent(150.0f);
        ctrlParList.add(ctrlPar);
        ctrlPar = new CtrlPar();
        ctrlPar.setVoltage(450.0f);
        ctrlPar.setCurrent(150.0f);
        ctrlParList.add(ctrlPar);
        ctrlPar = new CtrlPar();
        ctrlPar.setVoltage(450.0f);
        ctrlPar.setCurrent(150.0f);
        ctrlParList.add(ctrlPar);
        ctrlPar = new CtrlPar();
        ctrlPar.setVoltage(450.0f);
        ctrlPar.setCurrent(150.0f);
        ctrlParList.add(ctrlPar);


        // From here on the manager sends events to this activity. The listener is cleared in
        // finish and in the back-button branch so a finished screen receives no callbacks.
        ChargerManager.getInstance().setOnChargerEventListener(this);

        //---------------- test only for qrCode  -----------------
        for (ConnectorSettings connectorSetting : ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()) {
            LogUtils.LOGD("test_qrcode qrcode = " + connectorSetting.getQRCode() + ", connector = " + connectorSetting.getConnectorId());
        }
        LogUtils.LOGD("test_qrcode QrCodeConnector1 = " + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.QrCodeConnector1));
        LogUtils.LOGD("test_qrcode QrCodeConnector2 = " + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.QrCodeConnector2));
        LogUtils.LOGD("test_qrcode QrCodeConnector3 = " + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.QrCodeConnector3));
        LogUtils.LOGD("test_qrcode QrCodeConnector4 = " + OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.QrCodeConnector4));



        // Connects only when OCPP is enabled in settings, so the screen still works offline.
        if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            connectToOcpp();
        }

    }


    /**
     * Reads the OCPP URL and id from settings. An empty or null URL returns before anything is
     * selected. Otherwise the connector is selected before connecting, and at create time
     * showConnectorId is still 1.
     */
    private void connectToOcpp() {
        String url = ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl();
        String id = ChargerSettingManager.getInstance().getOcppSettings().getOcppId();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ChargerManager.getInstance().selectConnector(showConnectorId);
        ChargerManager.getInstance().connectOcpp(url, id);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start) {
            // canFinish is cleared before output starts, so the back button is blocked from this
            // point. Both fields must hold numbers, because Float.parseFloat throws
            // NumberFormatException on empty or non-numeric text. Current comes before voltage in
            // the call: fields holding 450 and 150 give directOutputEnable(id, 150f, 450f).
            canFinish = false;
            ChargerManager.getInstance().directOutputEnable(showConnectorId, Float.parseFloat(etCurrent.getText().toString().trim()),
                    Float.parseFloat(etVoltage.getText().toString().trim()));

        } else if (id == R.id.btn_stop) {
            // Lets the back button leave again once output is disabled.
            canFinish = true;
            ChargerManager.getInstance().directOutputDisable(showConnectorId);

        } else if (id == R.id.rb_connector_1) {
            // Blanks the fields first, so values from the previous connector are not shown until a
            // callback arrives for the new one.
            clearShow();
            showConnectorId = 1;
            ChargerManager.getInstance().selectConnector(showConnectorId);

        } else if (id == R.id.rb_connector_2) {
            clearShow();
            showConnectorId = 2;
            ChargerManager.getInstance().selectConnector(showConnectorId);
        } else if (id == R.id.rb_connector_3) {
            clearShow();
            showConnectorId = 3;
            ChargerManager.getInstance().selectConnector(showConnectorId);
        } else if (id == R.id.rb_connector_4) {
            clearShow();
            showConnectorId = 4;
            ChargerManager.getInstance().selectConnector(showConnectorId);
        } else if (id == R.id.bt_setting_back) {
            // Leaves only when output is not running. Otherwise it shows the warning dialog with a
            // delay time of 5000 and a cancelable setting.
            if (canFinish) {
                ChargerManager.getInstance().setOnChargerEventListener(null);
                finish();
            } else {
                StatusDialogUi.with(ModifyVCActivity.this)
                        .setCancelable(true)
                        .setPrompt(getResources().getString(R.string.WarningChargingSettingDisable))
                        .setType(32)
                        .setDelayTime(5000)
                        .show();

            }
        }
    }

    /**
     * Puts placeholders into the connector fields. The charger status line and the temperature
     * field keep their last text.
     */
    private void clearShow() {
        tvConnectorStatus.setText("--");
        tvChargingStatus.setText("--");
        tvChargingTime.setText("--");
        tvEnergy.setText("--");
        tvVoltage.setText("--");
        tvCurrent.setText("--");
        tvPower.setText("--");
        tvErrorCode.setText("---");
    }

    @Override
    public void finish() {
        super.finish();
        ChargerManager.getInstance().setOnChargerEventListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetChargingInfo(ChargerInfo chargerInfo) {
        // Returns early, after logging, when any nested part read below is null, so a partial
        // update never shows half-filled fields. The charger status row then updates for any
        // connector, and the rest updates only for showConnectorId.
        Connector connector = chargerInfo.getCurrentConnector();
        if (null == connector || null == connector.getBaseInfo() || null == connector.getBaseInfo().getStatusRegister() || null == connector.getBaseInfo().getVehicleInfo()
                || null == connector.getBaseInfo().getChargingData()) {
            LogUtils.LOGE("null == connector || null == connector.getBaseInfo() || null == connector.getBaseInfo().getStatusRegister() || null == connector.getBaseInfo().getVehicleInfo()" +
                    " || null == connector.getBaseInfo().getChargingData()");
            LogUtils.LOGE("connector = " + connector);
            return;
        }
        //------------   show charger status register ----------------
        tvChargerStatus.setText("Emergency Stop = " + chargerInfo.getChargerStatusRegister().isEmergencyPressed()
                 + ",   DoorIsOpen = " + chargerInfo.getChargerStatusRegister().isBoxDoorIsOpen()
                + ",   SPD = " + chargerInfo.getChargerStatusRegister().isLightningProtectionSwitchFault());

        //------------   show connector status register ----------------
        if (connector.getConnectorId() == showConnectorId) {
            // Builds the connection line, for example "Disconnected,  " followed by the
            // availability name, then ",    ReserveNow = true".
            String showConnectText = "";

            if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                showConnectText = "Connected,   ";
            } else {
                showConnectText = "Disconnected,  ";
            }
            showConnectText += connector.getAvailabilityType().name();
            showConnectText = showConnectText + ",    ";
            showConnectText = showConnectText + "ReserveNow = " + connector.getReserveNowInfo().isReserve();
            tvConnectorStatus.setText(showConnectText);
            // A charging status outside these five leaves the previous text in place.
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                tvChargingStatus.setText("Charging");
            } else if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) {
                tvChargingStatus.setText("Idle");
            } else if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
                tvChargingStatus.setText("Suspend");
            } else if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                tvChargingStatus.setText("Fault");
            }else if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
                tvChargingStatus.setText("tryStart");
            }
            // Status codes come from status registers 2 to 4, and error codes from error registers
            // 1 to 4, all comma-separated.
            String errorStr = "";
            errorStr += "status: " + connector.getBaseInfo().getStatusRegister().getRegister2().getStatusCode() + ", ";
            errorStr += connector.getBaseInfo().getStatusRegister().getRegister3().getStatusCode() + ", ";
            errorStr += connector.getBaseInfo().getStatusRegister().getRegister4().getStatusCode() + ", ";

            errorStr += " Error = " + connector.getBaseInfo().getErrorCodeRegister().getRegister1().getErrorCode() + ", ";
            errorStr += connector.getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode() + ", ";
            errorStr += connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() + ", ";
            errorStr += connector.getBaseInfo().getErrorCodeRegister().getRegister4().getErrorCode();

            tvErrorCode.setText(errorStr);

            tvChargingTime.setText("" + connector.getBaseInfo().getChargingData().getChargingTimeSecond());
            // Session energy is the meter total minus the meter start, converted from Wh. For
            // example, 125500 − 120000 = 5500 Wh gives "5.5kWh".
            tvEnergy.setText((connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh() - connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh()) / 1000d + "kWh");

            //--------------   output data  -----------------
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                tvVoltage.setText(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getVoltage_V() + "V, " +
                        connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getVoltage_V() + "V, " +
                        connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getVoltage_V() + "V");
                tvCurrent.setText(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getCurrent_A() + "A, " +
                        connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getCurrent_A() + "A, " +
                        connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getCurrent_A() + "A");
                tvPower.setText((connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W() / 1000d) + "kW");
            } else {
                tvVoltage.setText(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V() + "V");
                tvCurrent.setText(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getCurrent_A() + "A");
                tvPower.setText((connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W() / 1000d) + "kW");
            }

            // Shows the maximum temperature first, then the minimum.
            tVTemp.setText(connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade() + "℃, " +
                            connector.getBaseInfo().getSenerData().getMinTemperature_DegreeCentigrade() + "℃");
        }

    }

    @Override
    public void onStartChargingSucceed(Connector connector) {
        // Start, completion and fault events only show a toast and do not change canFinish.
        Toast.makeText(this, "onStartChargingSucceed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStartChargingFailed(ChargerInfo chargerInfo) {
        // Shows the start or stop failure reason taken from the current connector's error
        // information.
        Toast.makeText(this, "onStartChargingFailed error = " + chargerInfo.getCurrentConnector().getErrorInformation().getStartStopChargingFailedReason(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onChargingComplete(Connector connector) {
        Toast.makeText(this, "onChargingComplete", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onChargingFault(ChargerInfo chargerInfo) {
        Toast.makeText(this, "onChargingFault", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStopChargingFailed(ChargerInfo chargerInfo) {
        LogUtils.LOGE("=================onStopChargingFailed==================");
        Toast.makeText(this, "onStopChargingFailed error = " + chargerInfo.getCurrentConnector().getErrorInformation().getStartStopChargingFailedReason(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDiscoverCard(Connector connector) {
        // A null connector is ignored, and otherwise the card number is logged and shown.
        if (null == connector) {
            return;
        }

        LogUtils.LOGD("onDiscoverCard getCardInfo = " + connector.getCardInfo().toString());
        Toast.makeText(this, "carNumber = " + connector.getCardInfo().getCardNumber(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDiscoverCardTimeout(Connector connector) {
        // A null connector is ignored, and otherwise only a timeout toast is shown.
        if (null == connector) {
            return;
        }
        LogUtils.LOGD("onDiscoverCard TIMEOUT = ");
        Toast.makeText(this, "DiscoverCard TIMEOUT", Toast.LENGTH_LONG).show();
    }

    /**
     * VIN discovery, VIN timeout and card status changes get no handling on this screen.
     */
    @Override
    public void onDiscoverVin(Connector connector) {
    }

    @Override
    public void onDiscoverVinTimeout(Connector connector) {
    }

    @Override
    public void onCardStatusChange(Connector connector) {
    }

    @Override
    public void onNormalNotification(ChargerInfo chargerInfo) {
        // General notifications show a fixed toast without any detail from chargerInfo.
        Toast.makeText(this, "onNormalNotification",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorNotification(ChargerInfo chargerInfo) {
        // Error notifications show the message from the current connector's error information.
        Toast.makeText(this, "onErrorNotification error = " + chargerInfo.getCurrentConnector().getErrorInformation().getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOCPPStatusChanged(boolean isConnected, int errorCode, String errorDescription) {
        // OCPP connection changes, for both protocol callbacks, are only logged with their error
        // code and description.
        LogUtils.LOGD("111111111 OnOCPPStatus isConnected = " + isConnected + ", errorCode = " + errorCode + ", " + errorDescription);
    }

    @Override
    public void onOCPP2StatusChanged(boolean isConnected, int errorCode, String errorDescription) {
        LogUtils.LOGD("222222222 OnOCPP2Status isConnected = " + isConnected + ", errorCode = " + errorCode + ", " + errorDescription);
    }

    /**
     * Starts true. Start sets it false and stop sets it true again. Charging callbacks such as
     * completion or fault never reset it, so after start the back button stays blocked until stop
     * is pressed.
     */
    boolean canFinish = true;


}
