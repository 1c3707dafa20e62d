/*
 * Adapter that gives each BannerInfo a full-size ImageView scaled with FIT_XY. It reuses a
 * recycled ImageView when one is offered and hands the item's mImgUrl to ImageLoaders.
 */
package com.android.repair.trepair.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.repair.trepair.pojo.BannerInfo;
import com.android.repair.trepair.utils.ImageLoaders;

import java.util.List;

/**
 * 首页广告图，每个BannerInfo一张图片，由ImageLoaders加载mImgUrl（如 drawable://id）
 */
public class BannerAdapter extends BaseAdapter {
	private Context mContext;
	private List<BannerInfo> mInfos;

	public BannerAdapter(Context context, List<BannerInfo> infos) {
		mContext = context;
		mInfos = infos;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the other methods are only called for positions
		// below a real size.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// instanceof is false for null and for other view types, so either case gets a fresh
		// ImageView with its layout and scale set.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		BannerInfo info = mInfos.get(position);
		// A reused view is given the new position's image each time, replacing the one it showed
		// before.
		ImageLoaders.getInstance().displayImage(imageView, info.mImgUrl);
		return imageView;
	}
}
