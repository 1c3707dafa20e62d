/*
 * Runs a one-to-one text chat with the Emclict.admin account through EMChatManager. Messages are
 * copied into Chatmessage objects in chatlist, which MessageAdapter displays. getmEmMessages
 * rebuilds that list from the conversation. Tapping moremsg, which only appears when the list is
 * scrolled to its top, also pulls an older page from the local database. Sending adds a local
 * Chatmessage and rebuilds the adapter. The activity registers with NewMessageBroadcastReceiver in
 * onCreate and removes itself in onDestroy.
 */
package com.android.repair.trepair.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.repair.mtepair.receiver.NewMessageBroadcastReceiver;
import com.android.repair.trepair.R;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.Chatmessage;
import com.android.repair.trepair.ui.adapter.MessageAdapter;
import com.android.repair.trepair.ui.view.PasteEditText;
import com.android.repair.trepair.utils.Emclict;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	public static final String COPY_IMAGE = "EASEMOBIMG";
	public static ChatActivity activityInstance = null;
	private View recordingContainer;
	private ImageView micImage;
	private TextView recordingHint;

	public static boolean fromNewMessage = false;
	private ListView listView;
	private PasteEditText mEditTextContent;
	private View buttonSetModeKeyboard;
	private RelativeLayout edittext_layout;
	private View buttonSetModeVoice;
	private View buttonSend;
	private View buttonPressToSpeak;
	private ViewPager expressionViewpager;
	private LinearLayout emojiIconContainer;
	private LinearLayout btnContainer;
	private ImageView locationImgview;
	private View more;
	private ImageView iv_emoticons_normal;
	private ImageView iv_emoticons_checked;
	private View container_remove;
	private TextView moremsg;

	private TextView name;
	private Button btnMore;

	/**
	 * Replaced by a new MessageAdapter on every setadapter call and on each successful older-page
	 * load.
	 */
	MessageAdapter adapter;
	private InputMethodManager manager;
	private List<String> reslist;
	private Drawable[] micImages;
	private int chatType;
	private EMConversation conversation;
	Chatmessage mychat;
	/**
	 * The list the adapter displays; getmEmMessages clears it, and callers then refill it from the
	 * returned list.
	 */
	private ArrayList<Chatmessage> chatlist = null;
	
	private ImageView videoCallBtn;
	private ImageView voiceCallBtn;
	private ProgressBar loadmorePB;
	private int position;
	MediaRecorder mRecorder;

	/**
	 * A new list is built on each getmEmMessages call and returned to the caller.
	 */
	ArrayList<Chatmessage> messageList = null;
	private ClipboardManager clipboard;
	List<EMMessage> olderMessages;
	/**
	 * Once true, every later reload also prepends an older page.
	 */
	boolean loadOlder = false;
	/**
	 * Set by getmEmMessages: true when the last older-page load found nothing.
	 */
	boolean noOlderMessages = false;
	
	/**
	 * Starts false, so the first tap on the more button hides the panel.
	 */
	boolean moreHidden = false;
	
	String FileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Paired with the removal in onDestroy, so the receiver only tracks live chat screens.
		NewMessageBroadcastReceiver.addactivity(this);
		initView();
		chatlist = new ArrayList<Chatmessage>();

		// getmEmMessages clears chatlist and then returns the converted messages, so after this
		// line chatlist holds exactly the conversation's messages.
		chatlist.addAll(getmEmMessages());

		// Needs listView from initView, so this must run after initView.
		setadapter();

		listView.setOnScrollListener(this);

		moremsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once set, loadOlder stays true, so every later getmEmMessages call also loads older
				// messages from the database.
				loadOlder = true;
				chatlist.addAll(getmEmMessages());
				// noOlderMessages is set inside getmEmMessages. The adapter is rebuilt and the list stacked
				// from the top only when the last load found older messages.
				if (!noOlderMessages) {
					adapter = new MessageAdapter(ChatActivity.this, chatlist);
					listView.setAdapter(adapter);
					listView.setStackFromBottom(false);
				}

			}
		});

	}

	/**
	 * Binds the views, sets the header name and initial emoticon state, and registers click and
	 * text listeners. It must run before anything touches listView, moremsg or the buttons.
	 */
	protected void initView() {
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		listView = (ListView) findViewById(R.id.list);

		mEditTextContent = (PasteEditText) findViewById(R.id.et_sendmessage);
		buttonSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
		edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
		buttonSetModeVoice = findViewById(R.id.btn_set_mode_voice);
		buttonSend = findViewById(R.id.btn_send);
		buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);

		locationImgview = (ImageView) findViewById(R.id.btn_location);
		iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);

		moremsg = (TextView) findViewById(R.id.moremsg);
		name = (TextView) findViewById(R.id.name);
		container_remove = findViewById(R.id.container_remove);
		name.setText("客服");
		btnMore = (Button) findViewById(R.id.btn_more);

		// The plain emoticon icon starts visible and the checked one hidden.
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);

		more = findViewById(R.id.more);
		edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);

		voiceCallBtn = (ImageView) findViewById(R.id.btn_voice_call);
		videoCallBtn = (ImageView) findViewById(R.id.btn_video_call);

		// 监听文字框
		mEditTextContent.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		container_remove.setOnClickListener(this);
		buttonSetModeVoice.setOnClickListener(this);

		// Swaps the more and send buttons as text appears or disappears: any text shows send, and
		// an empty box shows more.
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					btnMore.setVisibility(View.GONE);
					buttonSend.setVisibility(View.VISIBLE);
				} else {
					btnMore.setVisibility(View.VISIBLE);
					buttonSend.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.container_remove:

			// Clears the admin conversation and reloads. chatlist is the same object the adapter
			// holds, so notifyDataSetChanged is enough here and the adapter is not rebuilt.
			EMChatManager.getInstance().clearConversation(Emclict.admin);
			chatlist.addAll(getmEmMessages());
			adapter.notifyDataSetChanged();
			break;

		case R.id.btn_set_mode_voice:
			Toast.makeText(ChatActivity.this, "暂时无法使用", 2000).show();
			break;

		case R.id.btn_more:
			// moreHidden toggles the panel. The first tap hides more and btnContainer, and the next tap
			// shows them again together with a toast.
			if(!moreHidden){
				
				more.setVisibility(View.GONE);
				btnContainer.setVisibility(View.GONE);
				moreHidden = true;
				
			}else{
				
			
			Toast.makeText(ChatActivity.this, "暂无更多功能", 2000).show();
			more.setVisibility(View.VISIBLE);
			btnContainer.setVisibility(View.VISIBLE);
			moreHidden = false;
			}
			break;

		case R.id.btn_send:
			mychat = new Chatmessage();
			// The local copy's id is the user's xingming followed by "00", while loaded messages
			// use the sender from getFrom.
			mychat.setMsgid(AppGlobal.mUser.xingming + "00");
			mychat.setMsgtext(mEditTextContent.getText().toString());
			
			// The text is stored in mychat before the box is cleared, so clearing does not lose
			// what was sent.
			Emclict.sendmsg(Emclict.admin, mychat.getMsgtext());
	       mEditTextContent.setText("");
			

			chatlist.add(mychat);
			// Rebuilding the adapter restacks the list from the bottom, undoing the top stacking
			// set after an older-page load.
			setadapter();

			break;
		}
	}

	/**
	 * Empties chatlist as a side effect and returns a new list. When loadOlder is set, the list
	 * holds up to 20 older messages followed by all loaded ones. Each text is the message of the
	 * body.
	 */
	public List<Chatmessage> getmEmMessages() {
		if (chatlist.size() != 0) {

			chatlist.clear();

		}
		messageList = new ArrayList<Chatmessage>();
		List<EMMessage> messages = null;
		Chatmessage c;

		// A local variable that shadows the conversation field, which stays unset.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(Emclict.admin);
		messages = conversation.getAllMessages();
		if (loadOlder && messages.size() != 0) {
			// The older page is anchored at the id of the first loaded message, so an empty
			// conversation has nothing older to load.
			olderMessages = conversation.loadMoreMsgFromDB(messages.get(0)
					.getMsgId(), 20);
			if (olderMessages.size() != 0) {
				for (EMMessage msg : olderMessages) {

					c = new Chatmessage();
					c.setMsgid(msg.getFrom());
					c.setMsgtext(msg.getBody().getMessage());
					messageList.add(c);
				}
				noOlderMessages = false;
			} else {
				Toast.makeText(ChatActivity.this, "暂无更多消息", 2000).show();

				noOlderMessages = true;
			}
		}

		// Loaded messages follow the older page. For example, with 5 loaded and 20 older found,
		// the result has 25 entries, with the 20 older ones first.
		for (EMMessage msg : messages) {

			c = new Chatmessage();
			c.setMsgid(msg.getFrom());
			c.setMsgtext(msg.getBody().getMessage());
			messageList.add(c);
		}

		return messageList;

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the receiver's static list, matching addactivity in onCreate.
		NewMessageBroadcastReceiver.activitys.remove(this);
		super.onDestroy();
	}

	/**
	 * Creates a fresh adapter over chatlist; the transcript mode keeps scrolling to the newest row
	 * when the data changes.
	 */
	public void setadapter() {
		adapter = new MessageAdapter(this, chatlist);
		listView.setAdapter(adapter);
		// The list jumps to the newest row whenever data changes.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setStackFromBottom(true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// moremsg is shown only when row 0 is first and its top edge sits flush with the list top,
		// meaning fully scrolled up. Any other first row hides it.
		if (firstVisibleItem == 0) {
			View firstVisibleItemView = listView.getChildAt(0);
			if (firstVisibleItemView != null
					&& firstVisibleItemView.getTop() == 0) {
				moremsg.setVisibility(View.VISIBLE);

			}
		} else {
			moremsg.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Layout click handler that closes the chat.
	 */
	public void back(View view){
		finish();
	}

}
