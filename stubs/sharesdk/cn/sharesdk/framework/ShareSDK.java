// Stand-in for ShareSDK (not served by any registry): the WeChat sharing service cannot be reached
// here. getPlatform gives one Platform per name (see Platform); there are no statistics to log.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	/**
	 * Does nothing in this stub, unlike ShareSDK, whose initSDK sets up the SDK and its platforms.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			platform = new Platform();
			sPlatforms.put(name, platform);
		}
		return platform;
	}

	public static void logDemoEvent(int event, Platform platform) {
	}
}
