/*
 * Binds each blacklisted SongFriend to a row showing a round photo, the nickname, the time
 * formatted by analyzeDate and the together-heard music text. Rows are inflated and sized once
 * from the screen size passed in, then reused through a BlacklistViewHolder stored as the row's
 * tag. Tapping a row's photo opens that friend's homepage. The adapter shares the activity's list
 * object, so the activity changes the list and calls notifyDataSetChanged to refresh the rows.
 */
package com.prividor.MusicClient.Control.Blacklist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;

import java.util.ArrayList;

/***
 * 
 * 项目名称：巧巧魔音
 * 类名称：BlacklistAdapater
 * 类描述：歌友黑名单显示适配器
 *
 */
public class BlacklistAdapater extends ArrayAdapter<SongFriend>
{
    /***
     * 上下文
     */
    private Context context;

    /***
     * 黑名单数据
     */
    private ArrayList<SongFriend> blacklistList;

    /***
     * 宽度
     */
    private int width;

    /***
     * 高度
     */
    private int height;

    /***
     * 布局填充器
     */
    private LayoutInflater layoutInflater;

    /***
     * 黑名单视图保存器
     */
    private BlacklistViewHolder blacklistViewHolder;

    public BlacklistAdapater(Context context, int resource, ArrayList<SongFriend> blacklistList, int width, int height)
    {
        // ArrayAdapter keeps the passed list object, so getItem and getCount read the same list
        // that blacklistList points to and that the activity changes.
        super(context, resource, blacklistList);

        this.context = context;
        this.blacklistList = blacklistList;
        this.width = width;
        this.height = height;
        layoutInflater = LayoutInflater.from(context);
    }

    /***
     * 初始化Adapter布局
     * @param parent
     * @return
     */
    private View initAdapterView(ViewGroup parent)
    {
        // Inflates and sizes a new row, then stores its holder as the tag. The holder field is
        // overwritten here and again on every bind, so it only holds the row currently being
        // filled.
        View convertView = layoutInflater.inflate(R.layout.row_blacklist, parent, false);

        blacklistViewHolder = new BlacklistViewHolder();

        blacklistViewHolder.photoView = (ImageView) convertView.findViewById(R.id.photoView);
        blacklistViewHolder.photoBackground = (ImageView) convertView.findViewById(R.id.photoBackground);
        blacklistViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nicknameView);
        blacklistViewHolder.togetherHeardMusicView = (TextView) convertView.findViewById(R.id.togetherHeardMusicView);
        blacklistViewHolder.toBlacklistTimeView = (TextView) convertView.findViewById(R.id.toBlacklistTimeView);
        blacklistViewHolder.blacklistLayout = (RelativeLayout) convertView.findViewById(R.id.blacklistLayout);
        blacklistViewHolder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.photoLayout);

        // Row sizes come from the screen height. With a height of 1920 the row is 230 px, the
        // photo is 192×192, its frame (×1.12) is 215×215 and the photo area is 230×230. With a
        // width of 1080 the side margins are 43 px and the time's top margin is 5 px.
        blacklistViewHolder.blacklistLayout.getLayoutParams().height = (int) (height * 0.12);

        blacklistViewHolder.photoView.getLayoutParams().width = (int) (height * 0.1);
        blacklistViewHolder.photoView.getLayoutParams().height = blacklistViewHolder.photoView.getLayoutParams().width;

        blacklistViewHolder.photoBackground.getLayoutParams().width = (int) (blacklistViewHolder.photoView.getLayoutParams().width * 1.12);
        blacklistViewHolder.photoBackground.getLayoutParams().height = blacklistViewHolder.photoBackground.getLayoutParams().width;

        blacklistViewHolder.photoLayout.getLayoutParams().width = (int) (height * 0.12);
        blacklistViewHolder.photoLayout.getLayoutParams().height = blacklistViewHolder.photoLayout.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) blacklistViewHolder.photoLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) blacklistViewHolder.photoLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) blacklistViewHolder.photoLayout
                .getLayoutParams()).leftMargin;

        ((RelativeLayout.LayoutParams) blacklistViewHolder.toBlacklistTimeView.getLayoutParams()).topMargin = (int) (height * 0.003);

        blacklistViewHolder.nicknameView.setTextSize(Constant.nameViewSize);
        blacklistViewHolder.toBlacklistTimeView.setTextSize(Constant.littleInformationViewSize);
        blacklistViewHolder.togetherHeardMusicView.setTextSize(Constant.informationViewSize);

        convertView.setTag(blacklistViewHolder);

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        /* 歌友数据 */
        SongFriend songFriend;
        /* 歌友照片 */
        Bitmap songFriendPhoto;

        // Only new rows are inflated. Recycled rows keep the sizing done at inflation and are just
        // rebound below.
        if (convertView == null)
        {
            convertView = initAdapterView(parent);
        }

        // Positions outside the list return the view without binding it.
        if (position < blacklistList.size())
        {
            blacklistViewHolder = (BlacklistViewHolder) convertView.getTag();

            songFriend = getItem(position);

            songFriendPhoto = ImageFunction.getSongFriendPhoto(songFriend);

            // The photo is passed through toRoundBitmap before it is set.
            blacklistViewHolder.photoView.setImageBitmap(ImageFunction.toRoundBitmap(songFriendPhoto));
            blacklistViewHolder.nicknameView.setText(songFriend.getNickName());
            blacklistViewHolder.toBlacklistTimeView.setText(CommonFunction.analyzeDate(songFriend.getCreateTime()));

            // Set again on every bind, so a recycled row opens the friend now shown in it.
            blacklistViewHolder.photoLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, SongFriendHomepageActivity.class);

                    // Reads the item at this position when the tap happens, not the friend bound
                    // here. If the list changed in between, the current occupant of the position
                    // is opened.
                    intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());

                    context.startActivity(intent);
                }
            });

            // When there is no value, the view is cleared, so a recycled row does not keep another
            // friend's text.
            if (songFriend.getTogetherHeardMusic() != null)
            {
                blacklistViewHolder.togetherHeardMusicView.setText(songFriend.getTogetherHeardMusic());
            }
            else
            {
                blacklistViewHolder.togetherHeardMusicView.setText("");
            }
        }

        return convertView;
    }
}
