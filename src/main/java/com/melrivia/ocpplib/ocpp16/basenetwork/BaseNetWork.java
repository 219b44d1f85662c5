/*
 * Keeps one OkHttp WebSocket connection that offers the ocpp1.6 subprotocol and relays text frames
 * between callers and the server. connect() first tears down any earlier socket and client. It
 * then builds a new client, adds TLS material for wss addresses and an optional Basic
 * authorization header from NetWorkSettings, and opens the socket asynchronously. The inner
 * listener stores the socket on open and reports status through the OnConnectStatusChangeListener
 * passed to connect(). Sending needs that stored socket, so frames sent before onOpen are dropped.
 * The timed send blocks on a latch that the listener's text handler releases, and both sends
 * report through the most recently supplied OnReceiveData.
 */
package com.melrivia.ocpplib.ocpp16.basenetwork;

import android.os.Build;
import android.text.TextUtils;

import com.melrivia.common.utilslib.CertificateSignUtils;
import com.melrivia.common.utilslib.LogToFile;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.CustomX509TrustManager;
import com.tencent.mmkv.MMKV;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class BaseNetWork {
   public final static String TAG = "BaseNetWork";
   /**
    * Maps alias to certificate as parsed by installCertificate; a later install with the same
    * alias replaces the entry. Static, so every instance shares it.
    */
   private static final Map<String, X509Certificate> certificateMap = new HashMap<>();


    private OkHttpClient mClient = null;
    private WebSocket mWebSocket = null;
    /**
     * Result object reused by the timed send: its code is set to -1 before each send, and it is
     * handed to the callback after the wait whether or not a reply came.
     */
    private NetWorkData mNetWorkData = null;
    /**
     * Created afresh for each timed send with a count of one; onMessage counts it down to release
     * the waiting sender.
     */
    private CountDownLatch mSendLatch = null;
    private OnReceiveData mOnReceiveData;
    private OnConnectStatusChangeListener mOnConnectListener;
    /**
     * Listener of the most recent connect(); onFailure compares itself against this to ignore
     * callbacks from sockets that a later connect() has replaced.
     */
    private MyWebSocketListener mListener = null;
    private Boolean isConnect = false;
    /**
     * Written by the OkHttp reader thread in onMessage and read by the thread blocked in the timed
     * send, hence volatile.
     */
    private volatile boolean hasResponse = false;

    public BaseNetWork() {
        // Builds a client with 180 s read, 120 s connect and 60 s write timeouts and no retry.
        // connect() discards it through disConnect() and builds its own, so these settings apply
        // only until the first connect().
        initOkHttpClient();
        mNetWorkData = new NetWorkData();
    }

    private void initOkHttpClient() {
        mClient = new OkHttpClient.Builder()
                .readTimeout(3 * 60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))
                .connectTimeout(2 * 60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Renders each byte as two lowercase hex digits, treated as unsigned: {0x0A, (byte) 0xFF}
     * gives "0aff", and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Returns the DER encoding as MIME Base64, which wraps lines at 76 characters; below API 26,
     * where java.util.Base64 is not available, it returns an empty string.
     */
    private static String encodeCertificate(X509Certificate certificate) throws CertificateEncodingException {
        byte[] certBytes = certificate.getEncoded();
        String base64Cert = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            base64Cert = Base64.getMimeEncoder().encodeToString(certBytes);
        }
        return base64Cert;
    }

    /**
     * 安装证书
     *
     * @param certInputStream 证书输入流
     * @param alias           证书别名，用于在信任库中唯一标识一个证书条
     * @throws Exception 异常信息
     */
    public static void installCertificate(InputStream certInputStream, String alias) throws Exception {
        // 创建一个 X.509 工厂实例，用于解析证书
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // A stream without a parsable certificate makes generateCertificate throw
        // CertificateException, and nothing is stored or installed.
        X509Certificate caCert = (X509Certificate) cf.generateCertificate(new BufferedInputStream(certInputStream));

        certificateMap.put(alias, caCert);

        // A new, empty in-memory key store is made on every call, so the trust managers built from
        // it accept only this one certificate, not the others kept in certificateMap.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry(alias, caCert);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);


        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        // Replaces the process-wide default SSLContext, so each install overrides the previous one
        // and code using the default context trusts only the latest certificate.
        SSLContext.setDefault(sslContext);
    }

    /**
     * 连接指定的WebSocket地址。
     *
     * @param address             WebSocket服务器的地址。
     * @param onConnectListener   连接状态监听器，用于接收连接状态变化的通知。
     * @return 地址为空时返回false，否则开始异步连接并返回true。
     */

    public boolean connect(String address, OnConnectStatusChangeListener onConnectListener) {
        LogUtils.LOGD("Base", "address = " + address);
        // disConnect() runs first, even for an empty address, so any open socket is cancelled and
        // the old client's executor is shut down before a new attempt.
        disConnect();
        if (mClient == null) {
            mClient = new OkHttpClient();
        }
        // The listener is stored before the address check, so a call that returns false still
        // replaces the status listener used by the socket callbacks.
        mOnConnectListener = onConnectListener;
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // A fresh listener is made per attempt; storing it in mListener lets callbacks from the
        // previous socket recognise that they are stale.
        MyWebSocketListener listener = new MyWebSocketListener();
        mListener = listener;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(1 * 60, TimeUnit.SECONDS)  //服务器响应超时
                .retryOnConnectionFailure(true)  //连接失败是否重试
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))  //连接池最大空闲数
                .connectTimeout(1 * 60, TimeUnit.SECONDS)    //连接超时
                .writeTimeout(1 * 60, TimeUnit.SECONDS); //写超时
        //如果是安全连接
        if (address.contains("wss://")) {
            try {
                // The profile is read from MMKV as a string with default "0"; only "3" and "2"
                // make the context present client key managers below.
                String str = MMKV.defaultMMKV().getString("spinner_security_profile", "0");
                LogUtils.LOGV(TAG,"securityProfile: " + str);
                final String securityProfile = str;



                KeyManager[] keyManagers = CertificateSignUtils.loadKeyStore();
                String DefaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                LogUtils.LOGD(TAG, "DefaultAlgorithm = " + DefaultAlgorithm);
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(DefaultAlgorithm);
                // The trust store is the Android key store, loaded without parameters; its aliases
                // are only logged, and its contents seed the trust manager factory.
                KeyStore trustStore = KeyStore.getInstance("AndroidKeyStore");
                String trustType = trustStore.getType();
                LogUtils.LOGD(TAG, "trustType = " + trustType);

                trustStore.load(null);
                Enumeration<String> aliases = trustStore.aliases();
                if (aliases != null) {
                    while (aliases.hasMoreElements()) {
                        LogUtils.LOGD(TAG, "alias : " + aliases.nextElement());
                    }
                }
                trustManagerFactory.init(trustStore);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                LogUtils.LOGD(TAG, "TrustManager.size" + trustManagers.length);
                // The first trust manager must be an X509TrustManager because it is wrapped and
                // also passed to OkHttp; otherwise the IllegalStateException lands in the catch
                // below and TLS setup is skipped.
                if (trustManagers.length < 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                X509TrustManager x509TrustManager1 = (X509TrustManager) trustManagers[0];
                CustomX509TrustManager x509TrustManager2 = new CustomX509TrustManager(x509TrustManager1);
                LogUtils.LOGD(TAG, "X509TrustManager" + (x509TrustManager1 == null ? "trustManager=null" : x509TrustManager1.toString()));
                // Profiles "3" and "2" both present the key managers from
                // CertificateSignUtils.loadKeyStore(), so a client certificate can be offered when
                // the server asks. Any other value offers none and passes an explicit
                // SecureRandom.
                if ("3".equals(securityProfile)) {
                    sslContext.init(keyManagers, new TrustManager[]{x509TrustManager2}, null);
                } else if("2".equals(securityProfile)) {
                    sslContext.init(keyManagers, new TrustManager[]{x509TrustManager2}, null);
                } else {
                    sslContext.init(null, new TrustManager[]{x509TrustManager2}, new SecureRandom());
                }
                // The same wrapped trust manager is given both to the context behind the socket
                // factory and to OkHttp, which takes it separately to handle certificate chains.
                builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager2);


                // Server host names are then checked by CustomHostNameVerifier in place of
                // OkHttp's default verifier.
                HostnameVerifier customHostnameVerifier = new CustomHostNameVerifier();
                builder.hostnameVerifier(customHostnameVerifier);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.LOGW(e.getMessage());
            }
        }
        // Every request offers the ocpp1.6 WebSocket subprotocol.
        Request.Builder requestBuilder = new Request.Builder()
                .url(address)
                .addHeader("Sec-WebSocket-Protocol", "ocpp1.6");
        LogUtils.LOGD(" ============  address = " + address);
        String userAndPwd = "Basic ";
        if (NetWorkSettings.enableBaseAuth) {
            String user = NetWorkSettings.authUserName;
            String pwd = NetWorkSettings.authPassword;
            // With Basic auth enabled but a missing user name or password, the header is still
            // sent with the bare value "Basic ". Otherwise Credentials.basic yields "Basic "
            // followed by the Base64 of user:password.
            if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
                userAndPwd = "Basic ";
            } else {
                userAndPwd = Credentials.basic(user, pwd);
                LogUtils.LOGD(TAG, "user = " + user + " pwd = ******");
                LogUtils.LOGD(TAG, "userAndPwd = Basic ******");
            }
            requestBuilder.addHeader("AUTHORIZATION", userAndPwd);
            LogUtils.LOGD("AuthorizationKey enableBaseAuth == true, " + " user = " + user + ", pwd = ******");
        } else {
            LogUtils.LOGD("AuthorizationKey enableBaseAuth == false, " + " user = " + NetWorkSettings.authUserName + ", pwd = ******");
        }

        Request request = requestBuilder.build();

        LogUtils.LOGD(" ============  request = " + request.toString());
        LogUtils.LOGD(" ============  request.header = " + request.headers().names().toString());
        LogUtils.LOGD(" ============  request.url = " + request.url().toString());
        // Only the presence of the authorization header is logged; its value is masked.
        LogUtils.LOGD(TAG, "AUTHORIZATION = " + (request.header("AUTHORIZATION") == null ? null : "******"));
        // WebSocketParameter.WebSocketPingInterval is taken as seconds; OkHttp sends pings at that
        // interval and fails the socket if a pong does not come back in time.
        builder.pingInterval(WebSocketParameter.WebSocketPingInterval, TimeUnit.SECONDS);
        mClient = builder.build();
        // The outcome reaches the listener through onOpen or onFailure, and mWebSocket stays null
        // until onOpen.
        mClient.newWebSocket(request, listener);
        LogUtils.LOGD(" ============  pingMillis = " + mClient.pingIntervalMillis());
        return true;
    }

    public void send(String data, OnReceiveData onReceiveData) {
        // The callback is replaced even when nothing is sent, and it receives every later text
        // frame, not just the reply to this one.
        mOnReceiveData = onReceiveData;
        // mWebSocket is null before onOpen and after disConnect(); the frame is then dropped with
        // only a log line.
        if (null == mWebSocket) {
            LogUtils.LOGD("null == mWebSocket");
        } else {
            LogUtils.LOGI(TAG, ">>>> " + data);
            mWebSocket.send(data);
        }
    }
    //X509TrustManager是一个接口，用于验证X.509证书的信任状态。
    public X509TrustManager createCustomTrustManager() throws Exception {
        // Builds trust from one PEM certificate at a fixed path, stored under alias "ca" in a new
        // in-memory key store, and returns the first X509TrustManager the factory yields.
        File cerFile = new File("/storage/emulated/0/Charger/cer/updatecer/updatecerTime.pem");
        X509Certificate caCert = CertificateSignUtils.read509FromPemFile(cerFile);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", caCert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("Failed to find X509TrustManager");
    }

    /**
     * Synchronized, so only one timed send waits at a time and mSendLatch is not replaced under a
     * waiting caller.
     */
    public synchronized void send(int timeOut, String data, OnReceiveData onReceiveData) {
        mOnReceiveData = onReceiveData;
        if (null == mWebSocket) {
            LogUtils.LOGD("null == mWebSocket");
        } else {
            // Reset before sending so that only text frames arriving after this point count; any
            // text frame counts, whether or not it answers this request.
            hasResponse = false;
            mSendLatch = new CountDownLatch(1);
            mNetWorkData.setResultCode(-1);
            mWebSocket.send(data);
            try {
                LogToFile.d(TAG, ">>>> " + data);

                // timeOut is in milliseconds, cut down to whole seconds: 30000 waits up to 30 s,
                // while 999 becomes 0 and returns at once unless a frame has already arrived.
                mSendLatch.await(timeOut / 1000, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LogUtils.LOGE(e.toString());
                e.printStackTrace();
            } finally {
                // With no text frame during the wait, the connection is marked down and the status
                // listener is told, which needs connect() to have set that listener. The callback
                // then receives the shared mNetWorkData with code -1; a reply that did arrive was
                // already delivered separately by onMessage.
                if(!hasResponse) {
                    isConnect = false;
                    mOnConnectListener.onDisconnect();
                }
                mOnReceiveData.onReceiveData(mNetWorkData);
            }
        }
    }

    /**
     * 断开连接。
     *
     * @return 总是返回true，断开过程中的异常会被捕获并打印。
     */
    public boolean disConnect() {
        LogUtils.LOGD("=============== disConnect() =================");
         // cancel() tears the socket down at once, discarding frames still queued; clearing the
         // reference makes send() drop frames until the next onOpen.
         try{
             if (mWebSocket != null) {
                 mWebSocket.cancel();
                 mWebSocket.close(1001, "1001");
                 mWebSocket = null;
             }
         }catch (Exception e){
             e.printStackTrace();
         }
          try{
              // Shutting down the dispatcher's executor stops this client from starting new calls;
              // clearing mClient makes connect() build a new one.
              if (mClient != null) {
                  mClient.dispatcher().executorService().shutdown();
                  mClient = null;
              }
          }catch(Exception e){
              e.printStackTrace();
          }

        return true;
    }

    /**
     * 判断是否处于连接状态。
     *
     * @return 如果已连接返回true，否则返回false。
     */
    public Boolean getConnect() {
        return isConnect;
    }

    /**
     * 设置连接状态。
     *
     * @param connect 连接状态，true表示已连接，false表示未连接。
     */
    public void setConnect(Boolean connect) {
        isConnect = connect;
    }

    /**
     * WebSocket连接监听器的实现类。
     */
    private final class MyWebSocketListener extends WebSocketListener {
        /**
         * 当WebSocket连接成功打开时调用。
         *
         * @param webSocket WebSocket实例。
         * @param response  连接响应。
         */
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // The socket is stored before onConnect() so the status listener can send right away.
            // isConnect turns true only after onConnect() returns, so getConnect() inside that
            // callback still reports the earlier value.
            mWebSocket = webSocket;
            mOnConnectListener.onConnect();
            isConnect = true;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            LogToFile.d(TAG, "<<<< " + text);
            // Any text frame, even an empty one, marks a response and releases the latch; only
            // non-empty frames reach the callback, each as a new NetWorkData with code 0.
            hasResponse = true;

            if (!TextUtils.isEmpty(text) && null != mOnReceiveData) {
                NetWorkData netWorkData = new NetWorkData();
                netWorkData.setResultCode(0);
                netWorkData.setStrData(text);
                mOnReceiveData.onReceiveData(netWorkData);
            }
            // mSendLatch stays set after a timed send ends; counting down a latch that is already
            // at zero does nothing.
            if (mSendLatch != null) {
                mSendLatch.countDown();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // Binary frames are only logged and never reach the callback.
            LogUtils.LOGD("onMessage byteString:  " + bytes);

        }

        /**
         * 当WebSocket连接关闭时调用。
         *
         * @param webSocket WebSocket实例。
         * @param code      关闭代码。
         * @param reason    关闭原因。
         */
        //webSocket:当前使用的WebSocket连接的实例。
//code:关闭帧包含的状态码，表示连接关闭的原因。
//reason:关闭帧包含的关闭原因的文本描述。
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            try {
                LogToFile.d(TAG, "onClosing, code =  " + code + ", renson = " + reason);

                LogUtils.LOGD("onClosing: " + code + "/" + reason);
               // Replies with normal close code 1000 to finish the closing handshake. The status
               // change is reported later from onClosed, and exceptions here are swallowed.
               webSocket.close(1000, null);
                LogUtils.LOGD("onClosing2: " + code + "/" + reason);
                LogToFile.d(TAG, "onClosing2, code =  " + code + ", renson = " + reason);
            }catch (Exception e){

            }
        }

        /**
         * 当WebSocket连接关闭时调用。
         *
         * @param webSocket WebSocket实例。
         * @param code      关闭代码。
         * @param reason    关闭原因。
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            LogUtils.LOGD("onClosed: " + code + "/" + reason);
            LogToFile.d(TAG, "onClosed, code =  " + code + ", renson = " + reason);
            // A clean close marks the connection down and notifies the listener; unlike onFailure,
            // it does not call disConnect(), so mClient is kept.
            isConnect = false;
            mOnConnectListener.onDisconnect();

        }

        /**
         * 当WebSocket连接失败时调用。
         *
         * @param webSocket WebSocket实例。
         * @param t         发生的异常。
         * @param response  连接响应。
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            try {
                super.onFailure(webSocket, t, response);

                String throwable = t.getMessage();
                // A null message is skipped by TextUtils.isEmpty. A message containing any of
                // these fragments is recorded in MMKV, which persists on disk, under
                // "ChainValidationFailed"; this class sets that flag but never clears it.
                if (!TextUtils.isEmpty(throwable)) {
                    if (throwable.contains("Chain validation failed")
                            || throwable.contains("Handshake failed")
                            || throwable.contains("Trust anchor for certification path not found")
                            || throwable.contains("not verified"))
                    {
                        LogUtils.LOGV(TAG, "证书校验失败");
                        MMKV.defaultMMKV().putString("ChainValidationFailed", "true");

                    }
                }
                LogUtils.LOGE("onFailure: Throwable = " + throwable);
                LogUtils.LOGI("onFailure: Throwable = " + throwable);
                LogUtils.LOGE("onFailure: response = " + (response == null ? "response=null" : response.toString()));
                LogToFile.e(TAG, "onFailure, " +  t.getMessage());
                if (null != webSocket) {
                    LogUtils.LOGE("======= webSocket.close ======");
                }
                // Failures from a socket that a later connect() has replaced stop here, so they
                // neither tear down the new client nor report a false disconnect.
                if (mListener != MyWebSocketListener.this) {
                    return;
                }
                // For the current socket, disConnect() clears the socket and client before the
                // status listener is told.
                disConnect();
                isConnect = false;
                mOnConnectListener.onDisconnect();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
