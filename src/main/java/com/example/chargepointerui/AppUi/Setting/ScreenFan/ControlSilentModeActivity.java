/*
 * Lets the user pick a charging-module supplier (UU or ASB) and a silent mode, sends both as
 * numeric codes through ChargerManager, then reads them back to confirm. On creation it shows UU
 * defaults. It then reads the current supplier/mode pair on a background thread and posts it to
 * mainHandler to refill the two dropdowns. Saving turns the displayed texts into codes through the
 * mode lists and the static maps, and stores them in lastSetSupplierCode/lastSetModeCode. After a
 * successful send it schedules checkSetResult, which compares the read-back with those fields and
 * then clears them.
 */
package com.example.chargepointerui.AppUi.Setting.ScreenFan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.R;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.common.utilslib.GlobalValue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 降噪模式设置（支持UU/ASB双供应商），设置后校验并提示结果
 */
public class ControlSilentModeActivity extends AppCompatActivity {
    private static final String TAG = "ControlSilentModeActivity"; // 日志标签
    private static final long CHECK_DELAY_MS = 200; // 设置后校验延迟时间（ms）
    /**
     * Sentinel for "nothing pending"; every real supplier and mode code is 0 or more, so -1 never
     * collides with one.
     */
    private static final int INVALID_CODE = -1; // 无效码（用于标记未设置过）

    // ========================= 支持的供应商列表 =========================
    private static final List<String> SUPPLIER_LIST = Arrays.asList("UU", "ASB");
    // UU供应商的降噪模式列表（动态获取，支持多语言）
    private List<String> getModeListUU() {
        // Built on each call from string resources, so the texts follow the current locale; the
        // order must match the UU key list in getModeResourceKey, because a text's position
        // decides its resource key.
        return Arrays.asList(
                getString(R.string.mode_uu_normal),
                getString(R.string.mode_uu_noise),
                getString(R.string.mode_uu_power)
        );
    }
    // ASB供应商的降噪模式列表（动态获取，支持多语言）
    private List<String> getModeListASB() {
        // Position i here matches ASB mode code i (index 3 is the 60% entry, code 3); keep it in
        // step with the ASB key list in getModeResourceKey and with both mode maps.
        return Arrays.asList(
                getString(R.string.mode_asb_standard),
                getString(R.string.mode_asb_silent_70),
                getString(R.string.mode_asb_silent_65),
                getString(R.string.mode_asb_silent_60),
                getString(R.string.mode_asb_silent_55),
                getString(R.string.mode_asb_silent_50),
                getString(R.string.mode_asb_silent_45),
                getString(R.string.mode_asb_silent_40)
        );
    }

    // ========================= 供应商映射关系 =========================
    // 供应商名称 → 供应商码（0=UU，1=ASB）
    private static final Map<String, Integer> SUPPLIER_CODE_MAP = new HashMap<String, Integer>() {{
        // Must hold exactly the names in SUPPLIER_LIST, because the save handler unboxes get()
        // after checking only SUPPLIER_LIST membership.
        put("UU", 0);
        put("ASB", 1);
    }};

    // 供应商码 → 供应商名称（读取结果转显示）
    private static final Map<Integer, String> SUPPLIER_NAME_MAP = new HashMap<Integer, String>() {{
        // Inverse of SUPPLIER_CODE_MAP; a read-back code missing here makes handleReadResult fall
        // back to defaults.
        put(0, "UU");
        put(1, "ASB");
    }};

    // 降噪模式多语言key → 降噪参数码
    private static final Map<String, Integer> MODE_CODE_MAP = new HashMap<String, Integer>() {{
        // UU供应商（0=正常，1=降噪模式，2=功率限制模式）
        put("mode_uu_normal", 0);
        // Codes repeat across suppliers (UU noise and ASB 70% are both 1), so only the pair with
        // the supplier code identifies a mode.
        put("mode_uu_noise", 1);
        put("mode_uu_power", 2);

        // ASB供应商（0=标准，1=70%降噪，2=65%降噪...7=40%降噪）
        put("mode_asb_standard", 0);
        put("mode_asb_silent_70", 1);
        put("mode_asb_silent_65", 2);
        put("mode_asb_silent_60", 3);
        put("mode_asb_silent_55", 4);
        put("mode_asb_silent_50", 5);
        put("mode_asb_silent_45", 6);
        put("mode_asb_silent_40", 7);
    }};

