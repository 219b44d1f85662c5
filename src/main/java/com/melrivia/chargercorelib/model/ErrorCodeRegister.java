/*
 * Bundles four error registers for a connector. Each is an ErrorInfo created with the object and
 * can be replaced through its setter, including with null.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class ErrorCodeRegister implements Serializable {

    private ErrorInfo register1 = new ErrorInfo();
    private ErrorInfo register2 = new ErrorInfo();
    private ErrorInfo register3 = new ErrorInfo();
    private ErrorInfo register4 = new ErrorInfo();

    public ErrorInfo getRegister1() {
        return register1;
    }

    public void setRegister1(ErrorInfo register1) {
        this.register1 = register1;
    }

    public ErrorInfo getRegister2() {
        return register2;
    }

    public void setRegister2(ErrorInfo register2) {
        this.register2 = register2;
    }

    public ErrorInfo getRegister3() {
        return register3;
    }

    public void setRegister3(ErrorInfo register3) {
        this.register3 = register3;
    }

    public ErrorInfo getRegister4() {
        return register4;
    }

    public void setRegister4(ErrorInfo register4) {
        this.register4 = register4;
    }

    @Override
    public String toString() {
        // String concatenation prints a null register as null instead of throwing. Otherwise each
        // register prints through ErrorInfo's own toString.
        return "ErrorCodeRegister{" +
                "register1=" + register1 +
                ", register2=" + register2 +
                ", register3=" + register3 +
                ", register4=" + register4 +
                '}';
    }
}
