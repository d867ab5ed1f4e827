/*
 * Receives data sent from a web page, load errors, and the URLs of finished loads.
 */
package com.ralvenor.tzlibrary.View;

public interface IMyBridgeWebViewListener {
    void DataListener(String data);

    void loadErrorListener(String description);

    void loadFinish(String url);
}
