/*
 * Runs a one-to-one chat screen with the song friend whose id arrives in the launching intent.
 * onCreate binds the views, initView sizes them from the screen width and height, and initData
 * opens the chat SDK conversation for that id, attaches ChatMessageAdapter and registers receivers
 * for new-message and acknowledgement broadcasts. Outgoing text, voice, picture, location and file
 * messages are each addressed to that id and appended to the shared conversation, after which the
 * adapter is refreshed and the list scrolled to the end. Camera, pickers and dialogs report back
 * through onActivityResult, keyed by request code. A static instance lets other code push photo or
 * profile updates through chatHandler.
 */
package com.prividor.MusicClient.Control.ChatMessage;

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
import android.widget.AbsListView.OnScrollListener;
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
import com.easemob.util.ImageUtils;
import com.easemob.util.VoiceRecorder;
import com.prividor.MusicClient.Control.Location.BaiduMapActivity;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.AlertDialog;
import com.prividor.MusicClient.Tool.File.Voice.VoicePlayClickListener;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.View.PasteEditText;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.io.File;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class ChatMessageActivity extends PriviDorAdvanceActivity implements View.OnClickListener
{
	/**
	 * Message codes for chatHandler: 0 refreshes the adapter so new avatars show, and 1 reloads
	 * the title from songFriend.
	 */
	private final int updateSongFriendPhoto = 0; 
	private final int updatedSongFriendInformation = 1;
	private ImageView backImage, emptyImage, recordImage, setModeVoiceButton, setModeKeyboardButton, moreOperateButton, takePhotoImage, sendPictureImage, sendFileImage;
	private ListView messageListView;
	private Button sendMessageButton;
	private TextView titleView, recordingHintText, speakText, takePhotoText, sendPictureText, sendFileText;
	private PasteEditText textContentEditText;
	/**
	 * recordImageHandler receives messages from VoiceRecorder and uses msg.what as an index into
	 * recordImages. chatHandler carries the photo and profile updates from the static methods.
	 */
	private PriviDorHandler recordImageHandler, chatHandler;
	private VoiceRecorder voiceRecorder;
	private RelativeLayout titleLayout, backLayout, emptyLayout, normalOperateLayout, editTextLayout, pressToSpeakLayout, recordingContainerLayout;
	private LinearLayout moreOperateLayout, firstMoreOperateLayout;
	private AckMessageBroadcastReceiver ackMessageBroadcastReceiver;
	private NewMessageBroadcastReceiver newMessageBroadcastReceiver;
	private ChatMessageAdapter messageAdapter;
	private File cameraFile;
	private EMConversation conversation;	
	/**
	 * chatType is passed to the adapter unchanged. songFriendUserId keys the conversation, the
	 * receivers' filter and every outgoing message's receiver.
	 */
	private int chatType, songFriendUserId;
	private SongFriend songFriend;
	/**
	 * Fourteen recording animation frames, so valid handler indexes run from 0 to 13.
	 */
	private Drawable[] recordImages;
	private ProgressBar loadMoreMessageProgressBar;
	/**
	 * isloading and haveMoreData guard paging in ListScrollListener; haveMoreData turns false once
	 * a page comes back short or empty.
	 */
	private boolean isloading, haveMoreData;
	/**
	 * A page that returns exactly this many messages means older history may still exist.
	 */
	private final int pagesize = 20;
	/**
	 * Conversation index of the message to resend, set through setResendPostion before a resend
	 * request code returns OK.
	 */
	private int resendPostion;
	@SuppressWarnings("deprecation")
	private ClipboardManager clipboardManager;
	/**
	 * Set at the end of init and cleared first in onDestroy, so the static helpers act only while
	 * this screen exists.
	 */
	private static ChatMessageActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_message);
		
		sendMessageButton = (Button) findViewById(R.id.sendMessageButton);
		titleView = (TextView) findViewById(R.id.titleView);
		recordingHintText = (TextView) findViewById(R.id.recordingHintText);
		speakText = (TextView) findViewById(R.id.speakText);
		takePhotoText = (TextView) findViewById(R.id.takePhotoText);
		sendPictureText = (TextView) findViewById(R.id.sendPictureText);
		sendFileText = (TextView) findViewById(R.id.sendFileText);
		backImage = (ImageView) findViewById(R.id.backImage);
		emptyImage = (ImageView) findViewById(R.id.emptyImage);
		recordImage = (ImageView) findViewById(R.id.recordImage);
		setModeVoiceButton = (ImageView) findViewById(R.id.setModeVoiceButton);
		setModeKeyboardButton = (ImageView) findViewById(R.id.setModeKeyboardButton);
		moreOperateButton = (ImageView) findViewById(R.id.moreOperateButton);
		takePhotoImage = (ImageView) findViewById(R.id.takePhotoImage);
		sendPictureImage = (ImageView) findViewById(R.id.sendPictureImage);
		sendFileImage = (ImageView) findViewById(R.id.sendFileImage);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		normalOperateLayout = (RelativeLayout) findViewById(R.id.normalOperateLayout);
		editTextLayout = (RelativeLayout) findViewById(R.id.editTextLayout);
		pressToSpeakLayout = (RelativeLayout) findViewById(R.id.pressToSpeakLayout);
		recordingContainerLayout = (RelativeLayout) findViewById(R.id.recordingContainerLayout);
		moreOperateLayout = (LinearLayout) findViewById(R.id.moreOperateLayout);
		firstMoreOperateLayout = (LinearLayout) findViewById(R.id.firstMoreOperateLayout);
		textContentEditText = (PasteEditText) findViewById(R.id.textContentEditText);
		loadMoreMessageProgressBar = (ProgressBar) findViewById(R.id.loadMoreMessageProgressBar);
		messageListView = (ListView) findViewById(R.id.messageListView);
		
		// Runs only after every view reference is bound, because initView and initData dereference
		// them all.
		init();
	}
	
	private void init()
	{
		initView();
		initData();		
		// Published only after setup, so static callers never reach a half-built activity.
		instance = this;
	}
	
	private void initView()
	{
		// width and height are not declared in this class, so they come from the superclass. On a
		// 1080x1920 screen the title bar becomes 1080 by 153 pixels (1920 * 0.08 = 153.6,
		// truncated).
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);
		
		titleView.getLayoutParams().width = (int) (width * 0.6);
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;
		emptyLayout.getLayoutParams().width = (int) (width * 0.16);
		emptyImage.getLayoutParams().width = (int) (width * 0.08);
		emptyImage.getLayoutParams().height = emptyImage.getLayoutParams().width;
		loadMoreMessageProgressBar.getLayoutParams().width = (int) (width * 0.08);
		loadMoreMessageProgressBar.getLayoutParams().height = loadMoreMessageProgressBar.getLayoutParams().width;
		
		normalOperateLayout.getLayoutParams().height = (int) (height * 0.09);
		
		// The mode buttons are sized from height, not width: 1920 * 0.056 = 107.52, so 107 px
		// square. The keyboard and more buttons below copy this size and the 3% side margin.
		setModeVoiceButton.getLayoutParams().width = (int) (height * 0.056);
		setModeVoiceButton.getLayoutParams().height = setModeVoiceButton.getLayoutParams().width;
		((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin = (int) (width * 0.03);
		((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin;
		
		setModeKeyboardButton.getLayoutParams().width = setModeVoiceButton.getLayoutParams().width;
		setModeKeyboardButton.getLayoutParams().height = setModeVoiceButton.getLayoutParams().width;
		((RelativeLayout.LayoutParams) setModeKeyboardButton.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) setModeKeyboardButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin;
		
		moreOperateButton.getLayoutParams().width = setModeVoiceButton.getLayoutParams().width;
		moreOperateButton.getLayoutParams().height = setModeVoiceButton.getLayoutParams().width;
		((RelativeLayout.LayoutParams) moreOperateButton.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) moreOperateButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin;
		
		// Send button: 1920 * 0.08 = 153 px wide and 153 * 0.6 = 91.8, so 91 px tall.
		sendMessageButton.getLayoutParams().width = (int) (height * 0.08);
		sendMessageButton.getLayoutParams().height = (int) (sendMessageButton.getLayoutParams().width * 0.6);
		((RelativeLayout.LayoutParams) sendMessageButton.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) sendMessageButton.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) setModeVoiceButton.getLayoutParams()).leftMargin;

		
		editTextLayout.getLayoutParams().height = (int) (height * 0.064);
		// The press-to-speak bar takes the edit row's height, so switching between text and voice
		// mode keeps the bottom bar the same height.
		pressToSpeakLayout.getLayoutParams().height = editTextLayout.getLayoutParams().height;
		
		// The more-operations row height comes from width: 1080 * 0.27 = 291 px. Its three icons
		// are each 16% of width square.
		firstMoreOperateLayout.getLayoutParams().height = (int) (width * 0.27);
		takePhotoImage.getLayoutParams().width = (int) (width * 0.16);
		takePhotoImage.getLayoutParams().height = takePhotoImage.getLayoutParams().width;
		sendPictureImage.getLayoutParams().width = takePhotoImage.getLayoutParams().width;
		sendPictureImage.getLayoutParams().height = takePhotoImage.getLayoutParams().width;
		sendFileImage.getLayoutParams().width = takePhotoImage.getLayoutParams().width;
		sendFileImage.getLayoutParams().height = takePhotoImage.getLayoutParams().width;
		( (RelativeLayout.LayoutParams) takePhotoText.getLayoutParams()).topMargin = (int) (width * 0.01);
		( (RelativeLayout.LayoutParams) sendPictureText.getLayoutParams()).topMargin = ( (RelativeLayout.LayoutParams) takePhotoText.getLayoutParams()).topMargin;
		( (RelativeLayout.LayoutParams) sendFileText.getLayoutParams()).topMargin = ( (RelativeLayout.LayoutParams) takePhotoText.getLayoutParams()).topMargin;
		
		titleView.setTextSize(Constant.titleSize);
		recordingHintText.setTextSize(14);
		speakText.setTextSize(16);
		textContentEditText.setTextSize(14);
		sendMessageButton.setTextSize(14);
		takePhotoText.setTextSize(12.5f);
		sendPictureText.setTextSize(12.5f);
		sendFileText.setTextSize(12.5f);
	}
	
	private void initData()
	{
		// Starts true so the first scroll to the top attempts a page load.
		haveMoreData = true;
		titleView.setSelected(true);
		emptyLayout.setVisibility(View.VISIBLE);
		// With no extras, chatType defaults to 1 and the friend id to 0.
		chatType = getIntent().getIntExtra("chatType", 1);
		songFriendUserId = getIntent().getIntExtra("SongFriendUserId", 0);
		// This is the text-only clipboard, so copied images are stored as the "EASEMOBIMG" prefix
		// plus the image's local path. Request 10 later strips that prefix to send the picture.
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		recordImages = new Drawable[]{getResources().getDrawable(R.drawable.record_animate_01), getResources().getDrawable(R.drawable.record_animate_02), 
					getResources().getDrawable(R.drawable.record_animate_03), getResources().getDrawable(R.drawable.record_animate_04), 
					getResources().getDrawable(R.drawable.record_animate_05), getResources().getDrawable(R.drawable.record_animate_06), 
					getResources().getDrawable(R.drawable.record_animate_07), getResources().getDrawable(R.drawable.record_animate_08),
					getResources().getDrawable(R.drawable.record_animate_09), getResources().getDrawable(R.drawable.record_animate_10), 
					getResources().getDrawable(R.drawable.record_animate_11), getResources().getDrawable(R.drawable.record_animate_12), 
					getResources().getDrawable(R.drawable.record_animate_13), getResources().getDrawable(R.drawable.record_animate_14)};
		
		// Uses the cached friend when one exists. Otherwise it builds a SongFriend with just the
		// id and calls initializeInformation; a later updateSongFriendInformation call can replace
		// it.
		songFriend = Constant.songFriendSparseArray.get(songFriendUserId);
		if (null == songFriend)
		{
	        songFriend = new SongFriend();
	        songFriend.setSongFriendUserId(songFriendUserId);
	        songFriend.initializeInformation();
		}
		titleView.setText(songFriend.getNickName());
		
		// Records which friend's chat is open. onDestroy resets it to 0.
		Constant.chatFriendId = songFriendUserId;
		// The SDK keys conversations by the friend id as a string. Resetting the unread count
		// marks everything already present as seen.
		conversation = EMChatManager.getInstance().getConversation(String.valueOf(songFriendUserId));
		conversation.resetUnsetMsgCount();
		messageAdapter = new ChatMessageAdapter(this, songFriend, chatType, width, height);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnScrollListener(new ListScrollListener());
		// Jumps to the newest message when the conversation already has some.
		int count = messageListView.getCount();
		if (count > 0)
			messageListView.setSelection(count - 1);
		
		pressToSpeakLayout.setOnTouchListener(new PressToSpeakListener());
		textContentEditText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				moreOperateLayout.setVisibility(View.GONE);
			}
		});
		// Shows the send button while the box holds text and the more button while it is empty.
		// setText("") after sending therefore swaps them back.
		textContentEditText.addTextChangedListener(new PriviDorTextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
				if (CommonFunction.notEmpty(text))
				{
					moreOperateButton.setVisibility(View.GONE);
					sendMessageButton.setVisibility(View.VISIBLE);
				}
				else
				{
					moreOperateButton.setVisibility(View.VISIBLE);
					sendMessageButton.setVisibility(View.GONE);
				}
			}
		});
		
		// Returning false leaves the touch for the list, so it still scrolls and handles item
		// clicks after the keyboard and panel are hidden.
		messageListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				hideKeyboard();
				moreOperateLayout.setVisibility(View.GONE);
				return false;
			}
		});
		
		// The receivers abort their broadcasts, which works only on ordered broadcasts. Priority 5
		// places them ahead of lower-priority receivers of the same action.
		IntentFilter newMessagIntentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		newMessageBroadcastReceiver = new NewMessageBroadcastReceiver();
		ackMessageBroadcastReceiver = new AckMessageBroadcastReceiver();
		newMessagIntentFilter.setPriority(5);
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(newMessageBroadcastReceiver, newMessagIntentFilter);
		registerReceiver(ackMessageBroadcastReceiver, ackMessageIntentFilter);

		// When opened from ForwardMessageActivity, the forwarded message is sent to this friend
		// straight away.
		String forwardMessageId = getIntent().getStringExtra("forward_msg_id");
		if (null != forwardMessageId)
			showForwardMessage(forwardMessageId);
		
		// Shows the recording frame whose index VoiceRecorder sends as msg.what.
		recordImageHandler = new PriviDorHandler(ChatMessageActivity.this)
		{
			public void handleMessage(android.os.Message msg)
			{
				recordImage.setImageDrawable(recordImages[msg.what]);
			}
		};
		
		chatHandler = new PriviDorHandler(ChatMessageActivity.this)
		{
			public void handleMessage(android.os.Message msg)
			{
				switch (msg.what)
				{
					case updateSongFriendPhoto:
						messageAdapter.notifyDataSetChanged();
						break;
						
					case updatedSongFriendInformation:
						if (null != songFriend)
							titleView.setText(songFriend.getNickName());
						break;
				}
			};
		};
		
		// Created after recordImageHandler because the recorder reports its animation frames
		// through it.
		voiceRecorder = new VoiceRecorder(recordImageHandler);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Marks this screen as the current one and redraws any messages that arrived or changed
		// while paused.
		Constant.currentActivityId = ActivityId.ChatMessageActivityId;
		messageAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving the screen stops voice playback and throws away any recording in progress,
		// hiding the recording overlay.
		if (VoicePlayClickListener.isPlaying && null != VoicePlayClickListener.currentPlayListener)
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		try
		{
			if (voiceRecorder.isRecording())
			{ // 正在录音
				voiceRecorder.discardRecording();
				recordingContainerLayout.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e)
		{
			DebugFunction.error("暂停语音失败", e.toString());
		}
	}

	@Override
	protected void onDestroy()
	{
		// Cleared before teardown so updateSongFriendPhoto and quit stop reaching this activity.
		// Each unregister has its own try, so a failure on the first still lets the second run.
		instance = null;
		try
		{
			unregisterReceiver(newMessageBroadcastReceiver);
			newMessageBroadcastReceiver = null;
		} catch (Exception e)
		{
			DebugFunction.error("ChatMessageActvity:注销接收器失败", e.toString());
		}
		try
		{
			unregisterReceiver(ackMessageBroadcastReceiver);
			ackMessageBroadcastReceiver = null;
		} catch (Exception e)
		{
			DebugFunction.error("ChatMessageActvity:注销接收器失败", e.toString());
		}
		Constant.chatFriendId = 0;
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 returns from the message menu with the item position. Result 1 copies, 2
		// deletes and 3 forwards. These codes never collide with RESULT_OK, which is -1.
		if (requestCode == 2 && data != null)
		{
			int position = data.getIntExtra("position", 0);
			EMMessage copyMsg = messageAdapter.getItem(position);
			switch (resultCode)
			{
				case 1: // 复制消息
				// Images are copied as the prefix plus local path. Every other type is cast to a
				// text body.
				if (copyMsg.getType() == EMMessage.Type.IMAGE)
				{
					ImageMessageBody imageBody = (ImageMessageBody) copyMsg.getBody();
					clipboardManager.setText("EASEMOBIMG" + imageBody.getLocalUrl());
				}
				else
					clipboardManager.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
				break;
				
				case 2: //删除消息
				conversation.removeMessage(copyMsg.getMsgId());
				messageAdapter.notifyDataSetChanged();
				// Selects the row above the deleted one: deleting position 5 selects 4.
				messageListView.setSelection(data.getIntExtra("position", messageAdapter.getCount()) - 1);
				break;
				
				case 3: //转发消息
				Intent intent = new Intent(this, ForwardMessageActivity.class);
				intent.putExtra("forward_msg_id", copyMsg.getMsgId());
				startActivity(intent);
				break;
			}
		}
		
		if (resultCode == RESULT_OK)
		{
			// Any OK result refreshes the list and passes OK to the caller, as long as the
			// conversation still holds messages.
			if (conversation.getMsgCount() > 0)
			{
				messageAdapter.notifyDataSetChanged();
				setResult(RESULT_OK);
			}
			switch (requestCode)
			{
				// Request 1 comes from the confirm dialog opened by emptyHistory.
				case 1:// 清空会话
					EMChatManager.getInstance().clearConversation(String.valueOf(songFriendUserId));
					messageAdapter.notifyDataSetChanged();
				    break;
				    
				// These request codes all resend the message at resendPostion.
				case 4:// 重发消息
				case 5:
				case 6:
                case 7:
                case 9:
                case 13:
				    resendMessage();
					break;
					
				// Request 3 comes from BaiduMapActivity. It toggles the more panel and sends the
				// address with no image path; an empty address only shows a toast.
				case 3:// 发送位置信息
					double latitude = data.getDoubleExtra("latitude", 0);
					double longitude = data.getDoubleExtra("longitude", 0);
					String locationAddress = data.getStringExtra("address");
					if (CommonFunction.notEmpty(locationAddress))
					{
						moreOperate();
						sendLocationMsg(latitude, longitude, "", locationAddress);
					}
					else 
						application.showToast("无法获取到您的位置信息！", "ChatActivity", false);
					break;
					
				// Request 10 sends a picture only when the clipboard text carries the image
				// prefix. Plain text on the clipboard is ignored.
				case 10:// 发图片消息
					if (CommonFunction.notEmpty(clipboardManager.getText()))
					{
						String pasteText = clipboardManager.getText().toString();
						if (pasteText.startsWith("EASEMOBIMG"))
							sendPicture(pasteText.replace("EASEMOBIMG", ""));
					}
					break;
					
				// cameraFile was set by selectPicFromCamera. The camera wrote to that path, so the
				// existence check filters out a cancelled or failed capture.
				case 17:// 发送拍照图片
					if (cameraFile != null && cameraFile.exists())
						sendPicture(cameraFile.getAbsolutePath());
					break;
					
				case 18:// 发送相册图片
					if (data != null)
					{
						Uri selectedImageUri = data.getData();
						if (selectedImageUri != null)
							sendPicByUri(selectedImageUri);
					}
					break;
					
				case 22:// 发送文件
					if (data != null)
					{
						Uri selectedFileUri = data.getData();
						if (selectedFileUri != null)
							sendFile(selectedFileUri);
					}
					break;
					
				// Request 23 passes the sender of the message at the returned position to
				// addToBlacklist.
				case 23:// 添加黑名单
					EMMessage deleteMsg = messageAdapter.getItem(data.getIntExtra("position", 0));
					addToBlacklist(deleteMsg.getFrom());
					break;

				default:
					messageAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Hides the keyboard once finishing has begun.
	 */
	public void finish()
	{
		super.finish();
		hideKeyboard();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back closes the more-operations panel first; only a second press leaves the screen.
		if (moreOperateLayout.getVisibility() == View.VISIBLE)
			moreOperateLayout.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// A new intent for the same friend keeps this activity. Any other friend id finishes it
		// and starts a fresh instance, so initData runs again for the new conversation.
		if (songFriendUserId == intent.getIntExtra("SongFriendUserId", 0))
			super.onNewIntent(intent);
		else
		{
			finish();
			startActivity(intent);
		}
	}
	
	/**
	 * Returns null when no chat screen exists.
	 */
	public static ChatMessageActivity getInstance()
	{
        return instance;
    }
	
	public static void quit()
	{
		if (CommonFunction.isActivityEnable(instance))
			instance.finish();
	}
	
	public void emptyHistory(View view)
	{
		// Opens a confirm dialog with request code 1. An OK result clears the whole conversation
		// in onActivityResult.
		startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", "是否清空所有聊天记录").putExtra("cancel", true), 1);
	}
	
	/**
	 * A visible keyboard button means the screen is in voice mode, so the tap switches to text,
	 * and the other way round.
	 */
	public void switchMode(View v)
	{
		if (setModeKeyboardButton.getVisibility() == View.VISIBLE)
			setModeKeyboard();
		else
			setModeVoice();
	}
	
	/**
	 * Restores the edit row and picks the send or more button from the current text, matching the
	 * text watcher's rule.
	 */
	private void setModeKeyboard()
	{
		editTextLayout.setVisibility(View.VISIBLE);
		moreOperateLayout.setVisibility(View.GONE);
		setModeKeyboardButton.setVisibility(View.GONE);
		setModeVoiceButton.setVisibility(View.VISIBLE);
		pressToSpeakLayout.setVisibility(View.GONE);
		if (TextUtils.isEmpty(textContentEditText.getText()))
		{
			moreOperateButton.setVisibility(View.VISIBLE);
       		sendMessageButton.setVisibility(View.GONE);
		}
		else
		{
			moreOperateButton.setVisibility(View.GONE);
       		sendMessageButton.setVisibility(View.VISIBLE);
		}
		textContentEditText.requestFocus();
	}
	
	/**
	 * Voice mode always shows the more button, since the text box is hidden.
	 */
	private void setModeVoice()
	{
		editTextLayout.setVisibility(View.GONE);
		moreOperateLayout.setVisibility(View.GONE);
		setModeKeyboardButton.setVisibility(View.VISIBLE);
		setModeVoiceButton.setVisibility(View.GONE);
		pressToSpeakLayout.setVisibility(View.VISIBLE);
		moreOperateButton.setVisibility(View.VISIBLE);
   		sendMessageButton.setVisibility(View.GONE);
		hideKeyboard();
	}
	
	/**
	 * Does nothing while the send button is showing, that is, while text is typed.
	 */
	public void moreOperate(View view)
	{
		if (moreOperateButton.getVisibility() == View.VISIBLE)
			moreOperate();
	}
	
	private void moreOperate()
	{
		// Opening the panel hides the keyboard first so the two don't overlap.
		if (moreOperateLayout.getVisibility() == View.GONE)
		{
			hideKeyboard();
			moreOperateLayout.setVisibility(View.VISIBLE);
		}
		else
			moreOperateLayout.setVisibility(View.GONE);
	}

	/**
	 * sendMessage
	 * @param view
	 */
	public void sendMessage(View view)
	{
		// Sends the raw text. sendText ignores an empty string.
		sendText(textContentEditText.getText().toString());
	}

	/**
	 * 点击文字输入框
	 * @param v
	 */
	public void editClick(View v)
	{
		// Scrolls to the newest message when the text box is tapped.
		messageListView.setSelection(messageListView.getCount() - 1);
		if (moreOperateLayout.getVisibility() == View.VISIBLE)
			moreOperateLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.takePhotoLayout:// 拍照
				selectPicFromCamera();
		        break;
		        
			case R.id.sendPictureLayout:// 图片
				selectPicFromLocal();
		        break;
		        
			case R.id.sendFileLayout:// 文件
				selectFileFromLocal();
				break;
				
			case R.id.sendLocationLayout:// 位置
				startActivityForResult(new Intent(this, BaiduMapActivity.class), 3);
				break;
		}
	}
	
	/**
	 * 照相获取图片
	 */
	private void selectPicFromCamera()
	{
		// The photo needs external storage. Without it a toast is shown and the camera never
		// starts.
		if (!CommonFunction.isExitsSdcard())
		{
			application.showToast("SD卡不存在，不能拍照", "ChatActivity", false);
			return;
		}
		// 照一张图片
		File file = new File(Constant.CameraFilePath);
		if (!file.exists())
			file.mkdirs();
		// The target file is remembered in a field because the camera reports back later through
		// onActivityResult with request 17.
		cameraFile = new File(Constant.CameraFilePath, application.getUser_2().takePhotoUrl());
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 17);
	}
	
	/**
     * 从图库获取文件
     */
    private void selectFileFromLocal() 
    {
        Intent intent = null;
        // Below API 19 any openable file can be chosen. From API 19 on, the picker opens on
        // gallery images. Both return through request 22.
        if (Build.VERSION.SDK_INT < 19) 
        {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } 
        else 
            intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 22);
    }
	
	/**
	 * 从图库获取图片
	 */
    private void selectPicFromLocal()
    {
        Intent intent;
        // The same split by API level as the file picker, returning through request 18.
        if (Build.VERSION.SDK_INT < 19) 
        {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } 
        else 
            intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 18);
    }
	
	/**
	 * 发送文本消息
	 * @param content
	 *            message content
	 */
	private void sendText(String content)
	{
		// Empty input is ignored. After sending, the box is cleared and RESULT_OK set so the
		// caller sees the chat changed.
		if (content.length() > 0)
		{
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody textMessageBody = new TextMessageBody(content);
			message.addBody(textMessageBody);
			
			message.setReceipt(String.valueOf(songFriendUserId));
			conversation.addMessage(message);
			messageAdapter.notifyDataSetChanged();
			messageListView.setSelection(messageListView.getCount() - 1);
			textContentEditText.setText("");
			setResult(RESULT_OK);
		}
	}

	/**
	 * 发送语音
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	private void sendVoice(String filePath, String fileName, String length, boolean isResend)
	{
		// A missing recording file means nothing is sent. A non-numeric length makes parseInt
		// throw, which is caught and logged.
		if (!(new File(filePath).exists()))
			return;
		try
		{
			int len = Integer.parseInt(length);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.setReceipt(String.valueOf(songFriendUserId));
			message.addBody(body);
			
			conversation.addMessage(message);
			messageAdapter.notifyDataSetChanged();
			messageListView.setSelection(messageListView.getCount() - 1);
			setResult(RESULT_OK);
		}
		catch (Exception e)
		{
			DebugFunction.error("发送语音失败", e.toString());
		}
	}
	
    /**
	 * 发送图片
	 * @param filePath
	 */
	private void sendPicture(final String filePath)
	{
		// The path is not checked here. Each caller checks the file or the clipboard prefix first.
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.setReceipt(String.valueOf(songFriendUserId));
		message.addBody(body);
		conversation.addMessage(message);
		messageAdapter.notifyDataSetChanged();
		messageListView.setSelection(messageListView.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * 根据图库图片uri发送图片
	 * @param selectedImageUri
	 */
	private void sendPicByUri(Uri selectedImageUri)
	{
		// For a content URI, the file path is read from the first row's DATA column. A null cursor
		// falls through to treating the URI path as a file path.
		@SuppressWarnings("deprecation")
		Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null, null);
        if (cursor != null) 
        {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            if (CommonFunction.isEmpty(picturePath)) 
            	application.showToast("找不到图片", "ChatActivity", false);
            else 
                sendPicture(picturePath);
            // Returns so the file fallback below runs only when the query gave no cursor.
            return;
        }
        File file = new File(selectedImageUri.getPath());
        if (!file.exists()) 
        	application.showToast("找不到图片", "ChatActivity", false);
        else 
            sendPicture(file.getAbsolutePath());
	}

	/**
	 * 发送位置信息
	 * @param latitude
	 * @param longitude
	 * @param imagePath
	 * @param locationAddress
	 */
	private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress)
	{
		 // The location is appended like every other send: refresh, scroll to the end, RESULT_OK.
		 EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
	     LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
	     message.addBody(locBody);
		 message.setReceipt(String.valueOf(songFriendUserId));
		 conversation.addMessage(message);
		 messageAdapter.notifyDataSetChanged();
         messageListView.setSelection(messageListView.getCount() - 1);
         setResult(RESULT_OK);
	}

	/**
	 * 发送文件
	 * @param uri
	 */
	private void sendFile(Uri uri)
	{
		String filePath = null;
		
        // A content URI is resolved through its _data column and a file URI by its path. Any other
        // scheme leaves filePath null, which leads to the "file missing" toast.
        if ("content".equalsIgnoreCase(uri.getScheme())) 
		{
            String[] projection = { "_data" };
            Cursor cursor = null;

            try 
            {
                // A failed query or missing column is caught and logged, leaving filePath null.
                cursor = getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) 
                	filePath = cursor.getString(column_index);
            }
            catch (Exception e) 
            {
            	DebugFunction.error("发送文件失败", e.toString());
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        	filePath = uri.getPath();

		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists())
			application.showToast("文件不存在", "ChatActivity", false);
		else
		{//limit 10M
			// The limit is 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size is still
			// sent.
			if (file.length() > 10 * 1024 * 1024)
				application.showToast("文件不能大于10M", "ChatActivity", false);
			else 
			//create a file message
			{
		        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		        NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
				message.setReceipt(String.valueOf(songFriendUserId));
		        message.addBody(body);
		        conversation.addMessage(message);
		        messageAdapter.notifyDataSetChanged();
		        messageListView.setSelection(messageListView.getCount() - 1);
			    setResult(RESULT_OK);
			}
		}
	}
	
	protected void showForwardMessage(String forward_msg_id)
	{
		// Text is re-sent as new text. An image re-sends its local file, or the thumbnail path
		// when the full image is gone. Every other type is ignored.
		EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		switch (forward_msg.getType())
		{
			case TXT:
				String message = ((TextMessageBody) forward_msg.getBody()).getMessage();
				sendText(message);
				break;

			case IMAGE:
				String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
				if (filePath != null)
				{
					File file = new File(filePath);
					if (!file.exists())
						filePath = ImageUtils.getThumbnailImagePath(filePath);// 不存在大图发送缩略图
					sendPicture(filePath);
				}
				break;

			default:
				break;
		}
	}
	
	private void resendMessage()
	{
		// resendPostion is used here as an index into the conversation. The message's status goes
		// back to CREATE before the list is redrawn and scrolled to it.
		EMMessage msg = conversation.getMessage(resendPostion);
		msg.status = EMMessage.Status.CREATE;
		messageAdapter.notifyDataSetChanged();
		messageListView.setSelection(resendPostion);
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard()
	{
		CommonFunction.hideSoftInputFromWindow(textContentEditText);
	}
	
	/**
	 * 加入到黑名单
	 * 
	 * @param username
	 */
	private void addToBlacklist(String username)
	{
	}
	
	/**
	 * Must be set before the resend request codes (4, 5, 6, 7, 9, 13) return OK, because
	 * resendMessage reads it.
	 */
	public void setResendPostion(int resendPostion)
	{
		this.resendPostion = resendPostion;
	}

	
	/**
	 * Handles only messages from this chat's friend and aborts their broadcast so lower-priority
	 * receivers skip them. Messages from anyone else pass through untouched.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 记得把广播给终结掉
			String userId = intent.getStringExtra("from");
			if (userId.equals(String.valueOf(songFriendUserId)))
			{
				abortBroadcast();
				messageAdapter.notifyDataSetChanged();
				messageListView.setSelection( messageListView.getCount() - 1); 
			}
		}
	}
	
	private class AckMessageBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Marks the acknowledged message in the sender's conversation. It aborts every ack
			// broadcast, even when the message is not found.
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			// This local conversation shadows the field, since the ack can name any sender.
			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null)
			{
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null)
					msg.isAcked = true;
			}
			abortBroadcast();
			messageAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * When scrolling stops with the first row visible, older messages before the adapter's first
	 * item are loaded from the database.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			switch (scrollState)
			{
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData)
					{
						loadMoreMessageProgressBar.setVisibility(View.VISIBLE);
						final List<EMMessage> messages;
						try
						{
							// Any exception, including one from reading the first item, hides the
							// progress bar and gives up this attempt.
							messages = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), 20);
						} catch (Exception e1)
						{
							loadMoreMessageProgressBar.setVisibility(View.GONE);
							return;
						}
						try
						{
							// Pauses 300 ms so the progress bar stays visible before the list is
							// redrawn.
							Thread.sleep(300);
						} catch (InterruptedException e)
						{
						}
						if (messages.size() != 0)
						{
							messageAdapter.notifyDataSetChanged();
							// Keeps the view in place: after 20 older messages are prepended,
							// selecting index 19 puts the newest loaded one at the top, just above
							// the previous first item.
							messageListView.setSelection(messages.size() - 1);
							// A short page means history is exhausted. Loading 12 out of 20 stops
							// further paging.
							if (messages.size() != pagesize)
								haveMoreData = false;
						} 
						else
							haveMoreData = false;
						loadMoreMessageProgressBar.setVisibility(View.GONE);
						isloading = false;
					}
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
		}
	}
	
	/**
     * 按住说话listener
     *
     */
    class PressToSpeakListener implements View.OnTouchListener 
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
            switch (event.getAction()) 
            {
                case MotionEvent.ACTION_DOWN:
                    // Recording needs external storage. Returning false leaves the rest of the
                    // gesture unhandled.
                    if (!CommonFunction.isExitsSdcard())
                    {
                    	application.showToast("发送语音需要sdcard支持！", "ChatActivity", false);
                        return false;
                    }
                    try 
                    {
                        v.setPressed(true);
                        // Stops any voice message that is playing so it does not end up in the
                        // recording.
                        if (VoicePlayClickListener.isPlaying) // 停止播放
                        	VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                        recordingContainerLayout.setVisibility(View.VISIBLE);
                        recordingHintText.setText(getString(R.string.move_up_to_cancel));
                        voiceRecorder.startRecording(null, String.valueOf(songFriendUserId), application);
                    }
                    catch (Exception e) 
                    {
                    	DebugFunction.error("环信录音失败", e.toString());
                        v.setPressed(false);
                        recordingContainerLayout.setVisibility(View.INVISIBLE);
                        application.showToast("录音失败，请重试！", "ChatActivity", false);
                        return false;
                    }

                    // Returning true claims the gesture so the MOVE and UP events arrive here.
                    return true;
                    
                case MotionEvent.ACTION_MOVE: 
                    // Negative y means the finger is above the top of the press-to-speak bar.
                    if (event.getY() < 0)
                    {
                        recordingHintText.setText(getString(R.string.release_to_cancel));
                        recordingHintText.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_gray));
                    } 
                    else
                    {
                        recordingHintText.setText(getString(R.string.move_up_to_cancel));
                        recordingHintText.setTextColor(CommonFunction.getColorByResourceId(R.color.white));
                    }
                	return true;
                	
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainerLayout.setVisibility(View.INVISIBLE);
                    if (event.getY() < 0) 
                        voiceRecorder.discardRecording(); // discard the recorded audio.
                    else
                    {// stop recording and send voice file
                        try 
                        {
                            // The returned length is the recording length. Zero or less is treated
                            // as too short and nothing is sent.
                            int length = voiceRecorder.stopRecoding(); // stop recording  
                            if (length > 0)
                            	// send voice file
                                sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(songFriendUserId + ""), Integer.toString(length), false);
                            else	
                            	application.showToast("录音时间太短", "ChatActivity", false);
                        } 
                        catch (Exception e) 
                        {
                        	DebugFunction.error("录制语音失败", e.toString());
                        	application.showToast("录制语音失败，请检测您的网络状况", "ChatActivity", false);
                        }
                    }
                    return true;
            }
            // Other actions are not consumed and leave the recorder as it is.
            return false;
        }
    }
    
    
    private void updatedSongFriendPhoto()
    {
      	// Hands the redraw to chatHandler rather than touching the adapter from the caller's
      	// thread.
      	Message.obtain(chatHandler, updateSongFriendPhoto).sendToTarget();
    }
    
    public static void updateSongFriendPhoto()
    {
    	// Does nothing when no usable chat screen exists.
    	if (CommonFunction.isActivityEnable(instance))
    		instance.updatedSongFriendPhoto();
    }
    
    private void updatedSongFriendInformation(SongFriend songFriend)
    {
    	// Updates for any other friend are ignored. A matching one replaces the stored friend, and
    	// the handler then redraws the title from it.
    	if (songFriendUserId == songFriend.getSongFriendUserId())
    	{
    		this.songFriend = songFriend;
        	Message.obtain(chatHandler, updatedSongFriendInformation).sendToTarget();
    	}
    }

    public static void updateSongFriendInformation(SongFriend songFriend)
    {
    	// Static entry point for profile updates. It is a no-op when the screen is closed or not
    	// usable.
    	if (CommonFunction.isActivityEnable(instance))
    		instance.updatedSongFriendInformation(songFriend);
    }
}
