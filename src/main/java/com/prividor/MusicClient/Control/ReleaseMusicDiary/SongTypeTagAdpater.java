/*
 * Turns a list of SongTypeTag rows into ListView rows of up to five tappable tag cells. A check
 * icon is shown on each cell whose TypeId is a key in a selection sparse array. The constructor
 * picks one of two modes. In preference mode the adapter shares the global
 * Constant.userPreferenceSongTypeSparseArray, and each click also rewrites the user's
 * comma-separated preferred-type id list and calls ChoosePreferenceActivity.changeKnockType.
 * Otherwise the adapter keeps a private array whose chosen names getChooseSongTypeTag joins into
 * one string. Each click toggles one tag's membership and then calls notifyDataSetChanged, so
 * getView redraws every check icon from the array. Rows are recycled through a
 * SongTypeTagViewHolder stored in each row's tag.
 */
package com.prividor.MusicClient.Control.ReleaseMusicDiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.ChoosePreference.ChoosePreferenceActivity;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.Model.SongTypeListFirst;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.Data.KnockType;

import java.util.ArrayList;

/**
 * 曲风标签适配器，应用于ListView
 */
public class SongTypeTagAdpater extends ArrayAdapter<SongTypeTag> {

	/** LayoutInflater类型变量，用于加载布局文件 */
	private LayoutInflater layoutInflater;
	/** 屏幕宽度 */
	private int width;

	/** 屏幕高度 */
	private int height;
	
	/** 记录选中的标签 */
	private PriviDorSparseArray<SongTypeListFirst> songTypeTagSparseArray;
	
	/** 记录是否更改用户的默认喜爱的标签类型 */
	private boolean changePreferenceSongType;
	
	/** SongTypeTagViewHolder类变量 */
	private SongTypeTagViewHolder songTypeTagViewHolder;
	
	/**
	 * 类SongTypeTagAdpater的构造函数
	 * 
	 * @param context
	 *            上下文类，用于加载这个类
	 * @param textViewResourceId
	 *            自定义布局文件id
	 * @param objects
	 *            ArrayList<SongTypeTag>对象
	 * @param width
	 *            屏幕宽度
	 * @param height
	 *            屏幕高度
	 * @param changePreferenceSongType
	 *            是否更改用户的默认喜爱的标签类型
	 */
	public SongTypeTagAdpater(Context context, int textViewResourceId, ArrayList<SongTypeTag> objects,
			int width, int height, boolean changePreferenceSongType) {
		// getView is overridden and inflates row_song_type_tag itself, so the rows shown do not
		// come from textViewResourceId.
		super(context, textViewResourceId, objects);
		this.width = width;
		this.height = height;
		this.changePreferenceSongType = changePreferenceSongType;
		layoutInflater = LayoutInflater.from(context);
		if(changePreferenceSongType) {
			// In this mode the adapter holds the same object as the global array. The containsKey
			// checks in getView therefore see the changes that onClick makes through
			// Constant.userPreferenceSongTypeSparseArray, and the icons start from the user's
			// saved choices.
			this.songTypeTagSparseArray = Constant.userPreferenceSongTypeSparseArray;
		} else {
			// Outside preference mode, every adapter starts with an empty selection of its own.
			this.songTypeTagSparseArray = new PriviDorSparseArray<SongTypeListFirst>();
		}
	}

