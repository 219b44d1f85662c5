/*
 * Holds one message string; toString gives "msg:" plus it, e.g. "msg:null" when unset.
 */
package com.example.chargepointerui.Util;

public class ClassEvent{
    public String msg;

    @Override
    public String toString() {
        return "msg:"+msg;
    }
}
