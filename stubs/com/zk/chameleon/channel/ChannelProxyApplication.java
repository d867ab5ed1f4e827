// Stand-in for the channel SDK (not served by any registry): the application class that the game's own extends.
package com.zk.chameleon.channel;

import android.app.Application;

public class ChannelProxyApplication extends Application {
}
