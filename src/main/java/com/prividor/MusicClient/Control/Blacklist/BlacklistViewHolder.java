package com.prividor.MusicClient.Control.Blacklist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/***
 * 
 * 项目名称：巧巧魔音
 * 类名称：BlacklistViewHolder
 * 类描述：歌友黑名单显示适配器视图保持器
 *
 */
public class BlacklistViewHolder
{
    /***
     * 照片
     */
    public ImageView photoView;

    /***
     * 照片边框
     */
    public ImageView photoBackground;

    /***
     * 昵称
     */
    public TextView nicknameView;

    /***
     * 一起听过歌曲
     */
    public TextView togetherHeardMusicView;

    /***
     * 加入黑名单时间
     */
    public TextView toBlacklistTimeView;

    /***
     * 黑名单条目布局
     */
    public RelativeLayout blacklistLayout;

    /***
     * 照片布局
     */
    public RelativeLayout photoLayout;
}