	/**
	 * Description: 初始化ListView的子元素视图
	 * 
	 * @param parent
	 *            该视图中会存储从布局文件解析的视图组件
	 * @return 解析布局文件的视图
	 */
	private View initAdapterView(ViewGroup parent) {
		// Passing false with the parent gives the row the parent's layout parameters without
		// attaching it, because the ListView adds the view itself.
		View rowView = layoutInflater.inflate(R.layout.row_song_type_tag, parent,
				false);
		songTypeTagViewHolder = new SongTypeTagViewHolder();
		songTypeTagViewHolder.firstSongTypeTagChosenImage = (ImageView) rowView
				.findViewById(R.id.firstSongTypeTagChosenImage);
		songTypeTagViewHolder.secondSongTypeTagChosenImage = (ImageView) rowView
				.findViewById(R.id.secondSongTypeTagChosenImage);
		songTypeTagViewHolder.thirdSongTypeTagChosenImage = (ImageView) rowView
				.findViewById(R.id.thirdSongTypeTagChosenImage);
		songTypeTagViewHolder.fourthSongTypeTagChosenImage = (ImageView) rowView
				.findViewById(R.id.fourthSongTypeTagChosenImage);
		songTypeTagViewHolder.fifthSongTypeTagChosenImage = (ImageView) rowView
				.findViewById(R.id.fifthSongTypeTagChosenImage);	
		songTypeTagViewHolder.firstSongTypeTagChosenText = (TextView) rowView
				.findViewById(R.id.firstSongTypeTagChosenText);
		songTypeTagViewHolder.secondSongTypeTagChosenText = (TextView) rowView
				.findViewById(R.id.secondSongTypeTagChosenText);
		songTypeTagViewHolder.thirdSongTypeTagChosenText = (TextView) rowView
				.findViewById(R.id.thirdSongTypeTagChosenText);	
		songTypeTagViewHolder.fourthSongTypeTagChosenText = (TextView) rowView
				.findViewById(R.id.fourthSongTypeTagChosenText);	
		songTypeTagViewHolder.fifthSongTypeTagChosenText = (TextView) rowView
				.findViewById(R.id.fifthSongTypeTagChosenText);		
		songTypeTagViewHolder.firstSongTypeTagLayout = (RelativeLayout) rowView
				.findViewById(R.id.firstSongTypeTagLayout);
		songTypeTagViewHolder.secondSongTypeTagLayout = (RelativeLayout) rowView
				.findViewById(R.id.secondSongTypeTagLayout);	
		songTypeTagViewHolder.thirdSongTypeTagLayout = (RelativeLayout) rowView
				.findViewById(R.id.thirdSongTypeTagLayout);
		songTypeTagViewHolder.fourthSongTypeTagLayout = (RelativeLayout) rowView
				.findViewById(R.id.fourthSongTypeTagLayout);	
		songTypeTagViewHolder.fifthSongTypeTagLayout = (RelativeLayout) rowView
				.findViewById(R.id.fifthSongTypeTagLayout);	
		songTypeTagViewHolder.songTypeTagLayout = (LinearLayout) rowView
				.findViewById(R.id.songTypeTagLayout);	
		
		// 设置图片在屏幕上的大小
		songTypeTagViewHolder.firstSongTypeTagChosenImage.getLayoutParams().width = (int) (width * 0.032);
		// The check icon is a square of width * 0.032, and the other four icons copy this size.
		// For example, a width of 1080 gives (int) 34.56 = 34 pixels. The right and top margins
		// below are width * 0.018, or 19 pixels at that width.
		songTypeTagViewHolder.firstSongTypeTagChosenImage.getLayoutParams().height = songTypeTagViewHolder.firstSongTypeTagChosenImage
				.getLayoutParams().width;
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

		// The row height is 8% of height, the same ratio PreviewImageActivity uses for its title
		// bar.
		songTypeTagViewHolder.songTypeTagLayout.getLayoutParams().height = (int) (height * 0.08);	
		songTypeTagViewHolder.firstSongTypeTagChosenText.setTextSize(Constant.tagTextSize);
		songTypeTagViewHolder.secondSongTypeTagChosenText.setTextSize(Constant.tagTextSize);
		songTypeTagViewHolder.thirdSongTypeTagChosenText.setTextSize(Constant.tagTextSize);
		songTypeTagViewHolder.fourthSongTypeTagChosenText.setTextSize(Constant.tagTextSize);
		songTypeTagViewHolder.fifthSongTypeTagChosenText.setTextSize(Constant.tagTextSize);

		// The holder is stored on the row so that a recycled convertView can reach its child views
		// without another findViewById pass.
		rowView.setTag(songTypeTagViewHolder);
		return rowView;
	}

