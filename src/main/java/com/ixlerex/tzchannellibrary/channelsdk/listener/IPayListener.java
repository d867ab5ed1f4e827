/*
 * Four payment outcome callbacks, each carrying only an info string.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IPayListener {
    void PaySuccess(String info);

    void PayFail(String info);

    void PayCancel(String info);

    void CallCarrierPay(String info);
}
