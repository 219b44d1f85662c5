/*
 * Full-screen black dialog that lists the supported languages in a five-column grid. Tapping a
 * language shuts down the charger manager's scheduled thread pool and closes the dialog. One
 * second later the chosen code is saved to MMKV under "LanguageSelect", copied to
 * LanguageUtils.language and applied as a Locale to the hosting activity. In onCreate,
 * configureRecyclerView must run before setupLanguageSelectionListener, because the listener is
 * attached to the adapter read back from the RecyclerView.
 */
package com.example.chargepointerui.AppUi.DialogUi;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.GridSpacingItemDecoration;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.Util.Language.LocaleTransform;
import com.example.chargepointerui.adapter.LanguageAdapter;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

public class LanguageSelectionDialog extends Dialog {

    /**
     * Kept as an activity, not a plain Context, because LanguageUtils.updateAppLocale receives it;
     * it also serves as the grid layout manager's context.
     */
    private AppCompatActivity mContext;
    private RecyclerView ryLanguage;
    private ImageView btBack;


    public LanguageSelectionDialog(@NonNull AppCompatActivity context)
    {
        // Dialog styled with R.style.CustomDialog rather than the default dialog theme.
        super(context,R.style.CustomDialog );
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_language_selection);

        // 初始化UI组件
        initUI();

        // 设置窗口参数
        setupWindowAttributes();

        // 配置RecyclerView
        configureRecyclerView();

        // 设置语言选择监听器
        setupLanguageSelectionListener();

        // 设置返回按钮监听器
        setupBackButtonClickListener();
    }

    /**
     * 初始化UI组件
     */
    private void initUI() {
        ryLanguage = findViewById(R.id.ry_language);
        btBack = findViewById(R.id.bt_back);
    }

    /**
     * 设置窗口属性
     */
    private void setupWindowAttributes() {
        Window window = getWindow();
        if (window != null) {
            // 设置窗口大小为全屏
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Both dimensions are set to MATCH_PARENT and written back with setAttributes so the
            // dialog fills the screen.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);

            // 设置窗口背景为黑色
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }
    /**
     * 配置RecyclerView
     */
    private void configureRecyclerView() {
        // 设置RecyclerView的布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5); // 每行5个item

        ryLanguage.setLayoutManager(gridLayoutManager);
        // The first argument matches the layout manager's five columns.
        ryLanguage.addItemDecoration(new GridSpacingItemDecoration(5, 1, true));
        // 创建适配器
        LanguageAdapter languageAdapter = new LanguageAdapter();

        // 将语言列表提交给适配器
        languageAdapter.submitList( LocaleTransform.getLanguageList());

        // 将适配器设置给RecyclerView
        ryLanguage.setAdapter(languageAdapter);
    }

    /**
     * 设置语言选择监听器
     */
    private void setupLanguageSelectionListener() {
        // Reads back the adapter set in configureRecyclerView; the null check skips attaching the
        // listener if no adapter was set.
        LanguageAdapter languageAdapter = (LanguageAdapter) ryLanguage.getAdapter();
        if (languageAdapter != null) {
            // Only position is captured here; the item is looked up 1000 ms later inside the
            // posted task, so the adapter must still hold that position then.
            languageAdapter.setOnItemClickListener((adapter, view, position) -> {

                // The thread pool is shut down before the dialog closes and before the delayed
                // locale switch runs.
                ChargerManager.getInstance().shutdownScheduledThreadPool();

                // 关闭对话框
                dismiss();

                // 延迟后执行语言切换操作
                new Handler().postDelayed(() -> {
                    // 获取选择的语言代码
                    int languageCode = languageAdapter.getItem(position).getLanguageCode();

                    // 将选择的语言代码存储到MMKV
                    MMKV mmkv = MMKV.defaultMMKV();
                    // The code is written to the default MMKV instance before the in-memory value
                    // and the locale change.
                    mmkv.putInt("LanguageSelect", languageCode);

                    // 更新语言设置
                    LanguageUtils.language = languageCode;

                    // 获取对应的Locale对象
                    Locale locale = LocaleTransform.getLanguage(languageCode);

                    // 更新应用的Locale
                    LanguageUtils.updateAppLocale(mContext, locale);
                }, 1000);
            });
        }
    }

    /**
     * 设置返回按钮监听器
     */
    private void setupBackButtonClickListener() {
        // 点击返回按钮时关闭对话框
        btBack.setOnClickListener(v -> dismiss());
    }
}
