/*
 * Sends a versioned local authorization list, either whole or as changes, depending on updateType.
 * validate() checks the header fields first and only then each AuthorizationData entry, so one bad
 * entry fails the whole request.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统下发本地授权列表。
 */
public class SendLocalListRequest extends RequestWithId {
    private Integer listVersion;
    /**
     * May be null or an empty array; validate() accepts both.
     */
    private AuthorizationData[] localAuthorizationList;
    private UpdateType updateType;

    public Integer getListVersion() {
        return listVersion;
    }

    public void setListVersion(Integer listVersion) {
        this.listVersion = listVersion;
    }

    public AuthorizationData[] getLocalAuthorizationList() {
        return localAuthorizationList;
    }

    public void setLocalAuthorizationList(AuthorizationData[] localAuthorizationList) {
        this.localAuthorizationList = localAuthorizationList;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    @Override
    public boolean validate() {
        // listVersion and updateType must be set before any entry is examined.
        boolean valid = listVersion != null && updateType != null;
        if (valid && localAuthorizationList != null) {
            for (AuthorizationData item : localAuthorizationList) {
                // The && keeps a null entry from being dereferenced. The &= keeps the loop running
                // without ever turning false back to true. For entries [valid, null, valid], the
                // result becomes false at the second entry and stays false.
                valid &= item != null && item.validate();
            }
        }
        return valid;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("listVersion", listVersion)
                .add("localAuthorizationList", localAuthorizationList)
                .add("updateType", updateType)
                .toString();
    }
}
