/*
 * Binds each message of one chat conversation to a reused list row, placing sent messages on the
 * right and received ones on the left. getView resets the recycled row held in a
 * ChatMessageViewHolder and applies direction-specific layout parameters built once in initView.
 * It then decides whether to show a timestamp and a read receipt, and hands off to a per-type
 * handler for text, image, voice, file or location content. Handlers show sending or download
 * state, start sending any message whose status is none of success, fail or in progress, and open
 * other activities on taps; long presses start ChatMessageContextMenu for a result with request
 * code 2. Callbacks from EMChatManager and progress timers are posted back to the activity's UI
 * thread, and the currently playing voice message is set from outside through
 * setPlayingVoiceMessage and clearPlayingVoiceMessage.
 */
package com.prividor.MusicClient.Control.Message.Chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.FileUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;
import com.prividor.MusicClient.Control.Location.LocationActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Dialog.AlertDialog;
import com.prividor.MusicClient.Tool.File.Image.ImageUtil;
import com.prividor.MusicClient.Tool.File.Image.LoadImageTask;
import com.prividor.MusicClient.Tool.File.Image.ShowBigImage;
import com.prividor.MusicClient.Tool.File.ShowNormalFileActivity;
import com.prividor.MusicClient.Tool.File.Voice.VoicePlayClickListener;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.FileFunction;
import com.prividor.MusicClient.Tool.View.CircularImageView;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Message adapter
 */
