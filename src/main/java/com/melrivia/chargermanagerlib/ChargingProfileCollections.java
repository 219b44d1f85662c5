/*
 * Keeps the OCPP 1.6 charging profiles of one purpose for a set of connectors and turns them into
 * a sorted timeline of limit segments. insertProfile checks a profile, fills in missing dates,
 * files it by purpose into proFileIdAndData and the per-connector stack-level table gunLevelIdMap,
 * and adds its boundary instants to checkPointerHashMap. generateProfileScheduForTxDefult sorts
 * those instants into TimeGragh segments, picks the highest-level applicable limit for each
 * through judgmentDetail, and merges equal neighbours into checkPointer. clearProfile,
 * clearExpireProfile and checkRecurringmap remove or shift profiles, then rebuild every boundary
 * through generateProfileScheduForClear. An instance from the no-argument constructor, or one
 * restored with chargingProfileVer below 2, has null tables until checkAllparame fills them.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.bean.LimitDetail;
import com.melrivia.chargermanagerlib.bean.TimeGragh;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfileKindType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingSchedule;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingSchedulePeriod;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RecurrencyKindType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChargingProfileCollections implements Serializable {
    public static String TAG = "ChargingProfileCollections";

    /**
     * Fixed serialization id; the stored layout is tracked separately by chargingProfileVer, and
     * checkAllparame upgrades layouts below 2.
     */
    public static final long serialVersionUID = 2L;
    public static int defultGunCount = 2;
    /**
     * Default schedule duration in seconds. insertProfile stores it as the schedule duration when
     * none is given, and adds its millisecond form below to the current time when validTo is
     * missing.
     */
    public static Integer defultVailDuation = 145152000;
    public static Long defultVailDuationMill = defultVailDuation * 1000l;
    /**
     * Millisecond lengths of a day and a week. checkRecurringmap and checkRecurringmapPointer step
     * recurring start times by these amounts, e.g. 1000*60*60*24 = 86400000 ms per day.
     */
    public static Long oneDayMillsecond = 1000l * 60 * 60 * 24;
    public static Long oneWeekMillsecond = 1000l * 60 * 60 * 24 * 7;

    /**
     * Static, so it is shared by every instance, and each constructor overwrites it for all of
     * them; checkAllparame sets it only when it is still null.
     */
    public static Long defultVailTo;
    public static int defulttackLevel = 5;
    public static ChargingProfilePurposeType defultChargingProfilePurposeType;

    /**
     * Result codes returned by the insert and clear methods; callers compare against these
     * constants.
     */
    public static final int insertOrClearSucess = 0;
    public static final int insertOrClearInvalidData = 1;
    public static final int insertfail = 3;

    /**
     * Highest connector id. The tables hold entries 0..mGunCount inclusive, so a gunCount of 2
     * gives keys 0, 1 and 2.
     */
    private int mGunCount;
    /**
     * Purpose this collection is built for. clearProfile deletes by purpose only when the
     * requested purpose equals it, and generateProfileScheduForClear uses it to choose the rebuild
     * path.
     */
    private ChargingProfilePurposeType mChargingProfilePurposeType;
    /**
     * Merged timeline produced by the last rebuild. It is cleared and refilled in place, so a list
     * obtained from getCheckPointer stays current.
     */
    List<TimeGragh> checkPointer;

    /**
     * sdf is shared by all instances and threads, so its format is synchronized. It is used only
     * to format log output.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, java.text.FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }
    };

    /**
     * Number of stack-level slots per connector. Valid stack levels are 0..5, and every slot list
     * is pre-filled to this size.
     */
    private static int mMaxStackLevel = 6;
    /**
     * 充电配置文件集合
     */
    HashMap<Long, ChargingProfile> proFileIdAndData;
    /**
     * 枪号到各堆叠等级配置文件ID的映射关系
     */
    HashMap<Long, List<Long>> gunLevelIdMap;
    /**
     * 时间分隔点（毫秒）到配置文件的映射
     */
    ConcurrentHashMap<Long, ChargingProfile> checkPointerHashMap;
    /**
     * Recurring 类型的配置文件，key 是配置文件ID，value 是开始时间
     */
    public ConcurrentHashMap<Long, Long> recurringmap;
    /**
     * 没有 startSchedule 的 Relative 类型配置文件
     */
    public ConcurrentHashMap<Long, ChargingProfile> relativeProfile;

    /**
     * 没有交易ID、等待开始的事务配置文件，key 是枪号
     */
    HashMap<Long, ChargingProfile> waitForStartGunIdAndData;

    /**
     * Layout marker. It is null for data serialized before the field existed, and the full
     * constructor sets it to 2 so checkAllparame leaves that instance alone.
     */
    public Integer chargingProfileVer = null;

    /**
     * Creates only the boundary map and timeline list. The profile tables stay null and
     * chargingProfileVer stays null, so checkAllparame has to run before any insert or clear.
     */
    public ChargingProfileCollections() {
        defultVailTo = System.currentTimeMillis() + -1875767296L;
        this.checkPointerHashMap = new ConcurrentHashMap<>();
        this.checkPointer = new ArrayList<TimeGragh>();
    }

    /**
     * Builds empty tables for connectors 0..gunCount, each with mMaxStackLevel empty slots, and
     * marks the layout as version 2.
     */
    public ChargingProfileCollections(int stackLevel, int gunCount, ChargingProfilePurposeType chargingProfilePurposeType) {
        LogUtils.LOGD(TAG, "ChargingProfileCollections() = " + chargingProfilePurposeType + " mChargingProfilePurposeType = " + mChargingProfilePurposeType);
        this.mGunCount = gunCount;
        this.mChargingProfilePurposeType = chargingProfilePurposeType;
        LogUtils.LOGD(TAG, "chargingProfilePurposeType = " + chargingProfilePurposeType + " mChargingProfilePurposeType = " + mChargingProfilePurposeType);
        this.proFileIdAndData = new HashMap<>();
        this.gunLevelIdMap = new HashMap<>();
        this.recurringmap = new ConcurrentHashMap<>();
        this.relativeProfile = new ConcurrentHashMap<>();
        if (this.waitForStartGunIdAndData == null) {
            this.waitForStartGunIdAndData = new HashMap<>();
        }

        // The bound is inclusive, so connector 0 gets a list too; for example, gunCount 2 creates
        // three lists of six nulls.
        for (Long i = 0l; i <= this.mGunCount; i++) {
            // The list is padded with nulls because later code calls set(level, id), and
            // ArrayList.set throws on an index the list does not yet contain.
            List<Long> tempList = new ArrayList<Long>(mMaxStackLevel);
            for (int j = 0; j < mMaxStackLevel; j++) {
                tempList.add(null);
            }
            this.gunLevelIdMap.put(i, tempList);
        }
        defultVailTo = System.currentTimeMillis() + -1875767296L;
        this.checkPointerHashMap = new ConcurrentHashMap<Long, ChargingProfile>();
        this.checkPointer = new ArrayList<TimeGragh>();
        // Marks this instance as current so checkAllparame skips its upgrade branch.
        this.chargingProfileVer = 2;
    }

    // chargingProfileVer 小于 2 时补全缺失的字段
    public void checkAllparame(int stackLevel, int gunCount, ChargingProfilePurposeType chargingProfilePurposeType) {
        // Fills only fields that are missing and keeps existing data. The gun count and purpose
        // arguments are applied only when an upgrade actually happens; for a version-2 instance
        // they are ignored.
        if (this.chargingProfileVer == null || this.chargingProfileVer < 2) {
            LogUtils.LOGD(TAG, "checkAllparame() = " + chargingProfilePurposeType + " mChargingProfilePurposeType = " + mChargingProfilePurposeType);
            this.mGunCount = gunCount;
            this.mChargingProfilePurposeType = chargingProfilePurposeType;
            LogUtils.LOGD(TAG, "checkAllparame = " + chargingProfilePurposeType + " mChargingProfilePurposeType = " + mChargingProfilePurposeType);
            if (this.proFileIdAndData == null) {
                this.proFileIdAndData = new HashMap<>();
            }
            // The slot table is rebuilt only when it is absent or empty, so existing
            // connector-to-profile assignments survive the upgrade.
            if (this.gunLevelIdMap == null || this.gunLevelIdMap.isEmpty()) {
                this.gunLevelIdMap = new HashMap<>();
                for (Long i = 0l; i <= this.mGunCount; i++) {
                    List<Long> tempList = new ArrayList<Long>(mMaxStackLevel);
                    for (int j = 0; j < mMaxStackLevel; j++) {
                        tempList.add(null);
                    }
                    this.gunLevelIdMap.put(i, tempList);
                }
            }
            if (this.recurringmap == null) {
                this.recurringmap = new ConcurrentHashMap<>();
            }
            if (this.relativeProfile == null) {
                this.relativeProfile = new ConcurrentHashMap<>();
            }
            if (this.waitForStartGunIdAndData == null) {
                this.waitForStartGunIdAndData = new HashMap<>();
            }

            if (defultVailTo == null) {
                defultVailTo = System.currentTimeMillis() + -1875767296L;
            }
            if (this.checkPointerHashMap == null) {
                this.checkPointerHashMap = new ConcurrentHashMap<Long, ChargingProfile>();
            }
            if (this.checkPointer == null) {
                this.checkPointer = new ArrayList<TimeGragh>();
            }
            this.chargingProfileVer = 2;
        }
    }

    /**
     * 插入配置文件
     *
     * @param connecterId      枪号
     * @param chargingProfile  配置文件
     * @return insertOrClearSucess 成功，insertOrClearInvalidData 数据无效，insertfail 插入失败
     */
    public int insertProfile(Long connecterId, ChargingProfile chargingProfile) {
        LogUtils.LOGD(TAG, "insertProfile() chargingProfile = " + chargingProfile);
        // A null profile or a missing profile id is rejected before any state changes.
        if (chargingProfile == null) {
            LogUtils.LOGW(TAG, "insertProfile() chargingProfile = null");
            return insertOrClearInvalidData;
        }
        if (chargingProfile.getChargingProfileId() == null) {
            LogUtils.LOGW(TAG, "insertProfile() getChargingProfileId = null");
            return insertOrClearInvalidData;
        }

        // Stack levels must be in 0..mMaxStackLevel-1, so 6 is rejected. This bound also keeps the
        // later get/set calls on the slot lists in range.
        if (chargingProfile.getStackLevel() == null || chargingProfile.getStackLevel() < 0 || chargingProfile.getStackLevel() >= mMaxStackLevel) {
            LogUtils.LOGW(TAG, "insertProfile() getStackLevel = null or invalid");
            return insertOrClearInvalidData;
        }

        // 没有有效开始时间就从现在开始，没有有效结束时间就使用默认有效期
        Calendar calendarFrom = chargingProfile.getValidFrom();
        Calendar calendarTo = chargingProfile.getValidTo();
        // A missing validFrom becomes the current time and is written back into the profile, so
        // later code that reads getValidFrom sees a value.
        if (calendarFrom == null) {
            LogUtils.LOGV(TAG, "insertProfile() calendarFrom = null");
            calendarFrom = Calendar.getInstance();
            calendarFrom.setTimeInMillis(System.currentTimeMillis());
            chargingProfile.setValidFrom(calendarFrom);
        }
        // A missing validTo becomes now plus defultVailDuationMill and is written back. A validTo
        // that is given but already past rejects the profile with nothing stored.
        if (calendarTo == null) {
            LogUtils.LOGV(TAG, "insertProfile() calendarTo = null");
            calendarTo = Calendar.getInstance();
            Long till = System.currentTimeMillis() + defultVailDuationMill;
            LogUtils.LOGV(TAG, "insertProfile() VailTo = " + till);
            calendarTo.setTimeInMillis(till);
            chargingProfile.setValidTo(calendarTo);
        } else {
            if (calendarTo.getTimeInMillis() < System.currentTimeMillis()) {
                return insertOrClearInvalidData; // 有效结束时间小于现在时间
            }
        }
        // Both Calendars are non-null by this point. compareTo compares instants, so equal
        // validFrom and validTo pass and only a start after the end is rejected.
        if (calendarFrom != null && calendarTo != null) {
            if (calendarFrom.compareTo(calendarTo) > 0) {
                LogUtils.LOGW(TAG, "insertProfile() ValidFrom > ValidTo+ calendarFrom=" + calendarFrom.getTimeInMillis() + " calendarTo:" + calendarTo.getTimeInMillis());
                return insertOrClearInvalidData;  // validFrom是大于ValidTo的
            }
        }

        Calendar tempcalendar;
        boolean isRecurringKind = false;
        // A profile without a schedule skips all kind checks and is still stored further down,
        // with only a warning logged.
        ChargingSchedule chargingSchedule = chargingProfile.getChargingSchedule();
        if (chargingSchedule != null) {  // 不为空，开始对ChargingSchedule进行分析
            // An Absolute schedule without a start takes validFrom as its start.
            if (ChargingProfileKindType.Absolute.equals(chargingProfile.getChargingProfileKind())) {
                if (chargingProfile.getChargingSchedule().getStartSchedule() == null) {
                    // 没有开始时间就使用有效开始时间
                    tempcalendar = chargingProfile.getValidFrom();
                    chargingProfile.getChargingSchedule().setStartSchedule(tempcalendar);
                }
                // Without a duration, the profile is rejected when validTo is not after the start;
                // the duration set to 0 stays on the rejected profile. Otherwise the default
                // duration in seconds is stored. Example: validTo equal to the start gives a
                // difference of 0, so it is rejected.
                if (chargingProfile.getChargingSchedule().getDuration() == null) {
                    // 没有持续时间，有效结束时间不晚于开始时间就无效，否则使用默认持续时间
                    if (chargingProfile.getValidTo().getTimeInMillis() - chargingProfile.getChargingSchedule().getStartSchedule().getTimeInMillis() <= 0) {
                        chargingProfile.getChargingSchedule().setDuration(0);
                        return insertOrClearInvalidData;
                    } else {
                        chargingProfile.getChargingSchedule().setDuration(defultVailDuation);
                    }
                }
            } else if (ChargingProfileKindType.Relative.equals(chargingProfile.getChargingProfileKind())) {
                // A Relative profile without a start is parked in relativeProfile under its id and
                // reported as invalid. It is not put into the slot tables or the timeline;
                // getRelativeProfileMap exposes it to callers.
                if (chargingProfile.getChargingSchedule().getStartSchedule() == null) {
                    // 没有开始时间，先放到 relativeProfile
                    relativeProfile.put(chargingProfile.getChargingProfileId(), chargingProfile);
                    return insertOrClearInvalidData;
                }
                if (chargingProfile.getChargingSchedule().getDuration() == null) {
                    // 没有持续时间，有效结束时间不晚于开始时间就无效，否则使用默认持续时间
                    if (chargingProfile.getValidTo().getTimeInMillis() - chargingProfile.getChargingSchedule().getStartSchedule().getTimeInMillis() <= 0) {
                        chargingProfile.getChargingSchedule().setDuration(0);
                        return insertOrClearInvalidData;
                    } else {
                        chargingProfile.getChargingSchedule().setDuration(defultVailDuation);
                    }
                }
            } else if (ChargingProfileKindType.Recurring.equals(chargingProfile.getChargingProfileKind())) {
                // A Recurring profile needs a start, because checkRecurringmap shifts that start
                // forward by whole days or weeks.
                if (chargingProfile.getChargingSchedule().getStartSchedule() == null) {
                    // 周期性的必须有开始时间
                    LogUtils.LOGW(TAG, "insertProfile() Recurring StartSchedule = null or invalid");
                    return insertOrClearInvalidData;
                }
                // 每天或每周都会重复，记下起始时间
                tempcalendar = chargingProfile.getChargingSchedule().getStartSchedule();
                isRecurringKind = true;
                // tempcalendar was checked non-null just above, so this is the start instant; it
                // is used here only for logging.
                Long startLongTime = tempcalendar == null ? System.currentTimeMillis() : tempcalendar.getTimeInMillis();
                if (tempcalendar != null) {
                    LogUtils.LOGD(TAG, "insertProfile() Recurring startLongTime = " + startLongTime + " calendar=" + tempcalendar.toString());
                } else {
                    LogUtils.LOGD(TAG, "insertProfile() Recurring calendar = null");
                }
            }
        } else {
            LogUtils.LOGW(TAG, "insertProfile() getChargingSchedule = null or invalid");
        }
        // 将插入的数据进行分类，然后存储
        int responNumber = insertOrClearSucess;
        if (ChargingProfilePurposeType.TxDefaultProfile.equals(chargingProfile.getChargingProfilePurpose())) {
            // 检查是否为空
            if (this.proFileIdAndData == null) {
                this.proFileIdAndData = new HashMap<>();
            }
            responNumber = insertProfileDefult(connecterId, chargingProfile);
        } else if (ChargingProfilePurposeType.ChargePointMaxProfile.equals(chargingProfile.getChargingProfilePurpose())) {
            if (this.proFileIdAndData == null) {
                this.proFileIdAndData = new HashMap<>();
            }
            responNumber = insertProfileMax(connecterId, chargingProfile);
        } else if (ChargingProfilePurposeType.TxProfile.equals(chargingProfile.getChargingProfilePurpose())) {
            if (this.waitForStartGunIdAndData == null) {
                this.waitForStartGunIdAndData = new HashMap<>();
            }
            responNumber = insertProfileTx(connecterId, chargingProfile);
        }
        // Only a successful insert adds the profile's boundaries and rebuilds the timeline.
        if (responNumber == insertOrClearSucess) {
            // 生成一份调度数据
            generateProfileSchedu(chargingProfile);
        }
        // 周期性的记录开始时间
        if (isRecurringKind) {
            Calendar tempCalendar = chargingProfile.getChargingSchedule().getStartSchedule();
            // The start schedule was required earlier for Recurring profiles, so this resolves to
            // its instant.
            Long tempStartLongTime = tempCalendar == null ? System.currentTimeMillis() : tempCalendar.getTimeInMillis();
            recurringmap.put(chargingProfile.getChargingProfileId(), tempStartLongTime);
            checkRecurringmap();
            LogUtils.LOGD(TAG, "insertProfile() Recurring startLongTime = " + tempStartLongTime + " calendar=" + tempCalendar.toString());
        }
        return responNumber;
    }

    /**
     * 插入默认配置文件
     *
     * @param connecterId     枪号
     * @param chargingProfile 配置文件
     * @return insertOrClearSucess 成功，insertfail 插入失败
     */
    public int insertProfileDefult(Long connecterId, ChargingProfile chargingProfile) {
        LogUtils.LOGD(TAG, "insertProfileDefult() connecterId =" + connecterId + " chargingProfile = " + chargingProfile);
        try {
            // The profile is stored by id before the slot lists are checked, so an insertfail
            // return can leave it in proFileIdAndData.
            this.proFileIdAndData.put(chargingProfile.getChargingProfileId(), chargingProfile);
            // A stack level is exclusive across connectors. For every connector the slot at this
            // level is emptied except on connecterId, and any different profile found there is
            // dropped from proFileIdAndData and recurringmap. Example: connector 0 holds id 3 at
            // level 1 and id 7 is inserted at level 1 for connector 2; id 3 is removed and the
            // level-1 slots become [null, null, 7].
            for (Long i = 0l; i <= this.mGunCount; i++) {
                List<Long> levelGun = this.gunLevelIdMap.get(i);
                if (levelGun != null) {
                    Long oldConfig = levelGun.get(chargingProfile.getStackLevel());
                    // The same id found in the slot is not removed, so resending a profile with
                    // its existing id replaces it in place.
                    if (oldConfig != null && !oldConfig.equals(chargingProfile.getChargingProfileId())) {
                        this.removeProfileAndRecurringMap(oldConfig);
                    }
                    if (i.equals(connecterId)) {
                        levelGun.set(chargingProfile.getStackLevel(), chargingProfile.getChargingProfileId());
                    } else {
                        levelGun.set(chargingProfile.getStackLevel(), null);
                    }
                } else {
                    return insertfail;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(e.getMessage());
        }
        return insertOrClearSucess;
    }

    /**
     * 插入最大配置文件
     *
     * @param connecterId     枪号，只能是0
     * @param chargingProfile 配置文件
     * @return insertOrClearSucess 成功，insertfail 插入失败
     */
    public int insertProfileMax(Long connecterId, ChargingProfile chargingProfile) {
        LogUtils.LOGD(TAG, "insertProfileMax() connecterId =" + connecterId + " chargingProfile = " + chargingProfile);
        // 先判断枪口
        if (connecterId != 0) {
            return insertfail;
        }
        try {
            this.proFileIdAndData.put(chargingProfile.getChargingProfileId(), chargingProfile);
            // Only connector 0's slot is set. Unlike the default and transaction paths, the same
            // level on other connectors is left untouched.
            List<Long> levelGun = this.gunLevelIdMap.get(connecterId);
            if (levelGun != null) {
                // 同一层级已有别的配置文件就删除旧的
                Long oldConfig = levelGun.get(chargingProfile.getStackLevel());
                if (oldConfig != null && !oldConfig.equals(chargingProfile.getChargingProfileId())) {
                    this.removeProfileAndRecurringMap(oldConfig);
                }
                levelGun.set(chargingProfile.getStackLevel(), chargingProfile.getChargingProfileId());
            } else {
                return insertfail;
            }
        } catch (Exception e) {
            LogUtils.LOGE(e.getMessage());
        }
        return insertOrClearSucess;
    }

    /**
     * 插入交易配置文件
     *
     * @param connecterId     枪号
     * @param chargingProfile 配置文件
     * @return insertOrClearSucess 成功，insertfail 插入失败
     */
    public int insertProfileTx(Long connecterId, ChargingProfile chargingProfile) {
        LogUtils.LOGD(TAG, "insertProfileTx() connecterId =" + connecterId + " chargingProfile = " + chargingProfile);
        try {
            // 如果没有交易ID，先放到待处理列表
            if (chargingProfile.getTransactionId() == null) {
                LogUtils.LOGD(TAG, "insertProfileTx() 没有ID，加入一个待处理列表 ");
                this.waitForStartGunIdAndData.put(connecterId, chargingProfile);
            }
            this.proFileIdAndData.put(chargingProfile.getChargingProfileId(), chargingProfile);
            // The same exclusive-slot rule as insertProfileDefult: this level is emptied on every
            // other connector, and displaced profiles are removed.
            for (Long i = 0l; i <= this.mGunCount; i++) {
                List<Long> levelGun = this.gunLevelIdMap.get(i);
                if (levelGun != null) {
                    Long oldConfig = levelGun.get(chargingProfile.getStackLevel());
                    if (oldConfig != null && !oldConfig.equals(chargingProfile.getChargingProfileId())) {
                        this.removeProfileAndRecurringMap(oldConfig);
                    }
                    if (i.equals(connecterId)) {
                        levelGun.set(chargingProfile.getStackLevel(), chargingProfile.getChargingProfileId());
                    } else {
                        levelGun.set(chargingProfile.getStackLevel(), null);
                    }
                    LogUtils.LOGV(TAG, "insertProfileTx() gunId = " + i);
                } else {
                    LogUtils.LOGV(TAG, "insertProfileTx() insertfail");
                    return insertfail;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(e.getMessage());
        }
        return insertOrClearSucess;
    }

    /**
     * 获取等待开始的事务配置文件
     */
    public HashMap<Long, ChargingProfile> getWaitForStartGunIdAndData() {
        return this.waitForStartGunIdAndData;
    }

    /**
     * Looks up the waiting transaction profile for a connector, widened to a long key; the result
     * is null when none is waiting. The map is created first if deserialization left it null.
     */
    public ChargingProfile getWaitForStartGunIdAndData(int connecterId) {
        if (this.waitForStartGunIdAndData == null) {
            this.waitForStartGunIdAndData = new HashMap<>();
        }
        return this.waitForStartGunIdAndData.get((long) connecterId);
    }

    /**
     * 获取当前目的类型
     */
    public ChargingProfilePurposeType getmChargingProfilePurposeType() {
        return this.mChargingProfilePurposeType;
    }

    /**
     * 获取配置文件集合
     */
    public HashMap<Long, ChargingProfile> getProFileIdAndData() {
        return this.proFileIdAndData;
    }

    /**
     * 获取充电配置文件映射关系
     */
    public HashMap<Long, List<Long>> getGunLevelIdMap() {
        return this.gunLevelIdMap;
    }

    /**
     * 获取时间分隔点
     */
    public ConcurrentHashMap<Long, ChargingProfile> getCheckPointerHashMap() {
        // Creates the map on demand. Code in this class goes through this getter so an instance
        // restored without the map still works.
        if (this.checkPointerHashMap == null) {
            this.checkPointerHashMap = new ConcurrentHashMap<Long, ChargingProfile>();
        }
        return this.checkPointerHashMap;
    }

    /**
     * 获取周期性配置文件的开始时间
     */
    public ConcurrentHashMap<Long, Long> getRecurringmap() {
        return this.recurringmap;
    }

    /**
     * 获取等待开始时间的 Relative 配置文件
     */
    public ConcurrentHashMap<Long, ChargingProfile> getRelativeProfileMap() {
        return this.relativeProfile;
    }


    /**
     * @param profileId              需要删除的配置文件ID
     * @param connecterId            枪号
     * @param stackLevel             堆叠等级
     * @param chargingProfilePurpose 目的类型
     * @return insertOrClearSucess 成功，其他为失败
     */
    public int clearProfile(Long profileId, Long connecterId, Integer stackLevel, ChargingProfilePurposeType chargingProfilePurpose) {
        LogUtils.LOGD(TAG, "clearProfile() profileId =" + profileId + " connecterId=" + connecterId + " stackLevel=" + stackLevel + " chargingProfilePurpose=" + chargingProfilePurpose);
        LogUtils.LOGD(TAG, "clearProfile() mChargingProfilePurposeType = " + mChargingProfilePurposeType);
        // 什么参数都没有，直接返回。
        if (profileId == null && connecterId == null && stackLevel == null && chargingProfilePurpose == null) {
            LogUtils.LOGD(TAG, "clearProfile() 什么参数都没有");
            return insertOrClearInvalidData;
        }
        // The same stack-level range as insertProfile; out-of-range levels are rejected before
        // anything is touched.
        if (stackLevel != null) {
            if (stackLevel < 0 || stackLevel >= this.mMaxStackLevel) {
                LogUtils.LOGD(TAG, "clearProfile() 超过最大堆叠等级");
                return insertOrClearInvalidData;
            }
        }

        if (connecterId != null) {
            // Connector ids must lie in 0..mGunCount.
            if (connecterId < 0 || connecterId > this.mGunCount) {
                LogUtils.LOGD(TAG, "clearProfile() 超过枪的数量");
                return insertOrClearInvalidData;
            }
        }
        // 第一种情况 根据配置文件ID删除
        int res = insertOrClearSucess;
        // Clearing by id requires the id to be stored. Without a connector, each connector's slot
        // at the profile's level is searched and the first match is emptied; with a connector,
        // that connector's slot at the profile's level is emptied. The profile is then dropped
        // from proFileIdAndData and recurringmap.
        if (profileId != null) {
            if (this.proFileIdAndData == null || !this.proFileIdAndData.containsKey(profileId)) {
                return insertOrClearInvalidData;
            }
            try {
                ChargingProfile tempchargingProfile = this.proFileIdAndData.get(profileId);
                if (tempchargingProfile != null) {
                    // 没有枪号时，根据gunLevelIdMap 查找
                    if (connecterId == null) {
                        for (Long i = 0l; i <= this.mGunCount; i++) {
                            List<Long> gunlList = this.gunLevelIdMap.get(i);
                            Long tempId = gunlList.get(tempchargingProfile.getStackLevel());
                            if (profileId.equals(tempId)) {
                                connecterId = i;
                                break;
                            }
                        }
                    }
                    if (connecterId != null) {
                        List<Long> gunlList = this.gunLevelIdMap.get(connecterId);
                        gunlList.set(tempchargingProfile.getStackLevel(), null);
                    }
                }
                // 删除主要的结构映射关系
                removeProfileAndRecurringMap(profileId);
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
            }
        } else {
            // Connector, level and purpose together act only when the purpose equals this
            // collection's. Otherwise nothing is removed, yet the result stays success and the
            // timeline is still rebuilt.
            if (connecterId != null && stackLevel != null && chargingProfilePurpose != null) {
                LogUtils.LOGD(TAG, "clearProfile() chargingProfilePurpose = " + chargingProfilePurpose);
                LogUtils.LOGD(TAG, "clearProfile() mChargingProfilePurposeType = " + mChargingProfilePurposeType);
                if (chargingProfilePurpose.equals(mChargingProfilePurposeType)) {
                    try {
                        Long delProfileId = this.gunLevelIdMap.get(connecterId).get(stackLevel);
                        if (delProfileId != null) {
                            ChargingProfile delprofile = this.proFileIdAndData.get(delProfileId);
                            removeProfileAndRecurringMap(delProfileId);
                            this.gunLevelIdMap.get(connecterId).set(stackLevel, null);
                        }
                    } catch (Exception e) {
                    	LogUtils.LOGW(e.getMessage());
                    }
                }
            } else if (connecterId != null && stackLevel != null) {
                try {  // 不管目的类型，枪口和层级一样的都清理
                    Long delProfileId = this.gunLevelIdMap.get(connecterId).get(stackLevel);
                    if (delProfileId != null) {
                        ChargingProfile delprofile = this.proFileIdAndData.get(delProfileId);
                        removeProfileAndRecurringMap(delProfileId);
                        this.gunLevelIdMap.get(connecterId).set(stackLevel, null);
                    }
                } catch (Exception e) {
                	LogUtils.LOGW(e.getMessage());
                }

            } else if (connecterId != null && chargingProfilePurpose != null) {

	            if(chargingProfilePurpose.equals(mChargingProfilePurposeType)){
	                try {
		                List<Long> gunProfileId = this.gunLevelIdMap.get(connecterId);
		                List<Long> tempgunProfileIds = new ArrayList<>();
		                if(gunProfileId != null){
		                    for (Long idtemp : gunProfileId) {
		                        tempgunProfileIds.add(null);
		                        if(idtemp != null){
		                            ChargingProfile chargingProfile = this.proFileIdAndData.get(idtemp);
		                            if(chargingProfile != null){
		                                removeProfileAndRecurringMap(idtemp);
		                            }
		                        }
		                    }
		                }
		                this.gunLevelIdMap.put(connecterId,tempgunProfileIds);
	                } catch (Exception e) {
	                	LogUtils.LOGW(e.getMessage());
	                }

	            }
            } else if (stackLevel != null && chargingProfilePurpose != null
                    && chargingProfilePurpose.equals(mChargingProfilePurposeType)) {
                // 遍历每把枪
                for (Long i = 0l; i <= this.mGunCount; i++) {
                    List<Long> levelGun = this.gunLevelIdMap.get(i);
                    if(levelGun != null){
                        if(stackLevel < levelGun.size()){
                            Long tempId = levelGun.get(stackLevel);
                            if(tempId != null){
                                ChargingProfile chargingProfile = this.proFileIdAndData.get(tempId);
                                if(chargingProfile != null){
                                    removeProfileAndRecurringMap(tempId);
                                }
                                levelGun.set(stackLevel,null);
                            }

                        }
                    }

                }
            } else {  // 把这个目的的数据全部删光
                if(chargingProfilePurpose != null && chargingProfilePurpose.equals(mChargingProfilePurposeType)){
	                LogUtils.LOGD(TAG, "clearProfile() 清理某个目的的");
	                if(this.proFileIdAndData == null){
		                this.proFileIdAndData = new HashMap<>();
	                }
	                // Wipes all profiles, rebuilds empty slot lists for connectors 0..mGunCount,
	                // and empties the waiting-transaction map. recurringmap and relativeProfile
	                // are not cleared here; checkRecurringmap later drops ids no longer in
	                // proFileIdAndData.
	                this.proFileIdAndData.clear();
	                if(this.gunLevelIdMap == null){
		                this.gunLevelIdMap = new HashMap<>();
	                }
	                this.gunLevelIdMap.clear();
	                LogUtils.LOGD(TAG, "clearProfile() 清理某个目的的 mGunCount = " + mGunCount  + " mMaxStackLevel = " + mMaxStackLevel);
	                for (Long i = 0l; i <= this.mGunCount; i++) {
		                List<Long> tempList = new ArrayList<Long>(mMaxStackLevel);
		                for (int j = 0; j < mMaxStackLevel; j++) {
			                tempList.add(null);
		                }
		                this.gunLevelIdMap.put(i, tempList);
	                }
	                this.waitForStartGunIdAndData.clear();
                }else {
	                LogUtils.LOGD(TAG, "clearProfile() 没有符合条件的");
	                res = insertfail;
                }

            }
        }
        // Only a successful clear recomputes the boundaries and timeline; an insertfail result
        // leaves the previous timeline in place.
        if(res == insertOrClearSucess){
	        // 重新计算一次时间线
	        generateProfileScheduForClear();
        }
        return res;
    }

    public ChargingProfile getComposeTimeLine() {
        ChargingProfile chargingProfile = new ChargingProfile();
        return chargingProfile;
    }

    public void getConnecter0ComposeTimeLine() {
        int size = this.gunLevelIdMap.get(0L).size();
        for (int i = 0; i < size; i++) {
        }
    }

    /**
     * 根据配置文件获取计划调度
     *
     * @param chargingProfile 新插入的配置文件
     */
    public void generateProfileSchedu(ChargingProfile chargingProfile) {
        LogUtils.LOGD(TAG, "generateProfileSchedu() chargingProfile = " + chargingProfile);
        if (chargingProfile == null) {
            return;
        }
        LogUtils.LOGD(TAG, "generateProfileSchedu() mChargingProfilePurposeType=" + mChargingProfilePurposeType);
        LogUtils.LOGD(TAG, "generateProfileSchedu() chargingProfile.getChargingProfilePurpose()=" + chargingProfile.getChargingProfilePurpose());
        // 根据目的性分析
        if (chargingProfile.getChargingProfilePurpose() == ChargingProfilePurposeType.TxDefaultProfile) {
            generateProfileScheduForTxDefult(chargingProfile);
        } else if (chargingProfile.getChargingProfilePurpose() == ChargingProfilePurposeType.TxProfile) {
            generateProfileScheduForTx(chargingProfile);
        } else if (chargingProfile.getChargingProfilePurpose() == ChargingProfilePurposeType.ChargePointMaxProfile) {
            generateProfileScheduForMax(chargingProfile);
        } else {
            LogUtils.LOGW(TAG, "generateProfileSchedu() error mChargingProfilePurposeType=" + mChargingProfilePurposeType);
        }
    }

    /**
     * 根据全部配置文件重新生成时间分隔点和时间线
     */
    public void generateProfileScheduForClear() {
        LogUtils.LOGD(TAG, "generateProfileSchedu2() mChargingProfilePurposeType=" + mChargingProfilePurposeType);

        ConcurrentHashMap<Long, ChargingProfile> tempcheckPointerHashMap = this.getCheckPointerHashMap();
        tempcheckPointerHashMap.clear();
        LogUtils.LOGD(TAG, "generateProfileSchedu2() proFileIdAndData=" + this.proFileIdAndData);
        this.proFileIdAndData.forEach((key, value) -> {
            if (value != null) {

                Calendar tempcalendar = value.getValidFrom();  // 有效开始时间
                Calendar tempcalendarTo = value.getValidTo(); // 有效结束时间

                // insertProfile fills validFrom and validTo before storing, so both are available
                // for stored profiles.
                Long tempLongvalidFromAndTO = tempcalendar.getTimeInMillis();
                Long tempLongvalidToAndTO = tempcalendarTo.getTimeInMillis();
                // The map key is the instant. When two profiles share a boundary the later put
                // replaces the value, but the timeline builder reads only the keys.
                this.getCheckPointerHashMap().put(tempLongvalidFromAndTO, value);  // 存储
                this.getCheckPointerHashMap().put(tempLongvalidToAndTO, value);  // 存储

                ChargingSchedule chargingSchedule = value.getChargingSchedule();
                if (chargingSchedule != null) {
                    Calendar startSchedule = chargingSchedule.getStartSchedule();
                    if (startSchedule != null) {
                        Long longTimeStartSchedule = chargingSchedule.getStartSchedule().getTimeInMillis();
                        this.getCheckPointerHashMap().put(longTimeStartSchedule, value);  // 存储
                    }
                    Calendar startTime;
                    // Duration is in seconds and is added to the start to get the schedule end;
                    // for example, a 10:00 start with duration 3600 ends at 11:00.
                    if (chargingSchedule.getDuration() != null) {  // 开始时间加上持续时间（秒）
                        startTime = Calendar.getInstance();
                        startTime.setTimeInMillis(startSchedule.getTimeInMillis());
                        startTime.add(Calendar.SECOND, chargingSchedule.getDuration());
                    } else {
                        startTime = null;
                    }
                    // The schedule end computed above is passed as the cut-off for period
                    // boundaries.
                    if (chargingSchedule.getChargingSchedulePeriod() != null) {
                        addChargingSchedulePeriod(chargingSchedule, chargingSchedule.getStartSchedule(), startTime, value);
                    }
                }
                LogUtils.LOGV(TAG, "generateProfileSchedu2() checkPointerHashMap key = " + key + " value = " + value);
            }
        });
        LogUtils.LOGD(TAG, "generateProfileSchedu2() checkPointerHashMap=" + this.checkPointerHashMap);
        if (this.mChargingProfilePurposeType == ChargingProfilePurposeType.TxDefaultProfile) {
            generateProfileScheduForTxDefult(null);
        } else if (this.mChargingProfilePurposeType == ChargingProfilePurposeType.TxProfile) {
            generateProfileScheduForTx(null);
        } else if (this.mChargingProfilePurposeType == ChargingProfilePurposeType.ChargePointMaxProfile) {
            generateProfileScheduForMax(null);
        } else {
            LogUtils.LOGW(TAG, "generateProfileSchedu() error mChargingProfilePurposeType=" + mChargingProfilePurposeType);
        }
    }

    /**
     * 加入配置文件的时间分隔点，然后重新生成 checkPointer
     *
     * @param chargingProfile 新的配置文件，可以为空
     */
    public void generateProfileScheduForTxDefult(ChargingProfile chargingProfile) {
        LogUtils.LOGD(TAG, "generateProfileScheduForTxDefult(ChargingProfile chargingProfile) =" + chargingProfile);
        if (this.checkPointerHashMap == null) {
            this.checkPointerHashMap = new ConcurrentHashMap<Long, ChargingProfile>();
        }
        // A new profile adds its validFrom and validTo, then its schedule points using the same
        // rules as addChargingSchedulePeriod. With a null profile only the existing boundaries are
        // used.
        if (chargingProfile != null) {
            Calendar tempcalendar = chargingProfile.getValidFrom();  // 有效开始时间
            Calendar tempcalendarTo = chargingProfile.getValidTo(); // 有效结束时间

            Long tempLongvalidFromAndTO = tempcalendar.getTimeInMillis();
            Long tempLongvalidToAndTO = tempcalendarTo.getTimeInMillis();

            this.getCheckPointerHashMap().put(tempLongvalidFromAndTO, chargingProfile);  // 存储
            this.getCheckPointerHashMap().put(tempLongvalidToAndTO, chargingProfile);  // 存储
            ChargingSchedule chargingSchedule = chargingProfile.getChargingSchedule();
            if (chargingSchedule != null) {
                LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() chargingSchedule=" + chargingSchedule);

                if (chargingSchedule.getStartSchedule() != null) {
                    Calendar startSchedule = chargingSchedule.getStartSchedule();
                    Calendar startTimeDuation; // 开始时间加上持续时间
                    if (chargingSchedule.getDuration() != null) {
                        startTimeDuation = Calendar.getInstance();
                        startTimeDuation.setTimeInMillis(startSchedule.getTimeInMillis());
                        startTimeDuation.add(Calendar.SECOND, chargingSchedule.getDuration());
                    } else {
                        startTimeDuation = null;
                    }
                    ChargingSchedulePeriod[] chargingSchedulePeriodlist = chargingSchedule.getChargingSchedulePeriod();
                    for (int j = 0; j < chargingSchedulePeriodlist.length; j++) {
                        ChargingSchedulePeriod csp = chargingSchedulePeriodlist[j];
                        LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() csp=" + csp);
                        // 每个时段的开始时间
                        long tempLongStart = csp.getStartPeriod();
                        // startPeriod is an offset in seconds from the schedule start; for
                        // example, 1800 becomes 1,800,000 ms, which is start + 30 min.
                        long tempLongStartMill = tempLongStart * 1000;
                        long tempLostartLongTime = startSchedule.getTimeInMillis() + tempLongStartMill;
                        Calendar tempPointerCalendar = Calendar.getInstance();
                        tempPointerCalendar.setTimeInMillis(tempLostartLongTime);

                        // 超过了持续时间，就把持续时间的结束点加入，然后结束
                        if (j > 0 && startTimeDuation != null && tempPointerCalendar.compareTo(startTimeDuation) > 0) {
                            Long pointerlongTime = startTimeDuation.getTimeInMillis();
                            getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                            break;
                        }
                        // 开始时间早于有效开始时间的话，只加入不早于有效开始时间的点
                        if (startSchedule.compareTo(chargingProfile.getValidFrom()) < 0) {
                            if (tempPointerCalendar.compareTo(chargingProfile.getValidFrom()) >= 0) {
                                Long pointerlongTime = tempPointerCalendar.getTimeInMillis();
                                getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                                LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() pointerCalendar = " + tempPointerCalendar.getTimeInMillis() + " " + sdf.format(tempPointerCalendar.getTime()));
                            }
                        } else {
                            Long pointerlongTime = tempPointerCalendar.getTimeInMillis();
                            getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                            LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() pointerCalendar = " + tempPointerCalendar.getTimeInMillis() + " " + sdf.format(tempPointerCalendar.getTime()));
                        }
                        // 最后一个时段，有持续时间的话，补充持续时间的结束点
                        if (j == chargingSchedulePeriodlist.length - 1) {
                            if (startTimeDuation != null) {
                                Long pointerlongTime = startTimeDuation.getTimeInMillis();
                                getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                                LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() pointerCalendarLast" + startTimeDuation.getTimeInMillis() + " " + sdf.format(startTimeDuation.getTime()));
                            }
                        }
                    }
                }
            }
        }

        // 把全部时间分隔点排好序
        List<Calendar> calendarList = new ArrayList<>();
        List<TimeGragh> tempGraghList = new ArrayList<TimeGragh>();
        ConcurrentHashMap<Long, ChargingProfile> checkPointerHashMap2 = this.getCheckPointerHashMap();
        checkPointerHashMap2.forEach((key, value) -> {
            if (key != null) {
                Calendar tempcalendar = Calendar.getInstance();
                tempcalendar.setTimeInMillis(key);
                calendarList.add(tempcalendar);
            }
        });
        // Calendar sorts by instant, giving the boundaries in time order.
        Collections.sort(calendarList);  // 排序

        // 每两个相邻的分隔点是一个时间段，找出这个时间段内各层级有效的配置文件
        int calendarListSize = calendarList.size();
        // n boundaries give n-1 adjacent segments; for example, 4 instants make 3 segments. Fewer
        // than two instants make none, so checkPointer ends up empty.
        for (int daysegment = 0; daysegment < calendarListSize - 1; daysegment++) {
            Calendar tempcalendar = calendarList.get(daysegment);
            Calendar tempcalendarTo = calendarList.get(daysegment + 1);
            // 当前时间段内每个层级的枪号和配置文件ID
            List<HashMap<Long, Long>> profileList = new ArrayList<>();
            for (int i = 0; i < this.mMaxStackLevel; i++) {
                profileList.add(null);
            }
            // Every level is filled independently. If more than one connector holds a profile at
            // the same level, the higher connector id wins because its map replaces the earlier
            // one.
            int gunIdAndStackId = this.mMaxStackLevel - 1;
            for (int i = gunIdAndStackId; i >= 0; i--) {
                for (Long j = 0l; j <= this.mGunCount; j++) {
                    if (this.gunLevelIdMap.get(j) != null) {
                        List<Long> gunprofileLevel = this.gunLevelIdMap.get(j);  // 不为空
                        if (gunprofileLevel != null && gunprofileLevel.size() >= i) {
                            Long tempProfileId = gunprofileLevel.get(i);
                            if (tempProfileId != null) {
                                ChargingProfile chargingProfile0 = this.proFileIdAndData.get(tempProfileId);
                                LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() chargingProfile0=" + chargingProfile0);
                                if (chargingProfile0 != null) {
                                    if (chargingProfile0.getValidFrom() != null) {
                                        LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() chargingProfile0 chargingProfile0.getValidFrom()" + chargingProfile0.getValidFrom().getTimeInMillis() + " " + sdf.format(chargingProfile0.getValidFrom().getTime()));
                                    }
                                    if (chargingProfile0.getValidTo() != null) {
                                        LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() chargingProfile0 chargingProfile0.getValidTo()" + chargingProfile0.getValidTo().getTimeInMillis() + " " + sdf.format(chargingProfile0.getValidTo().getTime()));
                                    }
                                    if (tempcalendar != null) {
                                        LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() chargingProfile0 start" + tempcalendar.getTimeInMillis() + " " + sdf.format(tempcalendar.getTime()));
                                    }
                                    if (tempcalendarTo != null) {
                                        LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() chargingProfile0 end" + tempcalendarTo.getTimeInMillis() + " " + sdf.format(tempcalendarTo.getTime()));
                                    }
                                    // A profile counts for a segment only when the whole segment
                                    // lies within its validFrom..validTo; these instants are
                                    // themselves boundaries, so segments do not straddle them.
                                    if (tempcalendar.compareTo(chargingProfile0.getValidFrom()) >= 0 && tempcalendarTo.compareTo(chargingProfile0.getValidTo()) <= 0) {
                                        HashMap<Long, Long> gunProfileKey = new HashMap<Long, Long>();
                                        gunProfileKey.put(j, tempProfileId);
                                        profileList.set(i, gunProfileKey);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The segment starts with its per-level candidates; limitDetail and gunId are filled
            // in by generateProfileScheduDetail.
            TimeGragh tempTimeGragh = new TimeGragh(tempcalendar, tempcalendarTo, profileList);
            tempGraghList.add(tempTimeGragh);
            LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() timeGragh=" + tempTimeGragh);
        }

        // 求出每个时间段的限制细节
        generateProfileScheduDetail(tempGraghList);

        // 合并同样状态的相邻时间段
        List<TimeGragh> tempCheckPointerList = deduplicate(tempGraghList);
        LogUtils.LOGV(TAG, "checkPointer-deduplication =" + tempCheckPointerList);
        // Cleared and refilled in place rather than replaced, so holders of getCheckPointer's list
        // see the new timeline.
        this.checkPointer.clear();
        if (tempCheckPointerList != null && !tempCheckPointerList.isEmpty()) {
            this.checkPointer.addAll(tempCheckPointerList);
        }
        LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() checkPointer=" + checkPointer);
    }

    /**
     * 把各时段的开始时间加入时间分隔点
     *
     * @param chargingSchedule 配置文件调度
     * @param startCalendar    开始时间
     * @param startToduation   开始时间加上持续时间，可以为空
     * @param chargingProfile  配置文件
     */
    public void addChargingSchedulePeriod(ChargingSchedule chargingSchedule, Calendar startCalendar, Calendar startToduation, ChargingProfile chargingProfile) {
        LogUtils.LOGV(TAG, "addChargingSchedulePeriod()");
        ChargingSchedulePeriod[] chargingSchedulePeriodlist = chargingSchedule.getChargingSchedulePeriod();
        for (int j = 0; j < chargingSchedulePeriodlist.length; j++) {
            ChargingSchedulePeriod csp = chargingSchedulePeriodlist[j];
            LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() csps=" + chargingSchedulePeriodlist);
            // 每个时段的开始时间
            long tempLongStart = csp.getStartPeriod();
            long tempLongStartMill = tempLongStart * 1000;
            long tempLostartLongTime = startCalendar.getTimeInMillis() + tempLongStartMill;
            Calendar tempPointerCalendar = Calendar.getInstance();
            tempPointerCalendar.setTimeInMillis(tempLostartLongTime);

            // 超过了持续时间，就把持续时间的结束点加入，然后结束
            if (j > 0 && startToduation != null && tempPointerCalendar.compareTo(startToduation) > 0) {
                Long pointerlongTime = startToduation.getTimeInMillis();
                getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                break;
            }
            // 开始时间早于有效开始时间的话，只加入不早于有效开始时间的点
            if (startCalendar.compareTo(chargingProfile.getValidFrom()) < 0) {
                if (tempPointerCalendar.compareTo(chargingProfile.getValidFrom()) >= 0) {
                    Long pointerlongTime = tempPointerCalendar.getTimeInMillis();
                    getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                    LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() pointerCalendar = " + tempPointerCalendar.getTimeInMillis() + " " + sdf.format(tempPointerCalendar.getTime()));
                }
            } else {
                Long pointerlongTime = tempPointerCalendar.getTimeInMillis();
                getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() pointerCalendar = " + tempPointerCalendar.getTimeInMillis() + " " + sdf.format(tempPointerCalendar.getTime()));
            }
            // 最后一个时段，有持续时间的话，补充持续时间的结束点
            if (j == chargingSchedulePeriodlist.length - 1) {
                if (startToduation != null) {
                    Long pointerlongTime = startToduation.getTimeInMillis();
                    getCheckPointerHashMap().put(pointerlongTime, chargingProfile);  // 存储
                    LogUtils.LOGV(TAG, "generateProfileScheduForTxDefult() pointerCalendarLast" + startToduation.getTimeInMillis() + " " + sdf.format(startToduation.getTime()));
                }
            }
        }
    }

    /**
     * 指定交易配置文件
     *
     * @param chargingProfile 新的配置文件，可以为空
     */
    public void generateProfileScheduForTx(ChargingProfile chargingProfile) {
        // Uses the same routine as default profiles; the purpose does not change how boundaries or
        // limits are computed.
        generateProfileScheduForTxDefult(chargingProfile);
    }

    /**
     * 最大配置文件
     *
     * @param chargingProfile 新的配置文件，可以为空
     */
    public void generateProfileScheduForMax(ChargingProfile chargingProfile) {
        // Uses the same routine as default profiles.
        generateProfileScheduForTxDefult(chargingProfile);
    }

    /**
     * 生成timeGragh中的每个细节数据
     *
     * @param tempGraghList 时间段列表
     */
    public void generateProfileScheduDetail(List<TimeGragh> tempGraghList) {
    	LogUtils.LOGD(TAG, "generateProfileScheduDetail() tempGraghList=" + tempGraghList);
        List<Long> tempCheckPointer = new ArrayList<>();
        for (TimeGragh timeGragh : tempGraghList) {
            if (timeGragh != null && timeGragh.gunIdproId != null && !timeGragh.gunIdproId.isEmpty()) {
                HashMap<Long, Long> gunIdPro = null;
                // 从高层级开始遍历判定
                for (int i = timeGragh.gunIdproId.size() - 1; i >= 0; i--) {
                	LogUtils.LOGV(TAG, "timeGragh.gunIdproId.get(i)) i=" + i);
                    gunIdPro = timeGragh.gunIdproId.get(i);
                    if (gunIdPro != null && gunIdPro.size() > 0) {
                        // Each level map holds a single connector-to-id entry, so this loop runs
                        // at most once per level.
                        gunIdPro.forEach((key, value) -> {
                            if (key != null) {
                            	LogUtils.LOGV(TAG, "generateProfileScheduDetail() value=" + value);
                                ChargingProfile profile = this.proFileIdAndData.get(value);
                                LimitDetail limitDetail = judgmentDetail(profile, timeGragh);
                                if (limitDetail != null) { // 有数值，就设置timeGragh
                                	LogUtils.LOGV(TAG, "generateProfileScheduDetail() limitDetail=" + limitDetail);
                                    timeGragh.limitDetail = limitDetail;
                                    timeGragh.gunId = key;
                                }
                            }
                        });
                    }
                    // Stops at the first level that produced a limit; segments where no level
                    // matched keep a null limitDetail.
                    if (timeGragh.limitDetail != null) {
                    	LogUtils.LOGV(TAG, "timeGragh.limitDetail!=null timeGragh.gunIdproId.get(i)) i=" + i);
                        // 已经找到一个就结束
                        break;
                    }
                }
            }
        }
        LogUtils.LOGD(TAG, "generateProfileScheduDetail() end tempGraghList=" + tempGraghList);
    }

    /**
     * 具体的判定细节
     *
     * @param chargingProfile 配置文件
     * @param timeGragh       时间段
     * @return 时间段内的限制，没有就返回null
     */
    public LimitDetail judgmentDetail(ChargingProfile chargingProfile, TimeGragh timeGragh) {
    	LogUtils.LOGD(TAG, "judgmentDetail() chargingProfile=" + chargingProfile + " timeGragh" + timeGragh);
        LimitDetail result = null;
        if (chargingProfile != null && chargingProfile.getChargingSchedule() != null && timeGragh != null) {
            Calendar from = timeGragh.from;
            Calendar to = timeGragh.to;
            // The schedule window runs from the start to start + duration, or to validTo when
            // there is no duration.
            Calendar tempStart = chargingProfile.getChargingSchedule().getStartSchedule();
            Calendar tempStartAndDuation;
            if (chargingProfile.getChargingSchedule().getDuration() != null) {
                tempStartAndDuation = Calendar.getInstance();
                tempStartAndDuation.setTimeInMillis(tempStart.getTimeInMillis());
                tempStartAndDuation.add(Calendar.SECOND, chargingProfile.getChargingSchedule().getDuration());
            } else {
                tempStartAndDuation = chargingProfile.getValidTo();  // 没有持续时间就用有效结束时间
            }
            Calendar chargeProfileVailTo = chargingProfile.getValidTo();
            LogUtils.LOGV(TAG, "judgmentDetail() start" + tempStartAndDuation.getTimeInMillis() + " " + sdf.format(tempStart.getTime()));
            LogUtils.LOGV(TAG, "judgmentDetail() startAndDuation" + tempStartAndDuation.getTimeInMillis() + " " + sdf.format(tempStartAndDuation.getTime()));
            LogUtils.LOGV(TAG, "judgmentDetail() chargeProfileVailTo" + chargeProfileVailTo.getTimeInMillis() + " " + sdf.format(chargeProfileVailTo.getTime()));
            LogUtils.LOGV(TAG, "judgmentDetail() from" + to.getTimeInMillis() + " " + sdf.format(from.getTime()));
            LogUtils.LOGV(TAG, "judgmentDetail() to" + to.getTimeInMillis() + " " + sdf.format(to.getTime()));
            // Period starts are walked in array order. When the segment ends at or before period
            // i's start, period i-1 applies. Example: start 10:00, periods at 0 (32 A) and 1800
            // (16 A): segment 10:10–10:30 gets 32 A through the window check at i=0, and segment
            // 10:30–11:00 gets 16 A as the last period at i=1.
            if (from.compareTo(tempStart) >= 0 && to.compareTo(tempStartAndDuation) <= 0) {  // 在有效时间内
                LogUtils.LOGV(TAG, "judgmentDetail() 有效时间内");
                ChargingSchedulePeriod[] csPs = chargingProfile.getChargingSchedule().getChargingSchedulePeriod();
                if (csPs != null) {
                    Calendar tempstartPeriod;
                    for (int i = 0; i < csPs.length; i++) {
                        tempstartPeriod = Calendar.getInstance();
                        tempstartPeriod.setTimeInMillis(tempStart.getTimeInMillis());
                        tempstartPeriod.add(Calendar.SECOND, csPs[i].getStartPeriod());
                        LogUtils.LOGD(TAG, "judgmentDetail() tempStartAndDuation.get" + tempstartPeriod.getTimeInMillis() + " " + sdf.format(tempstartPeriod.getTime()) + " " + i + " csPs[i]="+csPs[i]);
                        // At i = 0 a segment that ends before the first period starts has no
                        // earlier period to use, so the walk moves on.
                        if (to.compareTo(tempstartPeriod) <= 0) {
                            if (i > 0) {  // 时间段在这个时段开始之前，使用前一个时段
                                i--;
                                ChargingSchedulePeriod csp = csPs[i];
                                LimitDetail temp = new LimitDetail();
                                temp.limit = csp.getLimit();
                                temp.numberPhases = csp.getNumberPhases();
                                temp.unitType = chargingProfile.getChargingSchedule().getChargingRateUnit();
                                temp.minChargingRate = chargingProfile.getChargingSchedule().getMinChargingRate();
                                LogUtils.LOGV(TAG, "judgmentDetail() pre = " + csp);
                                LogUtils.LOGD(TAG, "judgmentDetail() result = " + temp);
                                return temp;  // 直接返回
                            }
                        } else {
                            // For the last period, the segment must start at or after that
                            // period's start.
                            if (i == csPs.length - 1) {
                                if (from.compareTo(tempstartPeriod) >= 0) {  // 在最后一个时段内
                                    ChargingSchedulePeriod csp = csPs[i];
                                    LimitDetail temp = new LimitDetail();
                                    temp.limit = csp.getLimit();
                                    temp.numberPhases = csp.getNumberPhases();
                                    temp.unitType = chargingProfile.getChargingSchedule().getChargingRateUnit();
                                    temp.minChargingRate = chargingProfile.getChargingSchedule().getMinChargingRate();
                                    LogUtils.LOGD(TAG, "judgmentDetail() result = " + temp);
                                    return temp;
                                }
                            } else { // 在当前时段和下一个时段之间
                                // Otherwise the segment must fit between period i's start and
                                // period i+1's start to take period i's values.
                                if (i + 1 < csPs.length) {
                                    ChargingSchedulePeriod csP = csPs[i + 1];
                                    Calendar tempCSPS = Calendar.getInstance();  // 下一个
                                    tempCSPS.setTimeInMillis(tempStart.getTimeInMillis());
                                    tempCSPS.add(Calendar.SECOND, csP.getStartPeriod());
                                    ChargingSchedulePeriod csP_i = csPs[i];
                                    Calendar tempCSPS_i = Calendar.getInstance();  // 当前
                                    tempCSPS_i.setTimeInMillis(tempStart.getTimeInMillis());
                                    tempCSPS_i.add(Calendar.SECOND, csP_i.getStartPeriod());
                                    if (to.compareTo(tempCSPS) <= 0 && from.compareTo(tempCSPS_i) >= 0) {
                                        LimitDetail temp = new LimitDetail();
                                        temp.limit = csP_i.getLimit();
                                        temp.numberPhases = csP_i.getNumberPhases();
                                        temp.unitType = chargingProfile.getChargingSchedule().getChargingRateUnit();
                                        temp.minChargingRate = chargingProfile.getChargingSchedule().getMinChargingRate();
                                        LogUtils.LOGD(TAG, "judgmentDetail() result = " + temp);
                                        return temp;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // 没有持续时间，在有效结束时间之前的，使用最后一个时段
                if (from.compareTo(tempStart) >= 0 && to.compareTo(chargeProfileVailTo) <= 0) {
                    ChargingSchedulePeriod[] csPs = chargingProfile.getChargingSchedule().getChargingSchedulePeriod();
                    if (csPs != null) {
                        ChargingSchedulePeriod csP = csPs[csPs.length - 1];
                        Calendar tempCSPS = Calendar.getInstance();
                        tempCSPS.setTimeInMillis(tempStart.getTimeInMillis());
                        tempCSPS.add(Calendar.SECOND, csP.getStartPeriod());
                        if (chargingProfile.getChargingSchedule().getDuration() == null &&
                                from.compareTo(tempCSPS) >= 0) {
                            LogUtils.LOGV(TAG, "judgmentDetail() 开头在最后一段持续时间内");
                            LimitDetail temp = new LimitDetail();
                            temp.limit = csP.getLimit();
                            temp.numberPhases = csP.getNumberPhases();
                            temp.unitType = chargingProfile.getChargingSchedule().getChargingRateUnit();
                            temp.minChargingRate = chargingProfile.getChargingSchedule().getMinChargingRate();
                            LogUtils.LOGD(TAG, "judgmentDetail() result = " + temp);
                            return temp;
                        }
                    }
                }
            }
            LogUtils.LOGD(TAG, "judgmentDetail() result = " + null);
        }
        return result;
    }

    /**
     * Builds a new list. Neighbours are compared against the running merged segment, whose end is
     * extended while the LimitDetail and connector stay equal. Example: [10:00–10:30 16
     * A][10:30–11:00 16 A][11:00–12:00 32 A] becomes [10:00–11:00 16 A][11:00–12:00 32 A]. Null or
     * empty input returns null.
     */
    public List<TimeGragh> deduplicate(List<TimeGragh> list) {
    	LogUtils.LOGD(TAG, "deduplicate() list =" + list);
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<TimeGragh> result = new ArrayList<>();

        int size = list.size();
        // Result entries are new TimeGragh objects built from the input ones, and merging changes
        // their to field.
        TimeGragh first = new TimeGragh(list.get(0));
        result.add(first);
        // Each step compares element i+1 with the current merged segment; the final iteration has
        // no successor and does nothing.
        for (int i = 0; i < size; i++) {
            if (i + 1 < size) {
                TimeGragh second = list.get(i + 1);
                LimitDetail secondLimit = second.getGunIdproDetail();
                LimitDetail firstLimit = first.getGunIdproDetail();
                Long firstGunId = first.getGunId();
                Long secondGunId = second.getGunId();
                // 限制和枪号都一样就合并
                if (LimitDetail.equal(firstLimit, secondLimit) && LimitDetail.Integerequal(firstGunId, secondGunId)) {
                    first.to = second.to;
                } else {
                    first = new TimeGragh(second);
                    result.add(first);
                }
            }
        }
        LogUtils.LOGD(TAG, "deduplicate() result =" + result);
        return result;
    }

    /**
     * 检查周期性配置文件：开始时间已过去一天（Daily）或一周（Weekly）以上时，推进到当前周期并重新生成时间线；
     * 找不到配置文件的ID会从recurringmap中移除
     */
    public void checkRecurringmap() {
        long sysNow = System.currentTimeMillis();
        // The initial capacities are sizing hints only; the lists grow with the number of
        // recurring ids.
        List<Long> willRemoveID = new ArrayList<Long>(mMaxStackLevel);
        HashMap<Long, Long> willUpdata = new HashMap<>(mMaxStackLevel);
        this.recurringmap.forEach((key, value) -> {
            if (key != null) {
                ChargingProfile chargingProfiletemp = this.proFileIdAndData.get(key);
                if (chargingProfiletemp != null) {
                    // Only profiles whose validTo is still ahead are advanced; expired ones keep
                    // their recorded start.
                    if(sysNow < chargingProfiletemp.getValidTo().getTimeInMillis()){
                        long startlongtime = value;
                        if (RecurrencyKindType.Daily.equals(chargingProfiletemp.getRecurrencyKind())) {
                            long tempVailTo = sysNow - startlongtime;
                            // The elapsed time must exceed a full day, so exactly 24 h is not
                            // advanced. Example: a start 3 days 5 h ago gives 3 whole days, moving
                            // the start to 5 h ago.
                            if(tempVailTo > oneDayMillsecond){
                                // 超过24小时，加上24小时的整数倍
                                int dayfornumber = (int) (tempVailTo/oneDayMillsecond); //增加的天数
                                long tempStartlongtime = startlongtime + dayfornumber * oneDayMillsecond;
                                // The profile's own startSchedule is shifted at once, while the
                                // recurringmap update is deferred until iteration ends.
                                chargingProfiletemp.getChargingSchedule().getStartSchedule().setTimeInMillis(startlongtime + dayfornumber * oneDayMillsecond);
                                // 迭代中不修改，单独取出来
                                willUpdata.put(chargingProfiletemp.getChargingProfileId(), tempStartlongtime);
                            }
                        } else if (RecurrencyKindType.Weekly.equals(chargingProfiletemp.getRecurrencyKind())) {
                            long tempVailTo = sysNow - startlongtime;
                            // Same as the daily case with week lengths: a start 15 days ago
                            // advances by 2 weeks to 1 day ago.
                            if(tempVailTo > oneWeekMillsecond){
                                // 超过一周，加上一周的整数倍
                                int weekfordays = (int) (tempVailTo/oneWeekMillsecond);
                                long tempStartlongtime = startlongtime + weekfordays * oneWeekMillsecond;
                                chargingProfiletemp.getChargingSchedule().getStartSchedule().setTimeInMillis(startlongtime + weekfordays * oneWeekMillsecond);
                                // 迭代中不修改，单独取出来
                                willUpdata.put(chargingProfiletemp.getChargingProfileId(), tempStartlongtime);
                            }
                        }
                    }
                }else {
                    // 迭代中不移除，先记下来
                    willRemoveID.add(key);
                }

            }

        });
        // 循环移除根据ID
        if (willRemoveID.size() > 0) {
            int durationnumber = willRemoveID.size();
            for (int i = 0; i < durationnumber; i++) {
                this.recurringmap.remove(willRemoveID.get(i));
            }
        }
        // Any advanced start triggers a full rebuild, which re-derives boundaries from the shifted
        // startSchedule values.
        if (willUpdata.size() > 0) {
            int durationnumber = willUpdata.size();
            this.recurringmap.putAll(willUpdata);
            generateProfileScheduForClear();
        }
    }

    /**
	 * 检测recurringmap 中的开始时间是否已过去一个周期，是否需要重新生成一份checkPointer
	 */
	public boolean checkRecurringmapPointer(){
		LogUtils.LOGV(TAG,"checkRecurringmapPointer()");
		// AtomicBoolean is used because the lambda cannot assign a local variable.
		AtomicBoolean result = new AtomicBoolean(false);
        if(this.recurringmap != null){
	        this.recurringmap.forEach((key, vaule) -> {
				if(vaule != null){
					Calendar calendartemp = Calendar.getInstance();
					calendartemp.setTimeInMillis(vaule);
					Date date = calendartemp.getTime();
					LogUtils.LOGV(TAG,"checkRecurringmapPointer() id = "  + key + " startTime=" + vaule  + date);
				}
				long sysNow = System.currentTimeMillis();
				Calendar calendartemp = Calendar.getInstance();
				calendartemp.setTimeInMillis(sysNow);
				Date date = calendartemp.getTime();
				LogUtils.LOGV(TAG,"checkRecurringmapPointer() id = "  + key + " Sysnow=" + sysNow  + date);
				// Ids without a stored profile, or with a recurrency kind other than Daily or
				// Weekly, never set the result.
				ChargingProfile chargingProfile = this.proFileIdAndData.get(key);
				if(chargingProfile != null){
					if(RecurrencyKindType.Weekly.equals(chargingProfile.getRecurrencyKind())){
						if(sysNow > vaule + oneWeekMillsecond){
							// 这个星期已经过了时间点
							Calendar tempcalender = Calendar.getInstance();
							tempcalender.setTimeInMillis(vaule + oneWeekMillsecond);
							Date  tempdate = tempcalender.getTime();
							LogUtils.LOGD(TAG,"checkRecurringmapPointer weekly() id = "  + key + " startlongtime=" + (vaule + oneWeekMillsecond) + tempdate);
							result.set(true);
						}
					}else if(RecurrencyKindType.Daily.equals(chargingProfile.getRecurrencyKind())){
						if(sysNow > vaule + oneDayMillsecond){
							// 一天已经过了时间点
							Calendar tempcalender = Calendar.getInstance();
							tempcalender.setTimeInMillis(vaule + oneDayMillsecond);
							Date  tempdate = tempcalender.getTime();
							LogUtils.LOGD(TAG,"checkRecurringmapPointer dailly() id = "  + key + " startlongtime=" + (vaule + oneDayMillsecond) + tempdate);
							result.set(true);
						}
					}
				}
			});
        }else {
	        LogUtils.LOGV(TAG,"checkRecurringmapPointer() = null");
        }

		return result.get();
	}

    /**
     * Returns the live timeline list, which rebuilds clear and refill in place.
     */
    public List<TimeGragh> getCheckPointer() {
        return this.checkPointer;
    }

    // 根据配置文件ID移除
    public void removeProfileAndRecurringMap(Long profileId) {
        LogUtils.LOGD(TAG, "removeProfileAndRecurringMap() profileId = " + profileId);
        if (this.proFileIdAndData != null && !this.proFileIdAndData.isEmpty()) {
            this.proFileIdAndData.remove(profileId);
        }
        if (this.recurringmap != null && !this.recurringmap.isEmpty()) {
            this.recurringmap.remove(profileId);
        }

    }

	/**
	 * Removes profiles whose validTo has passed. Ids are gathered first and removed after the
	 * forEach, so the HashMap is not changed during iteration. The slot emptied is the one on
	 * connecterId at each profile's stack level. It returns true when at least one slot was
	 * emptied, and only then rebuilds the timeline.
	 */
	public boolean clearExpireProfile(Long connecterId) {
		Long tempSystime = System.currentTimeMillis();
		boolean haveRemove = false;
		List<Long> expiredId = new LinkedList<>();
		if(this.proFileIdAndData != null){
			this.proFileIdAndData.forEach((key,value)->{
				if(value != null){
					// Strict comparison: a profile whose validTo equals the current millisecond is
					// kept.
					if(tempSystime > value.getValidTo().getTimeInMillis()){
						expiredId.add(key);
					}
				}
			});
			if(!expiredId.isEmpty()){
				for(Long expireIdtemp : expiredId){
					try {
						ChargingProfile delprofile = this.proFileIdAndData.get(expireIdtemp);
						// 1, 移除枪-配置文件映射关系
						if(delprofile != null){
							// Failures here are caught per id and logged, and the profile is still
							// removed from the maps by the call below.
							this.gunLevelIdMap.get(connecterId).set(delprofile.getStackLevel(),null);
							haveRemove = true;
						}
						// 2, 移除系统的配置文件
						removeProfileAndRecurringMap(expireIdtemp);

					} catch (Exception e) {
						LogUtils.LOGW(e.getMessage());
					}
				}
				if(haveRemove){
					this.generateProfileScheduForClear();
				}
			}
		}
		return haveRemove;
	}
}
