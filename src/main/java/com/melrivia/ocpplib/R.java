package com.melrivia.ocpplib;

public final class R {
    private R() {
    }
}
