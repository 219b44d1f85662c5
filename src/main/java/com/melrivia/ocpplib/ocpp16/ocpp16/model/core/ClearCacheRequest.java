/*
 * Request with no fields of its own beyond what RequestWithId supplies; it always passes
 * validation and is never marked transaction related.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求清除授权缓存。
 */
public class ClearCacheRequest extends RequestWithId {
    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }
}
