/*
 * List adapter that builds one chat row per Chatmessage, choosing between an outgoing and an
 * incoming layout. A message counts as the current user's when its msgid equals
 * AppGlobal.mUser.xingming followed by "00". Those rows show the user's avatar, loaded from
 * AppCst.HTTP_ROOT plus mUser.touxiang, and all other rows show the launcher icon. getCount reads
 * the caller's list directly, so changes to that list appear only after the adapter is told to
 * refresh.
 */
package com.android.repair.trepair.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.android.repair.trepair.R;
import com.android.repair.trepair.constant.AppCst;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.Chatmessage;
import com.android.repair.trepair.utils.ImageLoaders;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	Context context;
	/**
	 * The reference is stored without copying, so the adapter and the caller share one ArrayList.
	 */
	ArrayList<Chatmessage> list;
	LayoutInflater layoutInflater;

	public MessageAdapter(Context context, ArrayList<Chatmessage> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each call pays for
		// an inflate and two findViewById lookups.
		Item item = new Item();
		View v;
		// Both AppGlobal.mUser and the message's msgid must be non-null here or this throws. The
		// same test is repeated below to pick the avatar. Example: with xingming "abc", a msgid of
		// "abc00" selects chat_myself and any other msgid selects chat_service.
		if (list.get(position).getMsgid().equals(AppGlobal.mUser.xingming +"00")) {
			v = LayoutInflater.from(context).inflate(R.layout.chat_myself, null);
			item.chatimage = (ImageView) v.findViewById(R.id.chatm_image);
			item.chattext =  (Button) v.findViewById(R.id.chatm_message);
		} else {
			v = layoutInflater.inflate(R.layout.chat_service, null);
			item.chatimage = (ImageView) v.findViewById(R.id.chats_image);
			item.chattext =  (Button) v.findViewById(R.id.chats_message);
		}
		
		// The text itself goes on a Button, so its styling comes from the button in each layout.
		Chatmessage chatmessage = list.get(position);
        if (chatmessage.getMsgid().equals(AppGlobal.mUser.xingming +"00")) {
        	ImageLoaders.getInstance().displayImage(item.chatimage,
				AppCst.HTTP_ROOT
				+ AppGlobal.mUser.touxiang);
        } else {
        	item.chatimage.setImageResource(R.drawable.ic_launcher);
        }
        item.chattext.setText(chatmessage.getMsgtext());

		return v;
	}

	/**
	 * Holds the row's two child views for the duration of one getView call. It is not stored on
	 * the row as a tag.
	 */
	private class Item {
		public ImageView chatimage;
		public Button chattext;
	}
}
