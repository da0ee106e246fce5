/*
 * Holds the views of one local song row, looked up once in LocalMusicAdapter.initAdapterView and
 * stored as the row's tag. getView takes it back from the tag to rebind a recycled row without
 * calling findViewById again. The adapter switches these views between selection mode and menu
 * mode.
 */
package com.prividor.MusicClient.Control.Music.Local;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/* 本地音乐列表item的控件集合 */
public class LocalMusicViewHolder {

    public ImageView musicImageView; /* 歌曲图片 */

    public TextView songInformationView; /* 歌手与专辑信息 */

    /**
     * Exactly one of these two images is visible at a time, as the adapter sets it from the
     * selection state.
     */
    public ImageView checkboxImage; /* 歌曲未被选中时显示的图片 */
    public ImageView checkboxCheckedImage; /* 歌曲被选中时显示的图片 */

    public RelativeLayout changeStateLayout; /* 箭头区域,点击后显示或隐藏删除等菜单 */
    public RelativeLayout checkboxLayout; /* 选择状态下显示的复选框区域 */
    public RelativeLayout musicLayout; /* 歌名与歌曲信息区域 */
    public RelativeLayout musicInformationLayout; /* 歌曲信息所在的整行区域 */

    /**
     * Exactly one of these two arrows is visible at a time, and the up arrow goes with a visible
     * operation menu.
     */
    public ImageView pullDownImage; /* 操作菜单隐藏时显示的向下箭头 */
    public ImageView pushUpImage; /* 操作菜单显示时显示的向上箭头 */
    
    /**
     * In selection mode it takes the arrow area's place and has the same width.
     */
    public RelativeLayout collectedLayout; /* 选择状态下显示"已收藏"提示的区域 */
    public ImageView collectedImage; /* 选择状态下歌曲已被收藏时显示的"已收藏"提示 */

    public RelativeLayout moveToFolderLayout; /* 当歌曲列表点击歌曲时显示的移动到文件夹 */
    public ImageView moveToFolderImage; /* 当歌曲列表点击歌曲时显示的移动到文件夹 */
    public TextView moveToFolderText; /* 当歌曲列表点击歌曲时显示的移动到文件夹 */

    public RelativeLayout bellLayout; /* 当歌曲列表点击歌曲时显示的设置为铃声 */
    public ImageView bellImage; /* 当歌曲列表点击歌曲时显示的设置为铃声 */
    public TextView bellText; /* 当歌曲列表点击歌曲时显示的设置为铃声 */
    
    public RelativeLayout collectLayout; /* 当歌曲列表点击歌曲时显示的收藏 */
    public ImageView collectImage; /* 当歌曲列表点击歌曲时显示的收藏 */
    public TextView collectText; /* 当歌曲列表点击歌曲时显示的收藏 */
    
    public RelativeLayout deleteLayout; /* 当歌曲列表点击歌曲时显示的删除 */
    public ImageView deleteImage; /* 当歌曲列表点击歌曲时显示的删除 */
    public TextView deleteText; /* 当歌曲列表点击歌曲时显示的删除 */
    
    public LinearLayout musicOperationLayout; /* 删除、收藏等操作菜单区域 */

    public TextView songNameView; /* 歌名 */
}
