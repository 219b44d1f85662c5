/*
 * Shows the charger's socket points in a horizontal list and runs card-swipe authorization for
 * them. initView loads the shared list from ChargerInfoUtil, wires the item buttons and starts a
 * 30 s redraw timer. Clicking a point marks it as checking and asks SchukoChargerManager to read a
 * card. The manager reports results through mHandler, which it holds only from onStart or onResume
 * until onPause. Each handler branch changes the same Schuko objects in allSchukos in place and
 * resubmits that list to the adapter, while UpdateLogo picks the header image from the UI config.
 */
package com.example.chargepointerui.AppUi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.adapter.SchukoBillingAuthAdapter;
import com.melrivia.chargercorelib.Devices.CardInfo;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.SchukoChargerManager;
import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class SchukoBillingAuthActivity extends AppCompatActivity {
    public static final String TAG = "SchukoBillingAuthActivity";
    /**
     * Created in initView, which runs in onCreate before onStart gives mHandler to the manager, so
     * every handler branch and listener can call it.
     */
    SchukoBillingAuthAdapter adapter;
    /**
     * The list object returned by ChargerInfoUtil, changed in place and resubmitted whole.
     * startCheckCard receives an adapter position, and the card branches read it back from arg1 as
     * an index into this list, so adapter order and list order are the same.
     */
    LinkedList<Schuko> allSchukos;
    /**
     * Messages from SchukoChargerManager arrive here once onStart registers this handler.
     * schuko_up_ui is also posted by this activity as its own refresh timer. Every branch runs on
     * the main thread, so it can touch the adapter and show toasts directly.
     */
    Handler mHandler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false at the end lets Handler also call its own handleMessage, which does
            // nothing for a plain Handler built from a callback.
            switch (msg.what){
                case SchukoChargerManager.schuko_up_ui:
                    // 定时刷新列表
                    adapter.submitList(allSchukos);
                    // Each schuko_up_ui schedules the next one, so the list redraws every 30 s
                    // until onDestroy removes pending messages. Every extra schuko_up_ui posted
                    // from outside this branch starts another repeating chain.
                    mHandler.sendEmptyMessageDelayed(SchukoChargerManager.schuko_up_ui, 30*1000);
                    break;
                case SchukoChargerManager.schuko_checkcard_success: {
                    // 刷卡成功：锁未关闭时授权开启，已关闭时同卡号则停止
                    int schukoPoint = msg.arg1;
                    // msg.obj must be a CardInfo for this message, and arg1 is the position that
                    // the btnChange click gave to startCheckCard.
                    String cardNumber = ((CardInfo) msg.obj).getCardNumber();
                    allSchukos.get(schukoPoint).setCheckingCard(false);
                    // Any status other than 2 stores the swiped number on the point and asks the
                    // manager to authorize it. Example: card A swiped on a point with status 1 is
                    // authorized, and later, with status 2, card A sets tryStop while card B only
                    // shows the failure toast.
                    if(allSchukos.get(schukoPoint).getBaseInfo().getSchukoLockStatus()!= 2){
                        allSchukos.get(schukoPoint).getCardInfo().setCardNumber(cardNumber);
                        SchukoChargerManager.getInstance().authorize(allSchukos.get(schukoPoint));
                        LogUtils.LOGI(TAG,"open schukoPoint="+schukoPoint+" cardNumber="+cardNumber);
                    }else {
                        // Stopping needs a non-empty stored card number equal to the swiped one,
                        // so only the card saved when authorizing can end the session. A null or
                        // empty stored number always goes to the failure toast.
                        if(!TextUtils.isEmpty(allSchukos.get(schukoPoint).getCardInfo().getCardNumber())&&cardNumber.equals( allSchukos.get(schukoPoint).getCardInfo().getCardNumber()) ){
                            // The stop is only recorded as the tryStop status on the shared
                            // Schuko. Nothing in this branch calls the manager.
                            allSchukos.get(schukoPoint).setChargingStatus(ChargingStatus.tryStop);
                            LogUtils.LOGI(TAG," close schukoPoint="+schukoPoint+" cardNumber="+cardNumber);
                        }else{
                            Toast.makeText(SchukoBillingAuthActivity.this, getText(R.string.check_card_fail),Toast.LENGTH_LONG).show();
                            LogUtils.LOGI(TAG," closeout schukoPoint="+schukoPoint+" cardNumber="+cardNumber);
                        }

                    }
                    // One resubmit after either path redraws both the cleared checking flag and
                    // any new status or card number.
                    adapter.submitList(allSchukos);
                    break;
                }
                case SchukoChargerManager.schuko_checkcard_fail: {
                    // 刷卡失败
                    int schukoPoint2 = msg.arg1;
                    // Clears the checking flag that the click set, so the point can be chosen
                    // again. The toast follows the redraw.
                    allSchukos.get(schukoPoint2).setCheckingCard(false);
                    adapter.submitList(allSchukos);
                    Toast.makeText(SchukoBillingAuthActivity.this, getText(R.string.check_card_fail),Toast.LENGTH_LONG).show();
                    break;
                }
                case SchukoChargerManager.schuko_authorize_fail:
                    // This branch does not redraw, so the list keeps what the last submit showed.
                    Toast.makeText(SchukoBillingAuthActivity.this, getText(R.string.authorize_failed),Toast.LENGTH_LONG).show();
                    break;
                // These branches read no message fields. The redraw shows whatever the shared
                // Schuko objects hold when the message is handled.
                case SchukoChargerManager.schuko_open_charger_success:
                    adapter.submitList(allSchukos);
                    break;
                case SchukoChargerManager.schuko_open_charger_fail:
                    adapter.submitList(allSchukos);
                    Toast.makeText(SchukoBillingAuthActivity.this, getText(R.string.open_schuko_failed),Toast.LENGTH_LONG).show();
                    break;
                case SchukoChargerManager.schuko_close_charger_success:
                    adapter.submitList(allSchukos);
                    break;
                case SchukoChargerManager.schuko_close_charger_exception:
                    adapter.submitList(allSchukos);
                    Toast.makeText(SchukoBillingAuthActivity.this, getText(R.string.schuko_close_charger_exception),Toast.LENGTH_LONG).show();
                    break;
                case SchukoChargerManager.schuko_show_loading:
                    adapter.submitList(allSchukos);
                    break;
                case SchukoChargerManager.schuko_show_charge_mess:
                    adapter.submitList(allSchukos);
                    // Adds a schuko_up_ui that fires 125 s later and then repeats every 30 s.
                    // Example: after two charge-message events, three redraw chains run once 125 s
                    // have passed.
                    mHandler.sendEmptyMessageDelayed(SchukoChargerManager.schuko_up_ui, 125000);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schuko);
        LogUtils.LOGI(TAG,"onCreate");
        // initView runs here so that adapter and allSchukos are set before onStart lets the
        // manager deliver messages.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SchukoChargerManager.getInstance().setHandler(mHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again here because onPause removes the handler and a pause-resume cycle does
        // not call onStart.
        SchukoChargerManager.getInstance().setHandler(mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Messages the manager sends while paused are not delivered here, so state set by the
        // schuko_checkcard_success branch can lag until the next refresh.
        SchukoChargerManager.getInstance().removeHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // allSchukos is null when ChargerInfoUtil returned no list, since initView assigns it
        // without a default.
        if (allSchukos != null) {
            for (Schuko gun : allSchukos) {
                // Clears the flag set by a btnChange click, including one whose card check never
                // reported back before the activity ended.
                gun.setCheckingCard(false);
            }
        }
        // A null token removes all pending messages, which ends the schuko_up_ui refresh chain.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        UpdateLogo();
        RecyclerView rv=findViewById(R.id.schukoRv);
         adapter= new SchukoBillingAuthAdapter();
        // Horizontal and not reversed, so adapter position 0 is the leftmost point and matches
        // index 0 in allSchukos.
        rv.setLayoutManager(new LinearLayoutManager(SchukoBillingAuthActivity.this,RecyclerView.HORIZONTAL,false));
        rv.setAdapter(adapter);
        allSchukos= ChargerInfoUtil.getChargerInfo().getAllSchukos();
        // With a null list nothing is submitted and the adapter stays empty. The listeners and
        // handler branches still index allSchukos directly.
        if (allSchukos!=null)adapter.submitList(allSchukos);
        ImageView ibBack=findViewById(R.id.ibBack);
        ibBack.setOnClickListener((view)->{
            finish();
        });
         adapter.addOnItemChildClickListener(R.id.btnChange,(baseQuickAdapter, view, position) -> {
             // 锁状态：0 无插座，3 故障
             if(allSchukos.get(position).getBaseInfo().getSchukoLockStatus() == 0){
                 Toast.makeText(SchukoBillingAuthActivity.this, getText(R.string.no_Schuko),Toast.LENGTH_LONG).show();
             } else if (allSchukos.get(position).getBaseInfo().getSchukoLockStatus() == 3){
                 Toast.makeText(SchukoBillingAuthActivity.this, getText(R.string.schuko_fail),Toast.LENGTH_LONG).show();
             } else {
                 // Sets the flag only on the clicked point and clears it everywhere else, so at
                 // most one point in this list waits for a card at a time.
                 for (int i=0;i<allSchukos.size();i++){
                     if(position==i) allSchukos.get(i).setCheckingCard(true);
                     else allSchukos.get(i).setCheckingCard(false);
                 }
                 // The schuko_checkcard_success and _fail branches read the point index from arg1
                 // and clear this flag again.
                 SchukoChargerManager.getInstance().startCheckCard(position,10);
                 adapter.submitList(allSchukos);
             }
         });
        adapter.addOnItemChildClickListener(R.id.lv_show_mess,(baseQuickAdapter, view, position) -> {
            // As in the btnChange listener, position indexes allSchukos directly, which works
            // because the adapter was given this same list.
            allSchukos.get(position).setShowStopChargerTime(0);
            adapter.submitList(allSchukos);
        });
        // Starts the first redraw chain after the list and listeners are set up. The schuko_up_ui
        // branch re-posts it each time it runs.
        mHandler.sendEmptyMessageDelayed(SchukoChargerManager.schuko_up_ui, 30*1000);
    }


    //根据UI配置文件显示logo
    public void UpdateLogo() {
        // Logo lookup reads the UI config, shows or hides the image view, then sets the first
        // resource whose name matches. A name that matches nothing keeps the visible view with the
        // image from the layout.
        ImageView ivLogoImg = findViewById(R.id.iv_logo);

        // Any exception, such as a null config or a null logo name, is logged through GlobalData
        // and leaves the view as already set.
        try {
            if (null == GsonUiConfigManager.getInstance()) {
                return;
            }
            // Lowercasing once makes the equals and equalsIgnoreCase checks below behave alike.
            // Example: "EchargeMoldova" becomes "echargemoldova" and matches the echargeMOLDOVA
            // check.
            String logoName = GsonUiConfigManager.getInstance().getConfig().getShowLogoName().toLowerCase();
            GlobalData.log("logoName="+logoName);
            // Visibility is decided before the name checks, so a disabled logo stays hidden even
            // when the name is known.
            if (GsonUiConfigManager.getInstance().getConfig().getEnableShowLogo())
            {
                ivLogoImg.setVisibility(View.VISIBLE);
            }
            else
            {
                ivLogoImg.setVisibility(View.INVISIBLE);
                return;
            }
            if ("".equals(logoName)) {
                ivLogoImg.setVisibility(View.INVISIBLE);
                return;
            }
            // Checks run top to bottom and return on the first match. Every match is exact, so
            // "emobility" never matches "emobilityro" and "enova" never matches "evedgeenova".
            if ("waldevar".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.waldevar_logo);
                return;
            }



            if ("evstationplus".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.evstationplus_logo);
                return;
            }

            if ("nextron".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.nextron_logo);
                return;
            }

            if ("voltfuel".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.voltfuel_logo);
                return;
            }

            if ("quwatt".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.quwatt_logo);
                return;
            }

            if ("melrivia".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.melrivia_logo);
                return;
            }

            if ("hydra".equals(logoName))
            {
                // This logo and a few others are loaded from mipmap resources instead of
                // drawables.
                ivLogoImg.setImageResource(R.mipmap.hydra_logo);
                return;
            }

            if ("hydramax".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.hydramax_logo);
                return;
            }


            if ("proteksindo".equals(logoName))
            {
                ivLogoImg.setImageResource(R.mipmap.proteksindo_logo);
                return;
            }

            if ("simpleenergy".equals(logoName))
            {
                ivLogoImg.setImageResource(R.mipmap.simple_energy_logo);
                return;
            }

            if ("hydragoliath".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.hydra_goliath_logo);
                return;
            }

            if ("von".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.von_logo);
                return;
            }

            if ("condorenergy".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.condorenergy_logo);
                return;
            }

            if ("cpe".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.cpe_logo);
                return;
            }

            if ("evvolt".equals(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.evvolt_logo);
                return;
            }

            if ("beste".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.beste_logo);
                return;
            }

            if ("echargeMOLDOVA".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.echarge_moldova_logo);
                return;
            }

            if ("emoss".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.emoss_logo);
                return;
            }

            if ("solarhub".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.solarhub_logo);
                return;
            }



            if ("mev".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.mev_logo);
                return;
            }

            if ("powerize".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.powerize_logo);
                return;
            }

            if ("chargebox".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.chargebox_logo);
                return;
            }

            if ("hvt".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.hvt_logo);
                return;
            }

            if ("neocharge".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.neocharge_logo);
                return;
            }

            if ("easy2charge".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.easy2charge_logo);
                return;
            }

            if ("elecharg".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.elecharg_logo);
                return;
            }


            if ("evpoint".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.evpoint_logo);
                return;
            }

            if ("bluedot".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.bluedot_logo);
                return;
            }

            if ("bbluedot".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.bbluedot_logo);
                return;
            }

            if ("indcoop".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.indcoop_logo);
                return;
            }

            if ("eay".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.eay_logo);
                return;
            }

            if ("megatel".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.megatel_logo);
                return;
            }


            if ("kaiyo".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.kaiyo_logo);
                return;
            }


            if ("proton".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.proton_logo);
                return;
            }


            if ("emobilityro".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.emobilityro_logo);
                return;
            }


            if ("emobility".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.emobility_logo);
                return;
            }


            if ("evedgeenova".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.evedgeenova_logo);
                return;
            }


            if ("enova".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.enova_logo);
                return;
            }


            if ("ainaboodah".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.ainaboodah_logo);
                return;
            }


            if ("locoev".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.locoev_logo);
                return;
            }

            if ("altervac".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.altervac_logo);
                return;
            }

            if ("boomi".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.boomi_logo);
                return;
            }


            if ("eviq".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.eviq_logo);
                return;
            }

            if ("stingraytec".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.stingraytec_logo);
                return;
            }


            if ("energas".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.energas_logo);
                return;
            }


            if ("charge_box".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.charge_box_logo);
                return;
            }



            if ("synaptic".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.synaptic_logo);
                return;
            }


            if ("aomhh".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.aomhh_logo);
                return;
            }


            if ("smplenergy".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.smplenergy_logo);
                return;
            }

            if ("zoncharge".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.zoncharge_logo);
                return;
            }

            if ("mj".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.mj_logo);
                return;
            }

            if ("evpower".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.evpower_logo);
                return;
            }

            if ("ecuador".equalsIgnoreCase(logoName))
            {
                ivLogoImg.setImageResource(R.drawable.ecuador_logo);
                return;
            }

            if ("customlog".equalsIgnoreCase(logoName)){
                // 使用下载目录中最后一个文件作为自定义logo
                String filePath = FileUtil.getDownloadPath() + "/chargerlogo/";
                // "Last" means the last element in the order FileUtil returns. An empty folder
                // leaves the image view unchanged and only logs.
                List<File> files = FileUtil.getDirAllFile(new File(filePath));
                if (!files.isEmpty()) {
                    String logoPath = files.get(files.size() - 1).getAbsolutePath();
                    Log.i("devuser", "logoPath: " + logoPath);
                    // Glide is given the application context, so the load is tied to the
                    // application and not to this activity's lifecycle.
                    Glide.with(BaseApplication.getInstance()).load(logoPath).into(ivLogoImg);
                } else {
                    Log.i("devuser", "files: isEmpty");
                }
                return;
            }
        }
        catch (Exception ex)
        {
            // Only the exception text is logged. The logo stays in whatever state the steps before
            // the failure left it.
            GlobalData.log(ex.toString());
        }
    }
}
