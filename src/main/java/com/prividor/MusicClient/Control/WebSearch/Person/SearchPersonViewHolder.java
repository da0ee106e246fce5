/*
 * Holds the views of one search result row so the adapter looks them up once per inflated row and
 * reuses them when the row is recycled; initAdapterView sets every field and getView reads them.
 */
package com.prividor.MusicClient.Control.WebSearch.Person;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * 搜索歌友视图容器
 */
public class SearchPersonViewHolder
{
	/**
	 * Paired with checkboxCheckedImage; getView shows one or the other.
	 */
	public ImageView checkboxImage;																													//选择框图片
	public ImageView checkboxCheckedImage;																											//选中框图片
	public ImageView personPhotoView;																												//歌友头像视图
	public ImageView switchConcernStateImage;																										//转换关注状态图片
	public TextView personNameView;																													//歌友名称视图
	public TextView personInformationView;																											//歌友信息视图
	public RelativeLayout checkboxLayout;																											//选择框布局
	public RelativeLayout personInformationLayout;																									//歌友信息布局
	public RelativeLayout personLayout;																												//歌友布局
	public RelativeLayout switchConcernStateLayout;																									//转换关注状态布局
}
