/*
 * Shows the messages of one chat conversation, taken from the chat SDK, as left or right chat
 * bubbles in a list, and starts sending, downloading, acknowledging and opening those messages
 * from the rows. getView resets a recycled row, lays it out for the sending or receiving side,
 * decides on a time header and read receipt, then hands the row to one handler per message type.
 * Each handler either shows the status the message already has or, for a status it does not list,
 * calls a send method whose callbacks update the same row holder on the UI thread. Image and file
 * uploads in progress are polled by timers kept per holder, which getView cancels whenever that
 * holder is rebound. The six row layout parameter objects are built once from the window width and
 * shared by all rows.
 */
package com.prividor.MusicClient.Control.ChatMessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.FileUtils;
import com.easemob.util.ImageUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;
import com.prividor.MusicClient.Control.Location.BaiduMapActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Dialog.AlertDialog;
import com.prividor.MusicClient.Tool.File.Image.LoadImageTask;
import com.prividor.MusicClient.Tool.File.Image.ShowBigImage;
import com.prividor.MusicClient.Tool.File.ShowNormalFileActivity;
import com.prividor.MusicClient.Tool.File.Voice.VoicePlayClickListener;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * List adapter over the conversation's messages, where a position is the message's index in the
 * conversation. The constructor's context must be an Activity, because initData casts it and every
 * click handler starts activities through that cast.
 */
