// Stand-in for the JS bridge library (not served by any registry): takes the messages that no registered handler
// takes, and answers the page with the data it got.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack(data);
    }
}
