/*
 * A single callback, taking no arguments, for an exit notice.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IExitListener {
    void exitListener();
}
