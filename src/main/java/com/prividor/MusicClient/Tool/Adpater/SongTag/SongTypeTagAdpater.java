/*
 * Shows song type tags as rows of up to five clickable slots and keeps the selected tags in a
 * sparse array keyed by TypeId. initAdapterView inflates a row, keeps its views in a
 * SongTypeTagViewHolder and scales the markers, margins and row height from the width and height
 * passed in. getView fills each slot, hides empty ones and binds a click listener for each tag. A
 * click adds or removes its tag in the sparse array; in preference mode it also rewrites the
 * user's stored id list and notifies the settings screen, then the list is refreshed.
 * getChooseSongTypeTag joins the selected names with commas.
 */
package com.prividor.MusicClient.Tool.Adpater.SongTag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Setting.Preference.PreferenceSettingActivity;
import com.prividor.MusicClient.Model.SongTypeListFirst;
import com.prividor.MusicClient.Model.User.PriviDorUser;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.PreferenceFunction;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

/*
 SongTypeTagAdpater
 歌曲标签列表的适配器，每行最多显示五个标签
 */
public class SongTypeTagAdpater extends ArrayAdapter<SongTypeTag> {
	private int width;// 屏幕的宽度
	private int height;// 屏幕的高度
	/**
	 * Fixed in the constructor; when true, the selection map is
	 * Constant.userPreferenceSongTypeSparseArray and each click also rewrites the user's
	 * preference id list.
	 */
	private boolean changePreferenceSongType;// 是否是要修改喜好的歌曲标签
	/**
	 * Keyed by TypeId, so getView and the click listener check membership by id rather than by
	 * object.
	 */
	private PriviDorSparseArray<SongTypeListFirst> songTypeTagSparseArray;// 当前歌曲标签对象列表
	private static final int adapterViewResourceId = R.layout.row_song_type_tag;// getView方法中要使用到的适配器中所用的布局;
	/**
	 * Reassigned on every inflate and getView; each row's own holder lives in that row view's tag,
	 * so this field only points at the last row touched.
	 */
	private SongTypeTagViewHolder songTypeTagViewHolder;
	private LayoutInflater layoutInflater;

	public SongTypeTagAdpater(Context context,
			ArrayList<SongTypeTag> songTypeTagList, int width, int height,
			boolean changePreferenceSongType) {
		super(context, adapterViewResourceId, songTypeTagList);
		this.width = width;
		this.height = height;
		this.changePreferenceSongType = changePreferenceSongType;
		layoutInflater = LayoutInflater.from(context);
		// In preference mode the adapter reads and writes the map held in Constant itself, so tags
		// already in it show as chosen on first display and edits made here are seen by anything
		// else holding that map; otherwise selection starts empty.
		if (changePreferenceSongType) {
			songTypeTagSparseArray = Constant.userPreferenceSongTypeSparseArray;
		} else {
			songTypeTagSparseArray = new PriviDorSparseArray<SongTypeListFirst>();
		}
	}

