package com.melrivia.chargermanagerlib;

public final class R {
    private R() {  } //prevent instantiation
}
