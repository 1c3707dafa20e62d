/*
 * Binds two parallel arrays of resource ids to grid cells. The string array sets the cell count
 * and each label, and the drawable at the same index sets the icon. Each cell is inflated once and
 * then reused through a ViewHolder kept in the view's tag.
 */
package com.android.repair.trepair.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.repair.trepair.R;

/**
 * 九宫格适配器：stringIds与drawableIds一一对应，每格上图下字
 */
public class MyGridAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mStringIds;
	private int[] mDrawableIds;

	public MyGridAdapter(Context context, int[] stringIds, int[] drawableIds) {
		mContext = context;
		mStringIds = stringIds;
		mDrawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return mStringIds == null ? 0 : mStringIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed string resource id, not the resolved text.
		return mStringIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new view is inflated and searched for its children; a recycled view takes its
		// holder from the tag, so findViewById does not run on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_grid_icon);
			holder.label = (TextView) convertView.findViewById(R.id.item_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// mDrawableIds must be at least as long as mStringIds, because getCount looks only at the
		// string array.
		holder.icon.setImageResource(mDrawableIds[position]);
		holder.label.setText(mStringIds[position]);
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView label;
	}
}
