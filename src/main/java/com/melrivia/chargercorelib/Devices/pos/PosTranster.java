/*
 * Routes payment-terminal calls from the charger to one of three POS back ends, chosen once by
 * init() and kept in the static mPosType. Callers get the singleton and call init() with port,
 * baud rate, vend number, type and a PosVendListener. They then issue preAuth, purchase, card
 * check, finish, reversal or cancel per connector id. Each of those calls first asks
 * isCheckInitPosS() whether the manager for the current type exists, and returns early or false if
 * it does not. Results come back mainly through the listener that init() passes to the chosen
 * manager, and release() drops the instance and its managers.
 */
package com.melrivia.chargercorelib.Devices.pos;

import android.text.TextUtils;

import com.melrivia.chargercorelib.Devices.nayax.POSManager;
import com.melrivia.chargercorelib.Devices.pasim30.PasimPosManager;
import com.melrivia.chargercorelib.Devices.wizarpos.WizarPosManager;
import com.melrivia.common.utilslib.LogUtils;

public class PosTranster {

    public static final String TAG = "PosTranster";

    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built object to
     * other threads; release() sets it back to null.
     */
    static volatile PosTranster instance;

    /**
     * Type codes accepted by init(); they are mutable statics, so every comparison below uses
     * whatever values they hold at call time.
     */
    public static int wizarPos = 1;
    public static int nayaxPos = 0;
    public static int pasimPos = 2;

    /**
     * Static, so it outlives release(): after release() and a new getInstance(), it still holds
     * the last type while all managers are null, which makes isCheckInitPosS() false until init()
     * runs again.
     */
    public static int mPosType = wizarPos;

    /**
     * 支付回调监听
     */
    public PosVendListener mPosVendListener;
    /**
     * 威斯达管理类
     */
    WizarPosManager mWizarPosManager;
    /**
     * nayax管理类
     */
    POSManager nayaxPOSManager;
    /**
     * pasim管理类
     */
    PasimPosManager pasimPosManager;

