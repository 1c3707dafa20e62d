// Stand-in for the share SDK's Platform: "shares" by handing the shared fields back to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** Calls onComplete at once, on the calling thread, with the fields that were set. */
	public void share(ShareParams params) {
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.mFields));
		}
	}

	/** What to share; each setter stores one field (title, titleUrl, text, imageUrl, shareType). */
	public static class ShareParams {
		private final HashMap<String, Object> mFields = new HashMap<String, Object>();

		public void setTitle(String title) {
			mFields.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			mFields.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			mFields.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			mFields.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			mFields.put("shareType", shareType);
		}
	}
}