    // （供应商码_降噪参数码 → 多语言key）
    private static final Map<String, String> MODE_RESOURCE_KEY_MAP = new HashMap<String, String>() {{
        // UU供应商（供应商码=0）
        put("0_0", "mode_uu_normal");
        // Keys join supplier code and mode code with an underscore, e.g. supplier 1 and mode 3
        // give "1_3" → mode_asb_silent_60; a pair not listed, such as "0_3", is treated as
        // invalid.
        put("0_1", "mode_uu_noise");
        put("0_2", "mode_uu_power");

        // ASB供应商（供应商码=1）
        put("1_0", "mode_asb_standard");
        put("1_1", "mode_asb_silent_70");
        put("1_2", "mode_asb_silent_65");
        put("1_3", "mode_asb_silent_60");
        put("1_4", "mode_asb_silent_55");
        put("1_5", "mode_asb_silent_50");
        put("1_6", "mode_asb_silent_45");
        put("1_7", "mode_asb_silent_40");
    }};

    // 组件变量初始化
    private ImageButton btBack; // 返回按键
    private Button saveRate; // 保存按钮
    private AutoCompleteTextView chargersSupplier; // 供应商选择框
    private AutoCompleteTextView silentMode; // 降噪模式参数选择框
    /**
     * Worker threads post back through this handler so view updates and Toasts run on the main
     * thread; removing its callbacks also cancels a pending delayed check.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程 Handler

    // 记录最近一次设置的供应商码和降噪参数码（用于校验）
    private int lastSetSupplierCode = INVALID_CODE;
    /**
     * Set just before each send and cleared by resetLastSetRecord; they describe only the most
     * recent save.
     */
    private int lastSetModeCode = INVALID_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first because the later steps use the fields it assigns; the UU
        // defaults from initSupplierSelector stay visible until the asynchronous read posts its
        // result.
        super.onCreate(savedInstanceState);
        // 根据屏幕宽度动态设置布局，适配不同尺寸终端
        setContentView(GlobalValue.screenWidthDp == 1024
                ? R.layout.activity_control_silent_model2
                : R.layout.activity_control_silent_model);

