/*
 * Base activity that builds a four-button test screen and sends login, logout, payment and
 * user-info reporting to empty protected hooks that subclasses fill in. Each public entry point
 * checks _isInitSuccess, and for logout, pay and reporting also _isLogin, before it parses any
 * JSON and calls its hook. This class never sets either flag to true, so a subclass must set them
 * from its SDK callbacks; until then every guarded call returns early with a log warning.
 */
package com.syvotix.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvotix.utils.TempUtil;

import org.json.JSONObject;

public class GYActivity extends Activity {
	
	/**
	 * Sample payment JSON that the third button passes to pay, so it reaches doSDKPay only after
	 * both init and login have succeeded.
	 */
	private String payinfo = "{\"pId\":\"wzjh001\",\"price\":6,\"vipLv\":0,\"pName\":\"元宝\",\"guildName\":\"\",\"serverId\":\"3093\",\"roleName\":\"慕容亦霄武\",\"roleLv\":8,\"bill\":\"3093demosdk72119764103nnfu\",\"pDesc\":\"60元宝\",\"gold\":0,\"url\":\"http:\\/\\/api.example\\/v1\\/zkRestart\\/gyPay\\/platform\\/demosdk72\",\"count\":60,\"serverName\":\"九霄区\",\"roleId\":\"3675835\"}";
	/**
	 * Sample role JSON that the fourth button reports as a createRole event.
	 */
	private String reportinfo = "{\"serverId\":\"3090\",\"roleLv\":1,\"roleName\":\"夜华冰\",\"roleId\":\"3706714\",\"serverName\":\"九霄区\",\"createTime\":1574177308,\"vip\":\"0\",\"balance\":\"0\",\"union\":\"\u2f46帮派\"}";
	
	/**
	 * Both ids start as "0"; doPackageVarsInit is where a subclass can set them before init runs.
	 */
	protected String _gameId = "0";
	protected String _packageId = "0";
	protected boolean _isInitSuccess = false;
	protected boolean _isLogin = false;
	
