/*
 * Keeps the charger's smart-charging profiles in three collections (charge point max, transaction
 * default, transaction) and merges their time slices into one limit timeline per connector. From
 * these it answers two questions: the power or current a connector may draw now, and the composite
 * schedule for an OCPP time window. Every add or clear path rebuilds the merged timelines through
 * mixAllProfile, which also refreshes the max-only timelines. Add paths and the periodic expiry
 * and recurrence checks then write the whole manager to a JSON file, which getInstance reads back
 * at start-up. With home load balancing enabled, the current limit comes from live meter readings
 * instead.
 */
package com.melrivia.chargermanagerlib;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrivia.chargermanagerlib.bean.LimitDetail;
import com.melrivia.chargermanagerlib.bean.TimeGragh;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.utils.CalendarFormatAdapter;
import com.melrivia.chargermanagerlib.utils.DecimalFormatAdapter;
import com.melrivia.chargermanagerlib.utils.GregorianCalendarFormatAdapter;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingSchedule;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingSchedulePeriod;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A single shared instance is obtained through getInstance; the protected constructor only makes
 * an empty EvseChargingProfiles. save() serializes every non-static field with Gson. The
 * load-balancing state below and needSave are therefore written to file and restored together with
 * the profiles.
 */
public class ChargingProfileManager implements Serializable {
    public static final String TAG = "ChargingProfileManager";
    /**
     * Directory and name of the JSON file written by save() and read in getInstance; both must
     * stay in step, or a restart begins with no stored profiles.
     */
    private static final String fileDir = GlobalValue.FILE_ROOT_PATH + "configs/";
    private static final String fileName = "ChargingProfileManager.json";
    /**
     * Passed to every ChargingProfileCollections built in EvseChargingProfiles; the merge loops in
     * this class use their own fixed range of connector keys 0 to 3 instead.
     */
    private static final int gunCountStatic = 3;
    /**
     * volatile, so a thread that sees a non-null instance in the unsynchronized check of
     * getInstance also sees the assignment made inside the lock.
     */
    private static volatile ChargingProfileManager instance = null;
    public static int maxStackLevel = 5;
    /**
     * Last allowed charging power in watts per connector under home load balancing, indexed by
     * connectorId - 1, so only connector ids 1 to 10 fit. A slot stays null until that connector's
     * first call to getMyChargingProfile.
     */
    private Double[] homeMaxPowerSetting_W = new Double[10];
    private int test_count = 0;

    /**
     * Maps a connector id to the System.currentTimeMillis() value at which the home meter was
     * first seen above the charger's share. The entry is removed once the 3-second cut-off fires
     * or the reading falls back under the share.
     */
    private ConcurrentHashMap<Long, Long> connectorOverTimeMap = new ConcurrentHashMap<>();


    /**
     * Copied into MyChargingProfile results when they fall back to the local maximum;
     * getCompositeScheduleRequest resets it to null.
     */
    public ChargingProfilePurposeType purposeType = null;
    /**
     * save() writes nothing while this is false; the flag is serialized itself, so a false value
     * read from file still holds after a restart.
     */
    boolean needSave = true;
    /**
     * Holds the three profile collections and the merged timelines; the constructor creates it,
     * and getInstance may replace it with the one read from file.
     */
    private EvseChargingProfiles mEvseChargingProfiles;

    protected ChargingProfileManager() {
        if (null == mEvseChargingProfiles) {
            mEvseChargingProfiles = new EvseChargingProfiles();
        }
    }

    public EvseChargingProfiles getmEvseChargingProfiles() {
        return mEvseChargingProfiles;
    }

