/*
 * Banner entry: the constructor sets the image URL and leaves mType at 0.
 */
package com.android.repair.trepair.pojo;

public class BannerInfo{

	public String mImgUrl;
	public int mType;
	
	public BannerInfo(String imgUrl) {
		mImgUrl = imgUrl;
	}
	
}
