package com.android.repair.mtepair.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.repair.trepair.ui.activity.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息广播接收者
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Activities registered through addactivity. A non-empty list sends onReceive down the
	 * direct-open path. An activity leaves it when destroyed, and MainActivity.onResume empties it.
	 */
	public static List<Activity> activitys=new ArrayList<Activity>();
	Intent chatIntent;
	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		String msgId = mIntent.getStringExtra("msgid");
		String msgFrom = mIntent.getStringExtra("from");
		int msgType = mIntent.getIntExtra("type", 0);
		Log.d("main", "new message id:" + msgId + " from:" + msgFrom
				+ " type:" + msgType);

		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		// prepareChatIntent must run before either branch reads chatIntent, because it is what
		// assigns that field.
		if (activitys.size()!=0) {
			// 已有界面在前台时，关闭最上层界面并直接打开聊天页面
			prepareChatIntent(mContext);
			// Only the most recently added Activity is finished. Its entry leaves the list when it
			// is destroyed.
			activitys.get(activitys.size()-1).finish();
			mContext.startActivity(chatIntent);
		} else {
			// 系统通知
			NotificationManager mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					mContext);
			prepareChatIntent(mContext);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
			// extras on each message.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentTitle(message.getFrom()) // 标题
					.setContentText(message.getBody().getMessage()) // 内容
					.setContentIntent(contentIntent) // 响应的内容意图
					.setTicker(message.getTo() + "\n\n"
							+ message.getBody().toString()) // 通知弹出的小条悬角内容
					.setWhen(System.currentTimeMillis()) // 发送时间
					.setPriority(NotificationCompat.PRIORITY_HIGH) // 优先级
					.setAutoCancel(true) // 点击后消失
					.setOngoing(false) // 不残留
					.setDefaults(Notification.DEFAULT_ALL) // 使用全部默认提示效果
					.setSmallIcon(
							com.easemob.easeui.R.drawable.ic_launcher); // 应用图标
			// The fixed id 1 makes each new message replace the previous notification rather than
			// add another.
			mNotificationManager.notify(1, mBuilder.build());
		}
	}
	public void prepareChatIntent(Context mContext) {
		chatIntent = new Intent();
		chatIntent.setClass(mContext,
				ChatActivity.class);
		// 从非Activity的上下文启动需要新任务标记
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ChatActivity.fromNewMessage = true;
	}

	public static void addactivity(Activity activity) {
		activitys.add(activity);
	}

}
