package com.prividor.MusicClient.Control.Message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;

import java.util.Date;
import java.util.List;

/**
 * Lists chat conversations, with row sizes derived from the screen width and height passed to the
 * constructor.
 */
public class ChatMessageHistoryAdapter extends ArrayAdapter<EMConversation> {
    // 屏幕的宽度和高度
    private int width, height;
    // 会话记录项的布局参数
    private RelativeLayout.LayoutParams conversationHistoryLayoutParams;
    // 当前项对应的歌友信息对象
    private SongFriend songFriend;
    private LayoutInflater inflater;
    private ChatMessageHistoryViewHolder chatHistoryViewHolder;

    public ChatMessageHistoryAdapter(Context context, int textViewResourceId,
                                     List<EMConversation> conversationList, int width, int height) {
        super(context, textViewResourceId, conversationList);
        this.inflater = LayoutInflater.from(context);
        this.width = width;
        this.height = height;
        initView();
    }

    /**
     * 因为此控件是自适应屏幕大小的控件 所以在此方法中动态调整控件的布局
     */
    private void initView() {
        conversationHistoryLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The height is 15% of the screen height, so 1920 px gives 288 px.
        conversationHistoryLayoutParams.height = (int) (height * 0.15); // 设置此控件的高度
    }

    // 初始化adapter中每个选项的view
    private View initAdapterView(ViewGroup parent) {
        View convertView;
        convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
        chatHistoryViewHolder = new ChatMessageHistoryViewHolder();
        chatHistoryViewHolder.nicknameView = (TextView) convertView
                .findViewById(R.id.name);
        chatHistoryViewHolder.togetherHeardMusicView = (TextView) convertView
                .findViewById(R.id.togetherHeardMusicView);
        chatHistoryViewHolder.unreadMessageNumberView = (TextView) convertView
                .findViewById(R.id.unreadMessageNumberView);
        chatHistoryViewHolder.lastMessageContent = (TextView) convertView
                .findViewById(R.id.lastMessageContent);
        chatHistoryViewHolder.lastMessageTimeView = (TextView) convertView
                .findViewById(R.id.lastMessageTimeView);
        chatHistoryViewHolder.photoImage = (ImageView) convertView
                .findViewById(R.id.avatarImage);
        chatHistoryViewHolder.lastMessageState = convertView
                .findViewById(R.id.lastMessageSendState);
        chatHistoryViewHolder.photoLayout = (RelativeLayout) convertView
                .findViewById(R.id.photoLayout);
        chatHistoryViewHolder.contentLayout = (RelativeLayout) convertView
                .findViewById(R.id.introductionLayout);
        chatHistoryViewHolder.messageHistoryLayout = (RelativeLayout) convertView
                .findViewById(R.id.messageHistoryLayout);
        // 动态设置布局让listview自适应屏幕
        chatHistoryViewHolder.messageHistoryLayout.getLayoutParams().height = (int) (height * 0.128);
        // The row and photo area take 12.8% of the screen height and the avatar 10%, so 1920 px
        // gives 245 px and 192 px.
        chatHistoryViewHolder.photoLayout.getLayoutParams().height = (int) (height * 0.128);
        chatHistoryViewHolder.photoImage.getLayoutParams().width = (int) (height * 0.1);
        chatHistoryViewHolder.photoImage.getLayoutParams().height = (int) (height * 0.1);
        ((RelativeLayout.LayoutParams) chatHistoryViewHolder.photoImage
                .getLayoutParams()).leftMargin = (int) (width * 0.05);
        ((RelativeLayout.LayoutParams) chatHistoryViewHolder.photoImage
                .getLayoutParams()).rightMargin = (int) (width * 0.02);
        ((RelativeLayout.LayoutParams) chatHistoryViewHolder.unreadMessageNumberView
                .getLayoutParams()).leftMargin = (int) (height * 0.090);
        // The content area is 9% of the screen height; the unread badge margin uses the same
        // ratio.
        chatHistoryViewHolder.contentLayout.getLayoutParams().height = (int) (height * 0.090);
        ((RelativeLayout.LayoutParams) chatHistoryViewHolder.contentLayout.getLayoutParams()).rightMargin = (int) (width * 0.02);
        chatHistoryViewHolder.lastMessageState.getLayoutParams().height = (int) (height * 0.025);
        // The send state icon is kept square: 2.5% of 1920 px gives 48 px each way.
        chatHistoryViewHolder.lastMessageState.getLayoutParams().width = chatHistoryViewHolder.lastMessageState.getLayoutParams().height;
        ((RelativeLayout.LayoutParams) chatHistoryViewHolder.nicknameView
                .getLayoutParams()).rightMargin = (int) (width * 0.03);
        ((RelativeLayout.LayoutParams) chatHistoryViewHolder.lastMessageTimeView
                .getLayoutParams()).rightMargin = (int) (width * 0.03);
        // 动态设置字体的大小
        chatHistoryViewHolder.nicknameView
                .setTextSize(Constant.listViewNameTextSize);
        // These text sizes are fixed numbers in sp, not scaled by the screen size.
        chatHistoryViewHolder.unreadMessageNumberView
                .setTextSize(12.5F);
        chatHistoryViewHolder.lastMessageContent
                .setTextSize(14.0F);
        chatHistoryViewHolder.lastMessageTimeView
                .setTextSize(12.0F);
        // The holder goes in the tag so recycled rows skip findViewById and the sizing above.
        convertView.setTag(chatHistoryViewHolder);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and sizing run only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = initAdapterView(parent);
        }
        // The holder is read back from the tag because the field may still hold the holder of the
        // last inflated row.
        chatHistoryViewHolder = (ChatMessageHistoryViewHolder) convertView.getTag();
        // 得到当前位置的消息记录
        EMConversation conversation = getItem(position);
        // 获取该记录中对方的id（chatid）
        int songFriendUserId = Integer.parseInt(conversation.getUserName());
        songFriend = Constant.songFriendSparseArray.get(songFriendUserId);
        //获得陌生人的图像信息
        Bitmap songFriendPhoto;
        // An id missing from the friend cache falls back to an id-based name and the default
        // photo.
        if (songFriend != null) {
            chatHistoryViewHolder.nicknameView.setText(songFriend.getNickName());
            chatHistoryViewHolder.togetherHeardMusicView.setText("一起听过:" + songFriend.getTogetherHeardMusic());
            songFriendPhoto = ImageFunction.getSongFriendPhoto(songFriend);
        } else {
            chatHistoryViewHolder.nicknameView.setText("击音Id" + songFriendUserId);
            chatHistoryViewHolder.togetherHeardMusicView.setText("");
            songFriendPhoto = ImageFunction.getDefaultUserPhoto();
        }
        chatHistoryViewHolder.photoImage.setImageBitmap(ImageFunction
                .toRoundBitmap(songFriendPhoto));
        // 获取未读消息数
        if (conversation.getUnreadMsgCount() > 0) {
            chatHistoryViewHolder.unreadMessageNumberView.setText(String.valueOf(conversation.getUnreadMsgCount()));
            chatHistoryViewHolder.unreadMessageNumberView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so nearby views do not shift.
            chatHistoryViewHolder.unreadMessageNumberView.setVisibility(View.INVISIBLE);
        }
        // Only a conversation with at least one message has a last message to show.
        if (conversation.getMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            // The digest is wrapped in a Spannable so it can be set with the SPANNABLE buffer
            // type.
            Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
            String digest = getMessageDigest(lastMessage);
            Spannable span = spannableFactory.newSpannable(digest);
            chatHistoryViewHolder.lastMessageContent.setText(span, TextView.BufferType.SPANNABLE);
            chatHistoryViewHolder.lastMessageTimeView
                    .setText(DateUtils.getTimestampString(new Date(lastMessage
                            .getMsgTime())));
            // The failure marker shows only for a message this user sent that failed; any other
            // case hides it with GONE.
            if (lastMessage.direct == EMMessage.Direct.SEND
                    && lastMessage.status == EMMessage.Status.FAIL) {
                chatHistoryViewHolder.lastMessageState
                        .setVisibility(View.VISIBLE);
            } else {
                chatHistoryViewHolder.lastMessageState.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Builds a one-line preview of a message. Text gives its body, an image gives a prefix plus
     * its file name, and other types give a fixed label.
     */
    public static String getMessageDigest(EMMessage message) {
        String digest = "";
        switch (message.getType()) {
            case TXT:
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
                break;
            case IMAGE:
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = CommonFunction.getStringByResourceId(R.string.picture_with_brackets) + imageBody.getFileName();
                break;
            case LOCATION:
                // A received location uses a format string filled with the sender's id and returns
                // at once. A sent location uses the plain prefix.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = CommonFunction.getStringByResourceId(R.string.location_recv_with_brackets);
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = CommonFunction.getStringByResourceId(R.string.location_prefix_with_brackets);
                }
                break;
            case FILE:
                digest = CommonFunction.getStringByResourceId(R.string.file_with_brackets);
                break;

            case VOICE:
                digest = CommonFunction.getStringByResourceId(R.string.voice_with_brackets);
                break;
            default:
                // An unknown type is only logged, so the digest stays an empty string.
                DebugFunction.error("聊天历史出错", "未知的消息类型");
        }
        return digest;
    }

}
