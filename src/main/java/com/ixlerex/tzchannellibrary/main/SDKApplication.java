/*
 * Application base class that runs the channel proxy's setup, then calls IXLEREX.sdkInit.
 */
package com.ixlerex.tzchannellibrary.main;

import com.zk.chameleon.channel.ChannelProxyApplication;

public class SDKApplication extends ChannelProxyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        IXLEREX.getInstance().sdkInit(this);
    }
}
