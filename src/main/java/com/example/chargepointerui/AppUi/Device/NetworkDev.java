/*
 * Receives connectivity and cellular-signal callbacks from the system and turns them into icon
 * changes on the UI thread's handler. registerNetworkCallback must run first, because it is the
 * only place connectivityManager is assigned; setNetIcon and unregisterNetworkCallback both
 * dereference it. AkuNetworkCallback forwards each change to UpdateNetworkIcon, which picks a code
 * and a drawable id and posts them as a Message. For cellular networks the icon comes instead from
 * CellularStateListener. That listener is registered while the active network is cellular and
 * removed as soon as it is not.
 */
package com.example.chargepointerui.AppUi.Device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;

import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.common.app.BaseApplication;

/**
 * Turns the active network's transport and validation state into one of the Defines network
 * codes (msg_what_no_network to msg_what_4G_no_connected), posts it to the handler, and the
 * handler sets the icon and records the code in statusNetSaved.
 */
public class NetworkDev extends PhoneStateListener {
    /**
     * Set to 1 only by onAvailable on devices below Android O. On newer devices it stays 0.
     */
    public int network_status = 0;
    /**
     * Holds the NetworkCapabilities transport constant for Ethernet or Wi-Fi. The cellular branch
     * does not update it, so it keeps the previous transport.
     */
    public int network_type = 0;
    /**
     * Holds a dBm value: Wi-Fi RSSI, or the figure computed from the cellular ASU in
     * CellularStateListener.
     */
    public int network_signal_length = 0;
    /**
     * Static, so it is shared by every instance. It starts at the no-network code until the
     * first message is handled.
     */
    public static int statusNetSaved = Defines.msg_what_no_network;
    private boolean flag = false;
    private ImageView network_icon;
    private Handler handler;
    private ConnectivityManager connectivityManager;
    /**
     * Both callback objects are created once and reused, so registering and unregistering (or
     * listen with LISTEN_NONE) always act on the same instance.
     */
    AkuNetworkCallback akuNetworkCallback = new AkuNetworkCallback();
    private CellularStateListener cellularStateListener = new CellularStateListener();

