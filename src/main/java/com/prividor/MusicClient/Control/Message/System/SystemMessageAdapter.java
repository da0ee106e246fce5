/*
 * Builds list rows for system messages. Every row is drawn as an incoming chat bubble, with the
 * application logo as the avatar. The constructor precomputes three layout parameter objects from
 * the given width. Each row reuses those same three objects rather than allocating new ones per
 * row. initAdapterView inflates a row, sizes its views and stores a SystemMessageViewHolder as its
 * tag. getView recycles rows through that tag, resets the visibility of the optional parts, and
 * fills in the time and text for the item at the given position.
 */
package com.prividor.MusicClient.Control.Message.System;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.View.CircularImageView;

import java.util.ArrayList;
import java.util.Date;

public class SystemMessageAdapter extends BaseAdapter {

	/**
	 * The adapter holds the caller's list itself, not a copy. After the caller changes it, the
	 * caller must call notifyDataSetChanged, as SystemMessageActivity does.
	 */
	private ArrayList<SystemMessage> systemMessageList;

	private int width;

	private LayoutInflater inflater;

	private static final int adapterViewResourceId = R.layout.row_system_message;

	private RelativeLayout.LayoutParams friendChatMessageLayoutParams;
	private RelativeLayout.LayoutParams friendPhotoLayoutParams;
	private RelativeLayout.LayoutParams friendMessageLayoutParams;

	/**
	 * This is shared scratch state rather than per-row state. getView reloads it from the row's
	 * tag on every call.
	 */
	private SystemMessageViewHolder systemMessageViewHolder;

	private Bitmap messagePhoto;

	public SystemMessageAdapter(Activity activityContext, ArrayList<SystemMessage> systemMessageList, int width, int height)
	{
		this.width = width;
		this.systemMessageList = systemMessageList;
		inflater = LayoutInflater.from(activityContext);

		init();
	}

	private void init()
	{
		initView();
	}

	/**
	 * With width 1080, the bubble container is 756 wide and left-aligned. The avatar has margins
	 * of 43 on the left and 16 on the right. The message body sits to the right of the view with
	 * id photoLayout.
	 */
	private void initView() 
	{
		friendChatMessageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		friendPhotoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		friendMessageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		friendChatMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		friendPhotoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		friendMessageLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.photoLayout);

