// Stand-in for the share SDK's QQ platform: its name and share parameters.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {
	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
	}
}
