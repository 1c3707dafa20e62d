// Stand-in for the share SDK's entry point: gives the platform of a name.
package cn.sharesdk.framework;

public class ShareSDK {

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
