/*
 * Loads and initialises one channel class by name; if the class is missing, it only prints the
 * stack trace.
 */
package com.syvotix.utils;

import android.content.Context;

public class TempUtil {
	/// 加载渠道实现
	public static void loadChannelImp(Context context) {
		try {
			Class.forName("com.zk.chameleon.channel.ZKChannelInterface", true, context.getClassLoader());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
