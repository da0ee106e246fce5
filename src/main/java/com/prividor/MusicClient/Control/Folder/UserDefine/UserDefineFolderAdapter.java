/*
 * Shows the user's own playlists as list rows, each with its name and song count, in one of two
 * modes held in check. In normal mode a single row, stored in index, can be expanded to show a
 * delete button. Tapping a row there stores the playlist in shared Constant fields and opens
 * FolderMusicActivity. In multi-select mode rows show checkboxes, chooseItem toggles entries in
 * folderChooseSparseArray keyed by position, and delete removes every chosen playlist. Each change
 * of mode or selection ends in notifyDataSetChanged, so getView redraws rows from check, index and
 * the sparse array, and selection counts are reported to UserDefineFolderActivity.
 */
package com.prividor.MusicClient.Control.Folder.UserDefine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Music.Folder.FolderMusicActivity;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

/**
 * 用户自建歌单Adapter
 * 
 * @see ArrayAdapter
 * @see ChooseItemInterface
 * @see MultipleChooseAdapterInterface
 * 
 */
public class UserDefineFolderAdapter extends ArrayAdapter<UserDefineFolder> implements ChooseItemInterface,
		MultipleChooseAdapterInterface {

	/**
	 * Overwritten by every initAdapterView and getView call, so it only refers to the holder of
	 * the row currently being built or bound.
	 */
	private UserDefineFolderViewHolder userDefineFolderViewHolder;

	/**
	 * Chosen playlists in multi-select mode, keyed by their list position; its size is the count
	 * that updateMultipleChosenNumber reports.
	 */
	private PriviDorSparseArray<UserDefineFolder> folderChooseSparseArray;

	private LayoutInflater layoutInflater;

	private static final int adapterViewResourceId = R.layout.row_user_define_folder;

	private Activity activityContext;

	/**
	 * True while in multi-select mode; check() sets it and disableCheck() clears it.
	 */
	private boolean check;

	/**
	 * Position of the row whose operation panel is open in normal mode, or -1 when none is open;
	 * being a single int, at most one row is expanded at a time.
	 */
	private int index;

	private ArrayList<UserDefineFolder> userDefineFolderList;

	/**
	 * Usable screen size in pixels; every row dimension below is a fraction of these two values.
	 */
	private int width, height;

	/**
	 * 创建User Define Folder Adapter
	 * 
	 * @param activityContext
	 *            the activity context
	 * @param userDefineFolderList
	 *            歌单列表
	 * @param width
	 *            屏幕有效部分的宽度(除去系统虚拟按键的部分)
	 * @param height
	 *            屏幕有效部分的高度(除去系统虚拟按键的部分)
	 */
	public UserDefineFolderAdapter(Activity activityContext, ArrayList<UserDefineFolder> userDefineFolderList,
			int width, int height) {
		// The same list is handed to ArrayAdapter, so removing from userDefineFolderList in
		// deleteChoose changes what getItem and getCount return.
		super(activityContext, adapterViewResourceId, userDefineFolderList);
		this.width = width;
		this.height = height;

		this.userDefineFolderList = userDefineFolderList;
		this.activityContext = activityContext;
		layoutInflater = LayoutInflater.from(activityContext);
		check = false;
		// -1 matches no position, so every row starts collapsed.
		index = -1;
		folderChooseSparseArray = new PriviDorSparseArray<UserDefineFolder>();
	}

	/**
	 * Initialize the ListView Adapter View
	 * 
	 * @param parent
	 *            parent
	 * 
	 * @return convertView
	 */
	private View initAdapterView(ViewGroup parent) {
		// 初始化convertView
		View convertView = layoutInflater.inflate(adapterViewResourceId, parent, false);

		// 获得该Adapter View的ViewHolder
		userDefineFolderViewHolder = new UserDefineFolderViewHolder();

		// 初始化ViewHolder视图显示对象
		userDefineFolderViewHolder.folderNameView = (TextView) convertView.findViewById(R.id.folderNameView);
		// Each view is looked up once here and kept in the holder, so recycled rows skip these
		// lookups.
		userDefineFolderViewHolder.folderMusicNumberView = (TextView) convertView.findViewById(R.id.folderMusicNumberView);
		userDefineFolderViewHolder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);
		userDefineFolderViewHolder.folderImageView = (ImageView) convertView.findViewById(R.id.folderImageView);
		userDefineFolderViewHolder.checkboxImage = (ImageView) convertView.findViewById(R.id.checkboxImage);
		userDefineFolderViewHolder.checkboxCheckedImage = (ImageView) convertView.findViewById(R.id.checkboxCheckedImage);
		userDefineFolderViewHolder.pullDownImage = (ImageView) convertView.findViewById(R.id.pullDownImage);
		userDefineFolderViewHolder.pushUpImage = (ImageView) convertView.findViewById(R.id.pushUpImage);
		userDefineFolderViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
		userDefineFolderViewHolder.userDefineFolderLayout = (RelativeLayout) convertView
				.findViewById(R.id.userDefineFolderLayout);
		userDefineFolderViewHolder.folderInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.folderInformationLayout);
		userDefineFolderViewHolder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkboxLayout);
		userDefineFolderViewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deleteLayout);
		userDefineFolderViewHolder.changeStateLayout = (RelativeLayout) convertView.findViewById(R.id.changeStateLayout);
		userDefineFolderViewHolder.musicOperationLayout = (LinearLayout) convertView.findViewById(R.id.musicOperationLayout);

		// 设置Adapter View布局
		// RelativeLayout 高度设置
		userDefineFolderViewHolder.userDefineFolderLayout.getLayoutParams().height = (int) (height * 0.115);

		// RelativeLayout 宽度设置
		userDefineFolderViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.135);

		// ImageView 宽高设置
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
		// The height copies the width to keep the checkbox square, e.g. width 1080 gives 1080 *
		// 0.0675 = 72.9, cast to 72 by 72.
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage
				.getLayoutParams().width;
		// The checked image gets the same size as the unchecked one, so swapping them by
		// visibility does not shift the row.
		userDefineFolderViewHolder.checkboxCheckedImage.getLayoutParams().width = userDefineFolderViewHolder.checkboxImage
				.getLayoutParams().width;
		userDefineFolderViewHolder.checkboxCheckedImage.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage
				.getLayoutParams().width;

		// RelativeLayout 左右边距相同
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout
				.getLayoutParams()).leftMargin;

		// TextView 上边距设置
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderMusicNumberView.getLayoutParams()).topMargin = (int) (height * 0.009);

		// RelativeLayout 宽度设置
		userDefineFolderViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.14);

		// ImageView 宽高设置
		userDefineFolderViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.056);
		// The arrow is square at width * 0.056, e.g. 1080 gives 60 by 60, and the push-up arrow
		// reuses that size so toggling between the two keeps the layout still.
		userDefineFolderViewHolder.pullDownImage.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().width;
		userDefineFolderViewHolder.pushUpImage.getLayoutParams().width = userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().width;
		userDefineFolderViewHolder.pushUpImage.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().width;

		// LinearLayout 高度设置
		userDefineFolderViewHolder.musicOperationLayout.getLayoutParams().height = (int) (height * 0.08);

		// ImageView 宽高设置
		userDefineFolderViewHolder.deleteImage.getLayoutParams().width = (int) (width * 0.06);
		// The delete icon is square, e.g. width 1080 gives 1080 * 0.06 = 64.8, cast to 64.
		userDefineFolderViewHolder.deleteImage.getLayoutParams().height = userDefineFolderViewHolder.deleteImage
				.getLayoutParams().width;

		// TextView 左边距设置
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteText.getLayoutParams()).leftMargin = (int) (width * 0.0075);

		// 设置文本字体大小
		userDefineFolderViewHolder.folderNameView.setTextSize(18);
		// setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale,
		// unlike the pixel sizes above.
		userDefineFolderViewHolder.folderMusicNumberView.setTextSize(12.5f);
		userDefineFolderViewHolder.deleteText.setTextSize(14);

		// 设置ViewHolder
		convertView.setTag(userDefineFolderViewHolder);

		// The tag set above is what getView reads back to reuse this holder.
		return convertView;
	}

	/**
	 * Override the getView method of ArrayAdapter
	 * 
	 * @see ArrayAdapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 检验convertView是否可用，如果不可用进行初始化操作
		if (convertView == null) {
			// Only new rows are inflated and sized; recycled rows keep the sizes set when first
			// inflated, which stay valid because width and height never change.
			convertView = initAdapterView(parent);
		}

		// 获得该Adapter View的ViewHolder
		userDefineFolderViewHolder = (UserDefineFolderViewHolder) convertView.getTag();

		// 获取当前歌单对象
		final UserDefineFolder userDefineFolder = getItem(position);

		// 显示对应歌单的信息
		// 显示文件夹名
		userDefineFolderViewHolder.folderNameView.setText(userDefineFolder.getFolderName());
		// 显示歌单歌曲数量
		userDefineFolderViewHolder.folderMusicNumberView.setText(userDefineFolder.folderMusicList.size() + "首");

		// 根据歌单状态设置Layout的显示情况
		if (check) {
			// 当前状态为多选状态

			// 显示文件夹勾选按钮
			userDefineFolderViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
			// 隐去改变状态按钮
			userDefineFolderViewHolder.changeStateLayout.setVisibility(View.GONE);
			// 隐去文件操作按钮
			userDefineFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);

			// 处理勾选按钮显示情况
			if (userDefineFolderViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
				// 处理某一条列在选中状态下复用的情况

				// 容错性处理
				if (!folderChooseSparseArray.containsKey(position)) {
					// 隐去选中状态
					userDefineFolderViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
					// 显示未选中状态
					userDefineFolderViewHolder.checkboxImage.setVisibility(View.VISIBLE);
				}
			} else {
				// 正常处理每条Item,表现为初始点击多选时

				// 容错性处理
				if (folderChooseSparseArray.containsKey(position)) {
					// 显示选中状态
					userDefineFolderViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
					// 隐去未选中状态
					userDefineFolderViewHolder.checkboxImage.setVisibility(View.GONE);
				}
			}

		} else {
			// 当前状态为非多选状态

			// 隐去文件夹勾选按钮
			userDefineFolderViewHolder.checkboxLayout.setVisibility(View.GONE);
			// 显示改变状态按钮
			userDefineFolderViewHolder.changeStateLayout.setVisibility(View.VISIBLE);

			// 处理文件操作下的按钮
			if (position == index) {
				// 当前位置处于操作状态

				if (userDefineFolderViewHolder.pushUpImage.getVisibility() == View.GONE) {
					// 显示当前操作状态,清除不该状态的复用引起的操作歌曲
					userDefineFolderViewHolder.pushUpImage.setVisibility(View.VISIBLE);
					// 清除当前位置文件操作按钮下其他状态的状态
					userDefineFolderViewHolder.pullDownImage.setVisibility(View.GONE);
					// The operation panel goes with the push-up arrow; both are shown only while
					// this row is the expanded one, and the check on the current arrow skips rows
					// already in the right state.
					userDefineFolderViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
				}

			} else {
				// 当前位置处于非操作状态

				if (userDefineFolderViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
					// 清除不该状态的复用引起的操作歌曲
					userDefineFolderViewHolder.pushUpImage.setVisibility(View.GONE);
					// 显示当前操作状态
					userDefineFolderViewHolder.pullDownImage.setVisibility(View.VISIBLE);
					// 隐藏文件操作按钮
					userDefineFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);
				}
			}

			// 对文件改变状态按钮注册监听器
			userDefineFolderViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener() {

				// Listeners are set again on every bind so the captured position matches the item
				// this recycled view now shows.
				@Override
				public void onClick(View v) {
					// Tapping the open row collapses it; tapping another row moves index there,
					// which also closes the old one, e.g. index 2 then a tap on row 5 gives index
					// 5 and row 2 redraws collapsed.
					if (index == position) {
						// 关闭当前位置操作状态
						clearIndex();
					} else {
						// 打开当前位置操作状态
						index = position;
					}

					// 更新ListView显示情况
					notifyDataSetChanged();
				}

			});

			// 对文件删除按钮注册监听器
			userDefineFolderViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

				// Delete in normal mode acts on this one row only, independent of the multi-select
				// selection.
				@Override
				public void onClick(View v) {
					// 获取当前歌单并删除对应自建歌单
					UserDefineFolder userDefineFolder = getItem(position);
					// Removes the playlist from the backing list and calls its own deletion.
					deleteChoose(userDefineFolder);

					// Positions after the removed row shift down by one, so keeping index would
					// expand the playlist that moves into this position.
					clearIndex();

					// 更新列表信息
					notifyDataSetChanged();

					// 更新我的歌单的歌单数
					MainActivity.notifyUpdateUserDefineFolderNumber();

					CommonFunction.showToast("已删除歌单:" + userDefineFolder.getFolderName(),
							"UserDefineMusicFolderAdapter", true);
				}

			});
		}

		return convertView;
	}

	/**
	 * Delete user define music folder
	 * 
	 * @param userDefineMusicFolder
	 *            the UserDefineMusicFolder to be deleted
	 * 
	 * @see UserDefineFolder#deleteUserDefineMusicFolder()
	 * 
	 */
	private void deleteChoose(UserDefineFolder userDefineMusicFolder) {
		// 将对应自建歌单从列表中删除
		userDefineFolderList.remove(userDefineMusicFolder);

		// 删除对应自建歌单
		userDefineMusicFolder.deleteUserDefineMusicFolder();
	}

	/**
	 * 删除多选歌单列表中被选择的歌单实现批量删除
	 * 
	 */
	public void delete() {

		// 获得被选择歌单数量
		int folderChooseSparseArrayLength = folderChooseSparseArray.size();

		// With nothing chosen only a warning toast is shown; nothing is deleted or cleared.
		if (folderChooseSparseArrayLength != 0) {
			// 对每个被选择的歌单进行删除操作
			for (int i = 0; i < folderChooseSparseArrayLength; i++) {
				// valueAt gives the stored playlist object and removal is by object, so shifting
				// positions do not matter: with positions 1 and 3 chosen, removing 1 moves 3 to 2,
				// yet the right playlist is still removed.
				deleteChoose(folderChooseSparseArray.valueAt(i));
			}

			// 清除所有选择歌单
			clearAll();

			// 更新我的歌单的歌单数
			MainActivity.notifyUpdateUserDefineFolderNumber();

			// clearAll has already emptied the selection, reported zero and redrawn; the adapter
			// stays in multi-select mode.
			CommonFunction.showToast("已删除选中歌单", "UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中歌单", "UserDefineMusicFolderAdapter", true);
		}
	}

	/**
	 * 多选状态下点击ListView中的Item则改变歌单此时的状态即选择或非选择状态 非多选状态则启动展示歌单歌曲的Activity
	 * 
	 */
	@Override
	public void chooseItem(int position) {

		// 获取当前歌单对象
		UserDefineFolder userDefineFolder = getItem(position);

		// Multi-select toggles membership by position, e.g. tapping row 2 twice adds then removes
		// it, and the reported count goes 1 then 0.
		if (check) {
			// 当前状态为多选状态

			if (folderChooseSparseArray.containsKey(position)) {
				// 当前位置歌单被选中则将其取消选中
				folderChooseSparseArray.remove(position);
			} else {
				// 当前位置歌单未被选中则将其选中
				folderChooseSparseArray.put(position, userDefineFolder);
			}

			// 更新已选歌单数
			updateMultipleChosenNumber();

			// 更新ListView显示情况
			notifyDataSetChanged();

		} else {
			// 当前状态为非多选状态

			// 保存当前歌单为当前操作歌单
			Constant.currentFolder = userDefineFolder;

			// 保存当前被选择歌单的歌曲列表为当前歌单音乐列表
			Constant.userDefineMusicFolderMusicList = userDefineFolder.folderMusicList;

			// 启动展示歌单歌曲界面的Activity
			Intent intent = new Intent(activityContext, FolderMusicActivity.class);
			// 标识该歌单列表为我的歌单
			intent.putExtra("FolderType", 1);

			// The playlist reaches the new screen only through the Constant fields set above, not
			// through the intent, so those writes must come before this call.
			activityContext.startActivity(intent);
		}

	}

	/**
	 * Lets callers tell which mode is active, e.g. to route row taps to chooseItem.
	 */
	@Override
	public boolean isCheck() {
		return check;
	}

	@Override
	public void check() {
		// Entering multi-select collapses any expanded row; the selection is not cleared here,
		// because disableCheck clears it when the mode is left.
		check = true;
		clearIndex();
		notifyDataSetChanged();
	}

	@Override
	public void disableCheck() {
		// clearAll also collapses, resets the count and redraws, so no separate
		// notifyDataSetChanged is needed here.
		check = false;
		clearAll();
	}

	@Override
	public void clearIndex() {
		// Does not redraw by itself; callers follow it with notifyDataSetChanged.
		index = -1;
	}

	@Override
	public void chooseAll() {
		// Cleared first so the keys end up exactly 0 to size - 1 with no leftover entries.
		folderChooseSparseArray.clear();

		// 获取歌单列表的长度
		int userDefineFolderListLength = userDefineFolderList.size();

		// E.g. four playlists give keys 0 to 3 and a reported count of 4.
		for (int i = 0; i < userDefineFolderListLength; i++) {

			// 保存位置信息并保存该位置的歌单到SparseArray
			folderChooseSparseArray.put(i, userDefineFolderList.get(i));
		}

		// 更新已选歌单数
		updateMultipleChosenNumber();

		notifyDataSetChanged();
	}

	@Override
	public void clearAll() {
		// Collapses any open row as well as dropping the selection.
		clearIndex();
		folderChooseSparseArray.clear();

		// 更新已选歌单数
		updateMultipleChosenNumber();

		notifyDataSetChanged();
	}

	@Override
	public void updateMultipleChosenNumber() {
		// The count goes to UserDefineFolderActivity through a static call, so the adapter needs
		// no reference to that activity.
		UserDefineFolderActivity.notifyUpdateMultipleChosenNumber(folderChooseSparseArray.size());
	}

}
