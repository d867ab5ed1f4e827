// Stand-in for the channel SDK (not served by any registry): the callback of its asynchronous calls.
package com.zk.chameleon.channel;

public interface ZKChannelUnionCallBack<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