	// 绑定界面的内容
	private View initAdapterView(ViewGroup parent) {
		// Passing parent with attachToRoot false gives the row layout params without adding it, so
		// the getLayoutParams() calls below are non-null.
		View adapterView = layoutInflater.inflate(adapterViewResourceId,
				parent, false);
		songTypeTagViewHolder = new SongTypeTagViewHolder();
		songTypeTagViewHolder.firstSongTypeTagChosenImage = (ImageView) adapterView
				.findViewById(R.id.firstSongTypeTagChosenImage);
		songTypeTagViewHolder.secondSongTypeTagChosenImage = (ImageView) adapterView
				.findViewById(R.id.secondSongTypeTagChosenImage);
		songTypeTagViewHolder.thirdSongTypeTagChosenImage = (ImageView) adapterView
				.findViewById(R.id.thirdSongTypeTagChosenImage);
		songTypeTagViewHolder.fourthSongTypeTagChosenImage = (ImageView) adapterView
				.findViewById(R.id.fourthSongTypeTagChosenImage);
		songTypeTagViewHolder.fifthSongTypeTagChosenImage = (ImageView) adapterView
				.findViewById(R.id.fifthSongTypeTagChosenImage);
		songTypeTagViewHolder.firstSongTypeTagChosenText = (TextView) adapterView
				.findViewById(R.id.firstSongTypeTagChosenText);
		songTypeTagViewHolder.secondSongTypeTagChosenText = (TextView) adapterView
				.findViewById(R.id.secondSongTypeTagChosenText);
		songTypeTagViewHolder.thirdSongTypeTagChosenText = (TextView) adapterView
				.findViewById(R.id.thirdSongTypeTagChosenText);
		songTypeTagViewHolder.fourthSongTypeTagChosenText = (TextView) adapterView
				.findViewById(R.id.fourthSongTypeTagChosenText);
		songTypeTagViewHolder.fifthSongTypeTagChosenText = (TextView) adapterView
				.findViewById(R.id.fifthSongTypeTagChosenText);
		songTypeTagViewHolder.firstSongTypeTagLayout = (RelativeLayout) adapterView
				.findViewById(R.id.firstSongTypeTagLayout);
		songTypeTagViewHolder.secondSongTypeTagLayout = (RelativeLayout) adapterView
				.findViewById(R.id.secondSongTypeTagLayout);
		songTypeTagViewHolder.thirdSongTypeTagLayout = (RelativeLayout) adapterView
				.findViewById(R.id.thirdSongTypeTagLayout);
		songTypeTagViewHolder.fourthSongTypeTagLayout = (RelativeLayout) adapterView
				.findViewById(R.id.fourthSongTypeTagLayout);
		songTypeTagViewHolder.fifthSongTypeTagLayout = (RelativeLayout) adapterView
				.findViewById(R.id.fifthSongTypeTagLayout);
		songTypeTagViewHolder.songTypeTagLayout = (LinearLayout) adapterView
				.findViewById(R.id.songTypeTagLayout);

		// 根据分辨率调节各个标签的ImageView

		songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width = (int) (width * 0.032);
		// The markers are square: width is 3.2% of the passed width (1080 gives 34 px) and height
		// copies it, so the first marker's width must be set before any line that reads it.
		songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().height = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		// The other four markers copy the first marker's size so every slot matches.
		songTypeTagViewHolder.secondSongTypeTagChosenImage.getLayoutParams().width = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		songTypeTagViewHolder.secondSongTypeTagChosenImage.getLayoutParams().height = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		songTypeTagViewHolder.thirdSongTypeTagChosenImage.getLayoutParams().width = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		songTypeTagViewHolder.thirdSongTypeTagChosenImage.getLayoutParams().height = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		songTypeTagViewHolder.fourthSongTypeTagChosenImage.getLayoutParams().width = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		songTypeTagViewHolder.fourthSongTypeTagChosenImage.getLayoutParams().height = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		songTypeTagViewHolder.fifthSongTypeTagChosenImage.getLayoutParams().width = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
		songTypeTagViewHolder.fifthSongTypeTagChosenImage.getLayoutParams().height = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;

		((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin = (int) (width * 0.018);
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.secondSongTypeTagChosenImage
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.secondSongTypeTagChosenImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.thirdSongTypeTagChosenImage
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.thirdSongTypeTagChosenImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.fourthSongTypeTagChosenImage
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.fourthSongTypeTagChosenImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.fifthSongTypeTagChosenImage
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams) songTypeTagViewHolder.fifthSongTypeTagChosenImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams()).rightMargin;
		// The margin lines above give every marker right and top margins of 1.8% of width (1080
		// gives 19 px); the row height is 8% of height (1920 gives 153 px).
		songTypeTagViewHolder.songTypeTagLayout.getLayoutParams().height = (int) (height * 0.08);
		// setTextSize with a float uses sp units, so the tag names follow the system font scale.
		songTypeTagViewHolder.firstSongTypeTagChosenText.setTextSize(13.5f);
		songTypeTagViewHolder.secondSongTypeTagChosenText.setTextSize(13.5f);
		songTypeTagViewHolder.thirdSongTypeTagChosenText.setTextSize(13.5f);
		songTypeTagViewHolder.fourthSongTypeTagChosenText.setTextSize(13.5f);
		songTypeTagViewHolder.fifthSongTypeTagChosenText.setTextSize(13.5f);
		// The holder is stored on the row so getView can fetch it for recycled rows without
		// another lookup.
		adapterView.setTag(songTypeTagViewHolder);
		return adapterView;
	}

