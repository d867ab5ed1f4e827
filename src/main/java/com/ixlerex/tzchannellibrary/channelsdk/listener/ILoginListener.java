/*
 * Sign-in result callbacks: name, id and token, or a message with a code.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface ILoginListener {
    void LoginSuccess(String username, String userId, String token);

    void LoginFail(String info, int code);
}