    /**
     * 获取单例实例
     */
    public static PosTranster getInstance() {
        if (instance == null) {
            synchronized (PosTranster.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new PosTranster();
                }
            }
        }
        return instance;
    }

    private PosTranster() {
    }

    /**
     * 初始化处理
     *
     * @param mDevicePath      设备路径
     * @param mDeviceBaudSpeed 设备波特率
     * @param vendNum          当前设备号
     * @param type             支付类型 {@link PosTranster#wizarPos} {@link PosTranster#nayaxPos } {@link PosTranster#pasimPos }
     * @param listener         支付回调
     */
    public boolean init(String mDevicePath, int mDeviceBaudSpeed, int vendNum, int type, PosVendListener listener) {
        LogUtils.LOGD(TAG, "init()");
        // Stored here as well as handed to the manager, because the nayax card check in
        // checkUser() reports through this field.
        mPosVendListener = listener;
        mPosType = type;
        if (mPosType == nayaxPos) {
            nayaxPOSManager = POSManager.getInstance();
            // Nayax uses its own singleton and does not receive mDeviceBaudSpeed; only the wizar
            // and pasim managers take the baud rate.
            nayaxPOSManager.setPort(mDevicePath).setVendNum(vendNum).init(listener);
            LogUtils.LOGI(TAG, "init() nayaxPOSManager");
            return true;
        }
        if (mPosType == wizarPos) {
            // Each wizar init() builds a new WizarPosManager that replaces any earlier one, and
            // run() starts it.
            mWizarPosManager = new WizarPosManager(mDevicePath, mDeviceBaudSpeed, listener);
            mWizarPosManager.run();
            LogUtils.LOGI(TAG, "init() wizarPos");
            return true;
        }
        if (mPosType == pasimPos) {
            LogUtils.LOGI(TAG, "init() pasimPos");
            pasimPosManager = PasimPosManager.getInstance();
            // Pasim is set up by a chained call: port and baud rate first, then init(), then the
            // listener, then run().
            pasimPosManager.setmDevicePath(mDevicePath).setmDeviceBaudSpeed(mDeviceBaudSpeed).init().setVendListener(listener).run();
            return true;
        }
        // Reached for any unlisted type. mPosType is set to wizarPos, so later calls use this
        // manager.
        mPosType = wizarPos;
        LogUtils.LOGI(TAG, "init() wizarPos");
        mWizarPosManager = new WizarPosManager(mDevicePath, mDeviceBaudSpeed, listener);
        mWizarPosManager.run();
        return true;

    }

    /**
     * 预授权请求
     *
     * @param connterId 枪口id
     * @param amount    预授权金额
     * @return 是否成功
     */
    public boolean preAuth(int connterId, int amount) {
        LogUtils.LOGD(TAG, "preAuth() connterId=" + connterId + " amount=" + amount + ", isInitPos=" + isCheckInitPosS());
        // Negative amounts are refused, but zero passes. The amount goes on as a decimal string,
        // so 1500 becomes "1500".
        if (amount < 0 || !isCheckInitPosS()) {
            return false;
        }
        if (mPosType == wizarPos) {
            LogUtils.LOGD(TAG, "preAuth() mPosType ==wizarPos");
            // Only the wizar branch returns the manager's own result; nayax and pasim report true
            // once the request has been issued.
            return mWizarPosManager.preAuthorizationReq(connterId, "" + amount);
        } else if (mPosType == nayaxPos) {
            LogUtils.LOGD(TAG, "preAuth() mPosType ==nayaxPos");
            nayaxPOSManager.PreAuthorization(connterId, amount);
            return true;
        } else if (mPosType == pasimPos) {
            LogUtils.LOGD(TAG, "preAuth() mPosType ==pasimPos");
            pasimPosManager.preAuthorizationReq(connterId, "" + amount);
            return true;
        }
        return false;
    }

    /**
     * 消费请求
     *
     * @param connterId 枪口id
     * @param amount    消费金额
     */
    public boolean purchase(int connterId, int amount) {
        LogUtils.LOGD(TAG, "purchase() connterId=" + connterId + " amount=" + amount + ", isInitPos=" + isCheckInitPosS());
        // Same guard as preAuth(). Only the wizar branch forwards a purchase; nayax answers true
        // and pasim false without calling their managers.
        if (amount < 0 || !isCheckInitPosS()) {
            return false;
        }
        if (mPosType == wizarPos) {
            LogUtils.LOGD(TAG, "purchase() mPosType ==wizarPos");
            return mWizarPosManager.purchase(connterId, "" + amount);
        } else if (mPosType == nayaxPos) {
            LogUtils.LOGD(TAG, "preAuth() mPosType ==nayaxPos");
            return true;
        } else if (mPosType == pasimPos) {
            LogUtils.LOGD(TAG, "preAuth() mPosType ==pasimPos");
            return false;
        }
        return false;
    }

    /**
     * 充电之后再结算，非预授权
     *
     * @param connterId 枪口id
     * @param amount    结算金额
     */
    public void settlementold(int connterId, int amount, String pcId) {
        LogUtils.LOGD(TAG, "settlementold() connterId=" + connterId + " amount=" + amount + ", isInitPos=" + isCheckInitPosS());
        // Unlike preAuth() and purchase(), there is no amount check here.
        if (!isCheckInitPosS()) {
            return;
        }
        if (mPosType == wizarPos) {
            // Only the wizar path uses pcId; nayax and pasim get the same calls as in
            // preAuthFinish().
            mWizarPosManager.settlementold(connterId, "" + amount, pcId);
            return;
        } else if (mPosType == nayaxPos) {
            nayaxPOSManager.CompleteVend(connterId, amount, 1, false);
        } else if (mPosType == pasimPos) {
            pasimPosManager.completeVend(connterId, "" + amount);
        }
    }

    /**
     * 预授权结束，金额取最终实际索取金额
     *
     * @param connterId 枪口id
     * @param amount    最终金额
     */
    public void preAuthFinish(int connterId, int amount) {
        LogUtils.LOGD(TAG, "preAuthFinish() connterId=" + connterId + " amount=" + amount + ", isInitPos=" + isCheckInitPosS());
        if (!isCheckInitPosS()) {
            return;
        }
        if (mPosType == wizarPos) {
            // The final amount is stored with updateAmount() first, and then the completion
            // request carries the same string.
            mWizarPosManager.updateAmount(connterId, "" + amount);
            mWizarPosManager.preAuthorizationCompleteReq(connterId, "" + amount);
        } else if (mPosType == nayaxPos) {
            nayaxPOSManager.CompleteVend(connterId, amount, 1, false);
        } else if (mPosType == pasimPos) {
            pasimPosManager.completeVend(connterId, "" + amount);
        }
    }

    /**
     * 核对用户，将当前支付的卡信息与app侧的卡信息是否一致
     *
     * @param connterId 枪口id
     * @param carId     当前预授权的时候记录的卡id
     */
    public void checkUser(int connterId, String carId) {
        LogUtils.LOGD(TAG, "checkUser() connterId=" + connterId + " carId=" + carId + ", isInitPos=" + isCheckInitPosS());
        if (!isCheckInitPosS()) {
            return;
        }
        if (mPosType == wizarPos) {
            // Wizar gets only the connector id; carId is not passed on.
            mWizarPosManager.VerifyCardPan(connterId);
        } else if (mPosType == nayaxPos) {
            // Nayax reads the card asynchronously. The id that is read is compared with carId
            // inside the callback and sent to onVerifyCardPan.
            nayaxPOSManager.ReadCardInfo(new POSManager.IPOSReadInfo() {
                @Override
                public void getId(String id) {
                    LogUtils.LOGD(TAG, "ReadCardInfo() getId=" + id + " connterId = " + connterId);
                    // A null or empty id counts as a mismatch. The match is exact and
                    // case-sensitive, so "AB12" against "ab12" fails.
                    if (TextUtils.isEmpty(id) || !id.equals(carId)) {
                        // The listener field is read when the callback fires, so once release()
                        // has nulled it no result is delivered.
                        if (mPosVendListener != null) {
                            mPosVendListener.onVerifyCardPan(false, id, connterId);
                        }
                    } else {
                        if (mPosVendListener != null) {
                            mPosVendListener.onVerifyCardPan(true, id, connterId);
                        }
                    }
                }
            });
        } else if (mPosType == pasimPos) {
            pasimPosManager.onVerifyCardPan(connterId, carId);
        }
    }

    /**
     * 更新预授权金额
     *
     * @param connterId
     * @param upAmount
     */
    public void upAmount(int connterId, int upAmount) {
        // Skips the mPosType dispatch: it acts whenever a wizar manager exists and does nothing
        // for nayax or pasim.
        if (mWizarPosManager == null) {
            LogUtils.LOGE(TAG, "WizarPos updateAmount error,not init");
            return;
        }
        mWizarPosManager.updateAmount(connterId, "" + upAmount);
    }

    /**
     * 撤消订单，消费撤消以及预授权撤消
     *
     * @param connterId 枪口id
     * @param amount    实际充电消费的金额
     */
    public void reversal(int connterId, int amount) {
        if (!isCheckInitPosS()) {
            return;
        }
        if (mPosType == wizarPos) {
            mWizarPosManager.Reversal(connterId, "" + amount);
        } else if (mPosType == nayaxPos) {
            // nayax 无撤消操作
        } else if (mPosType == pasimPos) {
            pasimPosManager.reversal(connterId, "" + amount);
        }
    }

    /**
     * 取消交易
     *
     * @param connterId 枪口id
     */
    public void cancelVend(int connterId) {
        LogUtils.LOGD(TAG, "cancelVend() connterId=" + connterId + ", isInitPos=" + isCheckInitPosS());
        if (!isCheckInitPosS()) {
            return;
        }
        if (mPosType == wizarPos) {
            mWizarPosManager.cancelReq();
        } else if (mPosType == nayaxPos) {
            nayaxPOSManager.CancelSession();
        } else if (mPosType == pasimPos) {
            // Pasim has no separate cancel call here; it reuses reversal() with an empty amount
            // string.
            pasimPosManager.reversal(connterId, "");
        }
    }

    public static void release() {
        LogUtils.LOGD(TAG, "release()");
        if (instance != null) {
            // Only the pasim manager gets close(); the nayax and wizar managers are just
            // dereferenced.
            if(instance.pasimPosManager != null){
                instance.pasimPosManager.close();
            }
            instance.nayaxPOSManager = null;
            instance.mWizarPosManager = null;
            instance.pasimPosManager = null;
            instance.mPosVendListener = null;
        }
        // After this, the next getInstance() builds a fresh object with no managers.
        instance = null;
    }

    /**
     * 判断当前POS交易是否初始化
     */
    public boolean isCheckInitPosS() {
        // Any mPosType other than nayax or wizar is judged by pasimPosManager.
        return mPosType == nayaxPos ? nayaxPOSManager != null : (mPosType == wizarPos ? mWizarPosManager != null : pasimPosManager != null);
    }
}