	// getView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and sized; a recycled convertView already has its holder and
		// sizes.
		if (convertView == null) {
			convertView = initAdapterView(parent);
		}
		songTypeTagViewHolder = (SongTypeTagViewHolder) convertView.getTag();
		SongTypeTag songTypeTag = this.getItem(position);
		// All five slots follow the same steps: show the layout, bind a listener for this tag, set
		// its name, and show the marker only if its TypeId is in the selection map.
		if (songTypeTag.firstSongTypeTag != null) {
			songTypeTagViewHolder.firstSongTypeTagLayout.setVisibility(View.VISIBLE);
			// A new listener is bound on every call because a recycled row still holds the
			// listener for the tag at its previous position.
			songTypeTagViewHolder.firstSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(
							songTypeTag.firstSongTypeTag));
			songTypeTagViewHolder.firstSongTypeTagChosenText.setText(songTypeTag.firstSongTypeTag.TypeName);
			// Visibility is set in both branches because a recycled row keeps the marker state of
			// its previous tag.
			if (songTypeTagSparseArray
					.containsKey(songTypeTag.firstSongTypeTag.TypeId)) {
				songTypeTagViewHolder.firstSongTypeTagChosenImage.setVisibility(ImageView.VISIBLE);
			} else {
				songTypeTagViewHolder.firstSongTypeTagChosenImage.setVisibility(ImageView.GONE);
			}
		} else {
			// INVISIBLE, not GONE, keeps the empty slot's space in a short last row.
			songTypeTagViewHolder.firstSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		if (songTypeTag.secondSongTypeTag != null) {
			songTypeTagViewHolder.secondSongTypeTagLayout.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.secondSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(
							songTypeTag.secondSongTypeTag));
			songTypeTagViewHolder.secondSongTypeTagChosenText.setText(songTypeTag.secondSongTypeTag.TypeName);
			if (songTypeTagSparseArray
					.containsKey(songTypeTag.secondSongTypeTag.TypeId)) {
				songTypeTagViewHolder.secondSongTypeTagChosenImage.setVisibility(ImageView.VISIBLE);
			} else {
				songTypeTagViewHolder.secondSongTypeTagChosenImage.setVisibility(ImageView.GONE);
			}
		} else {
			songTypeTagViewHolder.secondSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		if (songTypeTag.thirdSongTypeTag != null) {
			songTypeTagViewHolder.thirdSongTypeTagLayout.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.thirdSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(
							songTypeTag.thirdSongTypeTag));
			songTypeTagViewHolder.thirdSongTypeTagChosenText.setText(songTypeTag.thirdSongTypeTag.TypeName);
			if (songTypeTagSparseArray
					.containsKey(songTypeTag.thirdSongTypeTag.TypeId)) {
				songTypeTagViewHolder.thirdSongTypeTagChosenImage.setVisibility(ImageView.VISIBLE);
			} else {
				songTypeTagViewHolder.thirdSongTypeTagChosenImage.setVisibility(ImageView.GONE);
			}
		} else {
			songTypeTagViewHolder.thirdSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		if (songTypeTag.fourthSongTypeTag != null) {
			songTypeTagViewHolder.fourthSongTypeTagLayout.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.fourthSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(
							songTypeTag.fourthSongTypeTag));
			songTypeTagViewHolder.fourthSongTypeTagChosenText.setText(songTypeTag.fourthSongTypeTag.TypeName);
			if (songTypeTagSparseArray
					.containsKey(songTypeTag.fourthSongTypeTag.TypeId)) {
				songTypeTagViewHolder.fourthSongTypeTagChosenImage.setVisibility(ImageView.VISIBLE);
			} else {
				songTypeTagViewHolder.fourthSongTypeTagChosenImage.setVisibility(ImageView.GONE);
			}
		} else {
			songTypeTagViewHolder.fourthSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		if (songTypeTag.fifthSongTypeTag != null) {
			songTypeTagViewHolder.fifthSongTypeTagLayout.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.fifthSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(
							songTypeTag.fifthSongTypeTag));
			songTypeTagViewHolder.fifthSongTypeTagChosenText.setText(songTypeTag.fifthSongTypeTag.TypeName);
			if (songTypeTagSparseArray
					.containsKey(songTypeTag.fifthSongTypeTag.TypeId)) {
				songTypeTagViewHolder.fifthSongTypeTagChosenImage.setVisibility(ImageView.VISIBLE);
			} else {
				songTypeTagViewHolder.fifthSongTypeTagChosenImage.setVisibility(ImageView.GONE);
			}
		} else {
			songTypeTagViewHolder.fifthSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	// 得到当前选择的歌曲标签
	public String getChooseSongTypeTag() {
		// Appends each selected TypeName followed by a comma, then cuts the last comma: names Pop
		// and Rock give "Pop,Rock".
		int songTypeTagSparseArrayLength = songTypeTagSparseArray.size();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < songTypeTagSparseArrayLength; i++) {
			stringBuilder
					.append(songTypeTagSparseArray.valueAt(i).TypeName + ",");
		}
		String chooseSongTypeTag = stringBuilder.toString();
		// With no selection the string is empty, and substring(0, -1) would throw, so the cut is
		// skipped and "" is returned.
		if (songTypeTagSparseArrayLength > 0) {
			chooseSongTypeTag = chooseSongTypeTag.substring(0,
					chooseSongTypeTag.length() - 1);
		}
		return chooseSongTypeTag;
	}

	/*******************************************************************/
	/*
	 SongTypeTagOnClickListener
	 SongTypeTagOnClickListener为对应每个标签实现点击事件的类
	 */
	private class SongTypeTagOnClickListener implements
			View.OnClickListener {
		/**
		 * The tag shown in the slot this listener was bound to; getView creates a new listener on
		 * every bind.
		 */
		private SongTypeListFirst songTypeListFirst;

		// 构造方法加入对应的标签对象
		public SongTypeTagOnClickListener(SongTypeListFirst songTypeListFirst) {
			this.songTypeListFirst = songTypeListFirst;
		}

		// 实现具体的点击操作
		@Override
		public void onClick(View v) {
			// Both branches add or remove the tag in the selection map, and onClick then calls
			// notifyDataSetChanged so getView redraws every marker from the updated map.
			if (changePreferenceSongType) {// 如果要修改喜好的标签的话，就进行喜好标签的保存，并通知设置界面对应的Item内容改变
				// The user object whose preference id list is read and written below.
				PriviDorUser user = PriviDorApplication
						.getInstance().getUser_2();
				String userPreferenceSongTypeIdList;// 用户喜好的标签的标签id列表
				if (songTypeTagSparseArray
						.containsKey(songTypeListFirst.TypeId)) {// 如果标签中包含当前选中的歌曲标签的id，则删去
					// In preference mode this map is the one held in Constant, so the removal is
					// also seen by other code that reads it.
					songTypeTagSparseArray.remove(songTypeListFirst.TypeId);
					// For a removal the new id list comes from PreferenceFunction.getTypeList(),
					// called after the tag has left the map, instead of editing the user's current
					// string.
					userPreferenceSongTypeIdList = PreferenceFunction.getTypeList();
				} else {// 如果标签中不包含当前选中的歌曲标签的id，则添加
					songTypeTagSparseArray.put(songTypeListFirst.TypeId,
							songTypeListFirst);
					// For an addition the id is appended to the user's current comma-separated id
					// list.
					userPreferenceSongTypeIdList = user.getPreferenceSongType()
							.getSongTypeIdList();
					// An empty list gets only the new id, e.g. "12"; a list "3,7" becomes
					// "3,7,12", so no leading comma appears.
					if (userPreferenceSongTypeIdList.equals("")) {// 如果原来的标签列表为空的话，则只添加当前标签的id
						userPreferenceSongTypeIdList = String
								.valueOf(songTypeListFirst.TypeId);
					} else {// 如果原来的标签列表不为空的话，则在当前标签的id前面添加逗号隔开
						StringBuilder stringBuilder = new StringBuilder(
								userPreferenceSongTypeIdList);
						stringBuilder.append(",");
						stringBuilder.append(songTypeListFirst.TypeId);
						userPreferenceSongTypeIdList = stringBuilder
								.toString();
					}
				}
				//保存喜好标签id列表并通知设置界面发生修改
				user.getPreferenceSongType().setSongTypeIdList(userPreferenceSongTypeIdList);
				// Called on every click in preference mode, after the new id list has been stored
				// on the user's preference object.
				PreferenceSettingActivity.notifyChangeKnockType(2);// 设置界面改变行
			} else {// 如果不是要修改喜好标签的话，就只进行歌曲标签对象列表的添加和删除
				// Outside preference mode a click only changes the local map, which
				// getChooseSongTypeTag later reads.
				if (songTypeTagSparseArray
						.containsKey(songTypeListFirst.TypeId)) {// 如果标签中包含当前选中的歌曲标签的id，则删去
					songTypeTagSparseArray.remove(songTypeListFirst.TypeId);
				} else {// 如果标签中不包含当前选中的歌曲标签的id，则添加
					songTypeTagSparseArray.put(songTypeListFirst.TypeId,
							songTypeListFirst);
				}
			}
			//刷新列表内容
			notifyDataSetChanged();
		}
	}
}
