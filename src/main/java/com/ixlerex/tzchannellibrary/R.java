package com.ixlerex.tzchannellibrary;

public final class R {

  private R() {
  }
}
