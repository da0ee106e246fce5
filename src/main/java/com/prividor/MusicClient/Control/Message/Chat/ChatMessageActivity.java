/*
 * Runs a one-to-one chat screen with a single friend, whose integer id comes from the launching
 * intent and, as a string, keys the Easemob conversation and every outgoing message's recipient.
 * Each send path (text box, press-to-talk recorder, camera, gallery, file picker, location screen,
 * forwarding) builds an EMMessage, adds it to that conversation and calls showChatMessage, which
 * only tells ChatMessageAdapter to redraw from the conversation. Two ordered-broadcast receivers
 * refresh the list on new messages and delivery acks, and scrolling to the top pulls older
 * messages from the database in pages of 20. Results from other screens come back through
 * onActivityResult and are dispatched by request code and result code. A static instance, set in
 * onResume and cleared in onDestroy, lets outside code reach this screen through the static notify
 * methods, which check it before use and hand UI updates to chatHandler.
 */
package com.prividor.MusicClient.Control.Message.Chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;
import com.prividor.MusicClient.Control.Location.LocationActivity;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.File.Image.ImageUtil;
import com.prividor.MusicClient.Tool.File.Voice.VoicePlayClickListener;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.FileFunction;
import com.prividor.MusicClient.Tool.View.PasteEditText;

import java.io.File;
import java.util.List;

/**
 * Suppresses the lint warning for touch listeners that do not call performClick, which covers the
 * list and press-to-talk listeners set up in initData.
 */
@SuppressLint("ClickableViewAccessibility")
public class ChatMessageActivity extends PriviDorAdvanceActivity implements View.OnClickListener {
	private Button sendMessageButton;
	private TextView titleView;
	private TextView recordingHintText;
	// 录音按钮（按下开始录音; 松开发送消息; 上滑取消录音）
	private TextView speakText;
	private TextView takePhotoText;
	private TextView sendPictureText;
	private TextView sendFileText;
	private ImageView backImage;
	private ImageView emptyImage;
	private ImageView recordImage;
	private ImageView setModeVoiceButton;
	private ImageView setModeKeyboardButton;
	private ImageView moreOperateButton;
	private ImageView takePhotoImage;
	private ImageView sendPictureImage;
	private ImageView sendFileImage;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout emptyLayout;
	// 底部输入框等信息视图
	private RelativeLayout normalOperateLayout;
	// 文字输入框
	private RelativeLayout editTextLayout;
	// 按住说话
	private RelativeLayout pressToSpeakLayout;
	private RelativeLayout recordingContainerLayout;
	// 更多操作视图
	private LinearLayout moreOperateLayout;
	private LinearLayout firstMoreOperateLayout;
	private PasteEditText textContentEditText;
	// 加载数据的进度栏
	private ProgressBar loadMoreMessageProgressBar;
	private ListView chatMessageListView;

	/**
	 * Built once in initData over the conversation; send paths never pass messages to it directly,
	 * they change the conversation and then call notifyDataSetChanged.
	 */
	private ChatMessageAdapter messageAdapter;
	// 粘贴板
	private ClipboardManager clipboardManager;
	/**
	 * Fetched for the current friend's id string in initData; every send method adds to it, and
	 * the pager and resend path read from it.
	 */
	private EMConversation conversation;
	/**
	 * Static handle to the live screen, assigned in onResume and nulled in onDestroy; getInstance
	 * can return null, so callers other than the notify methods must check it themselves.
	 */
	private static ChatMessageActivity instance;
	private PriviDorSongFriend songFriend;
	/**
	 * Read from the "SongFriendUserId" extra with default 0; compared against the "from" extra of
	 * incoming broadcasts and against the extras of any new intent.
	 */
	private int songFriendUserId;

	private NewMessageBroadcastReceiver newMessageBroadcastReceiver;
	private AckMessageBroadcastReceiver ackMessageBroadcastReceiver;

	/**
	 * Created with recordImageHandler, whose handleMessage uses msg.what as an index into
	 * recordImages, so any value the recorder posts must fall in 0 to 13.
	 */
	private VoiceRecorder voiceRecorder;
	private Drawable[] recordImages;
	/**
	 * Set from outside through notifySetResendPostion, then read by resendMessage as an index into
	 * the conversation when a resend result arrives.
	 */
	private int resendPostion;
	/**
	 * Assigned when the camera is launched and read again only when request code 17 returns, so it
	 * must outlive the camera round trip.
	 */
	private File cameraFile;
	/**
	 * Read from the "chatType" extra with default 1 and only passed on to the adapter.
	 */
	private int chatType;

	private PriviDorHandler chatHandler;
	/**
	 * Message.what codes for chatHandler; being final ints with constant values, they are
	 * compile-time constants and can serve as case labels.
	 */
	private final int updateSongFriendPhoto = 0;
	private final int updatedSongFriendInformation = 1;
	private PriviDorHandler recordImageHandler;

