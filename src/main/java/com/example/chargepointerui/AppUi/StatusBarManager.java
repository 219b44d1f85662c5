/*
 * Keeps a status bar view in step with charger state: two OCPP connection indicators, a USB
 * storage icon, a network icon and a configurable logo. A Timer thread polls the two OCPP
 * connection flags and posts message codes to a Handler. The Handler's callback is the only place
 * the OCPP and USB icons change, so those views are touched on the Handler's Looper thread and not
 * on the timer thread. usbplugin feeds the same Handler, while UpdateLogo changes the logo view
 * directly on whatever thread calls it. updateStatusBar starts polling and may be called again
 * with a new view; closeUpdate pauses polling, and releaseResource cancels the timer, unregisters
 * network monitoring and clears the handler and view references.
 */
package com.example.chargepointerui.AppUi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.chargepointerui.AppUi.Device.NetworkDev;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StatusBarManager {

    /**
     * The single polling timer. Each updateStatusBar call cancels the old one before creating a
     * new one, and closeUpdate and releaseResource cancel it, so at most one poll schedule runs
     * per instance.
     */
    private Timer updateTimer;
    /**
     * Gate read by every timer tick; when it is false the tick does nothing. This lets closeUpdate
     * stop work even for a tick that is already queued, and updateStatusBar sets it back to true.
     */
    private boolean isUpdateThreadRun = true;
    /**
     * Static, so one value is shared by every instance; setNeedUpdateLogo is the only writer in
     * this class.
     */
    public static boolean needUpdateLogo = true;

    /**
     * No Looper is passed, so this Handler is bound to the Looper of the thread that constructs
     * the manager, and every callback below runs there. That is why the timer thread and usbplugin
     * post message codes instead of changing views themselves. Any exception, such as a null view
     * from a layout without one of these ids, is logged and swallowed, so later messages are still
     * handled.
     */
    Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                // Each case sets visibility only for its own icons; a code with no case leaves
                // every view as it is.
                switch (message.what) {
                    case Defines.msg_what_ocpp_connected:
                        mStatusBar.findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                        mStatusBar.findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                        break;
                    case Defines.msg_what_ocpp_not_connected:
                        // The not-connected state has two outcomes, decided by the enable setting
                        // as read at this moment. Enabled shows the status icon together with the
                        // waiting icon, and disabled hides both. Connected (above) shows the
                        // status icon and hides the waiting icon, which gives three visual states
                        // per connection.
                        if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                            mStatusBar.findViewById(R.id.icon_ocpp_status).setVisibility(View.VISIBLE);
                            mStatusBar.findViewById(R.id.icon_ocpp_waiting).setVisibility(View.VISIBLE);
                        } else {
                            mStatusBar.findViewById(R.id.icon_ocpp_status).setVisibility(View.GONE);
                            mStatusBar.findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
                        }
                        break;
                    case Defines.msg_what_usb_find:
                        mStatusBar.findViewById(R.id.icon_usb_status).setVisibility(View.VISIBLE);
                        break;
                    case Defines.msg_what_usb_lost:
                        mStatusBar.findViewById(R.id.icon_usb_status).setVisibility(View.GONE);
                        break;
                    // A message whose what is 1 reruns UpdateLogo here, on the Handler's thread,
                    // instead of on the sender's thread.
                    case 1:
                        UpdateLogo();
                        break;
                    // Mirrors the first connection's not-connected handling, using the second
                    // enable flag and the second pair of icons.
                    case Defines.msg_what_ocpp_not_connected2:
                        if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
                            mStatusBar.findViewById(R.id.icon_ocpp_status2).setVisibility(View.VISIBLE);
                            mStatusBar.findViewById(R.id.icon_ocpp_waiting2).setVisibility(View.VISIBLE);
                        } else {
                            mStatusBar.findViewById(R.id.icon_ocpp_status2).setVisibility(View.GONE);
                            mStatusBar.findViewById(R.id.icon_ocpp_waiting2).setVisibility(View.GONE);
                        }
                        break;
                    case Defines.msg_what_ocpp_connected2:
                        mStatusBar.findViewById(R.id.icon_ocpp_status2).setVisibility(View.VISIBLE);
                        mStatusBar.findViewById(R.id.icon_ocpp_waiting2).setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                GlobalData.log(e.toString());
            }
            // Returning false means the Handler's own handleMessage is also invoked, following the
            // Handler.Callback contract.
            return false;
        }
    });
    /**
     * The root view that every findViewById call here searches. updateStatusBar swaps it for a new
     * view, and releaseResource clears it.
     */
    View mStatusBar;

    /// <summary>
    /// storage on-off status
    /// </summary>
    private boolean isExternalStorageFind = true;
    /**
     * Owns the network icon and a network callback that is registered in the constructor and
     * unregistered in releaseResource.
     */
    public NetworkDev networkDev;

    /// <summary>
    /// ocpp off-on status
    /// </summary>
    private boolean isOCPP = true, isOCPP2 = true;
    /**
     * Must run on a thread that has a Looper, because the Handler field is created during
     * construction with that thread's Looper. Network monitoring starts at once, while OCPP
     * polling and the logo wait for updateStatusBar. The Context argument is not stored.
     */
    public StatusBarManager(Context con, View statusBar) {
        mStatusBar = statusBar;

        networkDev = new NetworkDev((ImageView) statusBar.findViewById(R.id.icon_network_status));
        networkDev.registerNetworkCallback();
    }

    /**
     * Writes the shared static flag, so every instance sees the change.
     */
    public void setNeedUpdateLogo(boolean isNeed) {
        needUpdateLogo = isNeed;
    }

    /**
     * Pauses polling in two ways: the flag makes a tick that is running or queued skip its work,
     * and cancel drops all future ticks. The timer field is left set, so a later updateStatusBar
     * cancels it again, which has no further effect, before building a new one.
     */
    public void closeUpdate() {
        isUpdateThreadRun = false;
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }

    /**
     * Binds a possibly new status bar view, refreshes the logo, restarts OCPP polling, applies the
     * settings icon visibility (a View visibility constant such as VISIBLE, INVISIBLE or GONE) and
     * rebinds the network icon. mStatusBar is assigned first, so UpdateLogo and every later lookup
     * use the new view. An exception at any step skips the remaining steps and is only logged.
     */
    public void updateStatusBar(View statusBar, int icon_setting_status) {
        try {
            this.mStatusBar = statusBar;
            // Reset before scheduling, so an earlier closeUpdate does not leave the new timer's
            // ticks idle.
            isUpdateThreadRun = true;
            UpdateLogo();
            // Cancelling the old timer first keeps a single schedule running. Without this step,
            // each call would add another thread that posts the same messages.
            if (updateTimer != null) {
                updateTimer.cancel();
            }

            updateTimer = new Timer();
            // The first tick runs after 100 ms, and later ticks are scheduled every 500 ms at a
            // fixed rate. Each tick posts one message per connection to the Handler.
            updateTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Checked on every tick, so closeUpdate takes effect even though this task
                    // object stays scheduled until cancel.
                    if (isUpdateThreadRun) {
                        try {
                            searchOCPPStatus(mhandler);
                            searchOCPPStatus2(mhandler);
                            Thread.sleep(500);
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }
                }
            }, 100, 500);
            mStatusBar.findViewById(R.id.icon_setting).setVisibility(icon_setting_status);

            // Points the network device at the icon inside the new view, because the previous
            // ImageView belongs to the layout that was replaced.
            networkDev.setNetIcon((ImageView)mStatusBar.findViewById(R.id.icon_network_status));
        }
        catch (Exception ex){
            GlobalData.log(ex.toString());
        }
    }

    /**
     * Chooses the LOGO image from the UI config. The enable switch decides whether any logo is
     * shown, and the lowercased name then selects a packaged drawable or mipmap, or the
     * custom-file branch. It runs on the caller's thread and touches views directly, so it belongs
     * on the UI thread or behind the Handler's code 1.
     */
    public void UpdateLogo() {
        try {
            // With no config manager, the method returns early and the logo keeps its current
            // image and visibility.
            if (GsonUiConfigManager.getInstance() == null) {
                Log.i("statuslogo", "logname: null");
                return;
            }

            // Lowercasing once makes the match case-insensitive in every branch, including the
            // ones that use plain equals: a configured name typed with capitals lowercases to the
            // literal and matches. A null name throws here, and the catch below logs it, leaving
            // the logo unchanged.
            String logoName = GsonUiConfigManager.getInstance().getConfig().getShowLogoName().toLowerCase();
            Log.i("statuslogo", "logname: " + logoName);
            GlobalData.log("logoName=" + logoName);

            // When logos are disabled, the else branch hides the view with INVISIBLE, which keeps
            // its layout space so nearby icons do not shift.
            if (GsonUiConfigManager.getInstance().getConfig().getEnableShowLogo()) {
                // An empty name also hides the logo while keeping its space. A name that matches
                // no branch changes nothing, so the previous image and visibility stay.
                if ("".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.INVISIBLE);
                } else if ("waldevar".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.waldevar_logo);
                } else if ("evstationplus".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.evstationplus_logo);
                } else if ("nextron".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.nextron_logo);
                } else if ("voltfuel".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.voltfuel_logo);
                } else if ("quwatt".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.quwatt_logo);
                } else if ("melrivia".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.melrivia_logo);
                } else if ("hydra".equals(logoName)) {
                    // This image and a few others come from mipmap resources instead of drawable
                    // ones; setImageResource takes either kind in the same way.
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.mipmap.hydra_logo);
                } else if ("hydramax".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.hydramax_logo);
                } else if ("proteksindo".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.mipmap.proteksindo_logo);
                } else if ("simpleenergy".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.mipmap.simple_energy_logo);
                } else if ("hydragoliath".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.hydra_goliath_logo);
                } else if ("von".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.von_logo);
                } else if ("condorenergy".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.condorenergy_logo);
                } else if ("cpe".equalsIgnoreCase(logoName)) {
                mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.cpe_logo);
            } else if ("evvolt".equals(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.evvolt_logo);
                } else if ("beste".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.beste_logo);
                } else if ("echargeMOLDOVA".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.echarge_moldova_logo);
                } else if ("emoss".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.emoss_logo);
                } else if ("solarhub".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.solarhub_logo);
                } else if ("mev".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.mev_logo);
                } else if ("powerize".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.powerize_logo);
                } else if ("chargebox".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(com.example.chargepointerui.R.drawable.chargebox_logo);
                } else if ("hvt".equalsIgnoreCase(logoName)) {
                mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.hvt_logo);
            } else if ("neocharge".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.neocharge_logo);
                } else if ("easy2charge".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.easy2charge_logo);
                } else if ("elecharg".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.elecharg_logo);
                } else if ("evpoint".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.evpoint_logo);
                } else if ("bluedot".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.bluedot_logo);
                } else if ("bbluedot".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.bbluedot_logo);
                } else if ("indcoop".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.indcoop_logo);
                } else if ("eay".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.eay_logo);
                } else if ("megatel".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.megatel_logo);
                }else if ("kaiyo".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.kaiyo_logo);
                }else if ("proton".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.proton_logo);
                }else if ("emobilityro".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.emobilityro_logo);
                }else if ("emobility".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.emobility_logo);
                }else if ("evedgeenova".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.evedgeenova_logo);
                }else if ("enova".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.enova_logo);
                }else if ("ainaboodah".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.ainaboodah_logo);
                }else if ("locoev".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.locoev_logo);
                }else if ("altervac".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.altervac_logo);
                }else if ("boomi".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.boomi_logo);
                }else if ("eviq".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.eviq_logo);
                }else if ("stingraytec".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.stingraytec_logo);
                }else if ("energas".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.energas_logo);
                }else if ("charge_box".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.charge_box_logo);
                }else if ("synaptic".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.synaptic_logo);
                }else if ("aomhh".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.aomhh_logo);
                }else if ("smplenergy".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.smplenergy_logo);
                }else if ("zoncharge".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.zoncharge_logo);
                }else if ("mj".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.mj_logo);
                }else if ("evpower".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.evpower_logo);
                }else if ("ecuador".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.ecuador_logo);
                }else if ("plugbra".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.plugbra_logo);
                }else if ("samobi".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.samobi_logo);
                }else if ("eve-move".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.eve_move_logo);
                }else if ("evllc".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.evllc_logo);
                }else if ("spark".equalsIgnoreCase(logoName)) {
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ((ImageView) mStatusBar.findViewById(R.id.LOGO)).setImageResource(R.drawable.s_park_logo);
                } else if ("customlog".equalsIgnoreCase(logoName)) {
                    // The custom branch loads an image file from storage with Glide instead of
                    // setting a packaged resource.
                    mStatusBar.findViewById(R.id.LOGO).setVisibility(View.VISIBLE);
                    ImageView preview = mStatusBar.findViewById(R.id.LOGO);

                    // the most recent file in the download folder is used as the custom logo
                    List<File> files = FileUtil.getDirAllFile(new File(FileUtil.getDownloadPath()+"/chargerlogo/"));
                    // With an empty folder, the view has already been made visible but keeps
                    // whatever image it showed before.
                    if (!files.isEmpty()) {
                        // Takes the last entry of the list in the order FileUtil returns it; for a
                        // folder that yields three files, index 2 is used.
                        String logoPath = files.get(files.size() - 1).getAbsolutePath();
                        Log.i("statuslogo", "logoPath: "+logoPath);
                        // Glide is bound to the application context, so the request is not tied to
                        // a screen's lifecycle. The image arrives asynchronously and is set into
                        // the view when loading completes.
                        Glide.with(BaseApplication.getInstance()).load(logoPath).into(preview);
                    } else {
                        Log.i("statuslogo", "files: isEmpty");
                    }
                }
            } else {
                mStatusBar.findViewById(R.id.LOGO).setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex){
            GlobalData.log(ex.toString());
        }
    }

    /**
     * Records the storage state, logs it and posts the matching code, so the USB icon changes on
     * the Handler's thread whichever thread calls this. It logs on every call, even when the state
     * has not changed.
     */
    public void usbplugin(boolean isAttach) {
        isExternalStorageFind = (isAttach);
        if (isAttach) {
            GlobalData.log("Status\tDevice -> External Storage Found");
        } else {
            GlobalData.log("Status\tDevice -> External Storage Remove");
        }

        Message msg = new Message();
        msg.what = (isAttach ? Defines.msg_what_usb_find : Defines.msg_what_usb_lost);
        mhandler.sendMessage(msg);
    }

    /// <summary>
    /// check ocpp off-on status
    /// </summary>
    private boolean searchOCPPStatus(Handler handler) {
        // Runs on the timer thread. isOCPP holds the last state seen, so only changes are logged.
        // Starting from true, a first poll that finds a connection logs nothing; a first poll that
        // finds none logs once and sets false; further disconnected polls stay silent until a
        // reconnect logs and sets true again.
        try {
            Message msg = new Message();
            if (ChargerManager.getInstance().isOcppConnected()) {
                if (!isOCPP) {
                    GlobalData.log("Status\tOCPP Connected -> url: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl() + " CPID: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                    isOCPP = (true);
                }

                msg.what = Defines.msg_what_ocpp_connected;
            } else {
                if (isOCPP) {
                    GlobalData.log("Status\tOCPP Disconnected -> url: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl() + " CPID: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                    isOCPP = (false);
                }

                msg.what = Defines.msg_what_ocpp_not_connected;
            }
            // A message is posted on every tick, not just on a change. This lets the not-connected
            // case re-read the enable setting each time, so switching OCPP off hides both icons
            // within one period even while disconnected.
            handler.sendMessage(msg);
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }
        // Returns true on every path, including after a caught exception, so the value says
        // nothing about the connection.
        return true;
    }

    /**
     * Uses its own remembered state, isOCPP2, so the two connections log their changes
     * independently. Its log lines use the second URL but the same charge point id getter as the
     * first connection.
     */
    private boolean searchOCPPStatus2(Handler handler) {
        try {
            Message msg = new Message();
            // Same as searchOCPPStatus, but for the second connection.
            if (ChargerManager.getInstance().isOcpp2Connected()) {
                if (!isOCPP2) {
                    GlobalData.log("Status\tOCPP2 Connected -> url: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2() + " CPID: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                    isOCPP2 = (true);
                }

                msg.what = Defines.msg_what_ocpp_connected2;
            } else {
                if (isOCPP2) {
                    GlobalData.log("Status\tOCPP2 Disconnected -> url: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2() + " CPID: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                    isOCPP2 = (false);
                }

                msg.what = Defines.msg_what_ocpp_not_connected2;
            }
            // The second connection's message is sent even when nothing has changed, matching the
            // first connection's polling.
            handler.sendMessage(msg);
        } catch (Exception ex) {
            GlobalData.log(ex.toString());
        }

        return true;
    }

    /**
     * Tears down in order: the timer first, so no further tick is scheduled, then the handler
     * reference, the network callback and the view. Each step is either null-guarded or a plain
     * assignment, so calling this twice does nothing more.
     */
    public void releaseResource() {
        if (updateTimer!=null){
            updateTimer.cancel();
            updateTimer = null;
        }

        // Cleared only after the timer is cancelled, so no newly scheduled tick reads this field.
        mhandler = null;


        if (networkDev!=null){
            // Unregisters the callback registered in the constructor, so the network device stops
            // receiving network updates for this status bar.
            networkDev.unregisterNetworkCallback();
            networkDev = null;
        }

        mStatusBar = null;
    }

}
