/*
 * Holds the GenericStatusEnumType answer, Accepted or Rejected, to a certificate signing request.
 * Only the implicit no-argument constructor exists, so the status starts null and validate fails
 * until setStatus is called.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统的答复。
 */
public class SignCertificateConfirmation implements Confirmation {
    private GenericStatusEnumType status;

    public GenericStatusEnumType getStatus() {
        return status;
    }

    public void setStatus(GenericStatusEnumType status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .toString();
    }
}