	public String getAppName() {
		String appName = "逆火苍穹";
		// Keeps the fixed name if the label resource cannot be read, for example when labelRes is
		// 0 and getString throws.
		try {
			ApplicationInfo applicationInfo = getApplicationInfo();
			int labelRes = applicationInfo.labelRes;
			appName = getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	public String getAppId() {
		return "cn.fxzk";
	}

	public int getAppVersionCode() {
		int versionCode = 0;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public String getAppVersionName() {
		String versionName = "1.0.0";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public int getAppVersion() {
		return 9;
	}

	public String getGameId() {
		return _gameId;
	}

	public String getPackageId() {
		return _packageId;
	}

	public String getChannel() {
		// The channel is the package id itself, so getChannel and getPackageId always return the
		// same value.
		return getPackageId();
	}

	/// 拦截返回键，抬起时交给 onBackPressed 处理
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes both the down and the up event of the back key and calls onBackPressed only on
		// the up event, so one press triggers it once and the default back handling is never
		// reached.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void checkFirstRun() {
		// The preference file name holds the version name and the fixed version 9, e.g.
		// "FirstRun_1.0.0_9", so each new version starts with IsFirst true again; the first call
		// writes false and later calls read false.
		SharedPreferences sp = getSharedPreferences("FirstRun_" + getAppVersionName() + "_" + getAppVersion(),
				MODE_PRIVATE);
		boolean isFirstRun = sp.getBoolean("IsFirst", true);
		if (isFirstRun) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("IsFirst", false);
			editor.apply();
		}
	}
	protected void initLayout() {
		LinearLayout mLinearLayout = new LinearLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mLinearLayout.setLayoutParams(layoutParams);
		mLinearLayout.setGravity(Gravity.CENTER);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		Button bt1 = new Button(this);
		bt1.setText("login");
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		Button bt2 = new Button(this);
		bt2.setText("logout");
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});

		Button bt3 = new Button(this);
		bt3.setText("zkRestart");
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(payinfo);
			}
		});

		Button bt4 = new Button(this);
		bt4.setText("report");
		bt4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendUserInfo("createRole",reportinfo);
			}
		});
		
		mLinearLayout.addView(bt1);
		mLinearLayout.addView(bt2);
		mLinearLayout.addView(bt3);
		mLinearLayout.addView(bt4);

		setContentView(mLinearLayout);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: doPackageVarsInit runs before initLayout and init, so ids set by a
		// subclass are in place when doSDKInit is called.
		TempUtil.loadChannelImp(getApplicationContext());
		checkFirstRun();

		doPackageVarsInit();
		initLayout();
		init();
	}

	/// SDK相关
	/// 初始化包相关参数
	protected void doPackageVarsInit() {

	}

	/// 打开退出对话框
	protected void showExitDlg() {
		new AlertDialog.Builder(this)
		.setTitle("cp退出")
		.setNegativeButton("退出", (dialog, which) -> {
			exitGame();
		}).setPositiveButton("取消", (dialog, which) -> {
			dialog.dismiss();
		}).show();
	}
	
	public void exitApplication() {
		// Finishes the activity, then kills its own process; System.exit is reached only if
		// killProcess returns before the process dies.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	/// 响应退出
	protected void exitGame() {
		exitApplication();
	}

	/// 响应退出SDK
	protected void doSDKExit() {
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		// Does not call super, so back never closes the activity by default; before init succeeds
		// it does nothing, and afterwards doSDKExit decides.
		if (!_isInitSuccess) {
			return;
		}
		doSDKExit();
	}

	/// 初始化SDK
	protected void doSDKInit() {
		
	}

	/// 登录SDK
	protected void doSDKLogin() {
		
	}

	/// 二次登录
	protected void doSDKLoginRsp(JSONObject loginrsp) {
		
	}

	/// 付费
	protected void doSDKPay(JSONObject payinfo) {
		
	}

	/// 登出SDK
	protected void doSDKLogout() {
		
	}

	/// 上报信息
	protected void doSDKUploadUserInfo(String eventType, JSONObject userinfo) {
		
	}

	/// 初始化SDK
	public void init() {
		// Blocks a second init only once a subclass has marked init as successful; until then each
		// call reaches doSDKInit again.
		if (_isInitSuccess) {
			Log.w("GYActivity", "SDK已初始化过了");
			return;
		}
		doSDKInit();
	}

	/// SDK初始化是否成功
	public boolean isInitSuccess() {
		return _isInitSuccess;
	}

	/// SDK登录
	public void login() {
		if (!_isInitSuccess) {
			Log.w("GYActivity", "登录前需要先初始化SDK");
			return;
		}
		doSDKLogin();
	}

	/// 登出
	public void logout() {
		if (!_isInitSuccess) {
			Log.w("GYActivity", "登出前需要先初始化SDK");
			return;
		}
		if (!_isLogin) {
			Log.w("GYActivity", "登出前需要先登录SDK");
			return;
		}
		doSDKLogout();
	}

	public void onLoginRsp(String lgRspJsonStr) {
		// Unlike pay and sendUserInfo, only init is checked here, so this runs while _isLogin is
		// still false.
		if (!_isInitSuccess) {
			Log.w("GYActivity", "二次登录验证前需要先初始化SDK");
			return;
		}
		// Malformed JSON throws a JSONException that is caught and printed, so doSDKLoginRsp is
		// not called and the caller gets no error back.
		try {
			JSONObject loginrsp = new JSONObject(lgRspJsonStr);
			doSDKLoginRsp(loginrsp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/// SDK付费
	public void pay(String payJsonStr) {
		if (!_isInitSuccess) {
			Log.w("GYActivity", "支付前需要先初始化SDK");
			return;
		}
		if (!_isLogin) {
			Log.w("GYActivity", "支付前需要先登录SDK");
			return;
		}
		// As in onLoginRsp, invalid JSON is printed and doSDKPay is skipped.
		try {
			JSONObject payinfo = new JSONObject(payJsonStr);
			doSDKPay(payinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/// 上报游戏信息
	public void sendUserInfo(String eventType, String userJsonStr) {
		if (!_isInitSuccess) {
			Log.w("GYActivity", "上报信息前需要先初始化SDK");
			return;
		}
		if (!_isLogin) {
			Log.w("GYActivity", "上报信息前需要先登录SDK");
			return;
		}
		// A parse failure is printed and doSDKUploadUserInfo is not called; eventType is passed
		// through unchecked.
		try {
			JSONObject userinfo = new JSONObject(userJsonStr);
			doSDKUploadUserInfo(eventType, userinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void makeToastText(final String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
	
	public void copyTextToClipboard(final String text) {
		// Posts to the UI thread, so callers on any thread can use it; the clip is labelled
		// playerId.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData.newPlainText("playerId", text);
				cm.setPrimaryClip(mClipData);
			}
		});

	}
}
