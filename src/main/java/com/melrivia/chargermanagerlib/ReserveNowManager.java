/*
 * Keeps pending OCPP reservations in memory, keyed by reservation id, and stores them as JSON so
 * they survive a restart. getInstance loads the saved JSON once and falls back to an empty manager
 * when nothing usable is found. addReserve validates a request, rejects connectors already holding
 * a live reservation, marks the target connector as reserved and persists the result. The lookup
 * and check methods drop expired entries as they find them, so expiry is enforced lazily on read
 * rather than by a timer. Every change that removes or adds an entry calls save, which rewrites
 * the whole file.
 */
package com.melrivia.chargermanagerlib;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.utils.OCPPTimeUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReservationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReserveNowManager implements Serializable {
    /**
     * The JSON file sits in the configs folder under the shared root path and holds this object's
     * only instance field.
     */
    private static final String fileDir = GlobalValue.FILE_ROOT_PATH + "configs/";
    private static final String fileName = "ReserveNowManager.json";
    private static ReserveNowManager instance = null;
    /**
     * Map from reservation id to the full request; it is the only field Gson writes, because the
     * static fields are skipped.
     */
    private Map<Long, ReserveNowRequest> reserveNowRequestMap;

    /**
     * Gives the fallback instance an empty map so that lookups and puts work when no saved file
     * exists.
     */
    private ReserveNowManager() {
        if (null == reserveNowRequestMap) {
            reserveNowRequestMap = new HashMap<>();
        }
    }

    /**
     * Synchronized so that two first callers cannot both read the file and create separate
     * instances; after the first call it just returns the cached object.
     */
    public static synchronized ReserveNowManager getInstance() {
        if (null == instance) {
            try {
                Gson gson = new Gson();
                String str = FileUtil.readStringFromFile(fileDir, fileName);
                LogUtils.LOGD("ReserveNowManager str = " + str);
                // A missing or empty file leaves instance null, and so does a parse error caught
                // below, so each of these cases ends in a fresh empty manager.
                if (!TextUtils.isEmpty(str)) {
                    instance = gson.fromJson(str, ReserveNowManager.class);
                }
            } catch (Exception e) {
                LogUtils.LOGE(e.toString());
            }
        }
        if (null == instance) {
            LogUtils.LOGW("ReserveNowManager getInstance, get instance from path failed");
            instance = new ReserveNowManager();
        }
        return instance;
    }

    /**
     * Serializes the whole manager, including expired entries not yet purged, and overwrites the
     * previous file contents.
     */
    public void save() {
        Gson gson = new Gson();
        String str = gson.toJson(this);
        FileUtil.writeStringToFile(fileDir, fileName, str);
    }


    /**
     * 通过枪口id查询是否是在预约中
     *
     * @param connectorId 枪口id
     * @return true  在预约
     */
    public boolean checkIsReserveByConnectorId(long connectorId) {
        // 遍历副本，过期预约会在循环中被移除
        for (ReserveNowRequest item : new ArrayList<>(getInstance().getReserveNowRequestMap().values())) {
            // If several entries share the connector, the loop keeps going past expired ones, so a
            // live reservation later in the map is still found.
            if (item.getConnectorId() == connectorId) {
                // When isBeforeCurrentTime reports true the entry is treated as expired and is
                // removed through cancelReservation, which also saves the file.
                if (!OCPPTimeUtils.isBeforeCurrentTime(item.getExpiryDate())) {
                    return true;
                } else {
                    getInstance().cancelReservation(item.getReservationId());
                }
            }
        }
        return false;
    }

    /**
     * 通过预约id查询是否是在预约中
     *
     * @param reservationId 预约id
     * @return true  在预约
     */
    public boolean checkIsReserveByReservationId(long reservationId) {
        // 遍历副本，过期预约会在循环中被移除
        for (ReserveNowRequest item : new ArrayList<>(getInstance().getReserveNowRequestMap().values())) {
            if (item.getReservationId() == reservationId) {
                if (!OCPPTimeUtils.isBeforeCurrentTime(item.getExpiryDate())) {
                    return true;
                } else {
                    getInstance().cancelReservation(item.getReservationId());
                }
            }
        }
        return false;
    }

    /**
     * 通过 枪口 id 获取 预约信息
     *
     * @param connectorId 枪口id
     * @return null 没有相关预约信息或已经超过预约时间
     */
    public ReserveNowRequest getReserveNowRequestByConnectorId(long connectorId) {
        // Iterates the live map, so the method returns straight after cancelReservation removes an
        // entry; continuing the loop would hit a concurrent modification of the HashMap.
        for (ReserveNowRequest item : getInstance().getReserveNowRequestMap().values()) {
            // Only the first matching entry is judged: if it has expired the result is null even
            // when another entry for the same connector exists.
            if (item.getConnectorId() == connectorId) {
                if (!OCPPTimeUtils.isBeforeCurrentTime(item.getExpiryDate())) {
                    return item;
                } else {
                    getInstance().cancelReservation(item.getReservationId());
                    return null;
                }

            }
        }
        return null;
    }

    /**
     * 通过 预约 id 获取 预约信息
     *
     * @param reservationId 预约 id
     * @return null 没有相关预约信息或已经超过预约时间
     */
    public ReserveNowRequest getReserveNowRequestByReservationId(long reservationId) {

        for (ReserveNowRequest item : getInstance().getReserveNowRequestMap().values()) {
            if (item.getReservationId() == reservationId) {
                if (!OCPPTimeUtils.isBeforeCurrentTime(item.getExpiryDate())) {
                    return item;
                } else {
                    getInstance().cancelReservation(item.getReservationId());
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 通过 idTag 获取 预约信息
     *
     * @param idTag idTag
     * @return null 没有相关预约信息或已经超过预约时间
     */
    public ReserveNowRequest getReserveNowRequestByIdTag(String idTag) {
        // A null or empty idTag returns null without scanning.
        if (!TextUtils.isEmpty(idTag)) {
            for (ReserveNowRequest item : new ArrayList<>(getInstance().getReserveNowRequestMap().values())) {
                if (item.getIdTag().equals(idTag)) {
                    if (!OCPPTimeUtils.isBeforeCurrentTime(item.getExpiryDate())) {
                        return item;
                    } else {
                        getInstance().cancelReservation(item.getReservationId());
                    }
                }
            }
        }
        return null;
    }

    //  ---------------------------------------------------------------------------------------------------
//  添加预定
//  ---------------------------------------------------------------------------------------------------

    /**
     * 添加 预约信息
     *
     * @param request 添加的预约信息
     * @return 预约处理结果
     */
    public ReservationStatus addReserve(ReserveNowRequest request) {
        // Every reject path returns before the map or any connector is touched, so a rejected
        // request leaves no state behind.
        if (null == request) {
            LogUtils.LOGE("null == request");
            return ReservationStatus.Rejected;
        }
        // 所有字段为强制性，无强制性则拒绝增加预约
        if (null == request.getConnectorId() ||
                null == request.getReservationId() ||
                null == request.getIdTag() ||
                null == request.getExpiryDate()) {
            LogUtils.LOGE("null == request.getConnectorId() || " +
                    "null == request.getReservationId() || " +
                    "null == request.getIdTag() || " +
                    "null == request.getExpiryDate()");
            return ReservationStatus.Rejected;
        }
        // 如果这个 Connector 之前已经进过预约处理了，那么就不再接收预约了
        if (true == checkIsReserveByConnectorId(request.getConnectorId())) {
            // These two checks also purge expired entries, so an expired reservation on the same
            // connector or id does not block the new one.
            LogUtils.LOGE("true == checkIsReserveByConnectorId(request.getConnectorId()");
            return ReservationStatus.Occupied;
        }
        // 如果这个预约 id 已经存在有效预约，那么就不再接收预约了
        if (true == checkIsReserveByReservationId(request.getReservationId())) {
            LogUtils.LOGE("true == checkIsReserveByReservationId(request.getReservationId()");
            return ReservationStatus.Occupied;
        }
        // A connector id of 0 skips the lookup and the Operative check, so only the map entry is
        // stored and saved.
        if (request.getConnectorId() > 0) {
            Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
            if (null == connector) {
                LogUtils.LOGE("null == connector");
                return ReservationStatus.Rejected;
            }
            // 仅在 AvailabilityType 为 Operative 状态的 Connector 接受预约
            if (AvailabilityType.Operative != connector.getAvailabilityType()) {
                LogUtils.LOGE("AvailabilityType.Operative != connector.getAvailabilityType()");
                return ReservationStatus.Rejected;
            }
            //充电桩设置为预约充电状态

            connector.getReserveNowInfo().setReserve(true);
            // The connector's reserve info is filled here, after the Occupied checks above ran.
            connector.getReserveNowInfo().setConnectorId(request.getConnectorId());
            connector.getReserveNowInfo().setIdTag(request.getIdTag());
            connector.getReserveNowInfo().setReservationId(request.getReservationId());
            connector.getReserveNowInfo().setParentIdTag(request.getParentIdTag());
            connector.getReserveNowInfo().setExpiryDate(request.getExpiryDate());
            Log.i("Base", request.getExpiryDate().toString());
        }

        // Keyed by reservation id; a live duplicate was already refused above, so this put only
        // adds a new key or reuses the id of an entry just purged.
        reserveNowRequestMap.put(request.getReservationId(), request);
        // 预约 id 为 0 时
        if (0 == request.getReservationId()) {
            // Example: connectorId 2 with reservationId 0 fills connector 2's reserve info in both
            // branches, while connectorId 0 with reservationId 0 finds no connector here and
            // stores only the map entry.
            Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
            if (connector != null) {
                //充电桩设置为预约充电状态
                if (connector.getReserveNowInfo() == null) {
                    // Unlike the branch above, this path creates the reserve info object when the
                    // connector has none yet.
                    connector.setReserveNowInfo(new ConnectorReserveNowInfo());
                }
                connector.getReserveNowInfo().setReserve(true);
                connector.getReserveNowInfo().setConnectorId(request.getConnectorId());
                connector.getReserveNowInfo().setIdTag(request.getIdTag());
                connector.getReserveNowInfo().setReservationId(request.getReservationId());
                connector.getReserveNowInfo().setParentIdTag(request.getParentIdTag());
                connector.getReserveNowInfo().setExpiryDate(request.getExpiryDate());
                Log.i("Base", request.getExpiryDate().toString());
            }

        }
        // The file is written before Accepted is returned, so an accepted reservation is already
        // on disk.
        save();
        return ReservationStatus.Accepted;
    }

    /**
     * Private so that callers reach entries only through the expiry-checking lookups.
     */
    private Map<Long, ReserveNowRequest> getReserveNowRequestMap() {
        return reserveNowRequestMap;
    }

    /**
     * 取消预约
     *
     * @param idTag 通过卡号取消预约
     * @return 取消结果
     */
    public CancelReservationStatus cancelReservation(String idTag) {
        // An empty card number is rejected before anything is logged or scanned.
        if (null == reserveNowRequestMap || TextUtils.isEmpty(idTag)) {
            return CancelReservationStatus.Rejected;
        }
        Log.i("Base", "cancel reserve " + idTag);
        // 遍历副本，匹配的预约会在循环中被移除
        for (ReserveNowRequest item : new ArrayList<>(getInstance().getReserveNowRequestMap().values())) {
            // Each match is removed through the id overload, which saves once per removal; a card
            // can therefore clear several reservations at once.
            if (idTag.equals(item.getIdTag())) {
                cancelReservation(item.getReservationId());
            }
        }

        // Accepted is returned even when no entry matched the card.
        save();
        return CancelReservationStatus.Accepted;
    }

    /**
     * 取消预约
     *
     * @param reservationId 通过预约ID取消预约
     * @return 取消结果
     */
    public CancelReservationStatus cancelReservation(long reservationId) {

        if (null == reserveNowRequestMap) {
            return CancelReservationStatus.Rejected;
        }
        // A missing id gives Rejected, so cancelling the same id twice yields Accepted and then
        // Rejected.
        ReserveNowRequest request = reserveNowRequestMap.get(reservationId);
        if (null == request) {
            return CancelReservationStatus.Rejected;
        }
        // Only the map entry is removed here; the change is saved before returning.
        reserveNowRequestMap.remove(reservationId);
        save();
        return CancelReservationStatus.Accepted;
    }

    /**
     * 通过reservationId获取预约的枪口id
     *
     * @param reservationId 预约id
     * @return 枪口id，没有相关预约时为 -1
     */
    public long getReservationConnectorId(long reservationId) {

        // -1 marks that no entry exists; no expiry check is made, so an expired but unpurged entry
        // still yields its connector id.
        if (null == reserveNowRequestMap) {
            return -1;
        }
        ReserveNowRequest request = reserveNowRequestMap.get(reservationId);
        if (null == request) {
            return -1;
        }
        return request.getConnectorId();
    }
}