		friendChatMessageLayoutParams.width = (int) (width * 0.7);
		friendPhotoLayoutParams.leftMargin = (int) (width * 0.04);
		friendPhotoLayoutParams.rightMargin = (int) (width * 0.015);
	}

	@Override
	public int getCount() {
		return systemMessageList.size();
	}

	@Override
	public SystemMessage getItem(int position) {
		return systemMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View initAdapterView(ViewGroup parent)
	{
		View convertView = inflater.inflate(adapterViewResourceId, parent, false);

		systemMessageViewHolder = new SystemMessageViewHolder();

		systemMessageViewHolder.photoBackground = (ImageView) convertView.findViewById(R.id.photoBackground);
		systemMessageViewHolder.sendPictureImage = (ImageView) convertView.findViewById(R.id.sendPictureImage);
		systemMessageViewHolder.fileImage = (ImageView) convertView.findViewById(R.id.fileImage);
		systemMessageViewHolder.voiceMessageImage = (ImageView) convertView.findViewById(R.id.voiceMessageImage);
		systemMessageViewHolder.unreadVoiceImage = (ImageView) convertView.findViewById(R.id.unreadVoiceImage);
		systemMessageViewHolder.messageStateImage = (ImageView) convertView.findViewById(R.id.messageStateImage);
		systemMessageViewHolder.photoView = (CircularImageView) convertView.findViewById(R.id.photoView);
		systemMessageViewHolder.chatMessageTime = (TextView) convertView.findViewById(R.id.chatMessageTime);
		systemMessageViewHolder.chatContentView = (TextView) convertView.findViewById(R.id.chatContentView);
		systemMessageViewHolder.fileNameView = (TextView) convertView.findViewById(R.id.fileNameView);
		systemMessageViewHolder.fileSizeView = (TextView) convertView.findViewById(R.id.fileSizeView);
		systemMessageViewHolder.fileDownloadStateView = (TextView) convertView.findViewById(R.id.fileDownloadStateView);
		systemMessageViewHolder.voiceMessageLengthView = (TextView) convertView.findViewById(R.id.voiceMessageLengthView);
		systemMessageViewHolder.locationText = (TextView) convertView.findViewById(R.id.locationText);
		systemMessageViewHolder.chatMessageLayout = (RelativeLayout) convertView.findViewById(R.id.chatMessageLayout);
		systemMessageViewHolder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.photoLayout);
		systemMessageViewHolder.messageLayout = (RelativeLayout) convertView.findViewById(R.id.messageLayout);
		systemMessageViewHolder.fileLayout = (LinearLayout) convertView.findViewById(R.id.fileLayout);
		systemMessageViewHolder.voicePlayingView = convertView.findViewById(R.id.voicePlayingView);

		// With width 1080, the avatar is 162 square and its background is 181 square, because 162
		// times 1.12 is 181.44, which truncates to 181. The file icon is 108 square, and the
		// download state text gets a left margin of 32.
		systemMessageViewHolder.photoView.getLayoutParams().width = (int) (width * 0.15);
		systemMessageViewHolder.photoView.getLayoutParams().height = systemMessageViewHolder.photoView.getLayoutParams().width;

		systemMessageViewHolder.photoBackground.getLayoutParams().width = (int) (systemMessageViewHolder.photoView.getLayoutParams().width * 1.12);
		systemMessageViewHolder.photoBackground.getLayoutParams().height = systemMessageViewHolder.photoBackground.getLayoutParams().width;

		systemMessageViewHolder.fileImage.getLayoutParams().width = (int) (width * 0.1);
		systemMessageViewHolder.fileImage.getLayoutParams().height = systemMessageViewHolder.fileImage.getLayoutParams().width;

		((RelativeLayout.LayoutParams)systemMessageViewHolder.fileDownloadStateView.getLayoutParams()).leftMargin = (int) (width * 0.03);

		systemMessageViewHolder.chatMessageTime.setTextSize(12);
		systemMessageViewHolder.fileNameView.setTextSize((float) 11.25);
		systemMessageViewHolder.fileSizeView.setTextSize((float) 10.5);
		systemMessageViewHolder.fileDownloadStateView.setTextSize((float) 9.75);

		// Storing the holder as the tag is what lets getView skip findViewById when the list hands
		// back a recycled row.
		convertView.setTag(systemMessageViewHolder);

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a row the list has never seen is inflated. Any other row is reused and keeps its
		// earlier sizing.
		if(convertView == null)convertView = initAdapterView(parent);

		systemMessageViewHolder = (SystemMessageViewHolder) convertView.getTag();

		SystemMessage systemMessage = getItem(position);

		// The file, voice, picture and state views are hidden on every call. A recycled row shows
		// only the time, avatar and text, whatever it showed before.
		systemMessageViewHolder.fileLayout.setVisibility(View.GONE);
		systemMessageViewHolder.voiceMessageImage.setVisibility(View.GONE);
		systemMessageViewHolder.voiceMessageLengthView.setVisibility(View.GONE);
		systemMessageViewHolder.unreadVoiceImage.setVisibility(View.GONE);
		systemMessageViewHolder.sendPictureImage.setVisibility(View.GONE);
		systemMessageViewHolder.messageStateImage.setVisibility(View.GONE);

		systemMessageViewHolder.chatMessageLayout.setLayoutParams(friendChatMessageLayoutParams);
		systemMessageViewHolder.photoLayout.setLayoutParams(friendPhotoLayoutParams);
		systemMessageViewHolder.messageLayout.setLayoutParams(friendMessageLayoutParams);
		systemMessageViewHolder.messageLayout.setBackgroundResource(R.drawable.chat_from_background);

		// The message time is passed to the Date constructor, which reads it as milliseconds since
		// the epoch. The library's getTimestampString then turns it into display text.
		systemMessageViewHolder.chatMessageTime.setText(DateUtils.getTimestampString(new Date(systemMessage.getMessageTime())));
		systemMessageViewHolder.chatMessageTime.setVisibility(View.VISIBLE);

		// Every row uses the same logo bitmap as its avatar, so the sender of the message plays no
		// part in the image.
		messagePhoto = ImageFunction.getLogo();

		systemMessageViewHolder.photoView.setImageBitmap(messagePhoto);
		systemMessageViewHolder.chatContentView.setText(systemMessage.getMessageContent());

		return convertView;
	}
}
