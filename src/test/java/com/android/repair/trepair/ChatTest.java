/*
 * Tests the chat and invite screens with user 1 logged into chat before each test. say fakes a
 * message from customer service by saving a message from admin and sending the new-message
 * broadcast, while row and rows read the chat list through its adapter. The tests cover sharing an
 * invite code on three platforms, opening a chat from a notification, replying and clearing,
 * loading older messages, and a message arriving while the chat is open.
 */
package com.android.repair.trepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.repair.trepair.ui.activity.ChatActivity;
import com.android.repair.trepair.ui.activity.InviteActivity;
import com.android.repair.trepair.ui.activity.LoginActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatTest extends AppTestCase {
	/**
	 * Chat user name for user 1; logIn waits until the chat manager reports it.
	 */
	static final String ME = "1380000000100";

	@Override
	protected String initialData() {
		return "{" + USER_1 + "}";
	}

	@Before
	public void logIn() throws Exception {
		// LoginActivity's register is called directly with user 1's stored mima, and the test then
		// waits for the chat login to complete.
		new LoginActivity().register(ME, loginAs(1, "t1").mima);
		await(() -> ME.equals(EMChatManager.getInstance().getCurrentUser()));
	}

	/** The text of row i and whether it is the user's own (chat_myself) row. */
	static String row(ChatActivity chat, int i) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		// Passing no recycled view builds a fresh row, so the check sees the row type the adapter
		// chose for position i.
		View v = list.getAdapter().getView(i, null, list);
		TextView mine = (TextView) v.findViewById(R.id.chatm_message);
		// Only the user's own rows contain chatm_message; other rows are read from chats_message
		// without a prefix.
		return mine != null ? "me:" + mine.getText() : ((TextView) v.findViewById(R.id.chats_message)).getText().toString();
	}

	static int rows(ChatActivity chat) {
		return ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount();
	}

	/** Customer service writes: the message is stored and announced. */
	static void say(String text) {
		EMMessage m = new EMMessage("admin", ME, text);
		// Saving first puts the message in the conversation before the broadcast refers to it by
		// msgid.
		EMChatManager.getInstance().saveMessage(m);
		Intent i = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
		i.putExtra("msgid", m.getMsgId()).putExtra("from", m.getFrom()).putExtra("type", 1);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		// Idling delivers the broadcast now, so callers can check its effects straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void inviteSharesCodeOnEachPlatform() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_f4).performClick();
		main.findViewById(R.id.user_invite).performClick();
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		invite.findViewById(R.id.submit_btn).performClick();
		// Submitting before a platform is chosen only shows a toast.
		assertEquals("请选择分享平台", ShadowToast.getTextOfLatestToast());

		Field f = InviteActivity.class.getDeclaredField("paListener");
		f.setAccessible(true);
		final PlatformActionListener appListener = (PlatformActionListener) f.get(invite);
		final List<String> shared = new ArrayList<String>();
		// The private paListener is swapped by reflection for a wrapper that records each
		// completed share and forwards every callback to the app's own listener, so the app still
		// shows its toasts.
		f.set(invite, new PlatformActionListener() {
			public void onError(Platform p, int a, Throwable t) {
				appListener.onError(p, a, t);
			}

			public void onComplete(Platform p, int a, HashMap<String, Object> r) {
				// Records the platform name followed by the title and text parameters.
				shared.add(p.getName() + " " + r.get("title") + r.get("text"));
				appListener.onComplete(p, a, r);
			}

			public void onCancel(Platform p, int a) {
				appListener.onCancel(p, a);
			}
		});
		for (int id : new int[] { R.id.radio1, R.id.radio2, R.id.radio3 }) {
			// Resetting the toast record before each round makes the assertion see only that
			// round's toast.
			ShadowToast.reset();
			invite.findViewById(id).performClick();
			invite.findViewById(R.id.submit_btn).performClick();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(3, shared.size());
		// Shares arrive in the order QQ, Wechat, SinaWeibo, all carrying code y1; the weibo share
		// has no title, which concatenates as null.
		assertTrue(shared.get(0), shared.get(0).startsWith("QQ 邀请码 y1"));
		assertTrue(shared.get(1), shared.get(1).startsWith("Wechat 邀请码 y1 "));
		assertTrue(shared.get(2), shared.get(2).matches("SinaWeibo null邀请码 y1 .*"));
	}

	@Test
	public void notificationOpensChatWithHistoryReplyAndClear() {
		Application app = RuntimeEnvironment.getApplication();
		// The quotes check that the text passes through the broadcast and the notification
		// unchanged.
		say("师傅\"明天\"上午到");
		// The notification with id 1 carries the message body as its text, and its content intent
		// opens ChatActivity.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("师傅\"明天\"上午到", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals(1, rows(chat));
		assertEquals("师傅\"明天\"上午到", row(chat, 0));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("好的");
		View send = chat.findViewById(R.id.btn_send);
		// The send button is visible while the input holds text.
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		assertEquals(2, rows(chat));
		assertEquals("me:好的", row(chat, 1));
		// Sending adds the user's own row and clears the input.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		List<EMMessage> sent = EMChatManager.getInstance().getConversation("admin").getAllMessages();
		assertEquals(ME, sent.get(1).getFrom());
		// The reply is stored in the admin conversation as its second message, sent from ME, with
		// a text body.
		assertEquals("txt:\"好的\"", sent.get(1).getBody().toString());
		// container_remove empties both the list and the stored conversation.
		chat.findViewById(R.id.container_remove).performClick();
		assertEquals(0, rows(chat));
		assertEquals(0, EMChatManager.getInstance().getConversation("admin").getAllMessages().size());
	}

	@Test
	public void loadMoreAddsOlderThenNone() {
		for (int i = 0; i < 25; i++) {
			say("m" + i);
		}
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// With 25 messages, the chat opens on the latest 20, m5 to m24.
		assertEquals(20, rows(chat));
		assertEquals("m5", row(chat, 0));
		View more = chat.findViewById(R.id.moremsg);
		// One load adds the five older messages on top, so m0 comes first and m24 last.
		more.performClick();
		assertEquals(25, rows(chat));
		assertEquals("m0", row(chat, 0));
		assertEquals("m24", row(chat, 24));
		// A second load finds nothing older, shows a toast and keeps the 25 rows.
		more.performClick();
		assertEquals("暂无更多消息", ShadowToast.getTextOfLatestToast());
		assertEquals(25, rows(chat));
		chat.findViewById(R.id.container_remove).performClick();
		assertEquals(0, rows(chat));
	}

	@Test
	public void newMessageWhileChatOpenReopensIt() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		assertEquals(0, rows(chat));
		say("在吗");
		// A message that arrives while the chat is open finishes it and starts a new ChatActivity,
		// which shows the message, and no notification is posted.
		assertTrue(chat.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
		assertEquals("在吗", row(reopened, 0));
		assertEquals(0, shadowOf((NotificationManager) reopened.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