    /**
     * Clears every profile of all three kinds and rebuilds the timelines. This method does not
     * call save() itself, so the file keeps the old profiles until some later call writes it.
     */
    public void clearAllChargingProfile() {
        LogUtils.LOGD(TAG, "clearAllChargingProfile()");
        if (null != mEvseChargingProfiles) {
            mEvseChargingProfiles.getTxProfiles().clearProfile(null, null, null, ChargingProfilePurposeType.TxProfile);
            mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, null, null, ChargingProfilePurposeType.TxDefaultProfile);
            mEvseChargingProfiles.getChargePointMaxProfile().clearProfile(null, null, null, ChargingProfilePurposeType.ChargePointMaxProfile);
            mixAllProfile();
        }
    }

    /**
     * Removes the profile with this id from each of the three collections and rebuilds the
     * timelines. Returns 0 when at least one collection's clearProfile returned 0. Returns 3 when
     * all three returned something else, or when there is no profile container.
     */
    public int clearChargingProfileById(long id) {
        LogUtils.LOGD("clearChargingProfile clearChargingProfileById id = " + id);
        if (null != mEvseChargingProfiles) {
            int ret1 = mEvseChargingProfiles.getChargePointMaxProfile().clearProfile(id, null, null,
                    ChargingProfilePurposeType.ChargePointMaxProfile);
            int ret2 = mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(id, null, null,
                    ChargingProfilePurposeType.TxDefaultProfile);
            int ret3 = mEvseChargingProfiles.getTxProfiles().clearProfile(id, null, null,
                    ChargingProfilePurposeType.TxProfile);
            mixAllProfile();
            if (ret1 != 0 && ret2 != 0 && ret3 != 0) {
                return 3;
            } else {
                return 0;
            }
        }
        return 3;
    }

    /**
     * Clears the connector's entries in the default and transaction collections only, passing null
     * as the purpose; the charge point max collection is left as it is, and the timelines are
     * rebuilt.
     */
    public void clearChargingProfileByConnectorId(Integer profileId, Long connectorId, Integer stackLevel, ChargingProfilePurposeType profilePurposeType) {
        LogUtils.LOGD(TAG, "clearChargingProfileByConnectorId(long connectorId) connectorId = " + connectorId);
        if (null != mEvseChargingProfiles) {
            mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, connectorId, null, null);
            mEvseChargingProfiles.getTxProfiles().clearProfile(null, connectorId, null, null);
            mixAllProfile();
        }
    }

    /**
     * This overload runs for a boxed Long argument and clears the connector from all three
     * collections, each with its own purpose type. A primitive long selects the next overload
     * instead, which leaves the charge point max collection alone. The static type of the argument
     * therefore decides how much is removed.
     */
    public void clearChargingProfileByConnectorId(Long connectorId) {
        LogUtils.LOGD(TAG, "clearChargingProfileByConnectorId(long connectorId) connectorId = " + connectorId);
        if (null != mEvseChargingProfiles) {
            mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, connectorId, null,
                    ChargingProfilePurposeType.TxDefaultProfile);
            mEvseChargingProfiles.getTxProfiles().clearProfile(null, connectorId, null, ChargingProfilePurposeType.TxProfile);
            mEvseChargingProfiles.getChargePointMaxProfile().clearProfile(null, connectorId, null,
                    ChargingProfilePurposeType.ChargePointMaxProfile);
            mixAllProfile();
        }
    }

    /**
     * Primitive long overload: clears the connector from the default and transaction collections
     * with a null purpose, leaving the charge point max collection untouched, then rebuilds the
     * timelines.
     */
    public void clearChargingProfileByConnectorId(long connectorId) {
        LogUtils.LOGD(TAG, "clearChargingProfileByConnectorId(long connectorId) connectorId = " + connectorId);
        if (null != mEvseChargingProfiles) {
            mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, connectorId, null, null);
            mEvseChargingProfiles.getTxProfiles().clearProfile(null, connectorId, null, null);
            mixAllProfile();
        }
    }

    /**
     * Clears the connector only from the collection that matches the purpose. Any other purpose,
     * null included, clears nothing, but the timelines are still rebuilt.
     */
    public void clearChargingProfileByConnectorIdAndProfilePurposeType(long connectorId, ChargingProfilePurposeType profilePurposeType) {
        LogUtils.LOGD(TAG,
                "clearChargingProfileByConnectorId(long connectorId) connectorId = " + connectorId + " profilePurposeType = " + profilePurposeType);
        if (null != mEvseChargingProfiles) {
            if (profilePurposeType == ChargingProfilePurposeType.TxDefaultProfile) {
                mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, connectorId, null, profilePurposeType);
            } else if (profilePurposeType == ChargingProfilePurposeType.TxProfile) {
                mEvseChargingProfiles.getTxProfiles().clearProfile(null, connectorId, null, profilePurposeType);
            } else if (ChargingProfilePurposeType.ChargePointMaxProfile == profilePurposeType) {
                mEvseChargingProfiles.getChargePointMaxProfile().clearProfile(null, connectorId, null, profilePurposeType);
            }
            mixAllProfile();
        }
    }

    /**
     * Empties the collection of the given purpose, then rebuilds the timelines. The null checks on
     * the getters always pass, as each getter creates its collection when it is missing.
     */
    public void clearChargingProfileByPurposeType(ChargingProfilePurposeType type) {
        LogUtils.LOGD(TAG, "clearChargingProfileByPurposeType(ChargingProfilePurposeType type) type = " + type);
        if (null != mEvseChargingProfiles) {
            if (ChargingProfilePurposeType.ChargePointMaxProfile == type) {
                if (null != mEvseChargingProfiles.getChargePointMaxProfile()) {
                    mEvseChargingProfiles.getChargePointMaxProfile().clearProfile(null, null, null, type);
                }
            } else if (ChargingProfilePurposeType.TxDefaultProfile == type) {
                if (null != mEvseChargingProfiles.getTxDefaultProfiles()) {
                    mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, null, null, type);
                }
            } else if (ChargingProfilePurposeType.TxProfile == type) {
                if (null != mEvseChargingProfiles.getTxProfiles()) {
                    mEvseChargingProfiles.getTxProfiles().clearProfile(null, null, null, type);
                }
            }
            mixAllProfile();
        }
    }

    /**
     * Same routing as clearChargingProfileByPurposeType, but the stack level is passed on as well,
     * so only that level of the chosen collection is targeted.
     */
    public void clearChargingProfileByPurposeTypeAndLevel(ChargingProfilePurposeType type, int level) {
        LogUtils.LOGD(TAG, "clearChargingProfileByPurposeType(ChargingProfilePurposeType type) type = " + type);
        if (null != mEvseChargingProfiles) {
            if (ChargingProfilePurposeType.ChargePointMaxProfile == type) {
                if (null != mEvseChargingProfiles.getChargePointMaxProfile()) {
                    mEvseChargingProfiles.getChargePointMaxProfile().clearProfile(null, null, level, type);
                }
            } else if (ChargingProfilePurposeType.TxDefaultProfile == type) {
                if (null != mEvseChargingProfiles.getTxDefaultProfiles()) {
                    mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, null, level, type);
                }
            } else if (ChargingProfilePurposeType.TxProfile == type) {
                if (null != mEvseChargingProfiles.getTxProfiles()) {
                    mEvseChargingProfiles.getTxProfiles().clearProfile(null, null, level, type);
                }
            }
            mixAllProfile();
        }
    }

    /**
     * Passes the level to all three collections with a null purpose. Unlike the other clear
     * methods it does not rebuild the timelines, so gunWithTimegragh keeps the removed profiles'
     * slices until a later call runs mixAllProfile.
     */
    public void clearChargingProfileByStackLevel(long stackLevel) {
        LogUtils.LOGD("ChargingProfile BaseNet adj, clearChargingProfileByStackLevel "
                + " stackLevel = " + stackLevel);
        if (null != mEvseChargingProfiles) {
            if (null != mEvseChargingProfiles.getTxProfiles()) {
                mEvseChargingProfiles.getTxProfiles().clearProfile(null, null, (int) stackLevel, null);
            }
            if (null != mEvseChargingProfiles.getTxDefaultProfiles()) {
                mEvseChargingProfiles.getTxDefaultProfiles().clearProfile(null, null, (int) stackLevel, null);
            }
            if (null != mEvseChargingProfiles.getChargePointMaxProfile()) {
                mEvseChargingProfiles.getChargePointMaxProfile().clearProfile(null, null, (int) stackLevel, null);
            }
        }
    }

    /**
     * Asks each collection to drop expired profiles for the connector. The timelines are rebuilt
     * and the file rewritten only when at least one collection reports a change, so calls that
     * change nothing leave the file alone.
     */
    public void clearExpireProfile(Long connecterId) {
        boolean isChange1 = false;
        boolean isChange2 = false;
        boolean isChange3 = false;

        isChange1 = mEvseChargingProfiles.getTxProfiles().clearExpireProfile(connecterId);
        isChange2 = mEvseChargingProfiles.getTxDefaultProfiles().clearExpireProfile(connecterId);
        isChange3 = mEvseChargingProfiles.getChargePointMaxProfile().clearExpireProfile(connecterId);

        if (isChange3 || isChange2 || isChange1) {
            mixAllProfile();
            save();
        }
    }

    public boolean isSecondAfterCalendar(long seconds, Calendar calendar) {
        return false;
    }

    public void checkRecurrentProfile() {
        LogUtils.LOGV(TAG, "checkRecurrentProfile()");
        boolean ischange1, ischange2, ischange3;
        // Each result is kept in its own variable, so all three collections are checked even when
        // an earlier one already reported a change.
        ischange1 = mEvseChargingProfiles.getTxProfiles().checkRecurringmapPointer();
        ischange2 = mEvseChargingProfiles.getTxDefaultProfiles().checkRecurringmapPointer();
        ischange3 = mEvseChargingProfiles.getChargePointMaxProfile().checkRecurringmapPointer();
        // Map checks run only for the collections whose pointer check reported a change, in max,
        // default, transaction order; a single remix and save follows if any did.
        if (ischange3) {
            mEvseChargingProfiles.getChargePointMaxProfile().checkRecurringmap();
        }
        if (ischange2) {
            mEvseChargingProfiles.getTxDefaultProfiles().checkRecurringmap();
        }
        if (ischange1) {
            mEvseChargingProfiles.getTxProfiles().checkRecurringmap();
        }
        if (ischange3 || ischange2 || ischange1) {
            mixAllProfile();
            save();
        }

    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once an instance exists. The
     * second test inside the lock stops two threads that both saw null from each building one. The
     * manager is read from JSON with the same Calendar, GregorianCalendar and DecimalFormat
     * adapters that save() registers. Any exception while reading or parsing is only logged.
     */
    public static ChargingProfileManager getInstance() {
        if (instance == null) {
            synchronized (ChargingProfileManager.class) {
                if (instance == null) {
                    try {
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(GregorianCalendar.class, new GregorianCalendarFormatAdapter());
                        builder.registerTypeAdapter(Calendar.class, new CalendarFormatAdapter());
                        builder.registerTypeAdapter(DecimalFormat.class, new DecimalFormatAdapter());
                        Gson gson = builder.create();
                        String str;

                        str = FileUtil.readStringFromFile(fileDir,
                                fileName);
                        LogUtils.LOGD("test_setting read str = " + str);
                        // A null or empty string skips Gson and leaves instance null, so the
                        // fallback below creates a fresh manager.
                        if (!TextUtils.isEmpty(str)) {
                            instance = gson.fromJson(str, ChargingProfileManager.class);
                        }
                    } catch (Exception e) {
                        LogUtils.LOGE(TAG, e.toString());
                    }

                    // Reached when nothing usable was read; the fresh manager has an empty profile
                    // container and is not written to file until some change calls save().
                    if (instance == null) {
                        LogUtils.LOGE(TAG + " getInstance, get instance from path failed");
                        instance = new ChargingProfileManager();
                    }
                    // Only logs the loaded state; no correction is made here.
                    if (instance.mEvseChargingProfiles == null) {
                        LogUtils.LOGE(TAG, TAG + " getInstance, mEvseChargingProfiles = null");
                    } else if (instance.mEvseChargingProfiles.gunWithTimegragh == null) {
                        LogUtils.LOGE(TAG, TAG + " getInstance, mEvseChargingProfiles.gunWithTimegragh = null");
                    } else {
                        LogUtils.LOGD(TAG, TAG + " getInstance, mEvseChargingProfiles.gunWithTimegragh = " + instance.mEvseChargingProfiles.gunWithTimegragh);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns the connector's configured maximum current in amperes from its control parameters.
     */
    public Double getMaxCurrent_A_FromLocalSetting(Connector connector) {
        Double max = 10D;
        max = connector.getCtrlParameter().getMaxCurrent_A();
        return max;
    }

    /**
     * Casts the configured maximum power to long, dropping any fraction: 7400.9 W becomes 7400.
     */
    public long getMaxPower_W_FromLocalSetting(Connector connector) {
        long max = (long)connector.getCtrlParameter().getMaxPower_W();
        LogUtils.LOGD("ChargingProfile localSetting max power(W)  = " + max);
        return max;
    }

    /**
     * Works out the limit a connector may use right now. With home load balancing enabled, the
     * answer is always in watts and comes from live meters alone. Otherwise it walks the
     * connector's merged timeline and falls back to the local maximum power when no slice applies.
     * Exceptions in the timeline walk are logged and the partly filled result is returned, so
     * limit and unitType may be null.
     */
    public MyChargingProfile getMyChargingProfile(Connector connector) {
        MyChargingProfile myChargingProfile = new MyChargingProfile();
        Long nowTime = System.currentTimeMillis();
        // Slot in homeMaxPowerSetting_W; connector 1 uses slot 0.
        int index = (int) (connector.getConnectorId() - 1);

        // Home load balancing takes priority: while it is enabled, stored profiles are not
        // consulted at all for this query.
        if (ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().isEnable()) {
            myChargingProfile.unitType = ChargingRateUnitType.W;

            double chargerNowTotalChargingPower_W = 0;
            // Sum of the output power every connector of the charger draws now; it is the base for
            // the next step up or down.
            for (Connector connector1 : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                chargerNowTotalChargingPower_W += connector1.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W();
            }

            // The configured home limit is in kW; multiplying by 1000 gives watts to match the
            // meter readings.
            double homeTotalPowerSetting_W = ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().getHomeMaxPower_kW() * 1000;
            double nowHomeTotalPower_W = ChargerInfoUtil.getChargerInfo().getHomeMeter().getMeterDataTotal().getPower_W();

            // Share of the home limit the charger may take: a 10 kW home limit at 80 percent gives
            // 10000 * 80 / 100 = 8000 W.
            double homeMaxPowerCanBeUseForCharger_W = homeTotalPowerSetting_W * ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().getPercentageOfAvailablePowerForCharger() / 100;
            double localSettingMaxPower_W = getMaxPower_W_FromLocalSetting(connector);
            LogUtils.LOGD("adj test_home ================  connectorId = " + connector.getConnectorId());
            LogUtils.LOGD("adj test_home homeTotalPowerSetting_W = " + homeTotalPowerSetting_W);
            LogUtils.LOGD("adj test_home chargerNowTotalChargingPower_W = " + chargerNowTotalChargingPower_W);
            LogUtils.LOGD("adj test_home nowHomeTotalPower_W = " + nowHomeTotalPower_W);
            LogUtils.LOGD("adj test_home homeMaxPowerCanBeUseForCharger_W = " + homeMaxPowerCanBeUseForCharger_W);
            LogUtils.LOGD("adj test_home localSettingMaxPower_W = " + localSettingMaxPower_W);
            // Raising stays below 95 percent of the share: with an 8000 W share, the home reading
            // must be at or under 7600 W before power goes up.
            double threshold = 0.95;
            // A connector's first call keeps what the chargers draw now, until a rule below moves it.
            if (homeMaxPowerSetting_W[index] == null) {
                homeMaxPowerSetting_W[index] = chargerNowTotalChargingPower_W;
            }
            // Home above 95 percent of the share: the allowance becomes what the chargers draw now
            // minus 1000 W, never below 0. With an 8000 W share, a 7800 W home reading and 5000 W
            // drawn, the slot becomes 4000 W.
            if (nowHomeTotalPower_W > homeMaxPowerCanBeUseForCharger_W * threshold) {
                LogUtils.LOGD("adj test_home homeMaxPowerSetting_W[index] -= 1000 ");
                homeMaxPowerSetting_W[index] = chargerNowTotalChargingPower_W - 1000;
                if (homeMaxPowerSetting_W[index] < 0) {
                    homeMaxPowerSetting_W[index] = 0.0;
                }
            } else if (nowHomeTotalPower_W < homeMaxPowerCanBeUseForCharger_W) {
                // Home at or below 95 percent of the share: the allowance may rise to the current
                // draw plus 1000 W, but only while that stays under 95 percent of the share.
                // Otherwise the slot keeps its earlier value. With a 7000 W home reading and 5000
                // W drawn, the new value of 6000 W is under 7600 W and is taken.
                double newPower = chargerNowTotalChargingPower_W + 1000;
                LogUtils.LOGD("adj test_home homeMaxPowerSetting_W newPower: " + newPower);
                if (newPower < homeMaxPowerCanBeUseForCharger_W * threshold) {
                    LogUtils.LOGD("adj test_home homeMaxPowerSetting_W[index] += 1000 ");
                    homeMaxPowerSetting_W[index] = newPower;
                } else {
                    LogUtils.LOGD("adj test_home homeMaxPowerSetting_W newPower>homeMaxPowerCanBeUseForCharger_W * threshold");
                }
                if (homeMaxPowerSetting_W[index] > homeMaxPowerCanBeUseForCharger_W) {
                    homeMaxPowerSetting_W[index] = homeMaxPowerCanBeUseForCharger_W;
                }
            }

            // Over the limit for 3 seconds in a row: drop the allowed power to 0
            if (nowHomeTotalPower_W > homeMaxPowerCanBeUseForCharger_W) {
                long chargerId = connector.getConnectorId();
                long currentTime = System.currentTimeMillis();

                // The first over-limit reading for this connector only records the time, so a
                // single spike does not cut the power.
                if (!connectorOverTimeMap.containsKey(chargerId)) {
                    connectorOverTimeMap.put(chargerId, currentTime);
                    LogUtils.LOGD("adj test_home - homeMaxPowerSetting_W First time exceeded, record the current time<1>");
                } else if (connectorOverTimeMap.get(chargerId) != null) {
                    long startTime = connectorOverTimeMap.get(chargerId);
                    long elapsedTime = currentTime - startTime;

                    // Once 3000 ms have passed since the first over-limit reading, the slot drops
                    // to 0 and the record is removed, so a still-high reading on the next call
                    // starts a new window. Example: first seen at t=0, then calls at t=1500 and
                    // t=3200 ms; only the call at 3200 resets to 0.
                    if (elapsedTime >= 3 * 1000) {
                        LogUtils.LOGD("adj test_home - homeMaxPowerSetting_W Continuously exceeding the threshold for 3 seconds, reset to 0 <2>");
                        homeMaxPowerSetting_W[index] = 0.0;
                        connectorOverTimeMap.remove(chargerId);
                    }
                } else {
                    LogUtils.LOGD("adj test_home - homeMaxPowerSetting_W connectorOverTimeMap.get(connectorId), reset to 0 <3>");
                    homeMaxPowerSetting_W[index] = 0.0;
                }
            } else {
                LogUtils.LOGD("adj test_home - homeMaxPowerSetting_W The current threshold has not been exceeded, clear the record <4>");
                // A reading back within the share clears any pending over-limit record, so the 3
                // seconds must be continuous.
                connectorOverTimeMap.remove(connector.getConnectorId());
            }
            // Final clamp to the range from 0 to the share, whichever branch ran above.
            if (homeMaxPowerSetting_W[index] <= 0) {
                homeMaxPowerSetting_W[index] = 0.0;
            }

            if (homeMaxPowerSetting_W[index] > homeMaxPowerCanBeUseForCharger_W)
                homeMaxPowerSetting_W[index] = homeMaxPowerCanBeUseForCharger_W;

            // The returned limit is the stored slot, which the next call keeps when no branch
            // changes it; the purpose type stays unset in this mode.
            myChargingProfile.limit = homeMaxPowerSetting_W[index];

            LogUtils.LOGD("adj test_home homeMaxPowerSetting_W[index] = " + homeMaxPowerSetting_W[index]);
            LogUtils.LOGD("adj test_home ========================================================");


            return myChargingProfile;
        }

        LogUtils.LOGV(TAG, "getMyChargingProfile() nowTime=" + nowTime + new Date(nowTime));
        if (null != mEvseChargingProfiles) {

            ConcurrentHashMap<Long, List<TimeGragh>> gunWithTimegragh = null;

            try {
                gunWithTimegragh = mEvseChargingProfiles.getGunWithTimegragh();

                if (null != gunWithTimegragh) {
                    LogUtils.LOGV(TAG, "getMyChargingProfile() mEvseChargingProfiles.getGunWithTimegragh()=" + gunWithTimegragh);
                }

                // Uses the merged timeline built by mixAllProfile; a connector with no list or an
                // empty list falls through to the local maximum power in watts.
                if (null != gunWithTimegragh && null != gunWithTimegragh.get(connector.getConnectorId())
                        && !gunWithTimegragh.get(connector.getConnectorId()).isEmpty()) {
                    List<TimeGragh> list = gunWithTimegragh.get(connector.getConnectorId());
                    if (null != list) {
                        int listSize = list.size();
                        // Slices are walked in list order, which mixAllProfile builds from sorted
                        // boundaries. The loop stops at the first slice that starts after now or
                        // covers now. Example: with slices 10:00-11:00 and 11:00-12:00, a call at
                        // 10:30 stops at the first slice, and a call at 09:30 stops at once with
                        // the local maximum.
                        for (int i = 0; i < listSize; i++) {
                            Long from = list.get(i).getFrom().getTimeInMillis();
                            // Now falls before this slice, so no profile limit applies yet.
                            if (nowTime < from) {
                                myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                                myChargingProfile.unitType = ChargingRateUnitType.W;
                                myChargingProfile.setChargingProfilePurposeType(purposeType);
                                break;
                            }
                            LogUtils.LOGV(TAG, "getMyChargingProfile() nowTime>from i=" + i + " from=" + from);
                            Long to = list.get(i).getTo().getTimeInMillis();
                            // The slice covers now, end included. Its LimitDetail gives the limit
                            // and unit, or the local maximum power is used when the slice has
                            // none.
                            if (nowTime <= to) {
                                LogUtils.LOGV(TAG, "getMyChargingProfile() nowTime<to i=" + i + " to=" + to);
                                LimitDetail limitDetail = list.get(i).getGunIdproDetail();

                                LogUtils.LOGV(TAG, "getMyChargingProfile() nowTime<list.get(i).getTo().getTimeInMillis()" + " limitDetail=" + limitDetail);
                                if (null != limitDetail) {
                                    LogUtils.LOGV(TAG, "getMyChargingProfile() 有具体限制" + " limitDetail=" + limitDetail);
                                    myChargingProfile.limit = limitDetail.limit;
                                    myChargingProfile.unitType = limitDetail.unitType;
                                    break;
                                } else {
                                    LogUtils.LOGV(TAG, "getMyChargingProfile() 没有具体限制");
                                    myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                                    myChargingProfile.unitType = ChargingRateUnitType.W;
                                    myChargingProfile.setChargingProfilePurposeType(purposeType);
                                    break;
                                }

                            } else {
                                // This slice has already ended, so the local maximum stands for
                                // now and the loop moves on. When the last slice of a list of two
                                // or more has also ended, the connector's profiles are cleared,
                                // which also rebuilds the timelines. A single expired slice is
                                // left in place.
                                myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                                myChargingProfile.unitType = ChargingRateUnitType.W;
                                myChargingProfile.setChargingProfilePurposeType(purposeType);
                                if (i == listSize - 1) {
                                    if (i != 0) {
                                        // Which clear overload runs depends on whether
                                        // getConnectorId returns long or Long; the two differ in
                                        // whether the charge point max collection is cleared.
                                        clearChargingProfileByConnectorId(connector.getConnectorId());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                    myChargingProfile.unitType = ChargingRateUnitType.W;
                    myChargingProfile.setChargingProfilePurposeType(purposeType);
                }
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
            }

        }

        LogUtils.LOGV(TAG, "getMyChargingProfile() myChargingProfile=" + myChargingProfile);
        return myChargingProfile;
    }

    /**
     * Same walk as getMyChargingProfile, but over the charge point max collection's own check
     * pointer list, which gives the charger-wide cap that applies now. The gunWithTimegragh null
     * test always passes, because its getter creates the map on demand.
     */
    public MyChargingProfile getMyMaxChargingProfile(Connector connector) {
        MyChargingProfile myChargingProfile = new MyChargingProfile();
        Long nowTime = System.currentTimeMillis();
        LogUtils.LOGV(TAG, "getMyMaxChargingProfile() nowTime=" + nowTime + new Date(nowTime));
        if (null != mEvseChargingProfiles) {

            ConcurrentHashMap<Long, List<TimeGragh>> gunWithTimegragh = null;
            List<TimeGragh> checkPointer = null;

            try {
                // Transaction and default profiles play no part here, because only the max
                // collection's list is read.
                checkPointer = mEvseChargingProfiles.getChargePointMaxProfile().getCheckPointer();
                gunWithTimegragh = mEvseChargingProfiles.getGunWithTimegragh();

                if (null != gunWithTimegragh) {
                    LogUtils.LOGV(TAG, "getMyMaxChargingProfile() mEvseChargingProfiles.getGunWithTimegragh()=" + gunWithTimegragh);
                }


                if (null != gunWithTimegragh && null != checkPointer && !checkPointer.isEmpty()) {
                    if (null != checkPointer) {
                        int listSize = checkPointer.size();
                        for (int i = 0; i < listSize; i++) {
                            Long from = checkPointer.get(i).getFrom().getTimeInMillis();
                            if (nowTime < from) {
                                myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                                myChargingProfile.unitType = ChargingRateUnitType.W;
                                myChargingProfile.setChargingProfilePurposeType(purposeType);
                                break;
                            }
                            LogUtils.LOGV(TAG, "getMyMaxChargingProfile() nowTime>from i=" + i + " from=" + from);
                            Long to = checkPointer.get(i).getTo().getTimeInMillis();
                            if (nowTime <= to) {
                                LogUtils.LOGV(TAG, "getMyMaxChargingProfile() nowTime<to i=" + i + " to=" + to);
                                LimitDetail limitDetail = checkPointer.get(i).getGunIdproDetail();

                                LogUtils.LOGV(TAG, "getMyMaxChargingProfile() nowTime<list.get(i).getTo().getTimeInMillis()" + " limitDetail=" + limitDetail);
                                if (null != limitDetail) {
                                    LogUtils.LOGV(TAG, "getMyMaxChargingProfile() 有具体限制" + " limitDetail=" + limitDetail);
                                    myChargingProfile.limit = limitDetail.limit;
                                    myChargingProfile.unitType = limitDetail.unitType;
                                    break;
                                } else {
                                    LogUtils.LOGV(TAG, "getMyMaxChargingProfile() 没有具体限制");
                                    myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                                    myChargingProfile.unitType = ChargingRateUnitType.W;
                                    myChargingProfile.setChargingProfilePurposeType(purposeType);
                                    break;
                                }

                            } else {
                                myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                                myChargingProfile.unitType = ChargingRateUnitType.W;
                                myChargingProfile.setChargingProfilePurposeType(purposeType);
                                // As in getMyChargingProfile, an expired last slice in a list of
                                // two or more clears this connector's profiles.
                                if (i == listSize - 1) {
                                    if (i != 0) {
                                        clearChargingProfileByConnectorId(connector.getConnectorId());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    myChargingProfile.limit = (double) getMaxPower_W_FromLocalSetting(connector);
                    myChargingProfile.unitType = ChargingRateUnitType.W;
                    myChargingProfile.setChargingProfilePurposeType(purposeType);
                }
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
            }

        }

        LogUtils.LOGV(TAG, "getMyMaxChargingProfile() myChargingProfile=" + myChargingProfile);
        return myChargingProfile;
    }


    /**
     * Seconds since midnight in the calendar's own time zone, dropping the date and milliseconds:
     * 13:05:30 gives 13*3600 + 5*60 + 30 = 47130.
     */
    public int getTimeInSecond(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        int period = hour * 3600 + minute * 60 + second;
        return period;
    }

    /**
     * Picks the limit of the schedule period active now and clamps it to the connector's local
     * maximum in the schedule's unit. Only times of day are compared, and dates are ignored.
     */
    private MyChargingProfile getLimitFromChargingSchedule(ChargingSchedule chargingSchedule, Connector connector) {

        MyChargingProfile myChargingProfile = new MyChargingProfile();
        // Starting value if no period is selected below: the local maximum current in amperes,
        // also for a watt schedule.
        double limit = getMaxCurrent_A_FromLocalSetting(connector);

        if (null == chargingSchedule.getChargingSchedulePeriod()
                || 0 == chargingSchedule.getChargingSchedulePeriod().length) {

            // A schedule without periods gives the local maximum power in watts, whatever unit the
            // schedule names.
            double maxPower = getMaxPower_W_FromLocalSetting(connector);
            myChargingProfile.unitType = ChargingRateUnitType.W;
            myChargingProfile.limit = maxPower;
            return myChargingProfile;
        }

        Calendar now = Calendar.getInstance();
        int currentTimeInSeconds = getTimeInSecond(now);

        int activeScheduleStartPeriodInSecond;
        Calendar startSchedule = chargingSchedule.getStartSchedule();
        // The schedule start falls back to the connector's charging start time, then to now.
        if (null == startSchedule) {
            startSchedule = connector.getStartChargingTimestamp();
        }

        if (null == startSchedule) {
            LogUtils.LOGE("null == startSchedule");
            startSchedule = Calendar.getInstance();
        }

        LogUtils.LOGD("ChargingProfile schedule.getStartSchedule() = " + startSchedule);


        if (startSchedule == null) {
            startSchedule = Calendar.getInstance();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedStartDate = sdf.format(startSchedule.getTime());
        String formattedEndDate = sdf.format(now.getTime());

        LogUtils.LOGD("ChargingProfile current Time = " + formattedEndDate);
        LogUtils.LOGD("ChargingProfile startSchedule = " + formattedStartDate);

        Integer duration = chargingSchedule.getDuration();
        LogUtils.LOGD("ChargingProfile schedule.getDuration() = " + chargingSchedule.getDuration());
        // A schedule without a duration is taken as one day, 86400 seconds.
        if (null == duration) {
            duration = 86400;
        }

        LogUtils.LOGD("ChargingProfile final duration = " + duration);
        LogUtils.LOGD("ChargingProfile currentTimeInSeconds = " + currentTimeInSeconds);
        int startScheduleStartPeriodInSecond = getTimeInSecond(startSchedule);
        LogUtils.LOGD("ChargingProfile startScheduleStartPeriodInSecond = " + startScheduleStartPeriodInSecond);

        // The offset into the schedule is the difference of two times of day: a start at 08:00:00
        // (28800) and now at 09:30:00 (34200) give 5400 s.
        if (currentTimeInSeconds >= startScheduleStartPeriodInSecond) {
            activeScheduleStartPeriodInSecond = currentTimeInSeconds - startScheduleStartPeriodInSecond;
        } else {
            activeScheduleStartPeriodInSecond = duration - currentTimeInSeconds;
        }

        if (activeScheduleStartPeriodInSecond < 0) {
            activeScheduleStartPeriodInSecond = 0;
        }

        LogUtils.LOGD("ChargingProfile activeScheduleStartPeriodInSecond = " + activeScheduleStartPeriodInSecond);

        // Past the schedule's duration the profile no longer limits, so the local maximum power in
        // watts is returned.
        if (activeScheduleStartPeriodInSecond >= duration) {
            LogUtils.LOGD("ChargingProfile activeScheduleStartPeriodInSecond >= duration");
            myChargingProfile.setLimit((double) getMaxPower_W_FromLocalSetting(connector));
            myChargingProfile.setUnitType(ChargingRateUnitType.W);
            return myChargingProfile;
        }


        int tChargingSchedulePeriodLen = chargingSchedule.getChargingSchedulePeriod().length;
        LogUtils.LOGD("ChargingProfile tChargingSchedulePeriod Len = " + tChargingSchedulePeriodLen);

        for (int i = 0; i < tChargingSchedulePeriodLen; i++) {
            ChargingSchedulePeriod period = chargingSchedule.getChargingSchedulePeriod()[i];

            if (period != null) {
                String periodString = period.toString();
                LogUtils.LOGD("ChargingProfile period[" + i + "] = " + periodString);
            }
        }
        try {
            // With several periods, the scan runs from the last one back and takes the first whose
            // startPeriod is at or before the offset. Periods starting at 0, 3600 and 7200 s with
            // an offset of 5000 s select index 1. If every period starts after the offset, the
            // local maximum current from above stays. A single period is used whatever its start.
            // Any exception is printed and the earlier limit kept.
            if (chargingSchedule.getChargingSchedulePeriod().length != 1) {
                int index = -1;
                for (int i = chargingSchedule.getChargingSchedulePeriod().length - 1; i >= 0; i--) {
                    if (i >= 0 && chargingSchedule.getChargingSchedulePeriod()[i].getStartPeriod()
                            <= activeScheduleStartPeriodInSecond) {
                        limit = chargingSchedule.getChargingSchedulePeriod()[i].getLimit();
                        index = i;
                        LogUtils.LOGD("ChargingProfile selected limit = " + limit + ", index = " + index);
                        break;
                    }
                }
            } else {
                limit = chargingSchedule.getChargingSchedulePeriod()[0].getLimit();
                LogUtils.LOGD("ChargingProfile selected limit = " + limit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // minChargingRate lifts a lower limit to that floor before the local-maximum clamp, so the
        // clamp still wins if the floor is above the connector maximum.
        Double minChargingRate = chargingSchedule.getMinChargingRate();
        if (minChargingRate != null) {
            LogUtils.LOGD("ChargingProfile minChargingRate = " + minChargingRate);
            double minRate = minChargingRate;
            if (limit < minRate) {
                limit = minRate;
            }
        }
        double maxAvailableValue;
        // Any unit other than W, null included, is handled as amperes. A limit above the local
        // maximum, or a negative one, is replaced by the local maximum: 40 A against a 32 A
        // connector gives 32 A.
        if (chargingSchedule.getChargingRateUnit() == ChargingRateUnitType.W) {
            LogUtils.LOGD("schedule.getChargingRateUnit() == ChargingRateUnitType.W");
            myChargingProfile.setUnitType(ChargingRateUnitType.W);
            maxAvailableValue = getMaxPower_W_FromLocalSetting(connector);
            LogUtils.LOGD(" limit in (W) = " + limit);
            if (limit > maxAvailableValue || limit < 0) {
                limit = maxAvailableValue;
            }
        }
        else {
            myChargingProfile.setUnitType(ChargingRateUnitType.A);
            maxAvailableValue = getMaxCurrent_A_FromLocalSetting(connector);
            LogUtils.LOGD(" limit in (A) = " + limit);
            if (limit > maxAvailableValue || limit < 0) {
                limit = maxAvailableValue;
            }
        }
        myChargingProfile.setLimit(limit);
        LogUtils.LOGD("myChargingProfile = " + myChargingProfile.toString() +
                "， connectorId = " + connector.getConnectorId());
        return myChargingProfile;
    }


    /**
     * Adds a transaction profile without a SetChargingProfile request. The same required fields
     * are checked, and connectorId must be positive and known to ChargerInfoUtil.
     */
    public boolean addTxProfile(long connectorId, ChargingProfile profile) {

        if (null == profile
                || null == profile.getChargingProfileId()
                || null == profile.getStackLevel()
                || null == profile.getChargingProfilePurpose()
                || null == profile.getChargingProfileKind()
                || null == profile.getChargingSchedule()
                || connectorId <= 0) {

            return false;
        }

        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
        if (null == connector) {
            return false;
        }

        return addTxChargingProfile(connectorId, profile);
    }

    /**
     * Validates a SetChargingProfile request and routes it by purpose. A charge point max profile
     * goes only on connector 0, a transaction profile only on an existing connector above 0, and a
     * default profile on any connector id. Any other purpose, or a missing required field, returns
     * false without touching stored state.
     */
    public boolean addChargingProfile(SetChargingProfileRequest request) {
        LogUtils.LOGD(TAG, "addChargingProfile(SetChargingProfileRequest request)");
        if (null == request) {
            LogUtils.LOGW("addChargingProfile(SetChargingProfileRequest request) request == null");
            return false;
        }
        LogUtils.LOGV(TAG, "addChargingProfile(SetChargingProfileRequest request) request = " + request);
        if (null == request.getChargingProfile()) {
            return false;
        }

        if (null == request.getConnectorId()
                || null == request.getChargingProfile().getChargingProfileId()
                || null == request.getChargingProfile().getStackLevel()
                || null == request.getChargingProfile().getChargingProfilePurpose()
                || null == request.getChargingProfile().getChargingProfileKind()
                || null == request.getChargingProfile().getChargingSchedule()) {

            LogUtils.LOGW("SetChargingProfile, null == request.getConnectorId() ||\n" +
                    "                null == request.getChargingProfile().getChargingProfileId() ||\n" +
                    "                null == request.getChargingProfile().getStackLevel() ||\n" +
                    "                null == request.getChargingProfile().getChargingProfilePurpose() ||\n" +
                    "                null == request.getChargingProfile().getChargingProfileKind() ||\n" +
                    "                null == request.getChargingProfile().getChargingSchedule()");
            LogUtils.LOGW(TAG, "addChargingProfile(SetChargingProfileRequest request) request = " + request);
            return false;
        }


        // A charge point max profile covers the whole charger, so a non-zero connector id is
        // refused.
        if (ChargingProfilePurposeType.ChargePointMaxProfile == request.getChargingProfile().getChargingProfilePurpose()) {
            if (0 != request.getConnectorId()) {
                LogUtils.LOGW("testChargingProfile, " +
                        " ChargePointMaxProfile, " +
                        "0 != request.getConnectorId, " +
                        " ChargePointMaxProfile can only be set at Charge Point ConnectorId 0");
                return false;
            } else {
                LogUtils.LOGV("ChargingProfile addChargePointMaxProfile AAAAAAAAAA, profile.toString() = " + request.getChargingProfile().toString());
                return addChargePointMaxProfile(request.getConnectorId(), request.getChargingProfile());
            }
        } else if (ChargingProfilePurposeType.TxProfile == request.getChargingProfile().getChargingProfilePurpose()) {
            // Connector ids at or below 0 are refused for transaction profiles before
            // ChargerInfoUtil is asked.
            if (request.getConnectorId() > 0) {
                Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
                if (null == connector) {
                    LogUtils.LOGW("SetChargingProfile, null == Channels.getInstance().getChannelByConnectorId(request.getConnectorId())");
                    return false;
                }
                return addTxChargingProfile(request.getConnectorId(), request.getChargingProfile());
            } else {
                LogUtils.LOGW("SetChargingProfile, ChargingRateUnitType.A != TxProfile SHALL only be set at Charge Point ConnectorId >0");
                return false;
            }
        } else if (ChargingProfilePurposeType.TxDefaultProfile == request.getChargingProfile().getChargingProfilePurpose()) {
            // On connector 0 the insert result is not passed on: true is returned even when the
            // collection did not accept the profile.
            if (0 == request.getConnectorId()) {
                addDefaultProfile(0, request.getChargingProfile());
                return true;
            } else {
                return addDefaultProfile(request.getConnectorId(), request.getChargingProfile());
            }
        } else {
            return false;
        }
    }

    /**
     * A null connector id is stored as 0. insertProfile returning 0 is taken as success, and only
     * then are the timelines rebuilt and the file rewritten.
     */
    public boolean addChargePointMaxProfile(Long connectId, ChargingProfile profile) {
        LogUtils.LOGD(TAG, "addChargePointMaxProfile((Long connectId,ChargingProfile profile)");
        if (null == profile) {
            return false;
        }

        if (ChargingProfilePurposeType.ChargePointMaxProfile != profile.getChargingProfilePurpose()) {
            return false;
        }
        if (null == connectId) {
            connectId = 0L;
        }
        if (mEvseChargingProfiles.getChargePointMaxProfile().insertProfile(connectId, profile) == 0) {
            mixAllProfile();
            save();
            return true;
        }
        return false;
    }

    public ChargingProfileCollections getChargePointMaxProfile() {
        return mEvseChargingProfiles.getChargePointMaxProfile();
    }

    /**
     * Requires purpose TxProfile; addTxProfile and addChargingProfile check the connector before
     * calling. On a successful insert the timelines are rebuilt before save(), so the written file
     * includes the new merged timelines.
     */
    private boolean addTxChargingProfile(long connectorId, ChargingProfile profile) {
        LogUtils.LOGD("ChargingProfile addTxChargingProfile");
        if (null == profile) {
            LogUtils.LOGE("SetChargingProfile, null == profile");

            return false;
        }

        if (ChargingProfilePurposeType.TxProfile != profile.getChargingProfilePurpose()) {
            LogUtils.LOGE("SetChargingProfile, ChargingProfilePurposeType.TxProfile != profile.getChargingProfilePurpose()");

            return false;
        }

        if (mEvseChargingProfiles.getTxProfiles().insertProfile(connectorId, profile) == 0) {
            LogUtils.LOGD(TAG, "addTxChargingProfile() 插入后混合生成一下");
            mixAllProfile();
            save();
            LogUtils.LOGD("ChargingProfile getTxProfile = " + mEvseChargingProfiles.getTxProfiles().toString());
            return true;
        }
        return false;
    }

    public ChargingProfileCollections getTxChargingProfile(long connectorId) {
        return mEvseChargingProfiles.getTxProfiles();
    }

    public ChargingProfileCollections getTxDefaultProfiles() {
        return mEvseChargingProfiles.getTxDefaultProfiles();
    }

    /**
     * Clears the connector's transaction profiles and writes the file without rebuilding the
     * timelines. gunWithTimegragh keeps the old slices, now also saved, until the next
     * mixAllProfile.
     */
    public void removeTxChargingProfile(long connectorid) {
        LogUtils.LOGD("ChargingProfile removeTxChargingProfile connectorid = " + connectorid);
        if (null == mEvseChargingProfiles) {
            return;
        }

        mEvseChargingProfiles.getTxProfiles().clearProfile(null, connectorid, null, ChargingProfilePurposeType.TxProfile);
        save();
    }

    /**
     * Requires purpose TxDefaultProfile; connector 0 is passed to the collection unchanged.
     * Success, meaning insertProfile returned 0, rebuilds the timelines and then saves.
     */
    public boolean addDefaultProfile(long connectorId, ChargingProfile profile) {
        LogUtils.LOGD("ChargingProfile addDefaultProfile connectorid = " + connectorId);
        if (null == profile) {
            LogUtils.LOGE("null == profile");
            return false;
        }
        if (ChargingProfilePurposeType.TxDefaultProfile != profile.getChargingProfilePurpose()) {
            LogUtils.LOGE("ChargingProfilePurposeType.TxDefaultProfile != profile.getChargingProfilePurpose()");
            return false;
        }
        if (mEvseChargingProfiles.getTxDefaultProfiles().insertProfile(connectorId, profile) == 0) {
            mixAllProfile();


            save();

            return true;
        }
        return false;
    }


    public ChargingProfileCollections getAllDefaultProfileOfConnector(long connectorId) {
        if (null == mEvseChargingProfiles) {
            return null;
        }

        return mEvseChargingProfiles.getTxDefaultProfiles();
    }

    /**
     * Merges two profiles into one schedule; when one side is missing, the other side's schedule
     * is returned as it is. With both present, only the first periods are compared. The other
     * schedule's first limit is lowered to the max profile's first limit, and its start moves
     * earlier to the max profile's start when that is before it. The object returned is the one
     * schedule.getChargingSchedule() gave, with these setters applied.
     */
    private ChargingSchedule combineChargingSchedule(ChargingProfile maxProfiles,
                                                     ChargingProfile schedule) {
        if (null == maxProfiles && null == schedule) {
            return null;
        } else if (null == maxProfiles) {
            return schedule.getChargingSchedule();
        } else if (null == schedule) {
            return maxProfiles.getChargingSchedule();
        }

        ChargingSchedule combine = new ChargingSchedule();
        ChargingSchedule maxSchedule = maxProfiles.getChargingSchedule();
        ChargingSchedule othSchedule = schedule.getChargingSchedule();
        if (null != maxSchedule && null != othSchedule) {
            // Example: first-period limits of 32 for the other schedule and 16 for the max
            // schedule leave 16 on the returned schedule.
            if (othSchedule.getChargingSchedulePeriod()[0].getLimit() > maxSchedule.getChargingSchedulePeriod()[0].getLimit()) {
                othSchedule.getChargingSchedulePeriod()[0].setLimit(maxSchedule.getChargingSchedulePeriod()[0].getLimit());
            }
            if (null != maxSchedule.getStartSchedule() && null != othSchedule.getStartSchedule()) {
                if (maxSchedule.getStartSchedule().before(othSchedule.getStartSchedule())) {
                    othSchedule.setStartSchedule(maxSchedule.getStartSchedule());
                } else {
                    othSchedule.setStartSchedule(othSchedule.getStartSchedule());
                }
            }
            return othSchedule;
        } else {
            return null;
        }
    }

    public ChargingProfilePurposeType getPurposeType() {
        return purposeType;
    }

    /**
     * Answers a GetCompositeSchedule request for the window from now, in UTC, over the requested
     * duration. A missing connector id or duration is rejected outright. When the composite has no
     * periods the status is first set to Rejected. If settings exist for the connector, one period
     * from second 0 at its maximum output then replaces it, and the status becomes Accepted again.
     */
    public GetCompositeScheduleConfirmation getCompositeScheduleRequest(GetCompositeScheduleRequest request) {
        LogUtils.LOGD(TAG, "getCompositeScheduleRequest() GetCompositeScheduleRequest=" + request);
        // Reset on every request, so the purpose type copied into later MyChargingProfile results
        // is null until something else sets it.
        purposeType = null;
        if (null == request
                || null == request.getConnectorId()
                || null == request.getDuration()) {
            return new GetCompositeScheduleConfirmation(GetCompositeScheduleStatus.Rejected);
        }

        GetCompositeScheduleConfirmation result = new GetCompositeScheduleConfirmation(GetCompositeScheduleStatus.Accepted);
        result.setConnectorId(request.getConnectorId());
        // The same instant is returned as scheduleStart and used as the base for every period
        // offset.
        Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        startTime.setTimeInMillis(System.currentTimeMillis());

        ChargingRateUnitType chargingRateUnitType = request.getChangingRateUnitType();
        Long duation = request.getDuration();
        LogUtils.LOGD("getCompositeScheduleRequest(GetCompositeScheduleRequest) startTime = " + startTime);

        ChargingSchedule resultSchedule
                = getCompositeWithConnecterId(request.getConnectorId(),
                startTime, request.getDuration(), request.getChangingRateUnitType());
        if (null == resultSchedule
                || null == resultSchedule.getChargingSchedulePeriod()) {
            result.setStatus(GetCompositeScheduleStatus.Rejected);
        } else if (null != resultSchedule) {
            result.setChargingSchedule(resultSchedule);
            result.setConnectorId(request.getConnectorId());
            result.setScheduleStart(startTime);
            // Math.toIntExact throws ArithmeticException for a duration beyond the int range
            // instead of wrapping.
            if (null == result.getChargingSchedule().getDuration()) {
                int propertyValue = Math.toIntExact(duation);
                result.getChargingSchedule().setDuration(propertyValue);
            }

            result.setStatus(GetCompositeScheduleStatus.Accepted);
        }
        ConnectorSettings connectorSettings = null;

        // Connector 0 and connector 1 both map to settings index 0.
        int channelIndex = (int) (result.getConnectorId() - 1 < 0 ? 0 : (result.getConnectorId() - 1));
        connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(channelIndex);
        if (result.getChargingSchedule() == null && connectorSettings != null) {
            result.setChargingSchedule(new ChargingSchedule());
            result.getChargingSchedule().setChargingRateUnit(ChargingRateUnitType.W);

            ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();
            chargingSchedulePeriod.setNumberPhases(null);
            chargingSchedulePeriod.setStartPeriod(0);

            chargingSchedulePeriod.setLimit(connectorSettings.getMaxOutputPower_W());
            ChargingSchedulePeriod[] chargingSchedulePeriodList = {chargingSchedulePeriod};

            result.setStatus(GetCompositeScheduleStatus.Accepted);
            result.getChargingSchedule().setChargingSchedulePeriod(chargingSchedulePeriodList);

            // A request for amperes switches both the unit and the fallback limit to the
            // connector's maximum current; a watt or missing unit keeps the maximum power.
            if (request != null && request.getChangingRateUnitType() != null) {
                result.getChargingSchedule().setChargingRateUnit(request.getChangingRateUnitType());
                if (request.getChangingRateUnitType() == ChargingRateUnitType.A) {
                    chargingSchedulePeriod.setLimit(connectorSettings.getMaxOutputCurrent_A());
                }
            }

            if (result.getChargingSchedule().getDuration() == null) {
                int propertyValue = Math.toIntExact(duation);
                result.getChargingSchedule().setDuration(propertyValue);
            }
        }

        // Fills the schedule start and, when it is still unset, the unit from the request.
        if (startTime != null) {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern("yyyy-MM-dd HH:mm:ss");
            LogUtils.LOGV(TAG, "getCompositeScheduleRequest() startTime = "
                    + startTime.getTimeInMillis() + "_" + format.format(startTime.getTimeInMillis()));
            if (null == result.getScheduleStart()) {
                result.setScheduleStart(startTime);
            }

            if (null == result.getChargingSchedule().getChargingRateUnit()) {
                if (null != request.getChangingRateUnitType()) {
                    result.getChargingSchedule().setChargingRateUnit(request.getChangingRateUnitType());
                }
            }
        }

        LogUtils.LOGV(TAG, "getCompositeScheduleRequest() confirmation = " + result);
        return result;
    }

    /**
     * Builds the composite schedule for one connector from its merged timeline, with period
     * offsets in whole seconds from scheduleStart. The cases depend on where the window's start
     * and end fall against the first slice's from and the last slice's to. The window may lie
     * wholly before the timeline, start before it, start inside it, or start at or after its end.
     * A start exactly equal to the first slice's from is handled like a start after the end.
     */
    public ChargingSchedule getCompositeWithConnecterId(Long connectId, Calendar scheduleStart,
                                                        Long duation, ChargingRateUnitType chargingRateUnitType) {
        LogUtils.LOGD(TAG, "getCompositeWithConnecterId() connectId=" + connectId +
                " duation=" + duation + " chargingRateUnitType=" + chargingRateUnitType);
        ChargingSchedule chargingSchedule = new ChargingSchedule();
        List<ChargingSchedulePeriod> listChargingSchedulePeriod = new ArrayList<>();

        if (null == mEvseChargingProfiles || null == mEvseChargingProfiles.getGunWithTimegragh()) {

            return null;
        }

        Calendar endTime = Calendar.getInstance();
        // End of the window: the duration in seconds times 1000 is added to the start in
        // milliseconds, so 3600 s after 10:00:00 gives 11:00:00.
        endTime.setTimeInMillis(scheduleStart.getTimeInMillis() + duation * 1000);
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("yyyy-MM-dd HH:mm:ss");
        LogUtils.LOGV(TAG, "getCompositeWithConnecterId() scheduleStart ="
                + scheduleStart.getTimeInMillis() + "_" + format.format(scheduleStart.getTimeInMillis()));
        // Timelines are keyed by connector id, and key 0 has its own list, built from profiles
        // with gunId 0 and the max profile.
        ConcurrentHashMap<Long, List<TimeGragh>> gunTimeLine = mEvseChargingProfiles.getGunWithTimegragh();
        LogUtils.LOGV(TAG, "getCompositeWithConnecterId() gunTimeLine=" + gunTimeLine);
        List<TimeGragh> list = gunTimeLine.get(connectId);
        LogUtils.LOGV(TAG, "getCompositeWithConnecterId() list=" + list);
        if (null == list || list.isEmpty()) {
            // No timeline for this connector: schedule without periods
            LogUtils.LOGV(TAG, "listChargingSchedulePeriod = " + listChargingSchedulePeriod);
            chargingSchedule.setChargingSchedulePeriod(null);
            if (duation != null) {
                chargingSchedule.setDuration(duation.intValue());
            }
            // With no unit requested, the schedule is given in amperes, the unit
            // getSettingLimitDefult returns; the same rule is applied again before the final
            // return below.
            if (null == chargingRateUnitType && null == chargingSchedule.getChargingRateUnit()) {
                chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
            }
            return chargingSchedule;
        }

        // The window is compared only against the first slice's from and the last slice's to; gaps
        // between slices do not change which case runs.
        TimeGragh firstTimeGragh = list.get(0);
        TimeGragh endTimeGragh = list.get(list.size() - 1);
        LogUtils.LOGV(TAG, "getCompositeWithConnecterId() firstTimeGragh ="
                + firstTimeGragh.getFrom());
        LogUtils.LOGV(TAG, "getCompositeWithConnecterId() endTimeGragh ="
                + endTimeGragh.getTo());


        // The window starts before the first slice; if it also ends before it, there is nothing to
        // report and null is returned.
        if (scheduleStart.compareTo(firstTimeGragh.getFrom()) < 0) {
            LogUtils.LOGV(TAG, "开始时间小于时间段");
            if (endTime.compareTo(firstTimeGragh.getFrom()) < 0) {
                LogUtils.LOGV(TAG, "开始时间小于时间段,duation在有效时间之前就结束了");
                return null;
            }
            // The window ends strictly inside the timeline. Example: start at 10:00:00, duration
            // 3600 s, and slices 10:30-11:00 at 16 A and 11:00-12:00 at 32 A. The first period
            // starts at 1800 s and the second at 3600 - 1 = 3599 s. The loop stops after the
            // second because the end, 11:00, lies before 12:00.
            if (endTime.compareTo(firstTimeGragh.getFrom()) > 0
                    && endTime.compareTo(endTimeGragh.getTo()) < 0) {
                LogUtils.LOGV(TAG, "duation在有效时间中间");

                // Period offsets are counted from scheduleStart, as in the other branches.
                Calendar preTo = scheduleStart;

                for (int i = 0; i < list.size(); i++) {
                    TimeGragh timeGragh = list.get(i);

                    ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();
                    long longtimne = timeGragh.getFrom().getTimeInMillis() - preTo.getTimeInMillis();
                    LogUtils.LOGV(TAG, "longtimne=" + longtimne);
                    int inttimne = new Long(longtimne / 1000).intValue();

                    // Offsets after the first period move one second earlier when above 1 s, so
                    // such a period begins just before its slice; the first period keeps its exact
                    // offset.
                    if (i != 0 && inttimne > 1) {
                        inttimne = inttimne - 1;
                    }
                    LogUtils.LOGV(TAG, "inttimne=" + inttimne);

                    chargingSchedulePeriod.setStartPeriod(inttimne);

                    // With a requested unit, the connector's maximum in that unit is written into
                    // the stored slice's LimitDetail, so the shared timeline itself changes. The
                    // period's limit is then overwritten by getSettingLimit, which gives the same
                    // value for A or W and its fallback value when no unit was requested.
                    if (timeGragh.limitDetail == null) {
                        LogUtils.LOGV(TAG, "没有限制，需要获取桩上的设置");
                        int channelIndex = (int) (connectId - 1 < 0 ? 0 : (connectId - 1));
                        ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(channelIndex);
                        if (chargingRateUnitType != null) {
                            timeGragh.limitDetail = new LimitDetail();
                            if (chargingRateUnitType == ChargingRateUnitType.A) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.A;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputCurrent_A();
                            } else if (chargingRateUnitType == ChargingRateUnitType.W) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.W;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputPower_W();
                            }
                            chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                            chargingSchedule.setChargingRateUnit(timeGragh.limitDetail.unitType);
                        }
                        chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
                    } else {
                        // A slice's phase count and limit are copied when its unit matches the
                        // request or no unit was requested. On a unit mismatch, the connector
                        // setting in the requested unit is used instead. A LimitDetail without a
                        // unit sets neither limit nor unit.
                        if (timeGragh.limitDetail.numberPhases != null)
                            chargingSchedulePeriod.setNumberPhases(timeGragh.limitDetail.numberPhases);
                        if (timeGragh.limitDetail.unitType != null) {
                            ChargingRateUnitType unitTypeTmp = timeGragh.limitDetail.unitType;
                            if (chargingRateUnitType != null && !unitTypeTmp.equals(chargingRateUnitType)) {
                                chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
                                chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
                            } else {
                                chargingSchedule.setChargingRateUnit(timeGragh.limitDetail.unitType);
                                chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                            }
                        }
                    }

                    listChargingSchedulePeriod.add(chargingSchedulePeriod);
                    // The slice that reaches past the window's end is the last one added.
                    if (endTime.compareTo(timeGragh.getTo()) < 0) {
                        break;
                    }
                }
            } else {
                // The window ends at or after the last slice's end, so every slice becomes a
                // period. One trailing period is then added at the last slice's end, with its
                // offset not shortened, at the connector setting limit for the requested unit.
                LogUtils.LOGV(TAG, "duation在有效时间结束后,先把之前的全部加进去,然后在末尾再加一个新增的");

                for (int i = 0; i < list.size(); i++) {
                    TimeGragh timeGragh = list.get(i);

                    ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();
                    long longtimne = timeGragh.getFrom().getTimeInMillis() - scheduleStart.getTimeInMillis();
                    LogUtils.LOGV(TAG, "longTime=" + longtimne);
                    int intTime = new Long(longtimne / 1000).intValue();
                    if (i != 0 && intTime > 1) {
                        intTime = intTime - 1;
                    }
                    LogUtils.LOGV(TAG, "intTime=" + intTime);
                    chargingSchedulePeriod.setStartPeriod(intTime);

                    if (timeGragh.limitDetail == null) {
                        int channelIndex = (int) (connectId - 1 < 0 ? 0 : (connectId - 1));
                        ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(channelIndex);
                        LogUtils.LOGV(TAG, "没有限制，需要获取桩上的设置");
                        if (chargingRateUnitType != null) {
                            timeGragh.limitDetail = new LimitDetail();
                            if (chargingRateUnitType == ChargingRateUnitType.A) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.A;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputCurrent_A();
                            } else if (chargingRateUnitType == ChargingRateUnitType.W) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.W;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputPower_W();
                            }
                            chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                            chargingSchedule.setChargingRateUnit(timeGragh.limitDetail.unitType);
                        }
                        chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
                    } else {
                        if (timeGragh.limitDetail.numberPhases != null)
                            chargingSchedulePeriod.setNumberPhases(timeGragh.limitDetail.numberPhases);
                        if (timeGragh.limitDetail.unitType != null) {
                            ChargingRateUnitType unitTypeTmp = timeGragh.limitDetail.unitType;
                            if (chargingRateUnitType != null && !unitTypeTmp.equals(chargingRateUnitType)) {
                                chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
                                chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
                            } else {
                                chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                                chargingSchedule.setChargingRateUnit(unitTypeTmp);
                            }
                        }
                    }
                    listChargingSchedulePeriod.add(chargingSchedulePeriod);
                }

                ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();


                // Trailing period offset: the last slice's end minus the start, in whole seconds,
                // so 12:00 against 10:00 gives 7200.
                long longtimne = endTimeGragh.getTo().getTimeInMillis() - scheduleStart.getTimeInMillis();
                LogUtils.LOGV(TAG, "remainder=" + (longtimne % 1000));
                int intTime = new Long(longtimne / 1000).intValue();
                LogUtils.LOGV(TAG, "intTime=" + intTime);
                chargingSchedulePeriod.setStartPeriod(intTime);

                chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));

                listChargingSchedulePeriod.add(chargingSchedulePeriod);

                if (null == chargingRateUnitType && null == chargingSchedule.getChargingRateUnit()) {
                    chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
                }

            }
        } else if (scheduleStart.compareTo(firstTimeGragh.getFrom()) > 0
                && scheduleStart.compareTo(endTimeGragh.getTo()) < 0) {
            // The window starts strictly inside the timeline. The slice holding the start becomes
            // period 0, and later slices follow at their offset minus one second. A slice that
            // begins within 1000 ms of the start overwrites period 0's limit and phases instead of
            // adding a period.
            LogUtils.LOGV(TAG, "起点在区间内");

            if (endTime.compareTo(endTimeGragh.getTo()) < 0) {
                LogUtils.LOGV(TAG, "起点在区间内,结束点也在区间内");
                TimeGragh firtsTimeGragh = null;
                for (int i = 0; i < list.size(); i++) {
                    TimeGragh timeGragh = list.get(i);
                    ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();
                    if (timeGragh.limitDetail == null) {
                        LogUtils.LOGV(TAG, "没有限制，需要获取桩上的设置");
                        int channelIndex = (int) (connectId - 1 < 0 ? 0 : (connectId - 1));
                        ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(channelIndex);
                        if (chargingRateUnitType != null) {
                            timeGragh.limitDetail = new LimitDetail();
                            if (chargingRateUnitType == ChargingRateUnitType.A) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.A;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputCurrent_A();
                            } else if (chargingRateUnitType == ChargingRateUnitType.W) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.W;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputPower_W();
                            }
                            chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                            chargingSchedule.setChargingRateUnit(timeGragh.limitDetail.unitType);
                        }
                        chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
                    } else {
                        if (timeGragh.limitDetail.numberPhases != null)
                            chargingSchedulePeriod.setNumberPhases(timeGragh.limitDetail.numberPhases);
                        if (timeGragh.limitDetail.unitType != null) {
                            ChargingRateUnitType unitTypeTmp = timeGragh.limitDetail.unitType;
                            if (chargingRateUnitType != null && !unitTypeTmp.equals(chargingRateUnitType)) {
                                chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
                                chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
                            } else {
                                chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                                chargingSchedule.setChargingRateUnit(timeGragh.limitDetail.unitType);
                            }
                        }
                    }


                    // Only a slice that began before the start and ends after it can open the
                    // list; slices that begin at or after the start add nothing until period 0
                    // exists.
                    if (null == firtsTimeGragh && scheduleStart.compareTo(timeGragh.getFrom()) > 0) {
                        if (scheduleStart.compareTo(timeGragh.getTo()) < 0) {
                            chargingSchedulePeriod.setStartPeriod(0);
                            listChargingSchedulePeriod.add(chargingSchedulePeriod);
                            firtsTimeGragh = timeGragh;
                        }
                    } else if (null != firtsTimeGragh) {
                        long longtimne = timeGragh.getFrom().getTimeInMillis() - scheduleStart.getTimeInMillis();
                        LogUtils.LOGV(TAG, "第一段已经有了,i=" + i + "longTimne=" + longtimne);
                        if (longtimne <= 1000) {
                            listChargingSchedulePeriod.get(0).setLimit(chargingSchedulePeriod.getLimit());
                            listChargingSchedulePeriod.get(0).setNumberPhases(chargingSchedulePeriod.getNumberPhases());
                        } else {
                            LogUtils.LOGV(TAG, "remainder=" + (longtimne % 1000));
                            int intTime = new Long(longtimne / 1000).intValue();
                            if (i != 0 && intTime > 1) {
                                intTime = intTime - 1;
                            }
                            LogUtils.LOGV(TAG, "intTime=" + intTime);
                            chargingSchedulePeriod.setStartPeriod(intTime);
                            listChargingSchedulePeriod.add(chargingSchedulePeriod);
                        }
                    }

                    if (endTime.compareTo(timeGragh.getTo()) < 0) {
                        break;
                    }
                }
            } else {
                // The window starts inside and ends at or after the last slice's end. All slices
                // from the one holding the start are added with no early stop, then the trailing
                // period at the last slice's end.
                LogUtils.LOGV(TAG, "起点在区间内,区间外结束");
                TimeGragh firtsTimeGragh = null;
                for (int i = 0; i < list.size(); i++) {
                    TimeGragh timeGragh = list.get(i);
                    ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();
                    // Unlike the other branches, a slice without a LimitDetail does not get the
                    // getSettingLimit value here; with no requested unit its period limit stays
                    // unset.
                    if (timeGragh.limitDetail == null) {
                        LogUtils.LOGV(TAG, "没有限制，需要获取桩上的设置" + " chargingRateUnitType = " + chargingRateUnitType);
                        int channelIndex = (int) (connectId - 1 < 0 ? 0 : (connectId - 1));
                        ConnectorSettings connectorSettings = ChargerSettingManager.getInstance()
                                .getChargerInfoSettings().getConnectorSettings().get(channelIndex);
                        if (chargingRateUnitType != null) {
                            timeGragh.limitDetail = new LimitDetail();
                            if (chargingRateUnitType == ChargingRateUnitType.A) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.A;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputCurrent_A();
                            } else if (chargingRateUnitType == ChargingRateUnitType.W) {
                                timeGragh.limitDetail.unitType = ChargingRateUnitType.W;
                                timeGragh.limitDetail.limit = connectorSettings.getMaxOutputPower_W();
                            }
                            chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                            chargingSchedule.setChargingRateUnit(timeGragh.limitDetail.unitType);
                        }
                    } else {
                        LogUtils.LOGV(TAG, "有限制 timeGragh = " + timeGragh);
                        LogUtils.LOGV(TAG, "有限制 timeGragh.limitDetail = " + timeGragh.limitDetail);
                        if (timeGragh.limitDetail.numberPhases != null)
                            chargingSchedulePeriod.setNumberPhases(timeGragh.limitDetail.numberPhases);
                        if (timeGragh.limitDetail.unitType != null) {
                            if (chargingRateUnitType != null && !timeGragh.limitDetail.unitType.equals(chargingRateUnitType)) {
                                chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
                                chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
                            } else {
                                chargingSchedulePeriod.setLimit(timeGragh.limitDetail.limit);
                                chargingSchedule.setChargingRateUnit(timeGragh.limitDetail.unitType);
                            }
                        }
                    }


                    // The opening period is taken from the first slice that began before the
                    // start, without checking its end, and an unset limit becomes 0.
                    if (null == firtsTimeGragh && scheduleStart.compareTo(timeGragh.getFrom()) > 0) {
                        LogUtils.LOGV(TAG, "firsttime==null&&scheduleStart.compareTo(timeGragh.getFrom())>0");
                        chargingSchedulePeriod.setStartPeriod(0);
                        if (chargingSchedulePeriod.getLimit() == null) {
                            chargingSchedulePeriod.setLimit(0d);
                        }
                        listChargingSchedulePeriod.add(chargingSchedulePeriod);
                        firtsTimeGragh = timeGragh;
                    } else if (null != firtsTimeGragh) {
                        long longtimne = timeGragh.getFrom().getTimeInMillis() - scheduleStart.getTimeInMillis();
                        LogUtils.LOGV(TAG, "第一段已经有了,i=" + i + "longTime=" + longtimne);
                        if (longtimne <= 1000) {
                            listChargingSchedulePeriod.get(0).setLimit(chargingSchedulePeriod.getLimit());
                            listChargingSchedulePeriod.get(0).setNumberPhases(chargingSchedulePeriod.getNumberPhases());
                        } else {
                            LogUtils.LOGV(TAG, "remainder=" + (longtimne % 1000));
                            int intTime = new Long(longtimne / 1000).intValue();
                            if (i != 0 && intTime > 1) {
                                intTime = intTime - 1;
                            }
                            LogUtils.LOGV(TAG, "intTime=" + intTime);
                            chargingSchedulePeriod.setStartPeriod(intTime);
                            listChargingSchedulePeriod.add(chargingSchedulePeriod);
                        }
                    }
                }


                ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();

                long longtimne = endTimeGragh.getTo().getTimeInMillis() - scheduleStart.getTimeInMillis();
                LogUtils.LOGV(TAG, "remainder=" + (longtimne % 1000));
                int intTime = new Long(longtimne / 1000).intValue();
                LogUtils.LOGV(TAG, "intTime=" + intTime);
                chargingSchedulePeriod.setStartPeriod(intTime);

                // Trailing period as in the earlier branch: the connector setting limit from the
                // last slice's end onward.
                chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));

                listChargingSchedulePeriod.add(chargingSchedulePeriod);

                if (null == chargingRateUnitType && null == chargingSchedule.getChargingRateUnit()) {
                    chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
                } else {
                    LogUtils.LOGV(TAG, "nolast listChargingSchedulePeriod = " + listChargingSchedulePeriod);
                }

            }
        } else {
            // The start is at or after the last slice's end, or exactly at the first slice's from.
            // The result is one period from second 0 at the connector setting limit, with
            // scheduleStart set and no duration or unit.
            LogUtils.LOGV(TAG, "起点在有效时间段之后");
            ChargingSchedulePeriod chargingSchedulePeriod = new ChargingSchedulePeriod();
            chargingSchedulePeriod.setStartPeriod(0);
            chargingSchedulePeriod.setLimit(getSettingLimit(chargingRateUnitType, connectId));
            ChargingSchedulePeriod[] chargingSchedulePeriods = {chargingSchedulePeriod};
            chargingSchedule.setStartSchedule(scheduleStart);
            chargingSchedule.setChargingSchedulePeriod(chargingSchedulePeriods);
            return chargingSchedule;
        }

        LogUtils.LOGV(TAG, "listChargingSchedulePeriod = " + listChargingSchedulePeriod);

        // The periods collected above become the array; none at all leaves it null, which
        // getCompositeScheduleRequest treats like a missing composite.
        if (!listChargingSchedulePeriod.isEmpty()) {
            ChargingSchedulePeriod[] chargingSchedulePeriod = listChargingSchedulePeriod.toArray(new ChargingSchedulePeriod[listChargingSchedulePeriod.size()]);
            chargingSchedule.setChargingSchedulePeriod(chargingSchedulePeriod);
        } else {
            chargingSchedule.setChargingSchedulePeriod(null);

        }

        // The duration is the requested one, narrowed with intValue, whatever span the periods
        // cover.
        if (duation != null) {
            chargingSchedule.setDuration(duation.intValue());
        }


        if (null == chargingRateUnitType && null == chargingSchedule.getChargingRateUnit()) {
            chargingSchedule.setChargingRateUnit(getSettingLimitDefult());
        }

        return chargingSchedule;
    }

    /**
     * Rebuilds gunWithTimegragh from the three collections' check pointer lists. Every from and to
     * becomes a boundary; boundaries equal under Calendar.equals collapse through the map keys,
     * and the sorted list cuts time into slices. For each slice and each connector key from 0 to 3
     * a limit is chosen, and deduplicate merges neighbours with equal limits. The shared map is
     * refilled, and mixMaxProfile then rebuilds the max-only map.
     */
    public HashMap<Long, List<TimeGragh>> mixAllProfile() {
        LogUtils.LOGD(TAG, "mixAllProfile()");
        HashMap<Long, List<TimeGragh>> gunWithTimegragh = null;

        if (null != mEvseChargingProfiles) {

            ChargingProfileCollections txProfilesList = mEvseChargingProfiles.getTxProfiles();
            ChargingProfileCollections txDProfilesList = mEvseChargingProfiles.getTxDefaultProfiles();
            ChargingProfileCollections txMxProfilesList = mEvseChargingProfiles.getChargePointMaxProfile();

            List<TimeGragh> txTimeLine, txDTimeLine,
                    limitMaxTimeLine;

            txTimeLine = txProfilesList.getCheckPointer();
            txDTimeLine = txDProfilesList.getCheckPointer();
            limitMaxTimeLine = txMxProfilesList.getCheckPointer();

            LogUtils.LOGV(TAG, "mixAllProfile() txList=" + txTimeLine);
            LogUtils.LOGV(TAG, "mixAllProfile() txDList=" + txDTimeLine);
            LogUtils.LOGV(TAG, "mixAllProfile() txMxList=" + limitMaxTimeLine);

            // Keyed by boundary instant; the TimeGragh values only fill the map and are not read
            // afterwards.
            HashMap<Calendar, TimeGragh> txProfileTimeGraghRawMap = new HashMap<Calendar, TimeGragh>();

            if (txTimeLine != null) {
                for (TimeGragh timeGragh : txTimeLine) {
                    txProfileTimeGraghRawMap.put(timeGragh.getFrom(), timeGragh);
                    txProfileTimeGraghRawMap.put(timeGragh.getTo(), timeGragh);
                }
            }

            if (txDTimeLine != null) {
                for (TimeGragh timeGragh : txDTimeLine) {
                    txProfileTimeGraghRawMap.put(timeGragh.getFrom(), timeGragh);
                    txProfileTimeGraghRawMap.put(timeGragh.getTo(), timeGragh);
                }
            }

            if (limitMaxTimeLine != null) {
                for (TimeGragh timeGragh : limitMaxTimeLine) {
                    txProfileTimeGraghRawMap.put(timeGragh.getFrom(), timeGragh);
                    txProfileTimeGraghRawMap.put(timeGragh.getTo(), timeGragh);
                }
            }

            gunWithTimegragh = new HashMap<>();

            List<Calendar> temp = new ArrayList<>();
            // Lists for connector keys 0 to 3 exist before filling, so get(gunId) below finds
            // them.
            for (long i = 0; i < 4; i++) {
                gunWithTimegragh.put(i, new ArrayList<TimeGragh>());
            }

            txProfileTimeGraghRawMap.forEach((calendar, timeGragh) -> {
                if (calendar != null) {
                    temp.add(calendar);
                }
            });


            LogUtils.LOGV(TAG, "mixAllProfile() List<Calendar> temp=" + temp);
            // Calendar compares by instant, so this sorts the boundaries oldest first.
            Collections.sort(temp);
            int tempSize = temp.size();
            LogUtils.LOGV(TAG, "mixAllProfile() List<Calendar> size=" + tempSize);
            Calendar first, last;
            TimeGragh txTimeGragh = null, txDTimeGragh = null, mxTimeGragh = null;
            // Each slice between two consecutive boundaries gets the lower of the tx/default limit and the max limit
            for (int index = 0; index < tempSize - 1; index++) {
                first = temp.get(index);
                last = temp.get(index + 1);
                txTimeGragh = null;
                txDTimeGragh = null;
                mxTimeGragh = null;
                // A profile slice applies only when it wholly contains the cut from first to last;
                // the first such slice in list order is taken.
                if (txTimeLine != null) {
                    for (int i = 0; i < txTimeLine.size(); i++) {
                        if (last.compareTo(txTimeLine.get(i).to) <= 0 &&
                                first.compareTo(txTimeLine.get(i).from) >= 0) {
                            txTimeGragh = txTimeLine.get(i);
                            break;
                        }
                    }
                }
                if (txDTimeLine != null) {
                    for (int i = 0; i < txDTimeLine.size(); i++) {
                        if (last.compareTo(txDTimeLine.get(i).to) <= 0 &&
                                first.compareTo(txDTimeLine.get(i).from) >= 0) {
                            txDTimeGragh = txDTimeLine.get(i);
                            break;
                        }
                    }
                }
                if (limitMaxTimeLine != null) {
                    for (int i = 0; i < limitMaxTimeLine.size(); i++) {
                        if (last.compareTo(limitMaxTimeLine.get(i).to) <= 0 &&
                                first.compareTo(limitMaxTimeLine.get(i).from) >= 0) {
                            mxTimeGragh = limitMaxTimeLine.get(i);
                            break;
                        }
                    }
                }
                Long tempGunTxProfileId = null, tempGunTxDProfileId = null;
                LimitDetail tempGunMxLimitDetail = null;
                // Only slices carrying a LimitDetail take part; their gunId tells which connector
                // they target, and 0 applies to every key.
                if (txTimeGragh == null || txTimeGragh.limitDetail == null) {

                    tempGunTxProfileId = null;
                } else if (txTimeGragh != null) {
                    tempGunTxProfileId = txTimeGragh.gunId;
                }

                if (txDTimeGragh != null && txDTimeGragh.limitDetail != null) {
                    tempGunTxDProfileId = txDTimeGragh.gunId;
                }
                if (mxTimeGragh != null && mxTimeGragh.limitDetail != null) {
                    tempGunMxLimitDetail = mxTimeGragh.limitDetail;
                }

                LogUtils.LOGV(TAG, "mixAllProfile() txTimeGragh =" + txTimeGragh + " txDTimeGragh =" + txDTimeGragh + " mxTimeGragh =" + mxTimeGragh);
                // For each connector, a transaction slice for that connector or for 0 wins over a
                // default slice. The chosen slice is kept unless its limit is above the max
                // slice's limit, in which case the max LimitDetail is used. Without either, the
                // max detail, possibly null, is used. Key 0 only considers slices with gunId 0.
                // Limits are compared as plain numbers, whatever their units.
                for (Long gunId = 0L; gunId < 4; gunId++) {
                    TimeGragh timeGragh;
                    LimitDetail tempLimitDetail = null;
                    if (gunId == 0) {
                        if (tempGunTxProfileId != null && tempGunTxProfileId == 0) {
                            if (tempGunMxLimitDetail == null || !(txTimeGragh.limitDetail.limit > tempGunMxLimitDetail.limit)) {
                                tempLimitDetail = txTimeGragh.limitDetail;
                            } else {
                                tempLimitDetail = tempGunMxLimitDetail;
                            }
                        } else if (tempGunTxDProfileId != null && tempGunTxDProfileId == 0) {
                            if (tempGunMxLimitDetail == null || !(txDTimeGragh.limitDetail.limit > tempGunMxLimitDetail.limit)) {
                                tempLimitDetail = txDTimeGragh.limitDetail;
                            } else {
                                tempLimitDetail = tempGunMxLimitDetail;
                            }
                        } else {
                            tempLimitDetail = tempGunMxLimitDetail;
                        }

                    } else {
                        if (tempGunTxProfileId != null && (tempGunTxProfileId == gunId || tempGunTxProfileId == 0)) {
                            if (tempGunMxLimitDetail == null || !(txTimeGragh.limitDetail.limit > tempGunMxLimitDetail.limit)) {
                                tempLimitDetail = txTimeGragh.limitDetail;
                            } else {
                                tempLimitDetail = tempGunMxLimitDetail;
                            }
                        } else if (tempGunTxDProfileId != null && (tempGunTxDProfileId == gunId || tempGunTxDProfileId == 0)) {
                            if (tempGunMxLimitDetail == null || !(txDTimeGragh.limitDetail.limit > tempGunMxLimitDetail.limit)) {
                                tempLimitDetail = txDTimeGragh.limitDetail;
                            } else {
                                tempLimitDetail = tempGunMxLimitDetail;
                            }
                        } else {
                            tempLimitDetail = tempGunMxLimitDetail;
                        }

                    }

                    // Example: a transaction slice 10:00-11:00 at 16 for connector 1 and a max
                    // slice 10:30-12:00 at 10. Connector 1 gets 10:00-10:30 at 16, 10:30-11:00 at
                    // 10 and 11:00-12:00 at 10. Keys 0, 2 and 3 get no limit for the first cut and
                    // 10 for the other two.
                    timeGragh = new TimeGragh(first, last, gunId, tempLimitDetail);
                    LogUtils.LOGV(TAG, "mixAllProfile() TimeGragh =" + timeGragh);
                    if (gunWithTimegragh.get(gunId) != null) {
                        gunWithTimegragh.get(gunId).add(timeGragh);
                    } else {
                        LogUtils.LOGE("gunWithTimegragh.get(gunId) gunId =" + gunId);
                    }
                }

            }
        } else {
            mEvseChargingProfiles = new EvseChargingProfiles();
        }
        LogUtils.LOGD(TAG, "gunWithTimegragh=" + gunWithTimegragh);
        if (gunWithTimegragh != null) {
            // Each connector's list is merged by deduplicate; an empty list comes back null.
            for (long i = 0; i < 4; i++) {
                List<TimeGragh> gunTimeLine1 = gunWithTimegragh.get(i);
                LogUtils.LOGV(TAG, "gunCount index=" + i);
                List<TimeGragh> resultGunTimeline = deduplicate(gunTimeLine1);
                LogUtils.LOGV(TAG, "resultGunTimeline=" + resultGunTimeline);
                gunWithTimegragh.put(i, resultGunTimeline);
            }
        }
        LogUtils.LOGV(TAG, "gunWithTimegragh=" + gunWithTimegragh);

        // The shared map is cleared and refilled rather than replaced, so anyone holding the map
        // reference sees the new timelines. Connectors whose list is null are left out, and get()
        // returns null for them.
        if (null != mEvseChargingProfiles.getGunWithTimegragh()) {
            mEvseChargingProfiles.getGunWithTimegragh().clear();
            if (null != gunWithTimegragh && !gunWithTimegragh.isEmpty()) {
                gunWithTimegragh.forEach((l, list) -> {
                    if (null != l && null != list) {
                        mEvseChargingProfiles.getGunWithTimegragh().put(l, list);
                    }
                });
            }
        } else {
            mEvseChargingProfiles.setGunWithTimegragh(new ConcurrentHashMap<>());
            if (null != gunWithTimegragh) {
                gunWithTimegragh.forEach((l, list) -> {
                    if (null != l) {
                        mEvseChargingProfiles.getGunWithTimegragh().put(l, list);
                    }
                });
            }
        }

        LogUtils.LOGD(TAG, "mEvseChargingProfiles.gunWithTimegragh=" + mEvseChargingProfiles.getGunWithTimegragh());

        // Runs on every rebuild, so gunWithTimegraghMax stays in step with the charge point max
        // collection.
        mixMaxProfile();
        return gunWithTimegragh;
    }

    /**
     * Uses the same slicing as mixAllProfile, but only the charge point max collection's check
     * pointer list feeds it. Every connector key from 0 to 3 gets the max slice's LimitDetail
     * unchanged, and the merged lists go into gunWithTimegraghMax. Both methods create an empty
     * EvseChargingProfiles when none exists and then return null.
     */
    public HashMap<Long, List<TimeGragh>> mixMaxProfile() {
        LogUtils.LOGD(TAG, "mixAllProfile()");
        HashMap<Long, List<TimeGragh>> gunWithTimegragh = null;

        if (null != mEvseChargingProfiles) {

            ChargingProfileCollections txMxProfilesList = mEvseChargingProfiles.getChargePointMaxProfile();

            List<TimeGragh> limitMaxTimeLine = null;

            limitMaxTimeLine = txMxProfilesList.getCheckPointer();

            LogUtils.LOGV(TAG, "mixAllProfile() txMxList=" + limitMaxTimeLine);

            HashMap<Calendar, TimeGragh> txProfileTimeGraghRawMap = new HashMap<Calendar, TimeGragh>();


            if (limitMaxTimeLine != null) {
                for (TimeGragh timeGragh : limitMaxTimeLine) {
                    txProfileTimeGraghRawMap.put(timeGragh.getFrom(), timeGragh);
                    txProfileTimeGraghRawMap.put(timeGragh.getTo(), timeGragh);
                }
            }

            gunWithTimegragh = new HashMap<>();

            List<Calendar> temp = new ArrayList<>();
            for (long i = 0; i < 4; i++) {
                gunWithTimegragh.put(i, new ArrayList<TimeGragh>());
            }

            txProfileTimeGraghRawMap.forEach((calendar, timeGragh) -> {
                if (calendar != null) {
                    temp.add(calendar);
                }
            });


            LogUtils.LOGV(TAG, "mixAllProfile() List<Calendar> temp=" + temp);
            Collections.sort(temp);
            int tempSize = temp.size();
            LogUtils.LOGV(TAG, "mixAllProfile() List<Calendar> size=" + tempSize);
            Calendar first, last;
            TimeGragh mxTimeGragh = null;
            // Each cut gets the LimitDetail of the first max slice that wholly contains it, or
            // null in a gap between max slices.
            for (int index = 0; index < tempSize - 1; index++) {
                first = temp.get(index);
                last = temp.get(index + 1);
                mxTimeGragh = null;
                if (limitMaxTimeLine != null) {
                    for (int i = 0; i < limitMaxTimeLine.size(); i++) {
                        if (last.compareTo(limitMaxTimeLine.get(i).to) <= 0 &&
                                first.compareTo(limitMaxTimeLine.get(i).from) >= 0) {
                            mxTimeGragh = limitMaxTimeLine.get(i);
                            break;
                        }
                    }
                }
                LimitDetail tempGunMxLimitDetail = null;
                if (mxTimeGragh != null && mxTimeGragh.limitDetail != null) {
                    tempGunMxLimitDetail = mxTimeGragh.limitDetail;
                }

                LogUtils.LOGV(TAG, "mixAllProfile() mxTimeGragh =" + mxTimeGragh);
                for (Long gunId = 0L; gunId < 4; gunId++) {
                    TimeGragh timeGragh = new TimeGragh(first, last, gunId, tempGunMxLimitDetail);
                    LogUtils.LOGV(TAG, "mixAllProfile() TimeGragh =" + timeGragh);
                    if (gunWithTimegragh.get(gunId) != null) {
                        gunWithTimegragh.get(gunId).add(timeGragh);
                    } else {
                        LogUtils.LOGE("gunWithTimegragh.get(gunId) gunId =" + gunId);
                    }
                }

            }
        } else {
            mEvseChargingProfiles = new EvseChargingProfiles();
        }
        LogUtils.LOGD(TAG, "gunWithTimegragh=" + gunWithTimegragh);
        if (gunWithTimegragh != null) {
            for (long i = 0; i < 4; i++) {
                List<TimeGragh> gunTimeLine1 = gunWithTimegragh.get(i);
                LogUtils.LOGV(TAG, "gunCount index=" + i);
                List<TimeGragh> resultGunTimeline = deduplicate(gunTimeLine1);
                LogUtils.LOGV(TAG, "resultGunTimeline=" + resultGunTimeline);
                gunWithTimegragh.put(i, resultGunTimeline);
            }
        }
        LogUtils.LOGV(TAG, "gunWithTimegragh=" + gunWithTimegragh);

        if (null != mEvseChargingProfiles.getGunWithTimegraghMax()) {
            mEvseChargingProfiles.getGunWithTimegraghMax().clear();
            if (null != gunWithTimegragh && !gunWithTimegragh.isEmpty()) {
                gunWithTimegragh.forEach((l, list) -> {
                    if (null != l && null != list) {
                        mEvseChargingProfiles.getGunWithTimegraghMax().put(l, list);
                    }
                });
            }
        } else {
            mEvseChargingProfiles.setGunWithTimegraghMax(new ConcurrentHashMap<>());
            if (null != gunWithTimegragh) {
                gunWithTimegragh.forEach((l, list) -> {
                    if (null != l) {
                        mEvseChargingProfiles.getGunWithTimegraghMax().put(l, list);
                    }
                });
            }
        }

        LogUtils.LOGD(TAG, "mEvseChargingProfiles.gunWithTimegraghMax=" + mEvseChargingProfiles.getGunWithTimegraghMax());
        return gunWithTimegragh;
    }

    /**
     * Returns the connector's maximum output for the requested unit from the charger settings:
     * power for W, current for A. Any other value, null included, returns 1.1 unchanged. Connector
     * 0 reads settings index 0, the same as connector 1.
     */
    public double getSettingLimit(ChargingRateUnitType chargingRateUnitType, Long connectId) {
        double limit = 1.1;
        int channelIndex = (int) (connectId - 1 < 0 ? 0 : (connectId - 1));
        ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(channelIndex);
        if (ChargingRateUnitType.W.equals(chargingRateUnitType)) {
            limit = connectorSettings.getMaxOutputPower_W();
        } else if (ChargingRateUnitType.A.equals(chargingRateUnitType)) {
            limit = connectorSettings.getMaxOutputCurrent_A();
        }
        return limit;
    }

    /**
     * Unit used when a schedule needs one and none was requested; always amperes.
     */
    public ChargingRateUnitType getSettingLimitDefult() {
        return ChargingRateUnitType.A;
    }

    /**
     * Merges runs of consecutive slices that LimitDetail.equal reports as matching into one slice
     * from the run's first from to its last to. Example: 10:00-10:30 at 10, 10:30-11:00 at 10 and
     * 11:00-12:00 at 16 give 10:00-11:00 at 10 and 11:00-12:00 at 16. A null or empty input
     * returns null, not an empty list. Input order is kept, so only a time-sorted input joins true
     * neighbours.
     */
    public List<TimeGragh> deduplicate(List<TimeGragh> resoucelist) {
        LogUtils.LOGD(TAG, "deduplicate() resoucelist=" + resoucelist);
        if (null == resoucelist || resoucelist.isEmpty()) {
            return null;
        }

        TimeGragh base = null;
        List<TimeGragh> result = new ArrayList<>();
        TimeGragh pointer;
        int size = resoucelist.size();
        for (int i = 0; i < size; i++) {
            pointer = resoucelist.get(i);
            LogUtils.LOGV(TAG, "pointer = " + pointer);
            if (null == base) {
                // Result slices are new TimeGragh objects built from the input, and only base.to
                // is changed afterwards.
                base = new TimeGragh(pointer);
                LogUtils.LOGV(TAG, "deduplicate() base = new TimeGragh(pointer) =" + base);
            } else {
                if (LimitDetail.equal(base.limitDetail, pointer.limitDetail)) {
                    base.to = pointer.to;
                    LogUtils.LOGV(TAG, "deduplicate() base.to = pointer.to base=" + base);
                    // The last element must be flushed inside the loop, since nothing after the
                    // loop adds base for lists of two or more.
                    if (i == size - 1) {
                        LogUtils.LOGV(TAG, "deduplicate() i==size-1 result.add() =" + base);
                        result.add(base);
                    }
                } else {
                    LogUtils.LOGV(TAG, "deduplicate()  result.add(base)=" + base);
                    result.add(base);
                    base = new TimeGragh(pointer);
                    LogUtils.LOGV(TAG, "deduplicate()  base = new TimeGragh(pointer) =" + base);
                    if (i == size - 1) {
                        LogUtils.LOGV(TAG, "deduplicate() i==size-1 result.add() =" + base);
                        result.add(base);
                    }
                }
            }
        }

        // A one-element list never reaches the flush inside the loop, so its single slice is added
        // here.
        if (size == 1 && null != base) {
            result.add(base);
        }
        LogUtils.LOGV(TAG, "deduplicate() result =" + result);
        return result;
    }

    /**
     * Serializes the whole manager with Gson, using the same type adapters getInstance reads with,
     * and overwrites the JSON file. Gson skips static fields, so instance, TAG and maxStackLevel
     * are not written. homeMaxPowerSetting_W, connectorOverTimeMap and purposeType are written.
     */
    public void save() {
        if (needSave) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Calendar.class, new CalendarFormatAdapter());
            builder.registerTypeAdapter(GregorianCalendar.class, new GregorianCalendarFormatAdapter());
            builder.registerTypeAdapter(DecimalFormat.class, new DecimalFormatAdapter());
            Gson gson = builder.create();
            // toJson(this) includes mEvseChargingProfiles with both timeline maps, so the file
            // also carries the last merged timelines.
            String str = gson.toJson(this);
            LogUtils.LOGD("ChargingProfileManager", "test_setting ChargingProfile write str = " + str);
            FileUtil.writeStringToFile(fileDir,
                    fileName, str);
        }

    }

    /**
     * Logs the three collections; output only.
     */
    public void print() {
        if (null != mEvseChargingProfiles) {
            if (mEvseChargingProfiles.getChargePointMaxProfile() != null) {
                LogUtils.LOGD("ChargingProfile chargePointMaxProfile = " + mEvseChargingProfiles.getChargePointMaxProfile().toString());
            } else {
                LogUtils.LOGD("ChargingProfile chargePointMaxProfile = null");
            }
            if (mEvseChargingProfiles.getTxDefaultProfiles() != null) {
                LogUtils.LOGD("ChargingProfile txDefaultProfiles = " + mEvseChargingProfiles.getTxDefaultProfiles().toString());
            } else {
                LogUtils.LOGD("ChargingProfile txDefaultProfiles = null");
            }
            if (mEvseChargingProfiles.getTxProfiles() != null) {
                LogUtils.LOGD("ChargingProfile txProfiles = " + mEvseChargingProfiles.getTxProfiles().toString());
            } else {
                LogUtils.LOGD("ChargingProfile txProfiles = null");
            }

        }

    }


    /**
     * Container of the three profile collections and the two derived timeline maps, serialized as
     * part of the manager. Its getters create a missing collection on first use and call
     * checkAllparame on an existing one, so a container read from JSON without a field is still
     * usable.
     */
    public static class EvseChargingProfiles implements Serializable {

        private ChargingProfileCollections chargePointMaxProfile;
        private ChargingProfileCollections txDefaultProfiles;
        private ChargingProfileCollections txProfiles;
        /**
         * Merged per-connector limit slices, written by mixAllProfile and read by
         * getMyChargingProfile and getCompositeWithConnecterId.
         */
        private ConcurrentHashMap<Long, List<TimeGragh>> gunWithTimegragh;
        /**
         * Per-connector slices from the charge point max collection only, written by
         * mixMaxProfile.
         */
        private ConcurrentHashMap<Long, List<TimeGragh>> gunWithTimegraghMax;

        public ConcurrentHashMap<Long, List<TimeGragh>> getGunWithTimegragh() {
            if (null == gunWithTimegragh) {
                gunWithTimegragh = new ConcurrentHashMap<>();
            }
            return gunWithTimegragh;
        }

        public ConcurrentHashMap<Long, List<TimeGragh>> getGunWithTimegraghMax() {
            if (null == gunWithTimegraghMax) {
                gunWithTimegraghMax = new ConcurrentHashMap<>();
            }
            return gunWithTimegraghMax;
        }


        /**
         * Calls the three getters for their side effect of creating the collections;
         * gunWithTimegraghMax is left to its own getter.
         */
        public EvseChargingProfiles() {
            LogUtils.LOGD(TAG, "EvseChargingProfiles()");
            this.getChargePointMaxProfile();
            this.getTxDefaultProfiles();
            this.getTxProfiles();
            gunWithTimegragh = new ConcurrentHashMap<>();
        }

        public ChargingProfileCollections getChargePointMaxProfile() {
            if (null == chargePointMaxProfile) {
                LogUtils.LOGD(TAG, "getChargePointMaxProfile() = null");
                chargePointMaxProfile = new ChargingProfileCollections(6, gunCountStatic, ChargingProfilePurposeType.ChargePointMaxProfile);
            } else {
                chargePointMaxProfile.checkAllparame(6,
                        gunCountStatic, ChargingProfilePurposeType.ChargePointMaxProfile);
            }
            return chargePointMaxProfile;
        }

        /**
         * Inserts through the field directly, so the collection must already exist, as the
         * constructor ensures. The insert result is not returned, and nothing is remixed or saved;
         * the other add methods below behave the same way.
         */
        public void addChargePointMaxProfile(Long connectId, ChargingProfile chargePointMaxProfile) {
            this.chargePointMaxProfile.insertProfile(connectId, chargePointMaxProfile);
        }

        public ChargingProfileCollections getTxDefaultProfiles() {
            if (null == txDefaultProfiles) {
                LogUtils.LOGD(TAG, "getTxDefaultProfiles() = null");
                txDefaultProfiles = new ChargingProfileCollections(6,
                        gunCountStatic, ChargingProfilePurposeType.TxDefaultProfile);
            } else {
                txDefaultProfiles.checkAllparame(6,
                        gunCountStatic, ChargingProfilePurposeType.TxDefaultProfile);
            }
            return txDefaultProfiles;
        }

        public void addTxDefaultProfiles(Long connectId, ChargingProfile txDefaultProfiles) {
            this.txDefaultProfiles.insertProfile(connectId, txDefaultProfiles);
        }

        public ChargingProfileCollections getTxProfiles() {
            if (null == txProfiles) {
                LogUtils.LOGD(TAG, "getTxProfiles() = null");
                txProfiles = new ChargingProfileCollections(6,
                        gunCountStatic, ChargingProfilePurposeType.TxProfile);
            } else {
                txProfiles.checkAllparame(6,
                        gunCountStatic, ChargingProfilePurposeType.TxProfile);
            }
            return txProfiles;
        }

        public void addTxProfiles(Long connectId, ChargingProfile txProfiles) {
            this.txProfiles.insertProfile(connectId, txProfiles);
        }


        public void setGunWithTimegragh(ConcurrentHashMap<Long, List<TimeGragh>> gunWithTimegragh) {
            this.gunWithTimegragh = gunWithTimegragh;
        }

        public void setGunWithTimegraghMax(ConcurrentHashMap<Long, List<TimeGragh>> gunWithTimegragh) {
            this.gunWithTimegraghMax = gunWithTimegragh;
        }
    }

    /**
     * Result of a limit query: the limit is in the unit given by unitType. Both stay null when a
     * query stopped on an exception before setting them. As a non-static inner class, each
     * instance is created through a manager instance.
     */
    public class MyChargingProfile implements Serializable {
        private Double limit = null;
        private ChargingRateUnitType unitType = null;
        private ChargingProfilePurposeType chargingProfilePurposeType;

        public Double getLimit() {
            return limit;
        }

        public void setLimit(Double limit) {
            this.limit = limit;
        }

        public ChargingRateUnitType getUnitType() {
            return unitType;
        }

        public void setUnitType(ChargingRateUnitType unitType) {
            this.unitType = unitType;
        }

        public ChargingProfilePurposeType getChargingProfilePurposeType() {
            return chargingProfilePurposeType;
        }

        public void setChargingProfilePurposeType(ChargingProfilePurposeType chargingProfilePurposeType) {
            this.chargingProfilePurposeType = chargingProfilePurposeType;
        }

        @Override
        public String toString() {
            return "MyChargingProfile{" +
                    "limit=" + limit +
                    ", unitType=" + unitType +
                    ", chargingProfilePurposeType=" + chargingProfilePurposeType +
                    '}';
        }
    }
}
