/*
 * Pairs an id tag with its optional IdTagInfo as one entry of a local authorization list. It is
 * Serializable and has its own validate(), which SendLocalListRequest calls for each entry.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.IdTagInfo;

import java.io.Serializable;

/**
 * 本地授权列表中的一项。An entry without idTag is let through: LocalListManager reads a lone empty entry as an empty list.
 */
public class AuthorizationData implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized entries fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String idTag;
    private IdTagInfo idTagInfo;

    public AuthorizationData() {
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public IdTagInfo getIdTagInfo() {
        return idTagInfo;
    }

    public void setIdTagInfo(IdTagInfo idTagInfo) {
        this.idTagInfo = idTagInfo;
    }

    public boolean validate() {
        // A null idTag passes this first check; a present one must be 20 characters or fewer.
        boolean valid = (idTag == null || idTag.length() <= 20);
        // IdTagInfo is checked only when the tag check passed and the info is present. So a
        // 21-character tag returns false without ever calling idTagInfo.validate().
        if (valid && idTagInfo != null) {
            valid = idTagInfo.validate();
        }
        return valid;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("idTag", idTag)
                .add("idTagInfo", idTagInfo)
                .toString();
    }
}