	/**
	 * Description: 初始化ListView的子元素视图
	 * 
	 * @param position
	 *            数据集合中的位置
	 * @param convertView
	 *            是否是重用前的视图变量
	 * @return 自定义的把数据集合加载到ListView中的视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and sized. A recycled row keeps the sizes set when it was
		// first built.
		if (convertView == null) {
			convertView = initAdapterView(parent);
		}
		// The holder is read from the row's tag for both new and recycled rows. This overwrites
		// the adapter-wide field, which only ever refers to the row being bound.
		songTypeTagViewHolder = (SongTypeTagViewHolder) convertView.getTag();
		
		SongTypeTag tempSongTypeTag = getItem(position);
		// A present tag makes its cell visible. A new listener is bound to this tag object,
		// because a recycled cell may have shown a different tag. The check icon is shown only if
		// the tag's TypeId is in the selection array; GONE removes it from the layout.
		if(tempSongTypeTag.firstSongTypeTag != null) {
			songTypeTagViewHolder.firstSongTypeTagLayout
					.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.firstSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(
							tempSongTypeTag.firstSongTypeTag));
			songTypeTagViewHolder.firstSongTypeTagChosenText.setText(tempSongTypeTag.firstSongTypeTag.TypeName);
			if(songTypeTagSparseArray.containsKey(tempSongTypeTag.firstSongTypeTag.TypeId)) {
				songTypeTagViewHolder.firstSongTypeTagChosenImage.setVisibility(View.VISIBLE);
			} else {
				songTypeTagViewHolder.firstSongTypeTagChosenImage.setVisibility(View.GONE);
			}
		} else {
			// For a missing tag, INVISIBLE rather than GONE keeps the empty cell's space, so the
			// cells that do have tags stay in their columns on a short last row.
			songTypeTagViewHolder.firstSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		
		// The second to fifth slots repeat the first slot's logic with their own views.
		if(tempSongTypeTag.secondSongTypeTag != null) {
			songTypeTagViewHolder.secondSongTypeTagLayout
					.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.secondSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(tempSongTypeTag.secondSongTypeTag));
			songTypeTagViewHolder.secondSongTypeTagChosenText.setText(tempSongTypeTag.secondSongTypeTag.TypeName);
			if(songTypeTagSparseArray.containsKey(tempSongTypeTag.secondSongTypeTag.TypeId)) {
				songTypeTagViewHolder.secondSongTypeTagChosenImage.setVisibility(View.VISIBLE);
			} else {
				songTypeTagViewHolder.secondSongTypeTagChosenImage.setVisibility(View.GONE);
			}
		} else {
			songTypeTagViewHolder.secondSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		
		if(tempSongTypeTag.thirdSongTypeTag != null) {
			songTypeTagViewHolder.thirdSongTypeTagLayout
					.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.thirdSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(tempSongTypeTag.thirdSongTypeTag));
			songTypeTagViewHolder.thirdSongTypeTagChosenText.setText(tempSongTypeTag.thirdSongTypeTag.TypeName);
			if(songTypeTagSparseArray.containsKey(tempSongTypeTag.thirdSongTypeTag.TypeId)) {
				songTypeTagViewHolder.thirdSongTypeTagChosenImage.setVisibility(View.VISIBLE);
			} else {
				songTypeTagViewHolder.thirdSongTypeTagChosenImage.setVisibility(View.GONE);
			}
		} else {
			songTypeTagViewHolder.thirdSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		
		if(tempSongTypeTag.fourthSongTypeTag != null) {
			songTypeTagViewHolder.fourthSongTypeTagLayout
					.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.fourthSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(tempSongTypeTag.fourthSongTypeTag));
			songTypeTagViewHolder.fourthSongTypeTagChosenText.setText(tempSongTypeTag.fourthSongTypeTag.TypeName);
			if(songTypeTagSparseArray.containsKey(tempSongTypeTag.fourthSongTypeTag.TypeId)) {
				songTypeTagViewHolder.fourthSongTypeTagChosenImage.setVisibility(View.VISIBLE);
			} else {
				songTypeTagViewHolder.fourthSongTypeTagChosenImage.setVisibility(View.GONE);
			}
		} else {
			songTypeTagViewHolder.fourthSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		
		if(tempSongTypeTag.fifthSongTypeTag != null) {
			songTypeTagViewHolder.fifthSongTypeTagLayout
					.setVisibility(View.VISIBLE);
			songTypeTagViewHolder.fifthSongTypeTagLayout
					.setOnClickListener(new SongTypeTagOnClickListener(tempSongTypeTag.fifthSongTypeTag));
			songTypeTagViewHolder.fifthSongTypeTagChosenText.setText(tempSongTypeTag.fifthSongTypeTag.TypeName);
			if(songTypeTagSparseArray.containsKey(tempSongTypeTag.fifthSongTypeTag.TypeId)) {
				songTypeTagViewHolder.fifthSongTypeTagChosenImage.setVisibility(View.VISIBLE);
			} else {
				songTypeTagViewHolder.fifthSongTypeTagChosenImage.setVisibility(View.GONE);
			}
		} else {
			songTypeTagViewHolder.fifthSongTypeTagLayout.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * 控制标签点击事件
	 */
	private class SongTypeTagOnClickListener implements View.OnClickListener {