    /**
     * Handler(Callback) binds to the calling thread's Looper, so the icon is drawn on the thread
     * that builds this object. This callback captures the parameter view, not the network_icon
     * field, so it keeps drawing on that view even if the field changes.
     */
    public NetworkDev(ImageView image_view_network_icon) {
        this.network_icon = image_view_network_icon;
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Recorded before the branch test, so any what value, including one no branch
                // matches, becomes the saved status.
                statusNetSaved = msg.what;
                if (msg.what == Defines.msg_what_no_network) {
                    image_view_network_icon.setImageResource(R.drawable.no_net_dev);
                    GlobalData.log("Status\tNetwork\tShow no net");
                } else if (msg.what == Defines.msg_what_ethernet) {
                    image_view_network_icon.setImageResource(R.drawable.ethernet); // Ethernet已经连接上互联网
                    GlobalData.log("Status\tNetwork\tShow ethernet");
                } else if (msg.what == Defines.msg_what_ethernet_no_connected) {
                    image_view_network_icon.setImageResource(R.drawable.ethernet_no_internet);
                    GlobalData.log("Status\tNetwork\tShow ethernet no net");
                } else if (msg.what == Defines.msg_what_WIFI) {
                    // For Wi-Fi and 4G the drawable id travels in arg1, chosen by updateWifiSignal
                    // or the cellular mapping.
                    image_view_network_icon.setImageResource(msg.arg1); // WIFI已经连接上互联网
                    GlobalData.log("Status\tNetwork\tShow wifi");
                } else if (msg.what == Defines.msg_what_WIFI_no_connected) {
                    image_view_network_icon.setImageResource(R.drawable.wifi_no_internet);
                    GlobalData.log("Status\tNetwork\tShow wifi no net");
                } else if (msg.what == Defines.msg_what_4G) {
                    image_view_network_icon.setImageResource(msg.arg1);
                    GlobalData.log("Status\tNetwork\tShow 4G");
                } else if (msg.what == Defines.msg_what_4G_no_connected) {
                    image_view_network_icon.setImageResource(R.drawable.cellular_no_internet); // 已经连接上Cellular
                    GlobalData.log("Status\tNetwork\tShow 4G no net");
                }
                // Returning false lets Handler.handleMessage run as well after this callback.
                return false;
            }
        });
    }

    /**
     * Replaces both the view and the handler, then redraws at once from the active network. It
     * needs registerNetworkCallback to have run, since connectivityManager is read here. Messages
     * already queued on the old handler still go to the old view.
     */
    public void setNetIcon(ImageView image_view_network_icon) {
        this.network_icon = image_view_network_icon;
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                statusNetSaved = msg.what;
                if (msg.what == Defines.msg_what_no_network) {
                    network_icon.setImageResource(R.drawable.no_net_dev);
                    GlobalData.log("Status\tNetwork\tShow no net");
                } else if (msg.what == Defines.msg_what_ethernet) {
                    network_icon.setImageResource(R.drawable.ethernet); // Ethernet已经连接上互联网
                    GlobalData.log("Status\tNetwork\tShow ethernet");
                } else if (msg.what == Defines.msg_what_ethernet_no_connected) {
                    network_icon.setImageResource(R.drawable.ethernet_no_internet);
                    GlobalData.log("Status\tNetwork\tShow ethernet no net");
                } else if (msg.what == Defines.msg_what_WIFI) {
                    network_icon.setImageResource(msg.arg1); // WIFI已经连接上互联网
                    GlobalData.log("Status\tNetwork\tShow wifi");
                } else if (msg.what == Defines.msg_what_WIFI_no_connected) {
                    network_icon.setImageResource(R.drawable.wifi_no_internet);
                    GlobalData.log("Status\tNetwork\tShow wifi no net");
                } else if (msg.what == Defines.msg_what_4G) {
                    network_icon.setImageResource(msg.arg1);
                    GlobalData.log("Status\tNetwork\tShow 4G");
                } else if (msg.what == Defines.msg_what_4G_no_connected) {
                    network_icon.setImageResource(R.drawable.cellular_no_internet); // 已经连接上Cellular
                    GlobalData.log("Status\tNetwork\tShow 4G no net");
                }
                return false;
            }
        });
        // Null capabilities, such as when nothing is active, lead to the no-network message in
        // UpdateNetworkIcon.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        UpdateNetworkIcon(networkCapabilities);
    }

    /**
     * Branches test transports in a fixed order: null, then Ethernet, then Wi-Fi, then cellular. A
     * network reporting several transports takes the first match. NET_CAPABILITY_VALIDATED decides
     * between the connected and no-internet codes.
     */
    private void UpdateNetworkIcon(NetworkCapabilities networkCapabilities) {
        // A fresh Message starts with what 0. The cellular branch leaves it at 0, which matches no
        // handler branch, so the icon is unchanged and statusNetSaved becomes 0 until the cellular
        // listener posts msg_what_4G.
        Message message = new Message();
        Log.e("FadeMove", "The default network changed capabilities: " + networkCapabilities);
        // Drops the cellular signal subscription whenever the active network is gone or is not
        // cellular, so late strength callbacks cannot post a 4G icon over the current one.
        if (networkCapabilities == null || !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            stopCellularListener();
        }
        if (networkCapabilities == null) {
            message.what = Defines.msg_what_no_network;
            handler.sendMessage(message);
            // Only this branch returns early. The other branches fall through to the shared send
            // below.
            return;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            network_type = NetworkCapabilities.TRANSPORT_ETHERNET;
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                message.what = Defines.msg_what_ethernet;
                GlobalData.log("Status\tNetwork\tEthernet connected");
            } else {
                message.what = Defines.msg_what_ethernet_no_connected;
                GlobalData.log("Status\tNetwork\tEthernet connected no net");
            }
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            network_type = NetworkCapabilities.TRANSPORT_WIFI;
            WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // Example: RSSI -60 fails >= -55, passes > -66, so arg1 becomes wifi2_44x44.
                network_signal_length = wifiInfo.getRssi();
                message.what = Defines.msg_what_WIFI;
                message.arg1 = updateWifiSignal(network_signal_length);
                GlobalData.log("Status\tNetwork\tWIFI connected Rssi -> " + network_signal_length);
            } else {
                message.what = Defines.msg_what_WIFI_no_connected;
                GlobalData.log("Status\tNetwork\tEthernet connected no net");
            }
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // The cellular icon and its strength arrive later, through CellularStateListener
            // posting msg_what_4G.
            telephonyManager.listen(cellularStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                    | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        }
        handler.sendMessage(message);
    }

    /**
     * When no active network exists, posts no-network immediately; otherwise the icon waits for
     * the callbacks. The system calls onAvailable for networks that already match when the
     * callback is registered.
     */
    public void registerNetworkCallback() {
        connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Message message = new Message();
            message.what = Defines.msg_what_no_network;
            handler.sendMessage(message);
        }
        // Uses registerNetworkCallback rather than the default-network variant, so changes on any
        // matching network are seen; only the active network's changes redraw the icon.
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        connectivityManager.registerNetworkCallback(networkRequest, akuNetworkCallback);
    }

    /**
     * Requires a prior registerNetworkCallback, since both connectivityManager and the registered
     * callback come from it. Also stops the cellular listener so no further 4G messages arrive.
     */
    public void unregisterNetworkCallback() {
        connectivityManager.unregisterNetworkCallback(akuNetworkCallback);
        stopCellularListener();
    }

    /**
     * LISTEN_NONE removes every event subscription of this listener object.
     */
    private void stopCellularListener() {
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(cellularStateListener, PhoneStateListener.LISTEN_NONE);
    }

    //Monitor 4G Signal Strength
    private class CellularStateListener extends PhoneStateListener {
        /**
         * GSM ASU, where 99 is the standard not-known value that selects the level-based icon
         * below.
         */
        private int asu = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signal) {
            asu = signal.getGsmSignalStrength();
            // dBm = 2 * ASU - 113. Example: ASU 20 gives -73, which fails >= -55 and > -66 and
            // passes > -88, so the icon is _g_2. ASU 99 would give 85, so that case is routed to
            // getLevel instead.
            network_signal_length = (2 * asu) - 113;
            GlobalData.log("Status\tNetwork\tCell Signal Strength " + network_signal_length);
            Message message = new Message();
            message.what = Defines.msg_what_4G;
            message.arg1 = asu == 99 ? cellularLevelIcon(signal.getLevel()) : updateCellularSignal(network_signal_length);
            handler.sendMessage(message);

            super.onSignalStrengthsChanged(signal);
        }
    }

    /**
     * Every callback funnels into UpdateNetworkIcon, directly or through onCapabilitiesChanged,
     * using the shared connectivityManager.
     */
    public class AkuNetworkCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            Log.e("FadeMove", "The default network is now: " + network);
            // From Android O onAvailable is followed by onCapabilitiesChanged and
            // onLinkPropertiesChanged. Below O that is not guaranteed, so this method fetches both
            // and calls the handlers itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                // Passes through the active-network filter in onCapabilitiesChanged, so a newly
                // available network that is not the active one leaves the icon unchanged.
                onCapabilitiesChanged(network, networkCapabilities);
                onLinkPropertiesChanged(network, linkProperties);
                network_status = 1;
            }
        }

        @Override
        public void onLost(Network network) {
            GlobalData.log("Status\tNetwork\tNetwork Lost");

            try {
                // Blocks this callback's thread for one second before reading the active network.
                // An interrupt is rethrown as an unchecked exception.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Reads whatever network is active after the wait, not the lost one. If none is
            // active, the capabilities are null and the icon shows no network.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            UpdateNetworkIcon(networkCapabilities);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            // Ignores changes on any network other than the active one, because the request
            // registered in registerNetworkCallback matches every network.
            if (!network.equals(connectivityManager.getActiveNetwork())) return;
            UpdateNetworkIcon(networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            flag = true;
        }
    }

    /**
     * Maps dBm to four icons: >= -55 gives _g_4, -65 to -56 gives _g_3, -87 to -66 gives _g_2, and
     * -88 or below gives _g_1.
     */
    private int updateCellularSignal(int signalLength) {
        if (signalLength >= -55) return R.drawable._g_4;
        if (signalLength > -66) return R.drawable._g_3;
        if (signalLength > -88) return R.drawable._g_2;
        return R.drawable._g_1;
    }

    /**
     * getLevel reports 0 to 4. Levels 0 and 1 both map to _g_1, and anything 4 or above maps to
     * _g_4.
     */
    private int cellularLevelIcon(int level) {
        if (level >= 4) return R.drawable._g_4;
        if (level == 3) return R.drawable._g_3;
        if (level == 2) return R.drawable._g_2;
        return R.drawable._g_1;
    }

    /**
     * Uses the same thresholds as the cellular mapping. Example: -90 fails all three tests, giving
     * wifi0_44x44.
     */
    private int updateWifiSignal(int signalLength) {
        if (signalLength >= -55) return R.drawable.wifi3_44x44;
        if (signalLength > -66) return R.drawable.wifi2_44x44;
        if (signalLength > -88) return R.drawable.wifi1_44x44;
        return R.drawable.wifi0_44x44;
    }
}