        // 1. 初始化控件
        initViews();
        // 2. 初始化供应商选择框（联动降噪模式列表）
        initSupplierSelector();
        // 3. 初始化保存按钮逻辑
        initSaveButton();
        // 4. 界面创建后自动读取FC中当前的供应商+降噪模式并显示
        readAndShowCurrentConfig();
    }

    /**
     * 初始化核心控件（绑定 ID + 基础事件）
     */
    private void initViews() {
        // 绑定控件
        saveRate = findViewById(R.id.saveRate);
        chargersSupplier = findViewById(R.id.chargersSupplier);
        silentMode = findViewById(R.id.chargerSilentMode);

        // 配置返回按键：返回时清除 Handler 任务
        btBack = findViewById(R.id.btBack);
        btBack.setOnClickListener(v -> {
            // Cancels a delayed checkSetResult still queued so it does not run while the screen is
            // closing.
            mainHandler.removeCallbacksAndMessages(null); // 清除所有待执行任务
            finish(); // 关闭当前 Activity
        });
    }

    /**
     * 初始化供应商选择框（核心联动逻辑）
     */
    private void initSupplierSelector() {
        // 1. 为供应商选择框设置适配器
        ArrayAdapter<String> supplierAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, SUPPLIER_LIST);
        chargersSupplier.setAdapter(supplierAdapter);

        // 2. 设置默认选中UU供应商
        chargersSupplier.setText("UU", false);
        // 初始化UU供应商对应的降噪模式列表
        updateModeList("UU");

        // 3. 供应商切换时，联动更新降噪模式列表
        chargersSupplier.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked item decides the list, and picking a supplier resets the mode to that
            // supplier's first entry.
            String selectedSupplier = (String) parent.getItemAtPosition(position);
            updateModeList(selectedSupplier);
        });
    }

    /**
     * 根据选中的供应商，联动更新降噪模式列表
     * @param supplier 选中的供应商（UU/ASB）
     */
    private void updateModeList(String supplier) {
        List<String> currentModeList;
        String defaultMode;

        // Any value other than "UU" falls through to the ASB list.
        if ("UU".equals(supplier)) {
            currentModeList = getModeListUU();
            defaultMode = currentModeList.get(0); // 默认选中UU正常模式
        } else {
            currentModeList = getModeListASB();
            defaultMode = currentModeList.get(0); // 默认选中ASB标准模式（0）
        }

        // 刷新降噪模式下拉列表
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, currentModeList);
        silentMode.setAdapter(modeAdapter);
        // false sets the text without filtering the dropdown; it overwrites any mode shown before,
        // so a caller wanting another mode must set it after this call.
        silentMode.setText(defaultMode, false);
    }

    /**
     * 界面创建后，异步读取FC中当前的供应商+降噪模式，并更新UI显示
     */
    private void readAndShowCurrentConfig() {
        // Any exception from the read, not only a failed read, leads to the UU defaults.
        new Thread(() -> {
            try {
                int[] configArray = ChargerManager.getInstance().readSupplierAndMode();
                // 主线程更新UI（展示读取到的配置）
                mainHandler.post(() -> handleReadResult(configArray));
            } catch (Exception e) {
                Log.v(TAG, "Read config failed", e);
                // 读取失败，重置为默认供应商/模式
                mainHandler.post(this::resetToDefaultConfig);
            }
        }).start();
    }

    /**
     * 处理读取到的FC配置，更新供应商和降噪模式显示
     * @param configArray 读取到的配置数组：[供应商码, 降噪参数码]
     */
    private void handleReadResult(int[] configArray) {
        // 空值/数组长度校验：兼容异常情况
        if (configArray == null || configArray.length != 2) {
            // Anything other than exactly [supplierCode, modeCode] is treated as unreadable.
            resetToDefaultConfig();
            return;
        }

        int supplierCode = configArray[0];
        int modeCode = configArray[1];

        // 无效供应商码兼容：重置为默认配置
        String supplierName = SUPPLIER_NAME_MAP.get(supplierCode);
        if (supplierName == null) {
            resetToDefaultConfig();
            return;
        }

        // 查询降噪模式映射
        String modeKey = supplierCode + "_" + modeCode;
        // Example: a read of [1, 5] gives key "1_5" and resource name mode_asb_silent_50; [0, 5]
        // has no entry and resets to defaults.
        String modeResName = MODE_RESOURCE_KEY_MAP.get(modeKey);
        if (modeResName == null) {
            resetToDefaultConfig();
            return;
        }

        // getIdentifier resolves the resource name to its string id at runtime, giving the same
        // localized text that getModeListUU/getModeListASB put in the dropdown.
        String currentModeName = getString(getResources().getIdentifier(
                modeResName, "string", getPackageName()));

        // 更新供应商选择框和降噪模式框
        chargersSupplier.setText(supplierName, false);
        // updateModeList resets the mode text to the first entry, so the read mode has to be
        // written after it.
        updateModeList(supplierName); // 联动更新模式列表
        silentMode.setText(currentModeName, false); // 显示读取到的降噪模式
    }

    /**
     * 重置为默认配置：UU供应商 + UU正常模式（0,0）
     */
    private void resetToDefaultConfig() {
        chargersSupplier.setText("UU", false);
        updateModeList("UU");
        silentMode.setText(getString(R.string.mode_uu_normal), false);
    }

    /**
     * 初始化保存按钮逻辑：点击→设置供应商+降噪模式→延时校验结果
     */
    private void initSaveButton() {
        saveRate.setOnClickListener(v -> {
            // 1. 获取控件文案（去除首尾空白，避免隐藏字符问题）
            String selectedSupplier = chargersSupplier.getText().toString().trim();
            String selectedModeName = silentMode.getText().toString().trim();

            // 2. 校验控件文案：必须是支持的供应商/对应模式
            if (!SUPPLIER_LIST.contains(selectedSupplier)) {
                return; // 无效供应商，静默跳过
            }
            // The mode text must belong to the chosen supplier's list; text typed by hand or left
            // over from the other supplier stops the save here.
            List<String> currentModeList = "UU".equals(selectedSupplier) ? getModeListUU() : getModeListASB();
            if (!currentModeList.contains(selectedModeName)) {
                return; // 当前模式不属于该供应商，静默跳过
            }

            // 3. 转换为供应商码和降噪参数码
            String modeResKey = getModeResourceKey(selectedSupplier, selectedModeName);
            // getModeResourceKey returns "" on no match, which is not a key, so getOrDefault
            // yields INVALID_CODE. Example: ASB with the 50% text gives index 5 →
            // mode_asb_silent_50 → code 5, with supplier code 1.
            int modeCode = MODE_CODE_MAP.getOrDefault(modeResKey, INVALID_CODE);
            // get() cannot return null here because the supplier already matched SUPPLIER_LIST,
            // whose names all appear in SUPPLIER_CODE_MAP.
            int supplierCode = SUPPLIER_CODE_MAP.get(selectedSupplier);
            if (modeCode == INVALID_CODE) {
                return; // 未找到对应模式码，静默跳过
            }

            // 4. 记录本次设置值，供延迟校验使用
            lastSetSupplierCode = supplierCode;
            lastSetModeCode = modeCode;

            // 5. 发送设置命令
            boolean isSetSuccess = ChargerManager.getInstance().setChargingSilentModuleConfig(supplierCode, modeCode);

            if (isSetSuccess) {
                // The read-back starts CHECK_DELAY_MS (200 ms) later; for the example above it
                // expects to read [1, 5].
                mainHandler.postDelayed(this::checkSetResult, CHECK_DELAY_MS); // 延迟校验FC回写结果
            } else {
                // Shown only when the send returns false; no read-back is scheduled then.
                Toast.makeText(this, getString(R.string.tips_set_send_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 将选中的多语言文案转换为对应的资源key，如"mode_uu_normal"或"mode_asb_standard"
     * @param selectedSupplier 选中的供应商名称(UU/ASB）
     * @param selectedModeName 选中的多语言文案
     * @return 资源key，未匹配时返回空字符串
     */
    private String getModeResourceKey(String selectedSupplier, String selectedModeName) {
        // 显示文案列表与资源key列表按下标一一对应
        List<String> modeListUU = getModeListUU();
        // Index i of each text list maps to key i of its key list; if two texts were equal, the
        // first index would win.
        List<String> modekeyListUU = Arrays.asList("mode_uu_normal", "mode_uu_noise", "mode_uu_power");

        List<String> modeListASB = getModeListASB();
        List<String> modekeyListASB = Arrays.asList("mode_asb_standard", "mode_asb_silent_70", "mode_asb_silent_65",
                "mode_asb_silent_60", "mode_asb_silent_55", "mode_asb_silent_50", "mode_asb_silent_45", "mode_asb_silent_40");

        if ("UU".equals(selectedSupplier)) {
            for (int i = 0; i < modeListUU.size(); i++) {
                if (modeListUU.get(i).equals(selectedModeName)) {
                    return modekeyListUU.get(i);
                }
            }
        } else {
            for (int i = 0; i < modeListASB.size(); i++) {
                if (modeListASB.get(i).equals(selectedModeName)) {
                    return modekeyListASB.get(i);
                }
            }
        }
        return "";
    }

    /**
     * 校验设置结果：读取FC当前配置，比对是否与设置值一致
     */
    private void checkSetResult() {
        // On an exception only the record is cleared and no Toast is shown.
        new Thread(() -> {
            try {
                int[] readConfigArray = ChargerManager.getInstance().readSupplierAndMode();
                // 主线程处理校验结果
                mainHandler.post(() -> handleCheckResult(readConfigArray));
            } catch (Exception e) {
                mainHandler.post(() -> {
                    resetLastSetRecord(); // 重置校验记录
                });
            }
        }).start();
    }

    /**
     * 处理校验结果：比对读取值和设置值，提示成功/失败
     * @param readConfigArray 读取到的FC配置数组
     */
    private void handleCheckResult(int[] readConfigArray) {
        // 无校验记录（未执行过设置），跳过校验
        if (lastSetSupplierCode == INVALID_CODE || lastSetModeCode == INVALID_CODE) {
            // Returns without a Toast when the record is already cleared, e.g. by an earlier check
            // that ran after a repeated save.
            return;
        }

        // 空值/数组长度校验：FC无有效回写
        if (readConfigArray == null || readConfigArray.length != 2) {
            resetLastSetRecord();
            return;
        }

        // 提取读取到的供应商码和降噪参数码
        int readSupplierCode = readConfigArray[0];
        int readModeCode = readConfigArray[1];

        // 核心比对：设置值 == 读取值 →成功；否则→失败
        if (readSupplierCode == lastSetSupplierCode && readModeCode == lastSetModeCode) {
            // 校验成功：提示设置的供应商和模式名称
            String lastSetSupplierName = SUPPLIER_NAME_MAP.get(lastSetSupplierCode);
            // The recorded codes came from a validated save lookup, so this "supplier_mode" key
            // exists in MODE_RESOURCE_KEY_MAP.
            String lastSetModeResKey = lastSetSupplierCode + "_" + lastSetModeCode;
            String lastSetModeResName = MODE_RESOURCE_KEY_MAP.get(lastSetModeResKey);
            String lastSetModeName = getString(getResources().getIdentifier(
                    lastSetModeResName, "string", getPackageName()));
            // tips_set_success takes two strings (supplier name, localized mode text); the failure
            // Toast below takes four ints: set supplier, set mode, read supplier, read mode.
            Toast.makeText(this, String.format(getString(R.string.tips_set_success), lastSetSupplierName, lastSetModeName), Toast.LENGTH_LONG).show();
        } else {
            // 校验失败：提示设置值与读取值的码值，方便排查
            Toast.makeText(this, String.format(getString(R.string.tips_set_fail), lastSetSupplierCode, lastSetModeCode, readSupplierCode, readModeCode), Toast.LENGTH_LONG).show();
        }

        // 重置校验记录
        resetLastSetRecord();
    }

    /**
     * 重置最近设置记录（设置/校验完成后清空，避免重复校验）
     */
    private void resetLastSetRecord() {
        // After clearing, any later handleCheckResult returns early until the next save.
        lastSetSupplierCode = INVALID_CODE;
        lastSetModeCode = INVALID_CODE;
    }

    /**
     * Activity销毁时：清除 Handler 任务，避免内存泄漏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued UI updates and the delayed check so none of them run against a destroyed
        // Activity.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
