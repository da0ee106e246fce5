/*
 * Feeds a message list that mixes chat conversations and system messages, one row per item.
 * getView builds and sizes a row once through initAdapterView, keeps its view holder as the view's
 * tag, and on every call refills that holder according to the item's message type. All row
 * dimensions are fractions of the width and height passed to the constructor, so one layout scales
 * to any screen. chooseItem handles a tap on a row: a conversation opens the chat screen with the
 * partner's user id, and a system message opens the system message screen with its id.
 */
package com.prividor.MusicClient.Control.Message;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.Message.System.SystemMessageActivity;
import com.prividor.MusicClient.Model.PriviDorMessage;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.View.CircularImageView;
import com.prividor.MusicClient.Tool.Data.PriviDorMessageType;

import java.util.Date;
import java.util.List;

//Data source list is an array combines system message and chat message
public class MessageHistoryAdapter extends ArrayAdapter<PriviDorMessage> implements ChooseItemInterface{
	private LayoutInflater inflater;
    /**
     * Holder of the row currently being built or filled; it is overwritten by every
     * initAdapterView and getView call, so it only has meaning inside one call.
     */
    private MessageHistoryViewHolder messageHistoryViewHolder;
	/**
	 * Chat partner of the row last filled by getView, taken from the shared song friend cache or
	 * built as a placeholder when the cache has no entry.
	 */
	private SongFriend songFriend;
	/**
	 * Pixel dimensions that every row size below is a fraction of; for example, a height of 1920
	 * gives rows (int)(1920*0.108) = 207 pixels tall.
	 */
	private int width;
	private int height;
	private static final int adapterViewResourceId = R.layout.row_message_history;
    /**
     * Keeps the sizing dimensions and an inflater for the activity; the list goes to ArrayAdapter,
     * which getItem reads by position.
     */
    public MessageHistoryAdapter(Activity activityContext, List<PriviDorMessage> conversationList,int width,int height) {
		super(activityContext, adapterViewResourceId, conversationList);
		this.width = width;
		this.height = height;
        inflater = LayoutInflater.from(activityContext);
    }

