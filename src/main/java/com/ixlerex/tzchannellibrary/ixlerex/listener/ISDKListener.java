/*
 * Game-side callbacks for exit, payment, sign-in, re-sign-in, carrier payment, goods delivery and
 * exit cancel. Unlike the channel listeners, PayFail here carries a code and PayCancel carries
 * nothing.
 */
package com.ixlerex.tzchannellibrary.ixlerex.listener;

/**
 * What the game hears from the channel bridge.
 */
public interface ISDKListener {
    void exit();

    void PaySuccess(String info);

    void PayFail(String info, int code);

    void PayCancel();

    void LoginSuccess(String name, String userid, String token);

    void LoginFail(String info, int code);

    void ReLoginSuccess(String name, String token);

    void CallCarrierPay();

    void goodsLssue(String orders, String goodInfo, String PrePay);

    void exitanCancel();
}