		/**
		 * This is the tag captured when the cell was bound. Clicks act on this tag, even if the
		 * cell is later rebound to another one.
		 */
		private SongTypeListFirst songTypeListFirst; 
		
		public SongTypeTagOnClickListener(SongTypeListFirst songTypeListFirst) {
			this.songTypeListFirst = songTypeListFirst;
		}
		
		@Override
		public void onClick(View v) {
			// In preference mode, the global map and the user's stored id string are updated
			// together, so both reflect the same toggle.
			if(changePreferenceSongType) {
				PriviDorUser user = PriviDorApplication.getInstance().getUser_2();
				String userPreferenceSongTypeIdList;
				if(Constant.userPreferenceSongTypeSparseArray.containsKey(songTypeListFirst.TypeId)) {
					Constant.userPreferenceSongTypeSparseArray.remove(songTypeListFirst.TypeId);
					// After the removal, the id string is rebuilt with
					// CommonFunction.getTypeList() instead of being edited in place.
					userPreferenceSongTypeIdList = CommonFunction.getTypeList();
				} else {
					Constant.userPreferenceSongTypeSparseArray.put(songTypeListFirst.TypeId, songTypeListFirst);
					// When a tag is added, its id is appended to the user's current id string.
					userPreferenceSongTypeIdList = user.getPreferenceSongType().getSongTypeIdList();
					if(userPreferenceSongTypeIdList.equals("")) {
						// An empty string takes the id alone, which avoids a leading comma. For
						// example, "" with id 12 becomes "12", and "3,7" with id 12 becomes
						// "3,7,12".
						userPreferenceSongTypeIdList = String.valueOf(songTypeListFirst.TypeId);
					} else {
						StringBuilder sb = new StringBuilder(userPreferenceSongTypeIdList);
						sb.append(",");
						sb.append(songTypeListFirst.TypeId);
						userPreferenceSongTypeIdList = sb.toString();
					}
				}
				// The string is written back before changeKnockType is called, so that call runs
				// after the user's preference object has been updated.
				user.getPreferenceSongType().setSongTypeIdList(userPreferenceSongTypeIdList);
				ChoosePreferenceActivity.changeKnockType(KnockType.knockForSongByType);
			} else {
				if(songTypeTagSparseArray.containsKey(songTypeListFirst.TypeId)) {
					// Outside preference mode, a click only toggles membership in this adapter's
					// own array. A second click on the same tag removes it again.
					songTypeTagSparseArray.remove(songTypeListFirst.TypeId);
				} else {
					songTypeTagSparseArray.put(songTypeListFirst.TypeId, songTypeListFirst);
				}
			}
			// Every visible row is redrawn, because getView reads the check icons from the array
			// and only this call refreshes them.
			notifyDataSetChanged();
		}
	}

	/**
	 * get所有标签名称连接的字符串，以逗号分隔 
	 * Description: 
	 * @return 所有标签名称连接的字符串，以逗号分隔 
	 */
	public String getChooseSongTypeTag() {
		// In preference mode this reads the shared global array, so it returns the user's saved
		// preferences and not only the picks made through this adapter.
		int songTypeTagSparseArrayLength = songTypeTagSparseArray.size();
		StringBuilder sb = new StringBuilder();
		// Each name is appended with a trailing comma, in the array's index order.
		for(int i = 0; i < songTypeTagSparseArrayLength; i ++) {
			sb.append(songTypeTagSparseArray.valueAt(i).TypeName);
			sb.append(",");
		}
		String allTypeNames = sb.toString();
		// The final comma is dropped only when something was appended. For example, "Rock,Jazz,"
		// becomes "Rock,Jazz". An empty array returns "", and calling substring on it would throw.
		if(songTypeTagSparseArrayLength > 0) {
			allTypeNames = allTypeNames.substring(0, allTypeNames.length() - 1);
		}
		return allTypeNames;
	}
	
}
