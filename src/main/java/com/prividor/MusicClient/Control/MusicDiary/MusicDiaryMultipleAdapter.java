/*
 * Backs the music-diary batch-operation list. Each row shows a diary's collect time, song name and
 * singer-album line plus a checkbox, and tapping the song information area toggles that row's
 * selection. Selections live in a sparse array keyed by row position. Every change reports the
 * chosen count through MusicDiaryMultipleActivity.refershMultipleChosenNumber and calls
 * notifyDataSetChanged, so getView redraws the checkbox images. delete and songFriendCanSee act on
 * each selected diary, then clearAll empties the selection. Rows are inflated once by initAdapter,
 * sized from the screen width and height given to the constructor, and reused through a view
 * holder stored as the row's tag.
 */
package com.prividor.MusicClient.Control.MusicDiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

/**
 * 音乐日记批量操作适配器
 * 
 */
public class MusicDiaryMultipleAdapter extends ArrayAdapter<MusicDiary> implements
		MultipleChooseAdapterInterface {

	/**
	 * 视图列表项的布局加载器
	 */
	private LayoutInflater layoutInflater;

	/**
	 * 视图列表项的显示组件的容器
	 */
	private MusicDiaryMultipleViewHolder musicDiaryMultipleViewHolder;

	/**
	 * 获取界面的宽
	 */
	private int width;

	/**
	 * 获取界面的高
	 */
	private int height;
	
	/**
	 * 音乐日记集合
	 */
	private ArrayList<MusicDiary> musicDiaryList;
	
	/**
	 * 选定音乐日记集合
	 */
	private PriviDorSparseArray<MusicDiary> musicChooseSparseArray;

	/**
	 * 重写父类构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param resource
	 *            布局文件ID
	 * @param musicDiaryList
	 *            音乐日记集合
	 * @param width
	 *            屏幕取值
	 * @param height
	 *            屏幕取值
	 */
	public MusicDiaryMultipleAdapter(Context context, int resource,
			ArrayList<MusicDiary> musicDiaryList, int width, int height) {
		// The same list is also kept in musicDiaryList, so deleteChoose and chooseAll work on the
		// list handed to the superclass for display.
		super(context, resource, musicDiaryList);

		layoutInflater = LayoutInflater.from(context);
		this.width = width;
		this.height = height;
		this.musicDiaryList = musicDiaryList;
		// Selection starts empty; keys are row positions and values are the diaries at those
		// positions when chosen.
		musicChooseSparseArray = new PriviDorSparseArray<MusicDiary>();
	}

	/**
	 * 初始化适配器
	 * 
	 * @param parent
	 *            视图列表项的父容器
	 * @return 返回视图列表项的组件容器的对象
	 */
	private View initAdapter(ViewGroup parent) {
		// attachToRoot is false because the list view, not this method, adds the returned row to
		// parent.
		View convertView = layoutInflater.inflate(
				R.layout.row_multiple_music_diary, parent, false);
		musicDiaryMultipleViewHolder = new MusicDiaryMultipleViewHolder();
		musicDiaryMultipleViewHolder.collectTimeView = (TextView) convertView
				.findViewById(R.id.collectTimeView);
		musicDiaryMultipleViewHolder.songNameView = (TextView) convertView
				.findViewById(R.id.songNameView);
		musicDiaryMultipleViewHolder.songInformationView = (TextView) convertView
				.findViewById(R.id.songInformationView);
		musicDiaryMultipleViewHolder.checkboxImage = (ImageView) convertView
				.findViewById(R.id.checkboxImage);
		musicDiaryMultipleViewHolder.checkboxCheckedImage = (ImageView) convertView
				.findViewById(R.id.checkboxCheckedImage);
		musicDiaryMultipleViewHolder.musicImageView = (ImageView) convertView
				.findViewById(R.id.musicImageView);
		musicDiaryMultipleViewHolder.musicInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicInformationLayout);
		musicDiaryMultipleViewHolder.musicLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicLayout);
		musicDiaryMultipleViewHolder.checkboxLayout = (RelativeLayout) convertView
				.findViewById(R.id.checkboxLayout);
		musicDiaryMultipleViewHolder.musicOperationLayout = (LinearLayout) convertView
				.findViewById(R.id.musicOperationLayout);

		// Sizes are fractions of the screen; with a 1920-pixel height the information area is 230
		// pixels tall (1920 × 0.12 = 230.4, truncated by the int cast).
		musicDiaryMultipleViewHolder.musicInformationLayout.getLayoutParams().height = (int) (height * 0.12);
		// With a 1080-pixel width the checkbox column is 162 pixels and each checkbox image is 81
		// by 81; the checked and unchecked images share that size, so swapping them does not shift
		// the row.
		musicDiaryMultipleViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.15);
		musicDiaryMultipleViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.075);
		musicDiaryMultipleViewHolder.checkboxImage.getLayoutParams().height = musicDiaryMultipleViewHolder.checkboxImage
				.getLayoutParams().width;
		musicDiaryMultipleViewHolder.checkboxCheckedImage.getLayoutParams().width = musicDiaryMultipleViewHolder.checkboxImage
				.getLayoutParams().width;
		musicDiaryMultipleViewHolder.checkboxCheckedImage.getLayoutParams().height = musicDiaryMultipleViewHolder.checkboxImage
				.getLayoutParams().width;
		((RelativeLayout.LayoutParams) musicDiaryMultipleViewHolder.musicLayout
				.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) musicDiaryMultipleViewHolder.musicLayout
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) musicDiaryMultipleViewHolder.musicLayout
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) musicDiaryMultipleViewHolder.songInformationView
				.getLayoutParams()).topMargin = (int) (height * 0.003);

		musicDiaryMultipleViewHolder.songNameView
				.setTextSize(Constant.listViewNameTextSize);
		musicDiaryMultipleViewHolder.songInformationView
				.setTextSize(Constant.listViewInformationTextSize);

		// Storing the holder on the row lets getView reach the widgets of a recycled row without
		// calling findViewById again.
		convertView.setTag(musicDiaryMultipleViewHolder);

		return convertView;
	}

	/**
	 * 获得视图
	 * 
	 * @param position
	 *            当前索引
	 * @param convertView
	 *            视图列表项的布局
	 * @param parent
	 *            视图列表项的父容器
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 判断视图列表项的布局是否到达用户可视区域,未到达则进行初始化加载，否则获取布局
		if (convertView == null) {
			convertView = initAdapter(parent);
		}
		// Reads the holder back into the shared field whether the row was just inflated or
		// recycled.
		musicDiaryMultipleViewHolder = (MusicDiaryMultipleViewHolder) convertView
				.getTag();

		// 获取当前歌曲项信息
		final MusicDiary musicDiary = getItem(position);

		// 设置当前歌曲项上的显示信息
		String createTime = musicDiary.getCreateTime();
		// Each space in the create time becomes a line break, so a value made of two parts
		// separated by one space shows on two lines.
		musicDiaryMultipleViewHolder.collectTimeView.setText(createTime.replace(" ", "\n"));
		musicDiaryMultipleViewHolder.songNameView.setText(musicDiary.getSongName());
		musicDiaryMultipleViewHolder.songInformationView
				.setText(musicDiary.getSingerName()
						+ " - " + musicDiary.getSongAlbum());
		
		// 判断视图的当前状态，并将其赋予正确的显示内容
		if (musicDiaryMultipleViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
			// A recycled row may still show the checked image from the position it last displayed;
			// when this position is not selected, the images are swapped back to unchecked.
			if (!musicChooseSparseArray.containsKey(position)) {
				musicDiaryMultipleViewHolder.checkboxCheckedImage
						.setVisibility(View.GONE);
				musicDiaryMultipleViewHolder.checkboxImage
						.setVisibility(View.VISIBLE);
			}
		} else {
			// The opposite case: a row showing the unchecked image for a selected position is
			// switched to checked. Rows whose state already matches are left untouched.
			if (musicChooseSparseArray.containsKey(position)) {
				musicDiaryMultipleViewHolder.checkboxCheckedImage
						.setVisibility(View.VISIBLE);
				musicDiaryMultipleViewHolder.checkboxImage
						.setVisibility(View.GONE);
			}
		}

		// 歌曲信息布局的点击事件监听，当点击时，判断该音乐日记是否已经被选中，并重新选择，并且更新已选中数量，并重新加载列表内容
		musicDiaryMultipleViewHolder.musicInformationLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is the value captured when this listener was set; each getView
						// call replaces the listener, so it matches the position the row currently
						// shows.
						if (musicChooseSparseArray
								.containsKey(position)) {
							musicChooseSparseArray.remove(position);
						} else {
							musicChooseSparseArray.put(position,
									getItem(position));
						}
						// Reports the new selection size to the activity, then redraws the rows so
						// the tapped row's checkbox images follow the toggled state.
						updateMultipleChosenNumber();
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

	//删除选定音乐日记
	private void deleteChoose(MusicDiary musicDiary) {
		// A diary id of 0 skips the server call, so only diaries with a nonzero id are deleted
		// remotely; every diary is still deleted locally and removed from the displayed list.
		if (musicDiary.getMusicDiaryId() != 0) {
			musicDiary.deleteMusicDiaryFromServer();
		}
		musicDiary.deleteMusicDiary();
		musicDiaryList.remove(musicDiary);
	}
	
	//设置选定音乐日记允许歌友可见
	private void collectChoose(MusicDiary musicDiary) {
		// Sets the permission flag to 1 on the object, then persists it through the static
		// updateCheckPermission.
		musicDiary.setCheckPermission(1);
		MusicDiary.updateCheckPermission(musicDiary);
	}
	
	@Override
	public boolean isCheck() {
		return true;
	}
	
	@Override
	public void check() {
		
	}
	
	@Override
	public void clearIndex() {
		
	}
	
	@Override
	public void disableCheck() {
		
	}
	
	public void delete() {
		// The size is read once before the loop; valueAt walks the selected diaries by index in
		// the sparse array, not by row position.
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				deleteChoose(musicChooseSparseArray.valueAt(i));
			}
			// clearAll empties the selection, reports a count of 0 and redraws the now shorter
			// list.
			clearAll();
			CommonFunction.showToast("已删除选中歌曲", "UserDefineMusicFolderAdapter", true);
		} else {
			// With nothing selected, no diary is touched and only a toast is shown.
			CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
		}
	}
	
	public void songFriendCanSee() {
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				collectChoose(musicChooseSparseArray.valueAt(i));
			}
			// As in delete, the selection is cleared after every chosen diary has been updated.
			clearAll();
			CommonFunction.showToast("已设置选中歌曲歌友可见", "MusicDairyActivity");
		} else {
			CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
		}
	}
	
	@Override
	public void chooseAll() {
		// Clearing first drops stale entries; then each index from 0 to size - 1 maps to its
		// diary, so with 5 diaries the reported count is 5.
		musicChooseSparseArray.clear();
		int musicDiaryListLength = musicDiaryList.size();
		for (int i = 0; i < musicDiaryListLength; i++) {
			musicChooseSparseArray.put(i, musicDiaryList.get(i));
		}
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}
	
	@Override
	public void clearAll() {
		musicChooseSparseArray.clear();
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}
	
	@Override
	public void updateMultipleChosenNumber() {
		// The count sent to the activity is always the current number of selected positions.
		MusicDiaryMultipleActivity.refershMultipleChosenNumber(musicChooseSparseArray.size());
	}
}
