package com.melrivia.chargercorelib;

public final class R {

  private R() {
  }

}
