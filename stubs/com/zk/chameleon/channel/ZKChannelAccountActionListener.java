// Stand-in for the channel SDK (not served by any registry): told when the channel signs the account out.
package com.zk.chameleon.channel;

public interface ZKChannelAccountActionListener {
    void onAccountLogout();
}
