/*
 * Base activity that connects a game screen to the channel SDK. Most of its lifecycle,
 * activity-result, new-intent, configuration, focus and permission callbacks first call the
 * Activity superclass and then forward through the shared IXLEREX instance, and onCreate also
 * notifies the SDK directly. It registers itself as that instance's ISDKListener, so SDK results
 * come back to the listener methods at the end. All of those are empty except exit, which finishes
 * the activity, and subclasses can override them.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;
import com.zk.chameleon.channel.ZKChannelInterface;

/**
 * 将生命周期转发给渠道 SDK 的基础 Activity
 */

public class SDKBaseActivity extends Activity implements ISDKListener
{

    /**
     * The channel SDK gets its onCreate first. IXLEREX.onCreate then starts channel init, which
     * triggers login on success. The listener is set right after, before any async callback can
     * arrive on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZKChannelInterface.onCreate(this,savedInstanceState);
        IXLEREX.getInstance().onCreate(this);
        IXLEREX.getInstance().setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IXLEREX.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IXLEREX.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IXLEREX.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IXLEREX.getInstance().onStop(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IXLEREX.getInstance().onRestart(this);
    }

    @Override
    public void onBackPressed() {

            // super.onBackPressed is not called, so the activity stays open unless the channel's
            // exit flow succeeds and exit() calls finish().
            IXLEREX.getInstance().onBackPressed(this);

    }

    @Override
    protected void onDestroy() {
        // Forwards before super.onDestroy, unlike the other callbacks, so the SDK is told before
        // the superclass runs its destroy handling.
        IXLEREX.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IXLEREX.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IXLEREX.getInstance().onNewIntent(this,intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IXLEREX.getInstance().onConfigurationChanged(this,newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // IXLEREX.onWindowFocusChanged does nothing, so only the superclass reacts to focus
        // changes.
        IXLEREX.getInstance().onWindowFocusChanged(this,hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IXLEREX.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }


    @Override
    public void exit() {
        // Reached from IXLEREX.onBackPressed after the channel confirms exit; finish() closes only
        // this activity.
        finish();
    }

    @Override
    public void PaySuccess(String info) {

    }

    @Override
    public void PayFail(String info, int code) {

    }

    @Override
    public void PayCancel() {

    }

    @Override
    public void LoginSuccess(String name, String userid, String token) {

    }

    @Override
    public void LoginFail(String info, int code) {

    }

    @Override
    public void ReLoginSuccess(String name, String token) {

    }

    @Override
    public void CallCarrierPay() {

    }

    @Override
    public void goodsLssue(String orders, String goodInfo, String PrePay) {

    }

    @Override
    public void exitanCancel() {

    }
}
