// Stand-in for the JS bridge library (not served by any registry): takes one kind of page message.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