	/**
	 * Cleared once a database page comes back short or empty, after which scrolling to the top no
	 * longer triggers loading.
	 */
	private boolean haveMoreData;
	private boolean isloading;
	/**
	 * Constant page size for loadMoreMsgFromDB, also used as a case label: a returned page of
	 * exactly 20 means older messages may remain.
	 */
	private final int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views can only be found after the layout is set, and init must follow because initView
		// reads their layout params.
		setContentView(R.layout.activity_chat_message);
		sendMessageButton = ((Button) findViewById(R.id.sendMessageButton));
		titleView = ((TextView) findViewById(R.id.titleView));
		recordingHintText = ((TextView) findViewById(R.id.recordingHintText));
		speakText = ((TextView) findViewById(R.id.speakText));
		takePhotoText = ((TextView) findViewById(R.id.takePhotoText));
		sendPictureText = ((TextView) findViewById(R.id.sendPictureText));
		sendFileText = ((TextView) findViewById(R.id.sendFileText));
		backImage = ((ImageView) findViewById(R.id.backImage));
		emptyImage = ((ImageView) findViewById(R.id.emptyImage));
		recordImage = ((ImageView) findViewById(R.id.recordImage));
		setModeVoiceButton = ((ImageView) findViewById(R.id.setModeVoiceButton));
		setModeKeyboardButton = ((ImageView) findViewById(R.id.setModeKeyboardButton));
		moreOperateButton = ((ImageView) findViewById(R.id.moreOperateButton));
		takePhotoImage = ((ImageView) findViewById(R.id.takePhotoImage));
		sendPictureImage = ((ImageView) findViewById(R.id.sendPictureImage));
		sendFileImage = ((ImageView) findViewById(R.id.sendFileImage));
		titleLayout = ((RelativeLayout) findViewById(R.id.titleLayout));
		backLayout = ((RelativeLayout) findViewById(R.id.backLayout));
		emptyLayout = ((RelativeLayout) findViewById(R.id.emptyLayout));
		normalOperateLayout = ((RelativeLayout) findViewById(R.id.normalOperateLayout));
		editTextLayout = ((RelativeLayout) findViewById(R.id.editTextLayout));
		pressToSpeakLayout = ((RelativeLayout) findViewById(R.id.pressToSpeakLayout));
		recordingContainerLayout = ((RelativeLayout) findViewById(R.id.recordingContainerLayout));
		moreOperateLayout = ((LinearLayout) findViewById(R.id.moreOperateLayout));
		firstMoreOperateLayout = ((LinearLayout) findViewById(R.id.firstMoreOperateLayout));
		textContentEditText = ((PasteEditText) findViewById(R.id.textContentEditText));
		loadMoreMessageProgressBar = ((ProgressBar) findViewById(R.id.loadMoreMessageProgressBar));
		chatMessageListView = ((ListView) findViewById(R.id.chatMessageListView));
		init();
	}

	/**
	 * initView must run before initData, since initData wires listeners and the adapter onto views
	 * already sized.
	 */
	private void init() {
		initView();
		initData();
	}

	/**
	 * Scales every view from the inherited width and height fields; for example with width 1080
	 * and height 1920 the title bar is 1080 by 153 (1920 × 0.08 = 153.6, truncated) and the title
	 * text is 648 wide.
	 */
	private void initView() {
		// 自适应布局设置
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08d);
		titleView.getLayoutParams().width = (int) (width * 0.6);

		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		// Copying width into height keeps the back icon square; with width 1080 it is 64 by 64
		// (1080 × 0.06 = 64.8, truncated).
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		emptyLayout.getLayoutParams().width = (int) (width * 0.16);
		emptyImage.getLayoutParams().width = (int) (width * 0.08);
		emptyImage.getLayoutParams().height = emptyImage.getLayoutParams().width;

		loadMoreMessageProgressBar.getLayoutParams().width = (int) (width * 0.08);
		loadMoreMessageProgressBar.getLayoutParams().height = loadMoreMessageProgressBar.getLayoutParams().width;

		normalOperateLayout.getLayoutParams().height = (int) (height * 0.09);
		// Icon size is taken from height so the voice, keyboard and more buttons below share one
		// square; height 1920 gives 107 pixels (107.52 truncated), with 32-pixel side margins at
		// width 1080.
		setModeVoiceButton.getLayoutParams().width = (int) (height * 0.056);
		setModeVoiceButton.getLayoutParams().height = setModeVoiceButton.getLayoutParams().width;
		((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin = (int) (width * 0.03);
		((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton
				.getLayoutParams()).leftMargin;
		setModeKeyboardButton.getLayoutParams().width = setModeVoiceButton.getLayoutParams().width;
		setModeKeyboardButton.getLayoutParams().height = setModeVoiceButton.getLayoutParams().width;
		((RelativeLayout.LayoutParams) setModeKeyboardButton.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) setModeKeyboardButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton
				.getLayoutParams()).leftMargin;
		moreOperateButton.getLayoutParams().width = setModeVoiceButton.getLayoutParams().width;
		moreOperateButton.getLayoutParams().height = setModeVoiceButton.getLayoutParams().width;
		((RelativeLayout.LayoutParams) moreOperateButton.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) moreOperateButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton
				.getLayoutParams()).leftMargin;
		sendMessageButton.getLayoutParams().width = (int) (height * 0.08);
		// Send button height is 60% of its width; at height 1920 the width is 153 and the height
		// 91 (153 × 0.6 = 91.8, truncated).
		sendMessageButton.getLayoutParams().height = (int) (sendMessageButton.getLayoutParams().width * 0.6);
		((RelativeLayout.LayoutParams) sendMessageButton.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) sendMessageButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton
				.getLayoutParams()).leftMargin;
		editTextLayout.getLayoutParams().height = (int) (height * 0.064);
		// The press-to-talk bar takes the text box height so switching modes does not change the
		// bottom bar's height.
		pressToSpeakLayout.getLayoutParams().height = editTextLayout.getLayoutParams().height;
		// The attachment row height follows screen width, like the square 0.16-width icons inside
		// it, so icons and row scale together.
		firstMoreOperateLayout.getLayoutParams().height = (int) (width * 0.270);
		takePhotoImage.getLayoutParams().width = (int) (width * 0.16);
		takePhotoImage.getLayoutParams().height = takePhotoImage.getLayoutParams().width;
		sendPictureImage.getLayoutParams().width = takePhotoImage.getLayoutParams().width;
		sendPictureImage.getLayoutParams().height = takePhotoImage.getLayoutParams().width;
		sendFileImage.getLayoutParams().width = takePhotoImage.getLayoutParams().width;
		sendFileImage.getLayoutParams().height = takePhotoImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) takePhotoText.getLayoutParams()).topMargin = (int) (width * 0.01);
		((RelativeLayout.LayoutParams) sendPictureText.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) takePhotoText
				.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) sendFileText.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) takePhotoText
				.getLayoutParams()).topMargin;

		// 文本大小设置
		titleView.setTextSize(20);
		// setTextSize(float) takes scaled pixels, so unlike the pixel sizes above these follow the
		// system font scale rather than the screen size.
		recordingHintText.setTextSize(14);
		speakText.setTextSize(16);
		textContentEditText.setTextSize(14);
		sendMessageButton.setTextSize(14);
		takePhotoText.setTextSize(12.5f);
		sendPictureText.setTextSize(12.5f);
		sendFileText.setTextSize(12.5f);
	}

	private void initData() {
		// 当前Activity编号
		activityId = 13;
		// Starting with loading off and more data assumed lets the first scroll to the top try a
		// database page.
		isloading = false;
		haveMoreData = true;
		titleView.setSelected(true);
		emptyLayout.setVisibility(View.VISIBLE);
		// 获取聊天方式
		chatType = getIntent().getIntExtra("chatType", 1);
		// 聊天好友ID
		songFriendUserId = getIntent().getIntExtra("SongFriendUserId", 0);
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Fourteen recording-level frames; positions 0 to 13 are the only values
		// recordImageHandler can safely receive.
		recordImages = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14) };
		// 获取该好友信息
		songFriend = Constant.songFriendSparseArray.get(songFriendUserId);
		// When the friend is not in the shared cache, a placeholder holding just the id is built
		// and details are requested; the title shows the placeholder nickname until
		// notifyUpdateSongFriendInformation delivers a friend with the same id.
		if (songFriend == null) {
			songFriend = new PriviDorSongFriend();
			songFriend.setSongFriendUserId(songFriendUserId);
			songFriend.initializeInformation();
			PriviDorSongFriend.getSongFriendInformation(activityId, songFriendUserId, false);
		}
		titleView.setText(songFriend.getNickName());
		// 正在与该好友聊天
		Constant.chatFriendId = songFriendUserId;
		// 获取聊天会话
		conversation = EMChatManager.getInstance().getConversation(String.valueOf(songFriendUserId));
		// 消除未读信息
		conversation.resetUnsetMsgCount();
		// 显示方式设置
		messageAdapter = new ChatMessageAdapter(this, songFriend, conversation, chatType, width, height);
		chatMessageListView.setAdapter(messageAdapter);
		chatMessageListView.setOnScrollListener(new ListScrollListener());
		// Guarding on count avoids selecting −1 on an empty chat; with 35 messages, index 34, the
		// newest, is brought into view.
		int count = chatMessageListView.getCount();
		if (count > 0) {
			chatMessageListView.setSelection(count - 1);
		}
		// Press-to-talk uses raw touch events because recording spans the whole down, move and up
		// gesture, not a single click.
		pressToSpeakLayout.setOnTouchListener(new PressToSpeakListener());
		// 输入框监听器
		textContentEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moreOperateLayout.setVisibility(View.GONE);
			}
		});
		// Shows the send button only while the box has text and the more button otherwise;
		// setModeKeyboard applies the same rule when switching back to typing.
		textContentEditText.addTextChangedListener(new PriviDorTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (CommonFunction.notEmpty(s)) {
					moreOperateButton.setVisibility(View.GONE);
					sendMessageButton.setVisibility(View.VISIBLE);
				} else {
					moreOperateButton.setVisibility(View.VISIBLE);
					sendMessageButton.setVisibility(View.GONE);
				}
			}
		});
		// 触摸ListView时收回软键盘和底部视图
		chatMessageListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideKeyboard();
				moreOperateLayout.setVisibility(View.GONE);
				// Returning false leaves the touch unconsumed, so the list still scrolls and its
				// items still get clicks after the keyboard and panel close.
				return false;
			}
		});
		// 接受消息监听
		IntentFilter newMessagIntentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		newMessageBroadcastReceiver = new NewMessageBroadcastReceiver();
		// Both receivers use priority 5 on ordered broadcasts, so abortBroadcast in their
		// onReceive stops delivery to receivers registered with lower priority.
		newMessagIntentFilter.setPriority(5);
		registerReceiver(newMessageBroadcastReceiver, newMessagIntentFilter);
		// 接受发送通知回执监听
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
				.getAckMessageBroadcastAction());
		ackMessageBroadcastReceiver = new AckMessageBroadcastReceiver();
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackMessageBroadcastReceiver, ackMessageIntentFilter);
		// A message id passed by the forwarding screen is re-sent into this conversation as soon
		// as setup finishes.
		String forwardMessageId = getIntent().getStringExtra("forward_msg_id");
		if (CommonFunction.notEmpty(forwardMessageId)) {
			// 显示转发的消息
			showForwardMessage(forwardMessageId);
		}
		// Swaps the recording indicator frame to recordImages[msg.what] on each message from the
		// recorder.
		recordImageHandler = new PriviDorHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				recordImage.setImageDrawable(recordImages[msg.what]);
			}
		};
		voiceRecorder = new VoiceRecorder(recordImageHandler);
		// Main-thread target for the notify methods: code 0 redraws the list and code 1 refreshes
		// the title from songFriend.
		chatHandler = new PriviDorHandler(this) {
			@Override
			public void handleMessage(android.os.Message message) {
				switch (message.what) {
				case updateSongFriendPhoto:
					showChatMessage();
					break;
				case updatedSongFriendInformation:
					showSongFriendInformation();
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on resume picks up messages added while the screen was paused, before instance
		// is published to outside callers.
		showChatMessage();
		instance = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice message still playing so audio does not continue after leaving the
		// screen.
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		try {
			// An unfinished recording is discarded rather than sent, and the overlay is hidden so
			// it is not left showing on return.
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainerLayout.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			DebugFunction.error("暂停语音失败", e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static handle first makes the notify methods skip this screen during and
		// after teardown.
		instance = null;
		// Each unregister has its own try block so a failure for one receiver still lets the other
		// be removed and the friend marker reset.
		try {
			unregisterReceiver(newMessageBroadcastReceiver);
			newMessageBroadcastReceiver = null;
		} catch (Exception e) {
			DebugFunction.error("ChatMessageActvity:注销接收器失败", e.toString());
		}
		try {
			unregisterReceiver(ackMessageBroadcastReceiver);
			ackMessageBroadcastReceiver = null;
		} catch (Exception e) {
			DebugFunction.error("ChatMessageActvity:注销接收器失败", e.toString());
		}
		// 退出当前Activity时候，没有与好友聊天
		Constant.chatFriendId = 0;
		super.onDestroy();
	}

	// 获取返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two separate checks follow: the long-press branch for request code 2, then a RESULT_OK
		// branch; since RESULT_OK is −1, long-press result codes 1 to 3 never reach the second
		// branch.
		super.onActivityResult(requestCode, resultCode, data);
		// 长按信息
		if (requestCode == 2 && data != null) {
			// 消息位置
			int position = data.getIntExtra("position", -1);
			// −1 is the default when the result has no "position" extra, and in that case nothing
			// is done.
			if (position != -1) {
				EMMessage message = messageAdapter.getItem(position);
				// Result code 1 copies, 2 deletes and 3 opens the forward screen for the chosen
				// message.
				switch (resultCode) {
				case 1:
					// 复制消息
					if (message.getType() == EMMessage.Type.IMAGE) {
						// Images go to the clipboard as a marker prefix plus local path, e.g.
						// "EASEMOBIMG/sdcard/a.jpg"; request code 10 strips the prefix and sends
						// "/sdcard/a.jpg" as a picture.
						ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();
						clipboardManager.setText("EASEMOBIMG" + imageMessageBody.getLocalUrl());
					} else {
						TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
						// 复制消息文本
						clipboardManager.setText(textMessageBody.getMessage());
					}
					break;
				case 2:
					// 删除消息
					conversation.removeMessage(message.getMsgId());
					showChatMessage();
					// After removal the row above the deleted one is selected, keeping the view
					// near where the message was.
					chatMessageListView.setSelection(position - 1);
					break;
				case 3:
					// 转发消息
					Intent forwardMessageIntent = new Intent(this, ForwardMessageActivity.class);
					forwardMessageIntent.putExtra("forward_msg_id", message.getMsgId());
					startActivity(forwardMessageIntent);
					break;
				default:
					break;
				}
			}
		}
		if (resultCode == RESULT_OK) {
			// Redraws before handling the request, only when the conversation already holds
			// messages.
			if (conversation.getMsgCount() > 0) {
				showChatMessage();
			}
			switch (requestCode) {
			case 3:// 位置
				// Coordinates default to 0, but the message is sent only when a non-empty address
				// came back.
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				if (CommonFunction.notEmpty(locationAddress)) {
					// 关闭更多操作
					moreOperate();
					sendLocationMsg(latitude, longitude, "", locationAddress);
				} else {
					application.showToast("无法获取到您的位置信息！", "ChatActivity", false);
				}
				break;
			// All these request codes share one resend path, which relies on resendPostion having
			// been set beforehand.
			case 4:// 重新发送
			case 5:
			case 6:
			case 7:
			case 9:
			case 13:
				resendMessage();
				break;
			case 10:// 粘贴图片
				// Only clipboard text carrying the image marker is sent; plain copied text is
				// ignored here.
				if (CommonFunction.notEmpty(clipboardManager.getText())) {
					String pasteText = clipboardManager.getText().toString();
					if (pasteText.startsWith("EASEMOBIMG")) {
						sendPicture(pasteText.replace("EASEMOBIMG", ""));
					}
				}
				break;
			case 17:// 发送照片
				// The camera writes to cameraFile rather than returning data, so the file's
				// existence is what confirms a photo was taken.
				if (FileFunction.isFileExists(cameraFile.getAbsolutePath())) {
					sendPicture(cameraFile.getAbsolutePath());
				}
				break;
			case 18:// 从内存卡发送图片
				if (data != null) {
					Uri selectedImageUri = data.getData();
					if (selectedImageUri != null) {
						sendPictureByUri(selectedImageUri);
					}
				}
				break;
			case 22:// 发送文件
				if (data != null) {
					Uri selectedFileUri = data.getData();
					if (selectedFileUri != null) {
						sendFile(selectedFileUri);
					}
				}
				break;
			case 23:// 加入黑名单
				addToBlacklist();
				break;
			default:
				// Any other successful request simply redraws the list.
				showChatMessage();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the attachment panel and only leaves the screen when the panel is
		// already hidden.
		if (moreOperateLayout.getVisibility() == View.VISIBLE) {
			moreOperateLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 同一好友则保留当前界面，否则按新的好友重新启动聊天界面
		if (songFriendUserId == intent.getIntExtra("SongFriendUserId", 0)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void hideSoftInput() {
		hideKeyboard();
	}

	/**
	 * Returns null whenever no chat screen is between onResume and onDestroy.
	 */
	public static ChatMessageActivity getInstance() {
		return instance;
	}

	public static void quit() {
		// Finishes the live chat screen if there is one; with no usable instance it does nothing.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.finish();
		}
	}

	// Activity响应函数
	public void emptyHistory(View view) {
		// Dialog state 13 is what ok() checks before clearing the whole conversation.
		showTextDialog("通知", "是否清空所有聊天记录", 13);
	}

	public void switchMode(View v) {
		// 切换文字/语音模式
		if (setModeKeyboardButton.getVisibility() == View.VISIBLE) {
			setModeKeyboard();
		} else {
			setModeVoice();
		}
	}

	public void moreOperate(View v) {
		// The more button is visible only while the text box is empty, so the panel cannot open
		// while the send button is shown.
		if (moreOperateButton.getVisibility() == View.VISIBLE) {
			moreOperate();
		}
	}

	// 更多操作
	private void moreOperate() {
		// 底部视图
		if (moreOperateLayout.getVisibility() == View.GONE) {
			// The keyboard is hidden before the panel opens so the two do not share the bottom of
			// the screen.
			hideKeyboard();
			moreOperateLayout.setVisibility(View.VISIBLE);
		} else {
			moreOperateLayout.setVisibility(View.GONE);
		}
	}

	public void sendMessage(View v) {
		sendText(textContentEditText.getText().toString());
	}

	public void editClick(View view) {
		// Tapping the text box jumps to the newest message and hides the attachment panel.
		chatMessageListView.setSelection(chatMessageListView.getCount() - 1);
		if (moreOperateLayout.getVisibility() == View.VISIBLE) {
			moreOperateLayout.setVisibility(View.GONE);
		}
	}

	// 更多操作点击
	@Override
	public void onClick(View view) {
		// Each attachment option starts another screen for a result: camera 17, gallery 18, file
		// 22 and location 3, all handled in onActivityResult.
		switch (view.getId()) {
		case R.id.takePhotoLayout:
			selectPictureFromCamera();
			break;
		case R.id.sendPictureLayout:
			selectPictureFromLocal();
			break;
		case R.id.sendFileLayout:
			selectFileFromLocal();
			break;
		case R.id.sendLocationLayout:
			startActivityForResult(new Intent(this, LocationActivity.class), 3);
			break;
		}
	}

	private void selectPictureFromCamera() {
		// Taking a photo needs external storage because the camera writes its image to a file
		// there.
		if (!FileFunction.isExitsSdcard()) {
			application.showToast("SD卡不存在，不能拍照", "ChatActivity", false);
			return;
		}
		File file = new File(Constant.CameraFilePath);
		if (!FileFunction.isFileExists(Constant.CameraFilePath)) {
			file.mkdirs();
		}
		// The file name comes from application.getUser_2().takePhotoUrl(); the camera saves the
		// full image into this file through EXTRA_OUTPUT.
		cameraFile = new File(Constant.CameraFilePath, application.getUser_2().takePhotoUrl());
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				17);
	}

	private void selectFileFromLocal() {
		Intent intent = null;
		// Below API 19 any openable file type can be picked; from 19 on the gallery picker is
		// used, and sendFile then resolves content URIs through the "_data" column.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 22);
	}

	private void selectPictureFromLocal() {
		Intent intent;
		// Both branches return an image URI under request code 18, which sendPictureByUri turns
		// into a file path.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, 18);
	}

	private void setModeKeyboard() {
		// 切换到键盘模式

		editTextLayout.setVisibility(View.VISIBLE);
		moreOperateLayout.setVisibility(View.GONE);
		setModeKeyboardButton.setVisibility(View.GONE);
		setModeVoiceButton.setVisibility(View.VISIBLE);
		pressToSpeakLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(textContentEditText.getText())) {
			moreOperateButton.setVisibility(View.VISIBLE);
			sendMessageButton.setVisibility(View.GONE);
		} else {
			moreOperateButton.setVisibility(View.GONE);
			sendMessageButton.setVisibility(View.VISIBLE);
		}
		textContentEditText.requestFocus();
	}

	private void setModeVoice() {
		// Voice mode always shows the more button, since the send button only applies to typed
		// text.
		editTextLayout.setVisibility(View.GONE);
		moreOperateLayout.setVisibility(View.GONE);
		setModeKeyboardButton.setVisibility(View.VISIBLE);
		setModeVoiceButton.setVisibility(View.GONE);
		pressToSpeakLayout.setVisibility(View.VISIBLE);
		moreOperateButton.setVisibility(View.VISIBLE);
		sendMessageButton.setVisibility(View.GONE);
		hideKeyboard();
	}

	private void sendText(String content) {
		// An empty string sends nothing and leaves the box untouched; otherwise the message is
		// added, the list jumps to it and the box is cleared.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody textMessageBody = new TextMessageBody(content);
			message.setReceipt(String.valueOf(songFriendUserId));
			message.addBody(textMessageBody);
			conversation.addMessage(message);
			showChatMessage();
			chatMessageListView.setSelection(chatMessageListView.getCount() - 1);
			textContentEditText.setText("");
			// Tells whichever screen started this one for a result that a message was sent.
			setResult(RESULT_OK);
		}
	}

	/**
	 * 发送语音
	 * 
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
		// The length arrives as a string and is parsed back to an int; a missing file skips
		// sending, and a non-numeric length is caught and logged.
		if (FileFunction.isFileExists(filePath)) {
			try {
				int voiceMessageLength = Integer.parseInt(length);
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				VoiceMessageBody body = new VoiceMessageBody(new File(filePath), voiceMessageLength);
				message.setReceipt(String.valueOf(songFriendUserId));
				message.addBody(body);
				conversation.addMessage(message);
				showChatMessage();
				chatMessageListView.setSelection(chatMessageListView.getCount() - 1);
				setResult(RESULT_OK);
			} catch (Exception e) {
				DebugFunction.error("发送语音失败", e.toString());
			}
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param filePath
	 */
	private void sendPicture(String filePath) {
		// No existence check here; callers check the file for the camera and gallery paths before
		// calling.
		ImageMessageBody imageMessageBody = new ImageMessageBody(new File(filePath));
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.setReceipt(String.valueOf(songFriendUserId));
		message.addBody(imageMessageBody);
		conversation.addMessage(message);
		showChatMessage();
		chatMessageListView.setSelection(chatMessageListView.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param selectedImageUri
	 */
	private void sendPictureByUri(Uri selectedImageUri) {

		// Gallery URIs are resolved to a filesystem path through the DATA column; when the query
		// returns no cursor, the URI's own path is used.
		Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null, null);
		String selectedImagePath;
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			selectedImagePath = cursor.getString(columnIndex);
			cursor.close();
		} else {
			selectedImagePath = selectedImageUri.getPath();
		}
		// The resolved path must point to an existing file, otherwise a "picture not found" toast
		// is shown and nothing is sent.
		if (!FileFunction.isFileExists(selectedImagePath)) {
			application.showToast("找不到图片", "ChatActivity", false);
		} else {
			sendPicture(selectedImagePath);
		}

	}

	/**
	 * 发送位置消息
	 * 
	 * @param latitude
	 * @param longitude
	 * @param imagePath
	 * @param locationAddress
	 */
	private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
		message.setReceipt(String.valueOf(songFriendUserId));
		message.addBody(locBody);
		conversation.addMessage(message);
		showChatMessage();
		chatMessageListView.setSelection(chatMessageListView.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * 发送文件
	 * 
	 * @param uri
	 */
	private void sendFile(Uri uri) {
		String filePath = null;
		// Content URIs are resolved through the "_data" column and file URIs use their path; any
		// other scheme leaves filePath null and ends at the "file does not exist" toast.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
			} catch (Exception e) {
				DebugFunction.error("发送文件失败", e.toString());
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}
		if (filePath == null || !FileFunction.isFileExists(filePath)) {
			application.showToast("文件不存在", "ChatActivity", false);
			return;
		}
		File file = new File(filePath);
		// The limit is 10 × 1024 × 1024 = 10,485,760 bytes, so a 12 MB file is rejected with a
		// toast while a 9 MB file is sent.
		if (file.length() > 10 * 1024 * 1024) {
			application.showToast("文件不能大于10M", "ChatActivity", false);
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		NormalFileMessageBody normalFileMessageBody = new NormalFileMessageBody(file);
		message.setReceipt(String.valueOf(songFriendUserId));
		message.addBody(normalFileMessageBody);
		conversation.addMessage(message);
		showChatMessage();
		chatMessageListView.setSelection(chatMessageListView.getCount() - 1);
		setResult(RESULT_OK);

	}

	protected void showForwardMessage(String forward_msg_id) {
		EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		// Only text and image messages are forwarded; every other type is ignored.
		switch (forward_msg.getType()) {
		case TXT:
			String messageContent = ((TextMessageBody) forward_msg.getBody()).getMessage();
			sendText(messageContent);
			break;
		case IMAGE:
			String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
			if (CommonFunction.notEmpty(filePath)) {
				// 不存在大图发送缩略图
				if (!FileFunction.isFileExists(filePath)) {
					// When the full image is gone, the thumbnail path derived from it is sent
					// instead.
					filePath = ImageUtil.getThumbnailImagePath(filePath);
				}
				sendPicture(filePath);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 消息重新发送
	 */
	private void resendMessage() {
		// 消息重新发送调用接口
		EMMessage resendMsg = conversation.getMessage(resendPostion);
		// Resetting the status to CREATE marks the message as not yet sent, and the redraw lets
		// the adapter show it again at resendPostion.
		resendMsg.status = EMMessage.Status.CREATE;
		showChatMessage();
		chatMessageListView.setSelection(resendPostion);
	}

	private void hideKeyboard() {
		CommonFunction.hideSoftInputFromWindow(textContentEditText);
	}

	/**
	 * 消息广播接收者
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 发送者ID
			String userId = intent.getStringExtra("from");
			// Only messages from the friend on screen are consumed; broadcasts from anyone else
			// pass on to lower-priority receivers.
			if (userId.equals(String.valueOf(songFriendUserId))) {
				// 拦截广播
				abortBroadcast();

				showChatMessage();
				// 滚动到最新消息
				chatMessageListView.setSelection(chatMessageListView.getCount() - 1);
			}
		}
	}

	/**
	 * 消息发送广播接收者
	 */
	private class AckMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 消息ID
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			// The conversation is looked up by the ack's sender, not the current friend, so acks
			// for other chats are also recorded before the redraw.
			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) {
				// 消息回执ack设置为已读
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}
			// Every ack broadcast is consumed here, whichever chat it belongs to, and the list is
			// then redrawn.
			abortBroadcast();

			showChatMessage();
		}
	}

	/**
	 * 添加至黑名单
	 */
	private void addToBlacklist() {

	}

	/**
	 * 滚动ListView监听器
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 响应事件
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads only when the list stops at its very first row, nothing is loading and the
				// last page was full.
				if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
					loadMoreMessageProgressBar.setVisibility(View.VISIBLE);
					// 加载更多消息

					try {
						List<EMMessage> messages = null;
						// The oldest message currently shown is the anchor, and up to 20 older
						// ones are loaded before it.
						messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), pageSize);
						// 0 returned means no more history; exactly 20 means there may be more;
						// any other count, such as 7, was the last partial page.
						switch (messages.size()) {
						case 0:
							haveMoreData = false;
							break;
						case pageSize:
							haveMoreData = true;
							showChatMessage();
							// Selecting the last newly loaded message keeps the earlier top
							// message just below it instead of jumping to the oldest.
							chatMessageListView.setSelection(messages.size() - 1);
							break;
						default:
							haveMoreData = false;
							showChatMessage();
							chatMessageListView.setSelection(messages.size() - 1);
							break;
						}
					} catch (Exception e) {
						DebugFunction.error("读取聊天记录异常", e.toString());
					}
					// The progress bar is hidden whether or not the load threw.
					loadMoreMessageProgressBar.setVisibility(View.GONE);
					isloading = false;
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * 按住说话监听器
	 */
	private class PressToSpeakListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Down starts recording, move updates the hint, and up sends or discards; returning
			// true from down is what keeps move and up arriving for this view.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!FileFunction.isExitsSdcard()) {
					application.showToast("发送语音需要sdcard支持！", "ChatActivity", false);
					// Without external storage the touch is not consumed, so no recording starts.
					return false;
				}
				try {
					v.setPressed(true);
					if (VoicePlayClickListener.isPlaying) {
						VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					}
					recordingContainerLayout.setVisibility(View.VISIBLE);
					recordingHintText.setText(getString(R.string.move_up_to_cancel));
					// Recording starts only after any playback stops, so the microphone and
					// speaker are not used at once.
					voiceRecorder.startRecording(null, String.valueOf(songFriendUserId), application);
				} catch (Exception e) {
					DebugFunction.error("环信录音失败", e.toString());
					v.setPressed(false);
					recordingContainerLayout.setVisibility(View.INVISIBLE);
					application.showToast("录音失败，请重试！", "ChatActivity", false);
					return false;
				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainerLayout.setVisibility(View.INVISIBLE);
				// A negative y means the finger was released above the top of the bar, which
				// cancels the recording.
				if (event.getY() < 0) {
					// 放弃录音
					voiceRecorder.discardRecording();
				} else {
					// 停止录音
					try {
						int length = voiceRecorder.stopRecoding();
						// A length of 0 or less is reported as too short, and nothing is sent.
						if (length > 0) {
							sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder
									.getVoiceFileName(String.valueOf(songFriendUserId)), String.valueOf(length), false);
						} else {
							application.showToast("录音时间太短", "ChatActivity", false);
						}
					} catch (Exception e) {
						DebugFunction.error("录制语音失败", e.toString());
						application.showToast("录制语音失败，请检测您的网络状况", "ChatActivity", false);
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE: {
				// Sliding above the bar switches the hint to "release to cancel" in gray, and
				// sliding back restores the white "move up to cancel" text.
				if (event.getY() < 0) {
					recordingHintText.setText(getString(R.string.release_to_cancel));
					recordingHintText.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_gray));
				} else {
					recordingHintText.setText(getString(R.string.move_up_to_cancel));
					recordingHintText.setTextColor(CommonFunction.getColorByResourceId(R.color.white));
				}
				return true;
			}
			default:
				return false;
			}
		}
	}

	// 更新界面
	private void showChatMessage() {
		// The single refresh point for the list; everything that changes the conversation ends by
		// calling it.
		messageAdapter.notifyDataSetChanged();
	}

	private void showSongFriendInformation() {
		titleView.setText(songFriend.getNickName());
	}

	private void setResendPostion(int resendPostion) {
		this.resendPostion = resendPostion;
	}

	public static void notifySetResendPostion(int resendPosition) {
		// Ignored when no live chat screen exists, so a position set for a closed screen is simply
		// dropped.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.setResendPostion(resendPosition);
		}
	}

	private void updateSongFriendPhoto() {
		// Queues the redraw on chatHandler instead of touching views directly from the caller.
		Message.obtain(chatHandler, updateSongFriendPhoto).sendToTarget();
	}

	public static void notifyUpdateSongFriendPhoto() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateSongFriendPhoto();
		}
	}

	private void updateSongFriendInformation(PriviDorSongFriend songFriend) {
		// Updates for any other friend are ignored, so the title always matches this chat's id.
		if (songFriendUserId == songFriend.getSongFriendUserId()) {
			this.songFriend = songFriend;
			Message.obtain(chatHandler, updatedSongFriendInformation).sendToTarget();
		}
	}

	public static void notifyUpdateSongFriendInformation(PriviDorSongFriend songFriend) {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updateSongFriendInformation(songFriend);
		}
	}

	// Dialog响应函数
	@Override
	public void ok() {
		// Only dialog state 13, from emptyHistory, clears this friend's whole conversation; other
		// states do nothing.
		switch (normalDialogState) {
		case 13:
			EMChatManager.getInstance().clearConversation(String.valueOf(songFriendUserId));
			showChatMessage();
			break;
		default:
			break;
		}
	}
}