    //Initialize view holder and layoutParams
    private View initAdapterView(ViewGroup parent){
        // Inflated without attaching to the parent so the list view adds it itself, while the
        // parent still supplies the layout params that the sizing below edits.
        View convertView =  inflater.inflate(adapterViewResourceId, parent, false);
        // Each child view is looked up only once here; later getView calls reach them through the
        // tag instead of searching the row again.
        messageHistoryViewHolder = new MessageHistoryViewHolder();
	    messageHistoryViewHolder.messageSenderNameView = (TextView)convertView.findViewById(R.id.messageSenderNameView);
	    messageHistoryViewHolder.togetherHeardMusicView = (TextView)convertView.findViewById(R.id.togetherHeardMusicView);
	    messageHistoryViewHolder.unreadMessageNumberView = (TextView)convertView.findViewById(R.id.unreadMessageNumberView);
	    messageHistoryViewHolder.lastMessageContent = (TextView)convertView.findViewById(R.id.lastMessageContent);
	    messageHistoryViewHolder.lastMessageTimeView = (TextView)convertView.findViewById(R.id.lastMessageTimeView);

	    messageHistoryViewHolder.photoImage = (CircularImageView)convertView.findViewById(R.id.photoImage);
	    messageHistoryViewHolder.messageHistoryLayout = (RelativeLayout)convertView.findViewById(R.id.messageHistoryLayout);
	    messageHistoryViewHolder.photoLayout = (RelativeLayout)convertView.findViewById(R.id.photoLayout);
	    messageHistoryViewHolder.messageInformationLayout = (RelativeLayout)convertView.findViewById(R.id.messageInformationLayout);
	    messageHistoryViewHolder.messageSenderLayout = (RelativeLayout)convertView.findViewById(R.id.messageSenderLayout);
	    messageHistoryViewHolder.messageContentLayout = (RelativeLayout)convertView.findViewById(R.id.messageContentLayout);

	    messageHistoryViewHolder.lastMessageSendState = convertView.findViewById(R.id.lastMessageSendState);

        // Sizes are truncated fractions of the screen: with width 1080 and height 1920, the row is
        // 207 tall, the photo is 172 square with 32-pixel side margins, and the unread badge is 57
        // square.
        messageHistoryViewHolder.messageHistoryLayout.getLayoutParams().height = (int)(height*0.108);

	    messageHistoryViewHolder.photoImage.getLayoutParams().width = (int)(height*0.09);
	    // The height copies the width just set, so the photo stays square.
	    messageHistoryViewHolder.photoImage.getLayoutParams().height = messageHistoryViewHolder.photoImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)messageHistoryViewHolder.photoImage.getLayoutParams()).leftMargin = (int)(width*0.03);
	    ((RelativeLayout.LayoutParams)messageHistoryViewHolder.photoImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)messageHistoryViewHolder.photoImage.getLayoutParams()).leftMargin;

	    messageHistoryViewHolder.unreadMessageNumberView.getLayoutParams().width = (int)(height*0.03);
	    messageHistoryViewHolder.unreadMessageNumberView.getLayoutParams().height = messageHistoryViewHolder.unreadMessageNumberView.getLayoutParams().width;
	    ((RelativeLayout.LayoutParams)messageHistoryViewHolder.unreadMessageNumberView.getLayoutParams()).leftMargin = (int)(height*0.085);
	    ((RelativeLayout.LayoutParams)messageHistoryViewHolder.unreadMessageNumberView.getLayoutParams()).topMargin = (int)(height*0.008);

	    messageHistoryViewHolder.messageInformationLayout.getLayoutParams().height = (int)(height*0.08);

	    ((RelativeLayout.LayoutParams)messageHistoryViewHolder.messageSenderNameView.getLayoutParams()).rightMargin = (int)(width*0.03);
        ((RelativeLayout.LayoutParams)messageHistoryViewHolder.lastMessageTimeView.getLayoutParams()).rightMargin = (int)(width*0.05);

	    messageHistoryViewHolder.messageContentLayout.getLayoutParams().height = (int)(height*0.036);
	    messageHistoryViewHolder.lastMessageSendState.getLayoutParams().height = (int)(height*0.03);
        messageHistoryViewHolder.lastMessageSendState.getLayoutParams().width = messageHistoryViewHolder.lastMessageSendState.getLayoutParams().height;
        ((RelativeLayout.LayoutParams)messageHistoryViewHolder.lastMessageContent.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)messageHistoryViewHolder.lastMessageTimeView.getLayoutParams()).rightMargin;
	    // setTextSize(float) takes scaled pixels. The 11 set for the badge here is the size
	    // getView restores for counts up to 99.
	    messageHistoryViewHolder.messageSenderNameView.setTextSize(18);
	    messageHistoryViewHolder.unreadMessageNumberView.setTextSize(11);
	    messageHistoryViewHolder.lastMessageContent.setTextSize(15);
	    messageHistoryViewHolder.lastMessageTimeView.setTextSize(12.5f);

        // Storing the holder as the tag lets a recycled row skip all the lookups and sizing above.
        convertView.setTag(messageHistoryViewHolder);

        return convertView;
    }
	
	@Override
	public View getView(int position ,View convertView ,ViewGroup parent){
		// A null convertView means there is no recycled row to reuse, so a new one is built. A
		// reused view keeps its old content until the fields below overwrite it.
		if(convertView == null){
            convertView = initAdapterView(parent);
		}

        messageHistoryViewHolder = (MessageHistoryViewHolder)convertView.getTag();

        PriviDorMessage setViewMessage = getItem(position);
        // Both branches set the photo, name, together-heard text, badge visibility, content, time
        // and send-state icon, so a recycled row does not keep these values from the other message
        // type.
        switch (setViewMessage.getMessageType()){
            case PriviDorMessageType.chatMessage:
                //Chat message
                int userId;
                int unreadMessageCount;

                EMConversation chatEMMessage = getItem(position).ChatMessage;
                // The conversation's user name is read as the partner's numeric user id, which is
                // also the key into the song friend cache.
                userId = CommonFunction.convertStringToInteger(chatEMMessage.getUserName());

                unreadMessageCount = chatEMMessage.getUnreadMsgCount();
                songFriend = Constant.songFriendSparseArray.get(userId);
                //SongFriend may return null
                if(songFriend == null){
                    // The placeholder lets the row render at once; without it, the photo and
                    // nickname calls below would dereference null.
                    songFriend = new SongFriend();
                    songFriend.setSongFriendUserId(userId);
                    songFriend.initializeInformation();
                    //Request server
                    SongFriend.getSongFriendInformation(userId,false);
                }

                //Photo
                messageHistoryViewHolder.photoImage.setImageBitmap(ImageFunction.toRoundBitmap(ImageFunction.getSongFriendPhoto(songFriend)));
                //Name
                messageHistoryViewHolder.messageSenderNameView.setText(songFriend.getNickName());
                //Together Heard Songs
                messageHistoryViewHolder.togetherHeardMusicView.setText("一起听过:" + String.valueOf(songFriend.getTogetherHeardMusic()));

                //Unread messages
                switch (unreadMessageCount){
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout does
                    // not shift between read and unread rows.
                    case 0:
                        messageHistoryViewHolder.unreadMessageNumberView.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        messageHistoryViewHolder.unreadMessageNumberView.setVisibility(View.VISIBLE);
                        // Counts above 99 show as 99+ at the smaller size 8.5. For example, 150
                        // unread shows 99+, while 42 shows 42 at size 11.
                        if(unreadMessageCount >99){
                            //Too much unread messages,using "99+"
                            messageHistoryViewHolder.unreadMessageNumberView.setText("99+");
                            messageHistoryViewHolder.unreadMessageNumberView.setTextSize(8.5f);
                        }else{
                            messageHistoryViewHolder.unreadMessageNumberView.setText(String.valueOf(chatEMMessage.getUnreadMsgCount()));
                            // The size is set back to 11 because a recycled row may still carry
                            // the 8.5 used for 99+.
                            messageHistoryViewHolder.unreadMessageNumberView.setTextSize(11f);
                        }
                }

                //Has chat messages between the two parties
                if(chatEMMessage.getMsgCount() != 0){
                    EMMessage latestMessage = chatEMMessage.getLastMessage();
                    //Content
                    Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
                    // The digest text for the last message comes from ChatMessageHistoryAdapter
                    // and is wrapped as a Spannable before display.
                    Spannable span = spannableFactory.newSpannable(ChatMessageHistoryAdapter.getMessageDigest(latestMessage));

                    messageHistoryViewHolder.lastMessageContent.setText(span, TextView.BufferType.SPANNABLE);
                    //Time
                    messageHistoryViewHolder.lastMessageTimeView.setText(DateUtils.getTimestampString(new Date(latestMessage.getMsgTime())));
                    //Send status
                    if(latestMessage.direct == EMMessage.Direct.SEND && latestMessage.status == EMMessage.Status.FAIL){
                        messageHistoryViewHolder.lastMessageSendState.setVisibility(View.VISIBLE);
                    }else{
                        messageHistoryViewHolder.lastMessageSendState.setVisibility(View.GONE);
                    }
                }else{
                    messageHistoryViewHolder.lastMessageContent.setText("");
                    messageHistoryViewHolder.lastMessageTimeView.setText("");
                    messageHistoryViewHolder.lastMessageSendState.setVisibility(View.GONE);
                }

                break;
            case PriviDorMessageType.systemMessage:
                //System message
                SystemMessage systemMessage = getItem(position).SystemMessage;
                messageHistoryViewHolder.togetherHeardMusicView.setText("");
                messageHistoryViewHolder.lastMessageSendState.setVisibility(View.GONE);

                //Time
                messageHistoryViewHolder.lastMessageTimeView.setText(DateUtils.getTimestampString(new Date(systemMessage.getMessageTime())));
                //Photo
                messageHistoryViewHolder.photoImage.setImageBitmap(ImageFunction.getLogo());
                //Sender
                messageHistoryViewHolder.messageSenderNameView.setText(systemMessage.getSenderName());
                //Last Message
                messageHistoryViewHolder.lastMessageContent.setText(systemMessage.getMessageContent());
                //Is Unread
                if(systemMessage.isUnread()){
                    messageHistoryViewHolder.unreadMessageNumberView.setVisibility(View.VISIBLE);
                }else{
                    messageHistoryViewHolder.unreadMessageNumberView.setVisibility(View.INVISIBLE);
                }
                break;
        }




        return convertView;
    }
	
	/**
	 * Called with the position of a tapped row; it reads the same item getView drew and starts the
	 * matching screen from the adapter's context.
	 */
	@Override
	public void chooseItem (int position){
        PriviDorMessage setSubClickMessage = getItem(position);
        switch (setSubClickMessage.getMessageType()){
            case PriviDorMessageType.chatMessage:
                //Chat message
                EMConversation  emMessage = setSubClickMessage.ChatMessage;
                int userId = CommonFunction.convertStringToInteger(emMessage.getUserName());
                // If the partner id equals the id from the application's getUser_2(), a toast is
                // shown and no screen opens. An id of 0 also opens nothing, and any other id
                // starts ChatMessageActivity with the id under SongFriendUserId.
                if(userId == PriviDorApplication.getInstance().getUser_2().getUserId()){
                    CommonFunction.showToast("不能和自己聊天","MessageHistoryFragment");
                }else if (userId != 0){
                    Intent chatActivityIntent = new Intent(getContext(),ChatMessageActivity.class);
                    chatActivityIntent.putExtra("SongFriendUserId",userId);
                    getContext().startActivity(chatActivityIntent);
                }
                break;
            case PriviDorMessageType.systemMessage:
                //System message
                Intent systemMessageIntent = new Intent(getContext(),SystemMessageActivity.class);
                systemMessageIntent.putExtra("SystemMessageId", setSubClickMessage.SystemMessage.getId());
                getContext().startActivity(systemMessageIntent);
                break;
        }
    }

}