@SuppressLint("CutPasteId")
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Set in init to the adapter built most recently; getInstance returns null until one has been
	 * built and the newest one after that.
	 */
	private static ChatMessageAdapter instance;
	/**
	 * Holder of the row being bound; getView assigns it from the row's tag before any type handler
	 * runs, so handlers that read this field see the current row.
	 */
	private ChatMessageViewHolder chatMessageViewHolder;
	/**
	 * Message whose voice clip is marked as playing, set and cleared only through the two public
	 * setters and compared by reference in handleVoiceMessage.
	 */
	private EMMessage playingVoiceMessage;
	private EMConversation conversation;
	/**
	 * Animation of the voice row last drawn as playing; handleVoiceMessage stops and drops it when
	 * no message is playing, and drops it when that row is rebound to another message.
	 */
	private AnimationDrawable voiceAnimation;
	private LayoutInflater inflater;
	private Bitmap chatPhoto;
	private Context context;
	private Activity activity;
	/**
	 * One set of params per side, built once in initView. Every row of a side receives the same
	 * instances, so changing one of them moves all rows of that side at their next layout.
	 */
	private RelativeLayout.LayoutParams userChatMessageLayoutParams,
			userPhotoLayoutParams, userMessageLayoutParams,
			friendChatMessageLayoutParams, friendPhotoLayoutParams,
			friendMessageLayoutParams;
	/**
	 * Window width in pixels from the constructor; every size in initView and initAdapterView is a
	 * fraction of it.
	 */
	private int width;
	private SongFriend songFriend;
	/**
	 * Upload-polling timer per row holder. A put replaces any earlier entry, getView removes and
	 * cancels the entry before rebinding, and each tick checks it is still the mapped timer, so a
	 * recycled row never shows another message's progress.
	 */
	private final Map<ChatMessageViewHolder, Timer> sendTimers = new HashMap<ChatMessageViewHolder, Timer>();

	/**
	 * Only context, songFriend and windowWidth are kept. width is assigned before init because
	 * initView sizes the shared params from it.
	 */
	public ChatMessageAdapter(Context context, SongFriend songFriend,
			int chatType, int windowWidth, int windowHeight) {
		this.songFriend = songFriend;
		this.context = context;
		width = windowWidth;
		inflater = LayoutInflater.from(context);
		init();
	}

	/**
	 * Builds the shared layout params, resolves the conversation, then publishes this adapter as
	 * the static instance, so getInstance never returns an adapter without a conversation.
	 */
	private void init() {
		initView();
		initData();
		instance = this;
	}

	/**
	 * Sent rows align right with the bubble left of the photo; received rows mirror that. For a
	 * 1080 px window, each row area is 756 px wide (1080 * 0.7), and a sent photo gets left margin
	 * 16 and right margin 43 (16.2 and 43.2, truncated). Received photos swap these to 43 left and
	 * 16 right, so the avatar sits the same distance from its screen edge on either side.
	 */
	private void initView() {
		userChatMessageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		userPhotoLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		userMessageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		friendChatMessageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		friendPhotoLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		friendMessageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		userChatMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		userPhotoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		userMessageLayoutParams.addRule(RelativeLayout.LEFT_OF,
				R.id.photoLayout);
		friendChatMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		friendPhotoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		friendMessageLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.id.photoLayout);
		userChatMessageLayoutParams.width = (int) (width * 0.7);
		userPhotoLayoutParams.leftMargin = (int) (width * 0.015);
		userPhotoLayoutParams.rightMargin = (int) (width * 0.04);
		friendChatMessageLayoutParams.width = userChatMessageLayoutParams.width;
		friendPhotoLayoutParams.leftMargin = userPhotoLayoutParams.rightMargin;
		friendPhotoLayoutParams.rightMargin = userPhotoLayoutParams.leftMargin;
	}

	/**
	 * The cast fails with ClassCastException for any context that is not an Activity. The
	 * conversation is looked up by the friend's numeric user id turned into a string, and all
	 * counts and items below read from it live.
	 */
	private void initData() {
		activity = (Activity) context;
		conversation = EMChatManager.getInstance().getConversation(
				String.valueOf(songFriend.getSongFriendUserId()));
	}

	/**
	 * Reads the conversation's current message count; the list only notices a change once
	 * notifyDataSetChanged is called, as the download callbacks below do.
	 */
	@Override
	public int getCount() {
		return conversation.getMsgCount();
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each message type gets two codes, the received one listed first: text 0/1, image 5/2, video
	 * 9/8, location 4/3, voice 7/6, file 11/10. Any other type yields -1. For example, a sent
	 * voice message returns 6 and a received file returns 11.
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage message = conversation.getMessage(position);
		int iType = -1;
		switch (message.getType()) {
		case TXT:
			iType = message.direct == EMMessage.Direct.RECEIVE ? 0 : 1;
			break;
		case IMAGE:
			iType = message.direct == EMMessage.Direct.RECEIVE ? 5 : 2;
			break;
		case VIDEO:
			iType = message.direct == EMMessage.Direct.RECEIVE ? 9 : 8;
			break;
		case LOCATION:
			iType = message.direct == EMMessage.Direct.RECEIVE ? 4 : 3;
			break;
		case VOICE:
			iType = message.direct == EMMessage.Direct.RECEIVE ? 7 : 6;
			break;
		case FILE:
			iType = message.direct == EMMessage.Direct.RECEIVE ? 11 : 10;
			break;
		default:
			break;
		}
		return iType;
	}

	/**
	 * Returns the adapter stored by the latest construction, or null if none has been built yet.
	 */
	public static ChatMessageAdapter getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Inflates one row without attaching it, collects its views into a new holder kept as the
	 * row's tag, and sizes the icons from the width. For 1080 px: the photo is 162 x 162, its
	 * background 181 x 181 (162 * 1.12 = 181.44), the file icon 108 x 108, and the download-state
	 * margin 32.
	 */
	private View initAdapterView(ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.row_chat_message, parent,
				false);
		chatMessageViewHolder = new ChatMessageViewHolder();

		chatMessageViewHolder.photoView = (ImageView) convertView
				.findViewById(R.id.photoView);
		chatMessageViewHolder.photoBackground = (ImageView) convertView
				.findViewById(R.id.photoBackground);
		chatMessageViewHolder.sendPictureImage = (ImageView) convertView
				.findViewById(R.id.sendPictureImage);
		chatMessageViewHolder.fileImage = (ImageView) convertView
				.findViewById(R.id.fileImage);
		chatMessageViewHolder.voiceMessageImage = (ImageView) convertView
				.findViewById(R.id.voiceMessageImage);
		chatMessageViewHolder.unreadVoiceImage = (ImageView) convertView
				.findViewById(R.id.unreadVoiceImage);
		chatMessageViewHolder.messageStateImage = (ImageView) convertView
				.findViewById(R.id.messageStateImage);
		chatMessageViewHolder.chatMessageTime = (TextView) convertView
				.findViewById(R.id.chatMessageTime);
		chatMessageViewHolder.ackText = (TextView) convertView
				.findViewById(R.id.ackText);
		chatMessageViewHolder.chatContentView = (TextView) convertView
				.findViewById(R.id.chatContentView);
		chatMessageViewHolder.sendingPercentageView = (TextView) convertView
				.findViewById(R.id.sendingPercentageView);
		chatMessageViewHolder.fileNameView = (TextView) convertView
				.findViewById(R.id.fileNameView);
		chatMessageViewHolder.fileSizeView = (TextView) convertView
				.findViewById(R.id.fileSizeView);
		chatMessageViewHolder.fileDownloadStateView = (TextView) convertView
				.findViewById(R.id.fileDownloadStateView);
		chatMessageViewHolder.voiceMessageLengthView = (TextView) convertView
				.findViewById(R.id.voiceMessageLengthView);
		chatMessageViewHolder.locationText = (TextView) convertView
				.findViewById(R.id.locationText);
		chatMessageViewHolder.sendingProgressBar = (ProgressBar) convertView
				.findViewById(R.id.sendingProgressBar);
		chatMessageViewHolder.chatMessageLayout = (RelativeLayout) convertView
				.findViewById(R.id.chatMessageLayout);
		chatMessageViewHolder.photoLayout = (RelativeLayout) convertView
				.findViewById(R.id.photoLayout);
		chatMessageViewHolder.messageLayout = (RelativeLayout) convertView
				.findViewById(R.id.messageLayout);
		chatMessageViewHolder.chatMessageStateLayout = (RelativeLayout) convertView
				.findViewById(R.id.chatMessageStateLayout);
		chatMessageViewHolder.fileLayout = (LinearLayout) convertView
				.findViewById(R.id.fileLayout);
		chatMessageViewHolder.voicePlayingView = convertView
				.findViewById(R.id.voicePlayingView);

		chatMessageViewHolder.photoView.getLayoutParams().width = (int) 
				(width * 0.15);
		chatMessageViewHolder.photoView.getLayoutParams().height = chatMessageViewHolder.photoView
				.getLayoutParams().width;
		chatMessageViewHolder.photoBackground.getLayoutParams().width = (int) (chatMessageViewHolder.photoView.getLayoutParams().width * 1.12);
		chatMessageViewHolder.photoBackground.getLayoutParams().height = chatMessageViewHolder.photoBackground
				.getLayoutParams().width;
		chatMessageViewHolder.fileImage.getLayoutParams().width = (int) (width * 0.1);
		chatMessageViewHolder.fileImage.getLayoutParams().height = chatMessageViewHolder.fileImage
				.getLayoutParams().width;
		((RelativeLayout.LayoutParams) chatMessageViewHolder.fileDownloadStateView
				.getLayoutParams()).leftMargin = (int) 
				(width * 0.03);
		// The single-argument setTextSize takes scaled pixels, so these sizes follow the user's
		// font scale.
		chatMessageViewHolder.chatMessageTime.setTextSize(12f);
		chatMessageViewHolder.fileNameView.setTextSize(11.25f);
		chatMessageViewHolder.fileSizeView.setTextSize(10.5f);
		chatMessageViewHolder.fileDownloadStateView.setTextSize(9.75f);
		chatMessageViewHolder.ackText.setTextSize(12f);

		// The tag is how getView finds this holder again when the list hands the view back for
		// reuse.
		convertView.setTag(chatMessageViewHolder);
		return convertView;
	}

	/**
	 * Binds one row. A fresh row gets its views and holder from initAdapterView; a recycled row
	 * keeps the holder stored in its tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			chatMessageViewHolder = new ChatMessageViewHolder();
			convertView = initAdapterView(parent);
		}

		// The tag is read on both paths, so the field always holds this row's holder. Any timer
		// still polling an earlier message for this holder is removed and cancelled first, so its
		// queued ticks stop touching the row.
		chatMessageViewHolder = (ChatMessageViewHolder) convertView.getTag();
		Timer oldTimer = sendTimers.remove(chatMessageViewHolder);
		if (oldTimer != null) {
			oldTimer.cancel();
		}

		EMMessage message = getItem(position);
		EMMessage.ChatType chatType = message.getChatType();

		// Every optional view is hidden first so nothing left from the message last drawn in a
		// recycled row remains; the switch below then shows only the content view for this type.
		chatMessageViewHolder.chatContentView.setVisibility(View.GONE);
		chatMessageViewHolder.locationText.setVisibility(View.GONE);
		chatMessageViewHolder.fileLayout.setVisibility(View.GONE);
		chatMessageViewHolder.voiceMessageImage.setVisibility(View.GONE);
		chatMessageViewHolder.voiceMessageLengthView.setVisibility(View.GONE);
		chatMessageViewHolder.unreadVoiceImage.setVisibility(View.GONE);
		chatMessageViewHolder.sendPictureImage.setVisibility(View.GONE);
		chatMessageViewHolder.ackText.setVisibility(View.GONE);
		chatMessageViewHolder.messageStateImage.setVisibility(View.GONE);
		chatMessageViewHolder.sendingProgressBar.setVisibility(View.GONE);
		chatMessageViewHolder.sendingPercentageView.setVisibility(View.GONE);

		switch (message.getType()) {
		case TXT:
			chatMessageViewHolder.chatContentView.setVisibility(View.VISIBLE);
			break;
		case IMAGE:
			chatMessageViewHolder.sendPictureImage.setVisibility(View.VISIBLE);
			break;
		case VOICE:
			chatMessageViewHolder.voiceMessageImage.setVisibility(View.VISIBLE);
			chatMessageViewHolder.voiceMessageLengthView
					.setVisibility(View.VISIBLE);
			break;
		case FILE:
			chatMessageViewHolder.fileLayout.setVisibility(View.VISIBLE);
			break;
		case LOCATION:
			chatMessageViewHolder.locationText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Sent rows take the right-side params and the outgoing bubble; all other directions take
		// the left-side params and the incoming bubble.
		if (message.direct == EMMessage.Direct.SEND) {
			chatMessageViewHolder.chatMessageLayout
					.setLayoutParams(userChatMessageLayoutParams);
			chatMessageViewHolder.photoLayout
					.setLayoutParams(userPhotoLayoutParams);
			chatMessageViewHolder.messageLayout
					.setLayoutParams(userMessageLayoutParams);
			chatMessageViewHolder.messageLayout
					.setBackgroundResource(R.drawable.chat_to_background);
		} else {
			chatMessageViewHolder.chatMessageLayout
					.setLayoutParams(friendChatMessageLayoutParams);
			chatMessageViewHolder.photoLayout
					.setLayoutParams(friendPhotoLayoutParams);
			chatMessageViewHolder.messageLayout
					.setLayoutParams(friendMessageLayoutParams);
			chatMessageViewHolder.messageLayout
					.setBackgroundResource(R.drawable.chat_from_background);
		}

		// A time header appears on the first message and whenever DateUtils judges this message
		// not close enough in time to the previous one; otherwise consecutive messages share the
		// earlier header. Position 0 is tested first, so getMessage is never called with -1.
		if (position == 0
				|| !DateUtils.isCloseEnough(message.getMsgTime(), 
						conversation.getMessage(position - 1).getMsgTime())) {
			chatMessageViewHolder.chatMessageTime.setText(DateUtils
					.getTimestampString(new Date(message.getMsgTime())));
			chatMessageViewHolder.chatMessageTime.setVisibility(View.VISIBLE);
		} else {
			chatMessageViewHolder.chatMessageTime.setVisibility(View.GONE);
		}

		if (chatType == EMMessage.ChatType.GroupChat) {
			if (message.direct == EMMessage.Direct.SEND) {

			} else {

			}
		} else {
			// Outside group chats, a sent message shows the read label only once its isAcked flag
			// is set.
			if (message.direct == EMMessage.Direct.SEND) {
				if (message.isAcked) {
					chatMessageViewHolder.ackText.setVisibility(View.VISIBLE);
				} else {
					chatMessageViewHolder.ackText.setVisibility(View.GONE);
				}

			} else {
				// Received text and location messages count as read as soon as they are drawn. The
				// flag is set before ackMessageRead, so if that call throws, the error is only
				// logged and later redraws do not try again. Images and files are acknowledged
				// when opened instead.
				if (!message.isAcked) {
					switch (message.getType()) {
					case TXT:
					case LOCATION:
						try {
							message.isAcked = true;
							EMChatManager.getInstance().ackMessageRead(
									message.getFrom(), message.getMsgId());
						} catch (Exception e) {
							DebugFunction.error("发送回执失败", e.toString());
						}
						break;
					default:
						break;
					}
				}
			}
		}

		// Sent rows use the user's own photo, and tapping the state icon opens a confirm dialog
		// for resending. The row position goes in the intent, and the request code tells the
		// caller the type: text 4, voice 5, image 6, location 7, file 9, video 13, and 4 for any
		// other type.
		if (message.direct == EMMessage.Direct.SEND) {
			chatPhoto = ImageFunction.getUserPhoto();
			chatMessageViewHolder.messageStateImage
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The message is fetched again by position when tapped, so the request
							// code follows whatever message sits at that index then.
							EMMessage message = ChatMessageAdapter.this
									.getItem(position);
							Intent intent = new Intent(
									ChatMessageAdapter.this.activity,
									AlertDialog.class);
							intent.putExtra("msg", ChatMessageAdapter.this.activity
											.getString(R.string.confirm_resend));
							intent.putExtra("title", ChatMessageAdapter.this.activity
											.getString(R.string.resend));
							intent.putExtra("cancel", true);
							intent.putExtra("position", position);
							int requestCodeId = 4;
							switch (message.getType()) {
							case TXT:
								requestCodeId = 4;
								break;
							case IMAGE:
								requestCodeId = 6;
								break;
							case VIDEO:
								requestCodeId = 13;
								break;
							case LOCATION:
								requestCodeId = 7;
								break;
							case VOICE:
								requestCodeId = 5;
								break;
							case FILE:
								requestCodeId = 9;
								break;
							default:
								break;
							}
							ChatMessageAdapter.this.activity.startActivityForResult(
									intent, requestCodeId);
						}
					});
		} else {
			// Received rows use the friend's photo, and tapping it opens the friend's homepage by
			// user id.
			chatPhoto = ImageFunction.getSongFriendPhoto(songFriend);
			chatMessageViewHolder.photoView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									ChatMessageAdapter.this.activity,
									SongFriendHomepageActivity.class);
							intent.putExtra("SongFriendUserId", songFriend.getSongFriendUserId());
							ChatMessageAdapter.this.activity
									.startActivity(intent);
						}
					});
		}
		
		// Whichever photo was chosen above is drawn cropped to a circle.
		chatMessageViewHolder.photoView.setImageBitmap(ImageFunction.toRoundBitmap(
				chatPhoto));

		// Video has no handler here, so a video row only gets the common layout, header and avatar
		// set above.
		switch (message.getType()) {
		case TXT:
			handleTextMessage(message, chatMessageViewHolder, position);
			break;
		case IMAGE:
			handleImageMessage(message, chatMessageViewHolder, position);
			break;
		case LOCATION:
			handleLocationMessage(message, chatMessageViewHolder, position);
			break;
		case VOICE:
			handleVoiceMessage(message, chatMessageViewHolder, position);
			break;
		case FILE:
			handleFileMessage(message, chatMessageViewHolder, position);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Shows the text as a Spannable and binds a long click that opens the context menu for result
	 * with request code 2, the row position and the TXT type ordinal; the long click is consumed.
	 */
	private void handleTextMessage(EMMessage message, 
			final ChatMessageViewHolder holder, final int position) {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = Spannable.Factory.getInstance().newSpannable(
				txtBody.getMessage());
		holder.chatContentView.setText(span, TextView.BufferType.SPANNABLE);
		holder.chatContentView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ChatMessageAdapter.this.activity
								.startActivityForResult(
										(new Intent(
												ChatMessageAdapter.this.activity,
												ChatMessageContextMenu.class))
												.putExtra("position", position)
												.putExtra(
														"type",
														EMMessage.Type.TXT
																.ordinal()),
										2);
						return true;
					}
				});

		// For sent text, SUCCESS hides the bar and resend icon, FAIL shows the resend icon,
		// INPROGRESS shows the bar, and any other status starts the send now.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.sendingProgressBar.setVisibility(View.VISIBLE);
				break;
			default:
				sendMsgInBackground(message, holder);
			}
		}

	}

	/**
	 * 图片消息View
	 */
	@SuppressWarnings("incomplete-switch")
	private void handleImageMessage(final EMMessage message, 
			final ChatMessageViewHolder holder, final int position) {

		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		holder.sendingProgressBar.setTag(position);
		// Long click opens the same context menu as text, with request code 2 and the IMAGE
		// ordinal.
		holder.sendPictureImage.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ChatMessageAdapter.this.activity
								.startActivityForResult(
										(new Intent(
												ChatMessageAdapter.this.activity,
												ChatMessageContextMenu.class))
												.putExtra("position", position)
												.putExtra(
														"type",
														EMMessage.Type.IMAGE
																.ordinal()),
										2);
						return true;
					}
				});
		// 接收方向的消息
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received image still downloading shows the placeholder and gets a callback that
			// reports the percentage. Otherwise the indicators are hidden and the placeholder
			// stays unless a local path is known, in which case the thumbnail and full-size paths
			// are derived from the remote and thumbnail URLs.
			switch (message.status) {
			case INPROGRESS:
				holder.sendPictureImage.setImageResource(R.drawable.default_image);
				showDownloadImageProgress(message, holder);
				break;
			default:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.sendingPercentageView.setVisibility(View.GONE);
				holder.sendPictureImage.setImageResource(R.drawable.default_image);
				if (imgBody.getLocalUrl() != null) {
					String remoteDir = imgBody.getRemoteUrl();
					String filePath = ImageUtils.getImagePath(remoteDir);
					String thumbRemoteUrl = imgBody.getThumbnailUrl();
					String thumbernailPath = ImageUtils
							.getThumbnailImagePath(thumbRemoteUrl);
					showImageView(thumbernailPath, holder.sendPictureImage,
							filePath, imgBody.getRemoteUrl(), message);
				}
				break;

			}
		} else {
			// 消息方向是发送的
			String filePath = imgBody.getLocalUrl();
			// A sent image is drawn only while its local file exists; its thumbnail path is
			// derived from that same local path, and no remote path is passed.
			if (CommonFunction.notEmpty(filePath)) {
				File file = new File(filePath);
				if (file.exists()) {
					showImageView(ImageUtils.getThumbnailImagePath(filePath),
							holder.sendPictureImage, filePath, null, message);
				}
			}

			// As for text, but the percentage is hidden too; any status not listed starts the
			// upload through sendPictureMessage.
			switch (message.status) {
			case SUCCESS:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.sendingPercentageView.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.sendingPercentageView.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				// Polls the message every 500 ms, starting at once. Each tick shows the bar and
				// the percentage from message.progress, then hides them and cancels the timer once
				// the status is SUCCESS or FAIL; while it stays INPROGRESS the timer keeps
				// running, until the row is drawn again.
				final Timer timer = new Timer();
				sendTimers.put(holder, timer);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						ChatMessageAdapter.this.activity
								.runOnUiThread(new Runnable() {
									public void run() {
										// A tick already queued on the UI thread when getView
										// replaced or removed this timer finds a different mapping
										// and does nothing.
										if (sendTimers.get(holder) != timer)
											return;
										holder.sendingProgressBar
												.setVisibility(View.VISIBLE);
										holder.sendingPercentageView
												.setVisibility(View.VISIBLE);
										// The percentage comes from the message itself at each
										// tick, for example progress 42 shows "42%".
										holder.sendingPercentageView
												.setText(message.progress + "%");
										switch (message.status) {
										case SUCCESS:
											holder.sendingProgressBar
													.setVisibility(View.GONE);
											holder.sendingPercentageView
													.setVisibility(View.GONE);
											timer.cancel();
											break;
										case FAIL:
											holder.sendingProgressBar
													.setVisibility(View.GONE);
											holder.sendingPercentageView
													.setVisibility(View.GONE);
											holder.messageStateImage
													.setVisibility(View.VISIBLE);
											// The toast joins the send-fail text and the
											// connection-failure text into one message.
											CommonFunction.showToast(
													ChatMessageAdapter.this.activity
															.getString(R.string.send_fail)
															+ ChatMessageAdapter.this.activity
																	.getString(R.string.connect_failuer_toast),
													"ChatMessageAdapter");
											timer.cancel();
											break;
										}

									}
								});
					}
				}, 0, 500);
				break;
			default:
				sendPictureMessage(message, holder);
			}
		}
	}

	/**
	 * The message is compared by reference at the next bind, so the same EMMessage object as in
	 * the conversation must be passed.
	 */
	public void setPlayingVoiceMessage(EMMessage playingVoiceMessage) {
		this.playingVoiceMessage = playingVoiceMessage;
	}

	public void clearPlayingVoiceMessage() {
		playingVoiceMessage = null;
	}

	/**
	 * 处理语音消息
	 */
	@SuppressWarnings("incomplete-switch")
	private void handleVoiceMessage(final EMMessage message, 
			final ChatMessageViewHolder holder, final int position) {
		// The length is shown with a trailing double quote, so a length of 7 reads 7". The click
		// listener gets the message, the unread badge and this adapter.
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		holder.voiceMessageLengthView.setText(voiceBody.getLength() + "\"");
		holder.voiceMessageImage
				.setOnClickListener(new VoicePlayClickListener(message,
						holder.unreadVoiceImage, this));

		// With nothing playing, the last animation is stopped and forgotten before this row is
		// bound.
		if (playingVoiceMessage == null && voiceAnimation != null) {
			voiceAnimation.stop();
			voiceAnimation = null;
		}

		// voicePlayingView marks rows that display the animation, and the mark travels with the
		// recycled view, not the message. A marked row bound to another message gets the static
		// icon back and loses the mark; an unmarked row whose message is playing starts the
		// animation and gains the mark; a marked row still showing the playing message is left
		// running.
		if (holder.voicePlayingView.getVisibility() == View.VISIBLE) {

			if (playingVoiceMessage != message) {
				if (message.direct == EMMessage.Direct.RECEIVE) {
					holder.voiceMessageImage
							.setImageResource(R.drawable.chatfrom_voice_playing);
				} else {
					holder.voiceMessageImage
							.setImageResource(R.drawable.chatto_voice_playing);
				}
				voiceAnimation = null;
				holder.voicePlayingView.setVisibility(View.GONE);
			}
		} else if (playingVoiceMessage == message) {

			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.voiceMessageImage
						.setImageResource(R.anim.voice_from_icon);
			} else {
				holder.voiceMessageImage.setImageResource(R.anim.voice_to_icon);
			}
			// The cast needs the resource just set to inflate to an AnimationDrawable.
			voiceAnimation = (AnimationDrawable) holder.voiceMessageImage
					.getDrawable();
			voiceAnimation.start();
			holder.voicePlayingView.setVisibility(View.VISIBLE);
		} else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.voiceMessageImage
						.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				holder.voiceMessageImage
						.setImageResource(R.drawable.chatto_voice_playing);
			}
		}
		// Long click opens the context menu with request code 2 and the VOICE ordinal.
		holder.voiceMessageImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ChatMessageAdapter.this.activity.startActivityForResult(
						(new Intent(ChatMessageAdapter.this.activity,
								ChatMessageContextMenu.class)).putExtra(
								"position", position).putExtra("type",
								EMMessage.Type.VOICE.ordinal()), 2);
				return true;
			}
		});
		// A received clip shows the unread badge until its isAcked flag is set.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.isAcked) {
				holder.unreadVoiceImage.setVisibility(View.GONE);
			} else {
				holder.unreadVoiceImage.setVisibility(View.VISIBLE);
			}
			// While a received clip downloads, the bar shows and a download callback is
			// registered: success hides the bar and redraws the whole list so the row rebinds with
			// the finished clip, an error only hides the bar, and progress is ignored.
			switch (message.status) {
			// 语音消息正在接收中
			case INPROGRESS:
				holder.sendingProgressBar.setVisibility(View.VISIBLE);
				((FileMessageBody) message.getBody())
						.setDownloadCallback(new EMCallBack() {
							@Override
							public void onSuccess() {
								ChatMessageAdapter.this.activity
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												holder.sendingProgressBar
														.setVisibility(View.GONE);
												ChatMessageAdapter.this
														.notifyDataSetChanged();
											}
										});
							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
								ChatMessageAdapter.this.activity
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												holder.sendingProgressBar
														.setVisibility(View.GONE);
											}
										});
							}
						});
				break;
			default:
				holder.sendingProgressBar.setVisibility(View.GONE);
			}

		} else {
			// For a sent clip INPROGRESS leaves the views as they are, without a timer, and any
			// status not listed starts the send.
			switch (message.status) {
			case SUCCESS:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				break;
			default:
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * Shows the file name and its size formatted by TextFormater, then binds a click that opens or
	 * fetches the file.
	 */
	private void handleFileMessage(EMMessage message, 
			final ChatMessageViewHolder holder, final int position) {
		final EMMessage msg = message;
		final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) msg
				.getBody();
		final String filePath = fileMessageBody.getLocalUrl();
		holder.fileNameView.setText(fileMessageBody.getFileName());
		holder.fileSizeView.setText(TextFormater.getDataSize(fileMessageBody
				.getFileSize()));
		// A tap opens the local file when it exists and otherwise opens ShowNormalFileActivity
		// with the message body. A received, unacknowledged file is acknowledged on tap; the flag
		// is set only after ackMessageRead returns, so a failed ack is tried again on the next
		// tap.
		holder.fileLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						File file = new File(filePath);
						boolean isNeedDownload = true;
						if (file != null && file.exists()) {
							FileUtils.openFile(file, (Activity) ChatMessageAdapter.this.context);
							isNeedDownload = false;
						}

						if (isNeedDownload)
							ChatMessageAdapter.this.context.startActivity((new Intent(
											ChatMessageAdapter.this.context,
											ShowNormalFileActivity.class))
									.putExtra("msgbody", fileMessageBody));
						if (msg.direct == EMMessage.Direct.RECEIVE
								&& !msg.isAcked) {
							try {
								EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
								msg.isAcked = true;
							} catch (Exception e) {
								DebugFunction.error("发送回执失败", e.toString());
							}
						}
					}
				});
		// A received file's label reflects whether its local path exists at bind time; it is not
		// refreshed until the row is rebound. Sent files clear the label.
		if (msg.direct == EMMessage.Direct.RECEIVE) {
			File file = new File(filePath);
			if (file != null && file.exists())
				holder.fileDownloadStateView.setText("已下载");
			else
				holder.fileDownloadStateView
						.setText("未下载");
		} else {
			holder.fileDownloadStateView.setText("");
			// As for images, but the polling shows only the bar, and the failure toast goes
			// through the application instance.
			switch (msg.status) {
			case SUCCESS:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				// Same 500 ms polling as for images, without a percentage; the timer stops only on
				// SUCCESS or FAIL, or when the row is drawn again.
				final Timer timer = new Timer();
				sendTimers.put(holder, timer);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						ChatMessageAdapter.this.activity
								.runOnUiThread(new Runnable() {
									public void run() {
										if (sendTimers.get(holder) != timer)
											return;
										holder.sendingProgressBar
												.setVisibility(View.VISIBLE);
										switch (msg.status) {
										case SUCCESS:
											holder.sendingProgressBar
													.setVisibility(View.GONE);
											timer.cancel();
											break;
										case FAIL:
											holder.sendingProgressBar
													.setVisibility(View.GONE);
											holder.messageStateImage
													.setVisibility(View.VISIBLE);
											PriviDorApplication
													.getInstance()
													.showToast(
															ChatMessageAdapter.this.activity
																	.getString(R.string.send_fail)
																	+ ChatMessageAdapter.this.activity
																			.getString(R.string.connect_failuer_toast),
															"ChatMessageAdapter");
											timer.cancel();
											break;
										}

									}
								});
					}
				}, 0, 500);
				break;
			default:
				sendMsgInBackground(msg, holder);
			}
		}
	}

	/**
	 * 处理位置消息
	 */
	private void handleLocationMessage(final EMMessage message, 
			final ChatMessageViewHolder holder, final int position) {
		LocationMessageBody locBody = (LocationMessageBody) message.getBody();
		LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
		chatMessageViewHolder.locationText.setText(locBody.getAddress());
		chatMessageViewHolder.locationText.setOnClickListener(
				new MapClickListener(loc, locBody.getAddress()));
		chatMessageViewHolder.locationText
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ChatMessageAdapter.this.activity
								.startActivityForResult(
										(new Intent(
												ChatMessageAdapter.this.activity,
												ChatMessageContextMenu.class))
												.putExtra("position", position)
												.putExtra(
														"type",
														EMMessage.Type.LOCATION
																.ordinal()),
										2);
						return false;
					}
				});
		if (message.direct != EMMessage.Direct.RECEIVE) {
			switch (message.status) {
			case SUCCESS:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.sendingProgressBar.setVisibility(View.GONE);
				holder.messageStateImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.sendingProgressBar.setVisibility(View.VISIBLE);
				break;
			default:
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * Carries one location's coordinates and address into a BaiduMapActivity launch; each location
	 * row gets its own instance at bind time.
	 */
	class MapClickListener implements View.OnClickListener {

		private LatLng location;
		private String address;

		public MapClickListener(LatLng loc, String address) {
			location = loc;
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, BaiduMapActivity.class);
			intent.putExtra("latitude", location.latitude);
			intent.putExtra("longitude", location.longitude);
			intent.putExtra("address", address);
			ChatMessageAdapter.this.activity.startActivity(intent);
		}
	}

	/**
	 * Public so callers can start a send for a row: hides the resend icon, shows the bar and hands
	 * the message to the SDK. Success and error both go to updateSendedView, which reacts to the
	 * status the SDK left on the message rather than to which callback ran; progress is ignored.
	 */
	public void sendMsgInBackground(final EMMessage message, 
			final ChatMessageViewHolder holder) {
		holder.messageStateImage.setVisibility(View.GONE);
		holder.sendingProgressBar.setVisibility(View.VISIBLE);
		EMChatManager.getInstance().sendMessage(
				message,
				new EMCallBack() {
					@Override
					public void onSuccess() {
						updateSendedView(message, holder);
					}

					@Override
					public void onError(int code, String error) {
						updateSendedView(message, holder);
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
	}

	/**
	 * Registers a download callback on the image body. Progress writes the percentage on the UI
	 * thread; success hides bar and percentage, then redraws the whole list so the row rebinds
	 * with the downloaded image; an error is ignored and leaves the indicators as they were.
	 */
	private void showDownloadImageProgress(final EMMessage message, 
			final ChatMessageViewHolder holder) {
		FileMessageBody msgbody = (FileMessageBody) message.getBody();
		msgbody.setDownloadCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				ChatMessageAdapter.this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (message.getType() == EMMessage.Type.IMAGE) {
							holder.sendingProgressBar
									.setVisibility(View.GONE);
							holder.sendingPercentageView
									.setVisibility(View.GONE);
						}
						ChatMessageAdapter.this.notifyDataSetChanged();
					}
				});

			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(final int progress, String status) {
				if (message.getType() == EMMessage.Type.IMAGE) {
					ChatMessageAdapter.this.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.sendingPercentageView
									.setText(progress + "%");

						}
					});
				}
			}
		});
	}

	/**
	 * 发送图片消息
	 */
	private void sendPictureMessage(final EMMessage message, 
			final ChatMessageViewHolder holder) {
		// Resets the indicators to 0% and sends with callbacks that all update this holder on the
		// UI thread: progress sets the percentage, success hides bar and percentage, and error
		// also shows the resend icon and a toast. An exception thrown while starting the send is
		// only logged.
		try {
			holder.messageStateImage.setVisibility(View.GONE);
			holder.sendingProgressBar.setVisibility(View.VISIBLE);
			holder.sendingPercentageView.setVisibility(View.VISIBLE);
			holder.sendingPercentageView.setText("0%");
			EMChatManager.getInstance().sendMessage(
					message,
					new EMCallBack() {
						@Override
						public void onSuccess() {
							ChatMessageAdapter.this.activity
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											holder.sendingProgressBar
													.setVisibility(View.GONE);
											holder.sendingPercentageView
													.setVisibility(View.GONE);
										}
									});

						}

						@Override
						public void onError(int code, String error) {
							ChatMessageAdapter.this.activity
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											holder.sendingProgressBar
													.setVisibility(View.GONE);
											holder.sendingPercentageView
													.setVisibility(View.GONE);
											holder.messageStateImage
													.setVisibility(View.VISIBLE);
											CommonFunction
													.showToast(
															ChatMessageAdapter.this.activity
																	.getString(R.string.send_fail)
																	+ ChatMessageAdapter.this.activity
																			.getString(R.string.connect_failuer_toast),
															"ChatMessageAdapter");
										}
									});

						}

						@Override
						public void onProgress(final int progress, String status) {
							ChatMessageAdapter.this.activity
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											holder.sendingPercentageView
													.setText(progress + "%");
										}
									});

						}
					});
		} catch (Exception e) {
			DebugFunction.error("发送图片消息失败", e.toString());
		}
	}

	/**
	 * Posts to the UI thread, since views must be changed there. SUCCESS hides the bar and resend
	 * icon, FAIL shows the icon and a toast, and any other status leaves the views untouched.
	 */
	private void updateSendedView(final EMMessage message, 
			final ChatMessageViewHolder viewHolder) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				switch (message.status) {
				case SUCCESS:
					viewHolder.sendingProgressBar.setVisibility(View.GONE);
					viewHolder.messageStateImage.setVisibility(View.GONE);
					break;
				case FAIL:
					viewHolder.sendingProgressBar.setVisibility(View.GONE);
					viewHolder.messageStateImage.setVisibility(View.VISIBLE);
					CommonFunction.showToast(
							ChatMessageAdapter.this.activity
									.getString(R.string.send_fail)
									+ ChatMessageAdapter.this.activity
											.getString(R.string.connect_failuer_toast),
							"ChatMessageAdapter");
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Looks the thumbnail up in ImageCache by its path. On a hit it is drawn at once and a tap
	 * opens the full image; on a miss LoadImageTask receives all arguments to load it instead. The
	 * result is always true and the callers ignore it.
	 */
	private boolean showImageView(final String thumbernailPath, 
			final ImageView iv_userpic, final String localFullSizePath,
			String remoteDir, final EMMessage message) {
		final String remote = remoteDir;
		Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
		if (bitmap != null) {
			iv_userpic.setImageBitmap(bitmap);
			iv_userpic.setClickable(true);
			iv_userpic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							ChatMessageAdapter.this.activity,
							ShowBigImage.class);
					// The full image opens from a file Uri when it exists locally; otherwise the
					// body's secret and remote path are passed so the viewer can fetch it.
					File file = new File(localFullSizePath);
					if (file.exists()) {
						Uri uri = Uri.fromFile(file);
						intent.putExtra("uri", uri);
					} else {
						// 需要去下载大图
						intent.putExtra("secret", ((ImageMessageBody) message
								.getBody()).getSecret());
						intent.putExtra("remotepath", remote);
					}
					// Opening a received, unacknowledged image outside group chats acknowledges
					// it; the flag is set only after the call returns, so a failure is logged and
					// retried on the next tap.
					if (message != null && message.direct == EMMessage.Direct.RECEIVE
							&& !message.isAcked
							&& message.getChatType() != EMMessage.ChatType.GroupChat) {
						try {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
							message.isAcked = true;
						} catch (Exception e) {
							DebugFunction.error("发送回执失败", e.toString());
						}
					}
					ChatMessageAdapter.this.activity.startActivity(intent);
				}
			});

		} else {
			new LoadImageTask().execute(thumbernailPath, localFullSizePath,
					remote, message.getChatType(), iv_userpic, activity, message);
		}

		return true;
	}
}