@SuppressLint("CutPasteId")
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Set to the most recently constructed adapter in init and returned by getInstance; nothing in
	 * this class clears it.
	 */
	private static ChatMessageAdapter instance;
	/**
	 * One layout serves every message type and direction; getView shows or hides its parts per
	 * message.
	 */
	private static final int adapterViewResourceId = R.layout.row_chat_message;
	/**
	 * Period in milliseconds of the status-polling timers in handleImageMessage and
	 * handleFileMessage; each timer's first run is immediate.
	 */
	private final int refreshProgressDuration=500;//Refresh sending progress cycle
	/**
	 * The single chat partner: its cached round photo fills received rows, and its user id is
	 * passed to the homepage activity.
	 */
	private PriviDorSongFriend songFriend;// Song friends
	/**
	 * Source of every row: the count, the item at each position, and the previous message used for
	 * timestamp grouping.
	 */
	private EMConversation conversation;// Chat Message
	private LayoutInflater inflater;
	private Activity activityContext;// activity context
	/**
	 * Compared by reference in handleVoiceMessage to decide which row animates; null while nothing
	 * plays.
	 */
	private EMMessage playingVoiceMessage;
	/**
	 * Only one animation is tracked at a time; handleVoiceMessage stops and drops it once
	 * playingVoiceMessage becomes null.
	 */
	private AnimationDrawable voiceAnimation;
	/**
	 * Scratch bitmap reassigned in every getView call just before it is put into the photo view;
	 * it is not kept per row.
	 */
	private Bitmap chatPhoto;
	/**
	 * Six parameter objects built once in initView; every row of one direction shares the same
	 * instances.
	 */
	private RelativeLayout.LayoutParams userChatMessageLayoutParams,userPhotoLayoutParams,userMessageLayoutParams,friendChatMessageLayoutParams,friendPhotoLayoutParams,friendMessageLayoutParams;
	/**
	 * Overwritten by each initAdapterView and getView call, so the per-type handlers take the
	 * holder as a parameter instead of reading this field.
	 */
	private ChatMessageViewHolder chatMessageViewHolder;
	/**
	 * Base for every proportional size in this adapter: bubble width, photo margins, photo and
	 * file icon sizes.
	 */
	private int width;// Message View Width

	/**
	 * width must be stored before init runs, because initView derives all bubble widths and
	 * margins from it.
	 */
	public ChatMessageAdapter(Activity activityContext, PriviDorSongFriend songFriend, EMConversation conversation, int chatType, int width, int height) {
		this.width=width;
		this.songFriend = songFriend;
		this.conversation = conversation;
		inflater = LayoutInflater.from(activityContext);
		this.activityContext = activityContext;
		init();
	}
	/**
	 * Layout parameters are built before the adapter is published through the static instance.
	 */
	private void init() {
		initView();
		instance = this;
	}
	private void initView() {
		// Chat Message layout parameters
		userChatMessageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userPhotoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userMessageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		friendChatMessageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		friendPhotoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		friendMessageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Set the location of the key components of information
		userChatMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		userPhotoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// LEFT_OF and RIGHT_OF refer to photoLayout, so the bubble always sits on the inner side
		// of the photo.
		userMessageLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.photoLayout);
		friendChatMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		friendPhotoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		friendMessageLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.photoLayout);
		// With width 1080 the bubble is 756 wide, the sent photo gets left margin 16 and right
		// margin 43; received rows swap these to left 43 and right 16, so the larger gap is always
		// toward the screen edge.
		userChatMessageLayoutParams.width=(int)(width*0.7);
		userPhotoLayoutParams.leftMargin=(int)(width*0.015);
		userPhotoLayoutParams.rightMargin=(int)(width*0.04);
		friendChatMessageLayoutParams.width=userChatMessageLayoutParams.width;
		friendPhotoLayoutParams.leftMargin=userPhotoLayoutParams.rightMargin;
		friendPhotoLayoutParams.rightMargin=userPhotoLayoutParams.leftMargin;
	}
	/**
	 * Both count and items come straight from the conversation, so any change to it shows after
	 * notifyDataSetChanged.
	 */
	public int getCount() {
		return conversation.getMsgCount();
	}
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Maps type and direction to a code, received first then sent: TXT 0/1, IMAGE 5/2, VIDEO 9/8,
	 * LOCATION 4/3, VOICE 7/6, FILE 11/10, and -1 for any other type. For example, a sent voice
	 * message gives 6. getView inflates the same layout whatever the code.
	 */
	public int getItemViewType(int position) {
		EMMessage emMessage = conversation.getMessage(position);
		int viewType = -1;
		switch (emMessage.getType()) {
			case TXT:
				viewType = emMessage.direct == EMMessage.Direct.RECEIVE ? 0 : 1;
				break;
			case IMAGE:
				viewType = emMessage.direct == EMMessage.Direct.RECEIVE ? 5 : 2;
				break;
			case VIDEO:
				viewType = emMessage.direct == EMMessage.Direct.RECEIVE ? 9 : 8;
				break;
			case LOCATION:
				viewType = emMessage.direct == EMMessage.Direct.RECEIVE ? 4 : 3;
				break;
			case VOICE:
				viewType = emMessage.direct == EMMessage.Direct.RECEIVE ? 7 : 6;
				break;
			case FILE:
				viewType = emMessage.direct == EMMessage.Direct.RECEIVE ? 11 : 10;
				break;
			default:
				break;
		}
		return viewType;
	}
	/**
	 * Returns null until an adapter has been constructed.
	 */
	public static ChatMessageAdapter getInstance() {
		return instance;
	}
	private View initAdapterView(ViewGroup parent){
		// Inflated without attaching, so the list itself adds the row and applies the parent's
		// layout parameters.
		View convertView = inflater.inflate(adapterViewResourceId, parent, false);
		chatMessageViewHolder= new ChatMessageViewHolder();
		chatMessageViewHolder.photoBackground = (ImageView) convertView.findViewById(R.id.photoBackground);
		chatMessageViewHolder.sendPictureImage = (ImageView) convertView.findViewById(R.id.sendPictureImage);
		chatMessageViewHolder.fileImage = (ImageView) convertView.findViewById(R.id.fileImage);
		chatMessageViewHolder.voiceMessageImage = (ImageView) convertView.findViewById(R.id.voiceMessageImage);
		chatMessageViewHolder.unreadVoiceImage = (ImageView) convertView.findViewById(R.id.unreadVoiceImage);
		chatMessageViewHolder.messageStateImage = (ImageView) convertView.findViewById(R.id.messageStateImage);
		chatMessageViewHolder.photoView = (CircularImageView) convertView.findViewById(R.id.photoView);
		chatMessageViewHolder.chatMessageTime = (TextView) convertView.findViewById(R.id.chatMessageTime);
		chatMessageViewHolder.ackText = (TextView) convertView.findViewById(R.id.ackText);
		chatMessageViewHolder.chatContentView = (TextView) convertView.findViewById(R.id.chatContentView);
		chatMessageViewHolder.sendingPercentageView = (TextView) convertView.findViewById(R.id.sendingPercentageView);
		chatMessageViewHolder.fileNameView = (TextView) convertView.findViewById(R.id.fileNameView);
		chatMessageViewHolder.fileSizeView = (TextView) convertView.findViewById(R.id.fileSizeView);
		chatMessageViewHolder.fileDownloadStateView = (TextView) convertView.findViewById(R.id.fileDownloadStateView);
		chatMessageViewHolder.voiceMessageLengthView = (TextView) convertView.findViewById(R.id.voiceMessageLengthView);
		chatMessageViewHolder.locationText = (TextView) convertView.findViewById(R.id.locationText);
		chatMessageViewHolder.sendingProgressBar = (ProgressBar) convertView.findViewById(R.id.sendingProgressBar);
		chatMessageViewHolder.chatMessageLayout=(RelativeLayout)convertView.findViewById(R.id.chatMessageLayout);
		chatMessageViewHolder.photoLayout=(RelativeLayout)convertView.findViewById(R.id.photoLayout);
		chatMessageViewHolder.messageLayout=(RelativeLayout)convertView.findViewById(R.id.messageLayout);
		chatMessageViewHolder.chatMessageStateLayout=(RelativeLayout)convertView.findViewById(R.id.chatMessageStateLayout);
		chatMessageViewHolder.fileLayout=(LinearLayout)convertView.findViewById(R.id.fileLayout);
		chatMessageViewHolder.voicePlayingView=convertView.findViewById(R.id.voicePlayingView);
		// With width 1080: photo 162 square, background 181 square (12% larger so it rings the
		// photo), file icon 108 square, download-state left margin 32.
		chatMessageViewHolder.photoView.getLayoutParams().width=(int)(width*0.15);
		chatMessageViewHolder.photoView.getLayoutParams().height=chatMessageViewHolder.photoView.getLayoutParams().width;
		chatMessageViewHolder.photoBackground.getLayoutParams().width=(int)(chatMessageViewHolder.photoView.getLayoutParams().width*1.12);
		chatMessageViewHolder.photoBackground.getLayoutParams().height=chatMessageViewHolder.photoBackground.getLayoutParams().width;
		chatMessageViewHolder.fileImage.getLayoutParams().width=(int)(width*0.1);
		chatMessageViewHolder.fileImage.getLayoutParams().height=chatMessageViewHolder.fileImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)chatMessageViewHolder.fileDownloadStateView.getLayoutParams()).leftMargin=(int)(width*0.03);
		// These setTextSize calls use scaled pixel units, independent of width.
		chatMessageViewHolder.chatMessageTime.setTextSize(12);
		chatMessageViewHolder.fileNameView.setTextSize((float)11.25);
		chatMessageViewHolder.fileSizeView.setTextSize((float)10.5);
		chatMessageViewHolder.fileDownloadStateView.setTextSize((float)9.75);
		chatMessageViewHolder.ackText.setTextSize((float)12);
		// The holder is stored as the row's tag so getView can reuse the looked-up views when the
		// row is recycled.
		convertView.setTag(chatMessageViewHolder);
		return convertView;
	}
	/**
	 * Binding order: cancel any progress timer left on the row, hide every optional part, show the
	 * parts of this message type, apply direction layout, timestamp, receipt and photo, then run
	 * the per-type handler.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView=initAdapterView(parent);
		chatMessageViewHolder=(ChatMessageViewHolder)convertView.getTag();
		final EMMessage emMessage = getItem(position);
		// Read once here; it decides whether read receipts are shown or sent.
		ChatType chatType = emMessage.getChatType();
		// Recycled rows keep the previous message's visibilities, so every optional part is hidden
		// first and only the current type's parts are shown. VIDEO rows turn on none of these.
		cancelProgressTimer(chatMessageViewHolder);
		chatMessageViewHolder.locationText.setVisibility(View.GONE);
		chatMessageViewHolder.chatContentView.setVisibility(View.GONE);
		chatMessageViewHolder.fileLayout.setVisibility(View.GONE);
		chatMessageViewHolder.voiceMessageImage.setVisibility(View.GONE);
		chatMessageViewHolder.voiceMessageLengthView.setVisibility(View.GONE);
		chatMessageViewHolder.unreadVoiceImage.setVisibility(View.GONE);
		chatMessageViewHolder.sendPictureImage.setVisibility(View.GONE);
		chatMessageViewHolder.ackText.setVisibility(View.GONE);
		chatMessageViewHolder.messageStateImage.setVisibility(View.GONE);
		chatMessageViewHolder.sendingProgressBar.setVisibility(View.GONE);
		chatMessageViewHolder.sendingPercentageView.setVisibility(View.GONE);
		switch (emMessage.getType()) {
			case TXT:
				chatMessageViewHolder.chatContentView.setVisibility(View.VISIBLE);
				break;
			case IMAGE:
				chatMessageViewHolder.sendPictureImage.setVisibility(View.VISIBLE);
				break;
			case VOICE:
				chatMessageViewHolder.voiceMessageImage.setVisibility(View.VISIBLE);
				chatMessageViewHolder.voiceMessageLengthView.setVisibility(View.VISIBLE);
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
		// Sent and received rows differ only in these shared parameter objects and the bubble
		// background.
		if (emMessage.direct == EMMessage.Direct.SEND) {
			// Message layout parameters
			chatMessageViewHolder.chatMessageLayout.setLayoutParams(userChatMessageLayoutParams);
			chatMessageViewHolder.photoLayout.setLayoutParams(userPhotoLayoutParams);
			chatMessageViewHolder.messageLayout.setLayoutParams(userMessageLayoutParams);
			// Background
			chatMessageViewHolder.messageLayout.setBackgroundResource(R.drawable.chat_to_background);
		}else{
			chatMessageViewHolder.chatMessageLayout.setLayoutParams(friendChatMessageLayoutParams);
			chatMessageViewHolder.photoLayout.setLayoutParams(friendPhotoLayoutParams);
			chatMessageViewHolder.messageLayout.setLayoutParams(friendMessageLayoutParams);
			chatMessageViewHolder.messageLayout.setBackgroundResource(R.drawable.chat_from_background);
		}
		// Show message time
		if (position != 0 && DateUtils.isCloseEnough(emMessage.getMsgTime(), conversation.getMessage(position - 1).getMsgTime())) {
			chatMessageViewHolder.chatMessageTime.setVisibility(View.GONE);
		} else {
			chatMessageViewHolder.chatMessageTime.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
			chatMessageViewHolder.chatMessageTime.setVisibility(View.VISIBLE);
		}
		// In group chats ackText stays hidden as the reset above left it.
		if (chatType == ChatType.GroupChat) {
			// Read receipts are not handled in group chats
		}else{
			if (emMessage.direct == EMMessage.Direct.SEND) {
				if (emMessage.isAcked) {
					chatMessageViewHolder.ackText.setVisibility(View.VISIBLE);
				} else {
					chatMessageViewHolder.ackText.setVisibility(View.GONE);
				}
			} else {
				// Received text and location messages are acknowledged as soon as they are bound;
				// isAcked is set before the call, so a redraw does not send the receipt again.
				// Images and files send their receipt when opened instead.
				if (!emMessage.isAcked) {
					switch (emMessage.getType()) {
						case LOCATION:
						case TXT:
							try {
								emMessage.isAcked = true;
								EMChatManager.getInstance().ackMessageRead(emMessage.getFrom(), emMessage.getMsgId());
							} catch (Exception e) {
								DebugFunction.error("发送回执失败", e.toString());
								break;
							}
						default:
							break;
					}
				}
			}
		}
		if (emMessage.direct == EMMessage.Direct.SEND){
			// Sent rows show the user's own cached round photo, and tapping the failure icon asks
			// whether to resend.
			chatPhoto=PriviDorApplication.getInstance().getUser_2().getUserRoundPhotoFromCache();
			chatMessageViewHolder.messageStateImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EMMessage resend = getItem(position);
					Intent intent = new Intent(activityContext,AlertDialog.class);
					intent.putExtra("msg", activityContext.getString(R.string.confirm_resend));
					intent.putExtra("title", activityContext.getString(R.string.resend));
					intent.putExtra("cancel", true);
					intent.putExtra("position", position);
					// Request codes by type: TXT 4, VOICE 5, IMAGE 6, LOCATION 7, FILE 9, VIDEO
					// 13; any other type keeps 4. The message position travels with the dialog
					// intent.
					int requestCodeId=4;
					switch (resend.getType()) {
						case TXT:
							requestCodeId=4;
							break;
						case IMAGE:
							requestCodeId=6;
							break;
						case VIDEO:
							requestCodeId=13;
							break;
						case LOCATION:
							requestCodeId=7;
							break;
						case VOICE:
							requestCodeId=5;
							break;
						case FILE:
							requestCodeId=9;
							break;
						default:
							break;
					}
					activityContext.startActivityForResult(intent,requestCodeId);
				}
			});
		}else{
			// Received rows show the partner's cached round photo, and tapping it opens the
			// partner's homepage.
			chatPhoto=songFriend.getRoundPhotoFromCache();
			chatMessageViewHolder.photoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EMMessage message=(EMMessage) getItem(position);
					// Re-reads the message at the captured position when tapped and opens the
					// homepage only when it is a received one.
					if(message.direct==EMMessage.Direct.RECEIVE){
						Intent chatMessageListIntent=new Intent(activityContext,SongFriendHomepageActivity.class);
						chatMessageListIntent.putExtra("SongFriendUserId",songFriend.getSongFriendUserId());
						activityContext.startActivity(chatMessageListIntent);
					}
				}
			});
		}
		chatMessageViewHolder.photoView.setImageBitmap(chatPhoto);
		// VIDEO has no handler, so a video row shows only its photo, time and background.
		switch (emMessage.getType()) {
			case TXT:
				handleTextMessage(emMessage, chatMessageViewHolder, position);
				break;
			case IMAGE:
				handleImageMessage(emMessage, chatMessageViewHolder, position);
				break;
			case LOCATION:
				handleLocationMessage(emMessage, chatMessageViewHolder, position);
				break;
			case VOICE:
				handleVoiceMessage(emMessage, chatMessageViewHolder, position);
				break;
			case FILE:
				handleFileMessage(emMessage, chatMessageViewHolder, position);
				break;
			default:
				break;
		}
		return convertView;
	}
	/**
	 * Text message
	 *
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleTextMessage(EMMessage message, final ChatMessageViewHolder holder, final int position) {
		// The message body is wrapped in a Spannable and set with the SPANNABLE buffer type.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = Factory.getInstance().newSpannable(txtBody.getMessage());
		holder.chatContentView.setText(span, BufferType.SPANNABLE);
		// The text and its bubble open the same context menu, both with request code 2 and the TXT
		// ordinal as type.
		holder.chatContentView.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.TXT.ordinal()), 2);
				return true;
			}
		});
		holder.messageLayout.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.TXT.ordinal()), 2);
				return true;
			}
		});
		// Received text needs no status handling. For sent text, FAIL shows the resend icon;
		// INPROGRESS registers no callback, so its bar changes only on a later bind.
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
					// Any status other than the three above starts the send from here, so binding
					// the row is what sends such a message.
					sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * Picture Message
	 *
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleImageMessage(final EMMessage message, final ChatMessageViewHolder holder, final int position) {
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		// This untagged position and the timer stored under the R.id.sendingProgressBar key occupy
		// separate tag slots and do not overwrite each other.
		holder.sendingProgressBar.setTag(position);
		holder.sendPictureImage.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.IMAGE.ordinal()), 2);
				return true;
			}
		});
		holder.messageLayout.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.IMAGE.ordinal()), 2);
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// The placeholder replaces whatever picture the recycled row last showed until the
			// cached or loaded thumbnail arrives.
			holder.sendPictureImage.setImageResource(R.drawable.default_image);
			switch (message.status) {
				case INPROGRESS:
					// A download in progress gets a callback that updates the percentage and
					// redraws the list when it completes.
					showDownloadImageProgress(message, holder);
					break;
				default:
					holder.sendingProgressBar.setVisibility(View.GONE);
					holder.sendingPercentageView.setVisibility(View.GONE);
					// Full-size and thumbnail paths are derived from the remote URLs, and only
					// when the body already has a non-empty local URL.
					if(CommonFunction.notEmpty(imgBody.getLocalUrl())){
						String remotePath=imgBody.getRemoteUrl();
						String filePath = ImageUtil.getImagePath(remotePath);
						String thumbRemoteUrl = imgBody.getThumbnailUrl();
						String thumbnailPath= ImageUtil.getThumbnailImagePath(thumbRemoteUrl);
						showImageView(thumbnailPath, holder.sendPictureImage, filePath, imgBody.getRemoteUrl(), message);
					}
			}
		}else {
			final String filePath = imgBody.getLocalUrl();
			// A sent picture is local, so its thumbnail path comes from the local file and no
			// remote path is passed.
			if (FileFunction.isFileExists(filePath)) {
				showImageView(ImageUtil.getThumbnailImagePath(filePath), holder.sendPictureImage, filePath, null, message);
			}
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
					// Polls message.status every 500 ms starting immediately, and posts each
					// update to the UI thread. The timer cancels itself on SUCCESS or FAIL, and a
					// redraw of the row cancels it before scheduling another one.
					final Timer timer = new Timer();
					// Storing the timer under this key lets cancelProgressTimer and the identity
					// check below find it.
					holder.sendingProgressBar.setTag(R.id.sendingProgressBar, timer);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							activityContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A task already queued when the timer was cancelled still
									// runs; comparing with the tag makes it return once the row
									// has been rebound.
									if (holder.sendingProgressBar.getTag(R.id.sendingProgressBar) != timer)
										return;
									holder.sendingProgressBar.setVisibility(View.VISIBLE);
									holder.sendingPercentageView.setVisibility(View.VISIBLE);
									// Shows message.progress as a percentage; a progress of 42
									// displays as "42%".
									holder.sendingPercentageView.setText(message.progress + "%");
									switch (message.status) {
										case SUCCESS:
											holder.sendingProgressBar.setVisibility(View.GONE);
											holder.sendingPercentageView.setVisibility(View.GONE);
											timer.cancel();
											break;
										case FAIL:
											holder.sendingProgressBar.setVisibility(View.GONE);
											holder.sendingPercentageView.setVisibility(View.GONE);
											holder.messageStateImage.setVisibility(View.VISIBLE);
											CommonFunction.showToast(activityContext.getString(R.string.send_fail) + activityContext.getString(R.string.connect_failuer_toast),"ChatMessageAdapter");
											timer.cancel();
											break;
										default:
											break;
									}
								}
							});
						}
					}, 0, refreshProgressDuration);
					break;
				default:
					// Any other status starts the upload through sendPictureMessage, which also
					// reports percentage progress.
					sendPictureMessage(message, holder);
			}
		}
	}
	/**
	 * Called from outside this class; the change shows on the next bind of voice rows, such as
	 * after notifyDataSetChanged.
	 */
	public void setPlayingVoiceMessage(EMMessage message){
		this.playingVoiceMessage=message;
	}
	public void clearPlayingVoiceMessage(){
		this.playingVoiceMessage=null;
	}
	private void cancelProgressTimer(ChatMessageViewHolder holder) {
		// A row without a running timer has a null tag, which fails the instanceof test, so only
		// the tag is cleared.
		Object running = holder.sendingProgressBar.getTag(R.id.sendingProgressBar);
		if (running instanceof Timer)
			((Timer) running).cancel();
		holder.sendingProgressBar.setTag(R.id.sendingProgressBar, null);
	}
	/**
	 * Voice message
	 *
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleVoiceMessage(final EMMessage message, final ChatMessageViewHolder holder, final int position) {
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		// A length of 5 shows as 5 followed by a double quote mark.
		holder.voiceMessageLengthView.setText(voiceBody.getLength() + "\"");
		// The click listener gets the unread marker and this adapter so playback can update them.
		holder.voiceMessageImage.setOnClickListener(new VoicePlayClickListener(message, holder.unreadVoiceImage, this));
		// Once nothing plays, the last started animation is stopped and dropped.
		if(playingVoiceMessage==null && voiceAnimation!=null) {
			voiceAnimation.stop();
			voiceAnimation=null;
		}
		// voicePlayingView works as this row's flag for showing the animation. A flagged row whose
		// message no longer plays gets the static icon and loses the flag; an unflagged row whose
		// message plays gets the animated icon and the flag; in other cases the row is left as it
		// is.
		if (holder.voicePlayingView.getVisibility()==View.VISIBLE) {
			if(playingVoiceMessage!=message) {
				if (message.direct == EMMessage.Direct.RECEIVE) {
					holder.voiceMessageImage.setImageResource(R.drawable.chatfrom_voice_playing);
				} else {
					holder.voiceMessageImage.setImageResource(R.drawable.chatto_voice_playing);
				}
				voiceAnimation=null;
				holder.voicePlayingView.setVisibility(View.GONE);
			}
		}else{
			if (playingVoiceMessage==message) {
				if (message.direct == EMMessage.Direct.RECEIVE) {
					holder.voiceMessageImage.setImageResource(R.anim.voice_from_icon);
				} else {
					holder.voiceMessageImage.setImageResource(R.anim.voice_to_icon);
				}
				// The cast requires the voice_from_icon and voice_to_icon resources to load as
				// AnimationDrawable.
				voiceAnimation = (AnimationDrawable) holder.voiceMessageImage.getDrawable();
				voiceAnimation.start();
				holder.voicePlayingView.setVisibility(View.VISIBLE);
			}else{
				if (message.direct == EMMessage.Direct.RECEIVE) {
					holder.voiceMessageImage.setImageResource(R.drawable.chatfrom_voice_playing);
				} else {
					holder.voiceMessageImage.setImageResource(R.drawable.chatto_voice_playing);
				}
			}
		}
		holder.voiceMessageImage.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.VOICE.ordinal()), 2);
				return true;
			}
		});
		holder.messageLayout.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.VOICE.ordinal()), 2);
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// The unread marker stays visible until the message is acknowledged.
			if (message.isAcked) {
				holder.unreadVoiceImage.setVisibility(View.GONE);
			} else {
				holder.unreadVoiceImage.setVisibility(View.VISIBLE);
			}
			switch (message.status) {
				case INPROGRESS:
					holder.sendingProgressBar.setVisibility(View.VISIBLE);
					((FileMessageBody) message.getBody()).setDownloadCallback(new EMCallBack() {
						@Override
						public void onSuccess() {
							activityContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									holder.sendingProgressBar.setVisibility(View.GONE);
									notifyDataSetChanged();
								}
							});
						}
						@Override
						public void onError(int code, String message) {
							activityContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									holder.sendingProgressBar.setVisibility(View.GONE);
									notifyDataSetChanged();
								}
							});
						}
						@Override
						public void onProgress(int progress, String status) {
						}
					});
					break;
				default:
					holder.sendingProgressBar.setVisibility(View.GONE);
			}
		} else {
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
	 * File Message
	 *
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleFileMessage(final EMMessage message, final ChatMessageViewHolder holder, final int position) {
		final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
		// The local path is captured once and checked again on each tap, so a file downloaded
		// later opens directly.
		final String filePath = fileMessageBody.getLocalUrl();
		holder.fileNameView.setText(fileMessageBody.getFileName());
		// The byte size is formatted for display by TextFormater.getDataSize.
		holder.fileSizeView.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
		holder.fileLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// An existing local file opens directly; otherwise ShowNormalFileActivity receives
				// the message body under the "msgbody" extra.
				if (FileFunction.isFileExists(filePath)) {
					FileUtils.openFile(new File(filePath), activityContext);
				} else {
					activityContext.startActivity(
							new Intent(activityContext, ShowNormalFileActivity.class).putExtra("msgbody", fileMessageBody));
				}
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						// isAcked is set only after ackMessageRead returns, so a receipt that
						// throws is tried again on the next tap.
						message.isAcked = true;
					} catch (Exception e) {
						DebugFunction.error("发送回执失败", e.toString());
					}
				}
			}
		});
		holder.fileLayout.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.FILE.ordinal()), 2);
				return true;
			}
		});
		holder.messageLayout.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.FILE.ordinal()), 2);
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// The label is one of two fixed texts chosen by whether the local file exists at bind
			// time.
			if (FileFunction.isFileExists(filePath)) {
				holder.fileDownloadStateView.setText("已下载");
			} else {
				holder.fileDownloadStateView.setText("未下载");
			}

		} else {
			// Sent files show no download label.
			holder.fileDownloadStateView.setText("");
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
					// Polls like the image timer, but shows only the bar and no percentage.
					final Timer timer = new Timer();
					holder.sendingProgressBar.setTag(R.id.sendingProgressBar, timer);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							activityContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (holder.sendingProgressBar.getTag(R.id.sendingProgressBar) != timer)
										return;
									holder.sendingProgressBar.setVisibility(View.VISIBLE);
									switch (message.status) {
										case SUCCESS:
											holder.sendingProgressBar.setVisibility(View.GONE);
											timer.cancel();
											break;
										case FAIL:
											holder.sendingProgressBar.setVisibility(View.GONE);
											holder.messageStateImage.setVisibility(View.VISIBLE);
											CommonFunction.showToast(activityContext.getString(R.string.send_fail) + activityContext.getString(R.string.connect_failuer_toast),"ChatMessageAdapter");
											timer.cancel();
											break;
										default:
											break;
									}
								}
							});
						}
					}, 0, refreshProgressDuration);
					break;
				default:
					// Any other status starts the send here.
					sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * Location Message
	 *
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleLocationMessage(final EMMessage message, final ChatMessageViewHolder holder, final int position) {
		LocationMessageBody locBody = (LocationMessageBody) message.getBody();
		// The coordinates and address are captured for the map screen opened on tap.
		LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
		holder.locationText.setText(locBody.getAddress());
		holder.locationText.setOnClickListener(new MapClickListener(loc, locBody.getAddress()));
		holder.messageLayout.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				activityContext.startActivityForResult(
						(new Intent(activityContext, ChatMessageContextMenu.class)).putExtra("position", position).putExtra(
								"type", EMMessage.Type.LOCATION.ordinal()), 2);
				// Unlike the other long-click handlers, this one returns false, so the long press
				// is reported as not consumed.
				return false;
			}
		});
		// Only sent locations show a state; INPROGRESS only shows the bar.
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
	 * Send Message
	 *
	 * @param message
	 * @param holder
	 */
	public void sendMsgInBackground(final EMMessage message, final ChatMessageViewHolder holder) {
		// Hides the resend icon and shows the bar before sending, so a resend from a failed row
		// starts from a clean state.
		holder.messageStateImage.setVisibility(View.GONE);
		holder.sendingProgressBar.setVisibility(View.VISIBLE);
		// Both callbacks end in updateSendedView, which reads message.status rather than which
		// callback fired; progress is ignored.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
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
	 * Show the download progress of a received image message
	 *
	 * @param message
	 * @param holder
	 */
	private void showDownloadImageProgress(final EMMessage message, final ChatMessageViewHolder holder) {
		// The callback is attached to the message body, so it reports to this holder even after
		// the row is redrawn.
		FileMessageBody msgbody = (FileMessageBody) message.getBody();
		msgbody.setDownloadCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				// On success the row's progress is hidden and the list redraws so the row rebinds
				// with the downloaded picture; onError leaves the row as it is.
				activityContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (message.getType() == EMMessage.Type.IMAGE) {
							holder.sendingProgressBar.setVisibility(View.GONE);
							holder.sendingPercentageView.setVisibility(View.GONE);
						}
						notifyDataSetChanged();
					}
				});
			}
			@Override
			public void onError(int code, String message) {
			}
			@Override
			public void onProgress(final int progress, String status) {
				if (message.getType() == EMMessage.Type.IMAGE) {
					activityContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.sendingPercentageView.setText(progress + "%");
						}
					});
				}
			}
		});
	}
	/**
	 * send the picture message
	 */
	private void sendPictureMessage(final EMMessage message,final ChatMessageViewHolder holder) {
		try {
			// The percentage starts at "0%" and is replaced by each onProgress value on the UI
			// thread.
			holder.messageStateImage.setVisibility(View.GONE);
			holder.sendingProgressBar.setVisibility(View.VISIBLE);
			holder.sendingPercentageView.setVisibility(View.VISIBLE);
			holder.sendingPercentageView.setText("0%");
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					activityContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.sendingProgressBar.setVisibility(View.GONE);
							holder.sendingPercentageView.setVisibility(View.GONE);
						}
					});
				}
				@Override
				public void onError(int code, String error) {
					// A failed upload hides the progress, shows the resend icon and raises a
					// toast.
					activityContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.sendingProgressBar.setVisibility(View.GONE);
							holder.sendingPercentageView.setVisibility(View.GONE);
							holder.messageStateImage.setVisibility(View.VISIBLE);
							CommonFunction.showToast(activityContext.getString(R.string.send_fail) + activityContext.getString(R.string.connect_failuer_toast),"ChatMessageAdapter");
						}
					});
				}

				@Override
				public void onProgress(final int progress, String status) {
					activityContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.sendingPercentageView.setText(progress + "%");
						}
					});
				}

			});
		} catch (Exception e) {
			// Only exceptions thrown while starting the send are caught here; later failures
			// arrive through onError.
			DebugFunction.error("发送图片消息失败", e.toString());
		}
	}

	/**
	 * update UI had finished sending
	 *
	 * @param message
	 * @param holder
	 */
	private void updateSendedView(final EMMessage message, final ChatMessageViewHolder holder) {
		// SDK callbacks may arrive off the UI thread, so the view changes are posted to it;
		// statuses other than SUCCESS and FAIL change nothing.
		activityContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (message.status) {
					case SUCCESS:
						holder.sendingProgressBar.setVisibility(View.GONE);
						holder.messageStateImage.setVisibility(View.GONE);
						break;
					case FAIL:
						holder.sendingProgressBar.setVisibility(View.GONE);
						holder.messageStateImage.setVisibility(View.VISIBLE);
						CommonFunction.showToast(activityContext.getString(R.string.send_fail) + activityContext.getString(R.string.connect_failuer_toast),"ChatMessageAdapter");
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Load image messages
	 *
	 * @param thumbernailPath
	 *            thumbnail path
	 * @param imageView
	 * @param localFullSizePath
	 *            full size image path
	 * @param remoteDir
	 *            remote path
	 * @param message
	 */
	private boolean showImageView(String thumbernailPath,ImageView imageView, String localFullSizePath,	String remoteDir, final EMMessage message) {
		String remote=remoteDir;
		// The cache is keyed by thumbnail path; a hit sets the bitmap and a tap handler right
		// away.
		Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
				imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activityContext, ShowBigImage.class);
					// A full-size local file is opened by its Uri; otherwise ShowBigImage gets the
					// body's secret and the remote path.
					if (FileFunction.isFileExists(localFullSizePath)) {
						File file = new File(localFullSizePath);
						Uri uri = Uri.fromFile(file);
						intent.putExtra("uri", uri);
					} else {
						ImageMessageBody img = (ImageMessageBody) message.getBody();
						intent.putExtra("secret", img.getSecret());
						intent.putExtra("remotepath", remote);
					}
					// Send a read receipt for an unacknowledged received message outside group chats
					if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
							&& message.getChatType() != ChatType.GroupChat) {
						try {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
							message.isAcked = true;
						} catch (Exception e) {
							DebugFunction.error("发送回执失败", e.toString());
						}
					}
					activityContext.startActivity(intent);
				}
			});
		} else {
			// On a cache miss LoadImageTask receives the same paths, chat type, view, activity and
			// message so it can load the thumbnail and set up the view itself.
			new LoadImageTask().execute(thumbernailPath, localFullSizePath, remote, message.getChatType(),
					imageView, activityContext, message);
		}
		// Returns true for both the cache-hit and load paths.
		return true;
	}

	/**
	 * Holds the tapped location's coordinates and address and passes them as extras to
	 * LocationActivity.
	 */
	private class MapClickListener implements View.OnClickListener {
		private LatLng location;
		private String address;

		public MapClickListener(LatLng loc, String address) {
			location = loc;
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activityContext, LocationActivity.class);
			intent.putExtra("latitude", location.latitude);
			intent.putExtra("longitude", location.longitude);
			intent.putExtra("address", address);
			activityContext.startActivity(intent);
		}
	}
}
