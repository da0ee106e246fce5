/*
 * Builds the rows of a local song list and runs the actions on them. A row is inflated and sized
 * once in initAdapterView, and its view holder is kept in the row's tag; getView then rebinds the
 * holder for each position. getView has two modes, switched by the shared check flag. In selection
 * mode it shows checkboxes driven by musicChooseSparseArray. Otherwise it shows an arrow that
 * opens an operation menu for the row at index. chooseItem either toggles a selection or opens the
 * player, and collect and delete act on the selected songs. musicType decides the folder removal
 * and which activity is told the selection count.
 */
package com.prividor.MusicClient.Control.Music.Local;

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
import com.prividor.MusicClient.Control.MusicPlayer.MusicPlayerActivity;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Dialog.MoveDialog;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

/* 本文件的功能是:为本地歌曲音乐列表产生列表item */
public class LocalMusicAdapter extends ArrayAdapter<UserLocalMusic> implements ChooseItemInterface,MultipleChooseAdapterInterface{

	/* 适配器内容视图的id */
	private static final int adapterViewResourceId = R.layout.row_local_music;

	/**
	 * Sizes given by the caller; initAdapterView sizes row parts as fractions of them.
	 */
	private int height;
	private int width;

	/**
	 * The switches treat 0 as local songs, 1 as folder songs and 2 as searched songs; it is also
	 * compared with Constant.currentMusicType to mark the playing song.
	 */
	private int musicType; /* 歌曲的类型 */

	/**
	 * Shared by every call and overwritten by each initAdapterView or getView, so it holds the
	 * holder of the row bound most recently.
	 */
	private LocalMusicViewHolder localMusicViewHolder;
	/**
	 * The same list given to super, so removing a song here also removes it from the adapter's
	 * items.
	 */
	private ArrayList<UserLocalMusic> userLocalMusicList;

	private LayoutInflater layoutInflater;

	/**
	 * True in multi-select mode; getView shows checkboxes instead of the arrow and menu.
	 */
	private boolean check; /* 是否处于选择歌曲的状态 */

	/**
	 * Position whose operation menu is open; -1 means none is open.
	 */
	private int index; /* 适配器项目索引,即当前展开操作菜单的是哪首歌曲 */

	/**
	 * Keyed by list position, with the song at that position as value; its size is the selected
	 * count reported to the activity.
	 */
	private PriviDorSparseArray<UserLocalMusic> musicChooseSparseArray; /* 用稀疏数组来存放当前选中的item */

	@SuppressWarnings("deprecation")
	public LocalMusicAdapter(Activity activityContext, ArrayList<UserLocalMusic> userLocalMusicList, int width, int height, int musicType) {
		super(activityContext, adapterViewResourceId, userLocalMusicList);

		this.width = width;
		this.height = height;
		this.musicType = musicType;
		this.userLocalMusicList = userLocalMusicList;

		layoutInflater = LayoutInflater.from(activityContext);

		check = false;
		index = -1;
		musicChooseSparseArray = new PriviDorSparseArray<UserLocalMusic>();
	}

	/* 初始化列表项 */
	private View initAdapterView(ViewGroup parent){

		// Passing false for attachToRoot takes the parent's layout params without adding the row,
		// because the list adds the row itself.
		View convertView = layoutInflater.inflate(adapterViewResourceId, parent, false);

		/* 设置ViewHolder,防止findViewById过多 */
		localMusicViewHolder = new LocalMusicViewHolder();

		localMusicViewHolder.songNameView = (TextView) convertView.findViewById(R.id.musicNameView);
		localMusicViewHolder.songInformationView = (TextView) convertView.findViewById(R.id.musicInformationView);

		localMusicViewHolder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);
		localMusicViewHolder.collectText = (TextView) convertView.findViewById(R.id.collectText);
		localMusicViewHolder.bellText = (TextView) convertView.findViewById(R.id.bellText);
		localMusicViewHolder.moveToFolderText = (TextView) convertView.findViewById(R.id.moveToFolderText);

		localMusicViewHolder.checkboxImage = (ImageView) convertView.findViewById(R.id.checkboxImage);
		localMusicViewHolder.checkboxCheckedImage = (ImageView) convertView.findViewById(R.id.checkboxCheckedImage);
		localMusicViewHolder.musicImageView = (ImageView) convertView.findViewById(R.id.musicImageView);
		localMusicViewHolder.pullDownImage = (ImageView) convertView.findViewById(R.id.pullDownImage);
		localMusicViewHolder.pushUpImage = (ImageView) convertView.findViewById(R.id.pushUpImage);
		localMusicViewHolder.collectedImage = (ImageView) convertView.findViewById(R.id.collectedImage);

		localMusicViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
		localMusicViewHolder.collectImage = (ImageView) convertView.findViewById(R.id.collectImage);
		localMusicViewHolder.bellImage = (ImageView) convertView.findViewById(R.id.bellImage);
		localMusicViewHolder.moveToFolderImage = (ImageView) convertView.findViewById(R.id.moveToFolderImage);

		localMusicViewHolder.musicInformationLayout = (RelativeLayout) convertView.findViewById(R.id.musicInformationLayout);
		localMusicViewHolder.musicLayout = (RelativeLayout) convertView.findViewById(R.id.musicLayout);
		localMusicViewHolder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkboxLayout);
		localMusicViewHolder.changeStateLayout = (RelativeLayout) convertView.findViewById(R.id.changeStateLayout);
		localMusicViewHolder.collectedLayout = (RelativeLayout) convertView.findViewById(R.id.collectedLayout);

		localMusicViewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deleteLayout);
		localMusicViewHolder.collectLayout = (RelativeLayout) convertView.findViewById(R.id.collectLayout);
		localMusicViewHolder.bellLayout = (RelativeLayout) convertView.findViewById(R.id.bellLayout);
		localMusicViewHolder.moveToFolderLayout = (RelativeLayout) convertView.findViewById(R.id.moveToFolderLayout);

		localMusicViewHolder.musicOperationLayout = (LinearLayout) convertView.findViewById(R.id.musicOperationLayout);

		/* 设置相应组件布局,宽度,高度,外边距,字体大小 */
		localMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int) (height * 0.115);

		// The checkbox images are square and take their side from the width; e.g. width 1080 gives
		// a 145 px column and (int)(1080*0.0675)=72 px images.
		localMusicViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.135);
		localMusicViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
		localMusicViewHolder.checkboxImage.getLayoutParams().height = localMusicViewHolder.checkboxImage.getLayoutParams().width;
		localMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = localMusicViewHolder.checkboxImage.getLayoutParams().width;
		localMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = localMusicViewHolder.checkboxImage.getLayoutParams().width;

		((RelativeLayout.LayoutParams) localMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) localMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int) (height * 0.009);

		// The collected marker column copies the arrow column's width, because selection mode
		// shows it where the arrow was; e.g. width 1080 gives 151 px and a 60 px arrow.
		localMusicViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.14);
		localMusicViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.056);
		localMusicViewHolder.pullDownImage.getLayoutParams().height = localMusicViewHolder.pullDownImage.getLayoutParams().width;
		localMusicViewHolder.pushUpImage.getLayoutParams().width = localMusicViewHolder.pullDownImage.getLayoutParams().width;
		localMusicViewHolder.pushUpImage.getLayoutParams().height = localMusicViewHolder.pullDownImage.getLayoutParams().width;
		localMusicViewHolder.collectedLayout.getLayoutParams().width = localMusicViewHolder.changeStateLayout.getLayoutParams().width;

		// All four menu icons copy the delete icon's square size, e.g. (int)(1080*0.06)=64 px.
		localMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int) (height * 0.08);
		localMusicViewHolder.deleteImage.getLayoutParams().width = (int) (width * 0.06);
		localMusicViewHolder.deleteImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.collectImage.getLayoutParams().width = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.collectImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.bellImage.getLayoutParams().width = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.bellImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.moveToFolderImage.getLayoutParams().width = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.moveToFolderImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;

		((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin = (int) (height * 0.0075);
		((RelativeLayout.LayoutParams) localMusicViewHolder.collectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) localMusicViewHolder.bellText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) localMusicViewHolder.moveToFolderText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin;

		// setTextSize(float) takes scaled pixels, so these sizes follow the user's font setting.
		localMusicViewHolder.songNameView.setTextSize(18);
		localMusicViewHolder.songInformationView.setTextSize(12.5f);

		localMusicViewHolder.deleteText.setTextSize(15);
		localMusicViewHolder.collectText.setTextSize(15);
		localMusicViewHolder.bellText.setTextSize(15);
		localMusicViewHolder.moveToFolderText.setTextSize(15);

		// Keeping the holder in the tag lets getView reuse the looked-up views when the list
		// recycles this row.
		convertView.setTag(localMusicViewHolder);

		return convertView;
	}

	/**
	 * Rebinds a possibly recycled row. Every visibility set here must cover both states, because a
	 * recycled row keeps what its previous position set.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = initAdapterView(parent);
		}

		/* 判断总歌曲数大于当前歌曲的位置 */
		if(position < userLocalMusicList.size()){
			/* 初始化本地歌曲的信息 */
			localMusicViewHolder = (LocalMusicViewHolder) convertView.getTag();
			// The song is read again from the adapter, which holds the same list as
			// userLocalMusicList.
			final UserLocalMusic userLocalMusic = getItem(position);

			localMusicViewHolder.songNameView.setText(userLocalMusic.getSongName());
			localMusicViewHolder.songInformationView.setText(userLocalMusic.getArtistName() + " - " + userLocalMusic.getAlbumName());

			/* 如果当前点击播放的音乐列表类型相同以及播放的音乐相同,就设置成主题色字体 */
			if(Constant.currentMusicType == musicType && MusicFunction.getPlayingLocalMusic() == userLocalMusic){
				// The test compares references, so the row is marked only when the playing object
				// is this exact instance and the list type matches.
				localMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
				localMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
			}
			else{
				localMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
				localMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));				
			}

			// Selection mode: checkbox and collected marker columns are shown, while the arrow and
			// the menu are hidden.
			if(check){
				localMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
				localMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
				localMusicViewHolder.collectedLayout.setVisibility(View.VISIBLE);
				localMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);

				/* 显示是否被选中以及修改对应图片 */
				if(localMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE){
					// A recycled row may show the wrong checkbox image, so the images are swapped
					// whenever their visibility disagrees with the selection set.
					if(!musicChooseSparseArray.containsKey(position)){
						localMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
						localMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
					}
				}
				else{
					if(musicChooseSparseArray.containsKey(position)){
						localMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
						localMusicViewHolder.checkboxImage.setVisibility(View.GONE);
					}
				}
				
				/* 根据是否被收藏来显示"已收藏"提示 */
				if (userLocalMusic.isCollected()){
					// The collected marker is set in both branches, since a recycled row may still
					// show it from another song.
					localMusicViewHolder.collectedImage.setVisibility(View.VISIBLE);
				}
				else{
					localMusicViewHolder.collectedImage.setVisibility(View.GONE);
				}
			}else{
				// Normal mode: the checkbox and marker columns are hidden and the arrow comes
				// back.
				localMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
				localMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
				localMusicViewHolder.collectedLayout.setVisibility(View.GONE);

				/* 根据是否被收藏来显示"收藏"还是"取消收藏" */
				if (userLocalMusic.isCollected()) {
					// The label and icon offer the opposite of the song's current collected state.
					localMusicViewHolder.collectText.setText("取消收藏");
					localMusicViewHolder.collectImage.setImageResource(R.drawable.collected);
				} else {
					localMusicViewHolder.collectText.setText("收藏");
					localMusicViewHolder.collectImage.setImageResource(R.drawable.collect);
				}

				// The arrow and menu are switched only when their visibility disagrees with
				// whether this row is the open one.
				if (position == index) {
					if (localMusicViewHolder.pushUpImage.getVisibility() != View.VISIBLE) {
						localMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
						localMusicViewHolder.pullDownImage.setVisibility(View.GONE);
						localMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (localMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
						localMusicViewHolder.pushUpImage.setVisibility(View.GONE);
						localMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
						localMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
					}
				}

				/* 点击箭头显示选项,再次点击隐藏 */
				localMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the open row closes its menu, and tapping another row moves the
						// menu there; notifyDataSetChanged redraws so the old row collapses.
						if (index == position) {
							clearIndex();
						} else {
							index = position;
						}
						notifyDataSetChanged();
					}
				});

				/* 删除本地歌曲 */
				localMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The song is looked up at click time from the position captured when the
						// row was bound.
						UserLocalMusic userLocalMusic = getItem(position);

						deleteChoose(userLocalMusic);

						// After removal the next song takes this position, so index is reset to
						// keep its menu closed.
						clearIndex();
						/* 更新本地歌曲列表 */
						UpdateFunction.updateLocalMusic();

						CommonFunction.showToast("已删除" + userLocalMusic.getSongName(), "LocalMusicItemAdapter");

					}
				});

				/* 收藏或取消收藏本地歌曲 */
				localMusicViewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						UserLocalMusic userLocalMusic = getItem(position);

						// Toggles the collected state, then refreshes the local and folder lists
						// and the collected count on the main screen.
						if (userLocalMusic.isCollected()) {
							disCollectChoose(userLocalMusic);
							CommonFunction.showToast("已取消收藏" + userLocalMusic.getSongName(), "LocalMusicItemAdapter");
						} else {
							collectChoose(userLocalMusic);
							CommonFunction.showToast("已收藏" + userLocalMusic.getSongName(), "LocalMusicItemAdapter");
						}

						UpdateFunction.updateLocalMusic();
						UpdateFunction.updateFolderMusic();
						MainActivity.notifyUpdateCollectMusicNumber();
					}
				});

				/* 设置铃声 */
				localMusicViewHolder.bellLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						UserLocalMusic userLocalMusic = getItem(position);

						// The song id and its listen file are passed on to set the ringtone.
						CommonFunction.setRingtone(userLocalMusic.getLocalMusicSongId(), userLocalMusic.getListenFile());
					}
				});

				/* 移动到文件夹 */
				localMusicViewHolder.moveToFolderLayout.setOnClickListener(new View.OnClickListener() {
					// getContext() is cast to PriviDorAdvanceActivity, so the adapter must be
					// built with such an activity for this dialog to open.
					@Override
					public void onClick(View v) {
						/* 弹出移动到文件夹的对话框 */
						new MoveDialog((PriviDorAdvanceActivity) getContext(), Constant.width, Constant.height, getItem(position)).showDialog();
					}
				});
			}
		}

		// When position is past the list end, the row is returned without being rebound.
		return convertView;
	}

	/* 收藏选中 */
	private void collectChoose(UserLocalMusic userLocalMusic) {
		userLocalMusic.collect();
	}

	/* 取消收藏 */
	private void disCollectChoose(UserLocalMusic userLocalMusic) {
		userLocalMusic.discollect();
	}

	/**
	 * Collects each selected song, then clearAll empties the selection, closes the menu and
	 * reports a count of 0. With no selection it only shows a toast.
	 */
	public void collect() {

		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			// The size is read before the loop, which is safe because the loop does not change the
			// sparse array.
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				/* 收藏选中的歌曲 */
				collectChoose(musicChooseSparseArray.valueAt(i));
			}
			/* 取消全选 */
			clearAll();
			/* 更新本地音乐列表 */
			UpdateFunction.updateLocalMusic();
			UpdateFunction.updateFolderMusic();
			MainActivity.notifyUpdateCollectMusicNumber();
			CommonFunction.showToast("已收藏选中歌曲", "LocalMusicAdapter");
		} else {
			CommonFunction.showToast("您未选中歌曲", "LocalMusicAdapter");
		}
	}

	/* 删除选中 */
	private void deleteChoose(UserLocalMusic userLocalMusic) {

		// Songs in the folder view (1) are removed from the folder being shown; any other type
		// removes them from the local music folder.
		switch (musicType) {
		case 1: /* 文件夹歌曲 */
			/* 删除文件夹中的对应歌曲 */
			Constant.currentLocalFolder.removeMusic(userLocalMusic);
			break;

		default:
			/* 删除本地音乐列表文件夹中的对应歌曲 */
			MusicFunction.removeMusicInLocalMusicFolder(userLocalMusic);
			break;
		}

		// The song is deleted, then removed from the list shared with the adapter.
		userLocalMusic.deleteLocalMusic();
		userLocalMusicList.remove(userLocalMusic);
	}

	/**
	 * Deletes by the stored song objects, not by position, so songs shifting up during the loop do
	 * not change which ones are removed. Afterwards it clears the selection and refreshes the
	 * local music list.
	 */
	public void delete() {

		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				/* 删除选中歌曲 */
				deleteChoose(musicChooseSparseArray.valueAt(i));
			}
			/* 取消全选 */
			clearAll();
			/* 更新本地音乐列表 */
			UpdateFunction.updateLocalMusic();
			CommonFunction.showToast("已删除选中歌曲", "LocalMusicAdapter");
		} else {
			CommonFunction.showToast("您未选中歌曲", "LocalMusicAdapter");
		}
	}

	/**
	 * In selection mode this toggles the song at position in the sparse array and reports the new
	 * count. Otherwise it opens the player with this list as the playing list.
	 */
	@Override
	public void chooseItem(int position) {

		if (check) {

			if (musicChooseSparseArray.containsKey(position)) {
				musicChooseSparseArray.remove(position);
			} else {
				musicChooseSparseArray.put(position, getItem(position));
			}

			/* 通知Activity,修改当前选中的歌曲数量 */
			updateMultipleChosenNumber();
			notifyDataSetChanged();
		} else {

			/* 传递到播放页面 */
			Intent intent = new Intent();
			// The player gets the list type, the tapped position and the source list from the
			// extras set below.
			intent.setClass(getContext(), MusicPlayerActivity.class);

			/* 修改正在播放的音乐类型 */
			if (Constant.currentMusicType != musicType) {
				// The flag is sent only when the list type changes, so the player can tell it must
				// swap its playing list.
				Constant.currentMusicType = musicType;
				intent.putExtra("changePlayingMusicType", true);
			}
			// The player uses this position to pick the song in the playing list.
			intent.putExtra("index", position);
			/* 传递来源页面并更新播放列表 */
			switch (Constant.currentMusicType) {
			// Each list type sends its own fromActivityId to the player.
			case 0: /* 本地歌曲 */
				intent.putExtra("fromActivityId", 44);
				break;

			case 1: /* 文件夹歌曲 */
				intent.putExtra("fromActivityId", 45);
				// The folder being shown becomes the playing folder, and its song list becomes the
				// playing folder list.
				Constant.playingLocalFolder = Constant.currentLocalFolder;
				/* 更新播放列表 */
				Constant.playingLocalMusicFolderMusicList = Constant.playingLocalFolder.getLocalMusicList();
				break;

			case 2: /* 搜索的本地歌曲 */
				intent.putExtra("fromActivityId", 46);
				/* 更新搜索歌曲列表 */
				Constant.playingSearchLocalMusicList.clear();
				// ArrayList.clone copies the list but not the songs, so later changes to the
				// search results leave the playing list as it is.
				Constant.playingSearchLocalMusicList = (ArrayList<UserLocalMusic>) Constant.searchLocalMusicList.clone();
				break;
			}
			getContext().startActivity(intent);
		}
	}

	/**
	 * Lets the owning screen ask whether selection mode is on.
	 */
	@Override
	public boolean isCheck() {
		return check;
	}

	/**
	 * Entering selection mode closes any open menu and redraws every row with checkboxes.
	 */
	@Override
	public void check() {
		check = true;
		clearIndex();
		notifyDataSetChanged();
	}

	/**
	 * clearAll also reports a count of 0 and redraws the rows.
	 */
	@Override
	public void disableCheck() {
		check = false;
		clearAll();
	}

	/**
	 * Does not redraw; callers call notifyDataSetChanged when needed.
	 */
	@Override
	public void clearIndex() {
		index = -1;
	}

	/**
	 * Replaces the selection with every position from 0 to size-1; an empty list reports 0.
	 */
	@Override
	public void chooseAll() {

		musicChooseSparseArray.clear();

		int userLocalMusicListLength = userLocalMusicList.size();
		for (int i = 0; i < userLocalMusicListLength; i++) {
			musicChooseSparseArray.put(i, userLocalMusicList.get(i));
		}
		/* 通知Activity,修改当前选中的歌曲数量 */
		updateMultipleChosenNumber();

		notifyDataSetChanged();
	}

	/**
	 * Resets the open menu and the selection, reports a count of 0 and redraws.
	 */
	@Override
	public void clearAll() {
		clearIndex();
		musicChooseSparseArray.clear();
		/* 通知Activity,修改当前选中的歌曲数量 */
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	/**
	 * Passes the selected count to the activity that matches musicType; other values notify
	 * nobody.
	 */
	@Override
	public void updateMultipleChosenNumber() {
		/* 通知Activity,修改当前选中的歌曲数量 */
		switch (musicType) {
		case 0: /* 本地歌曲 */
			LocalMusicActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
			break;

		case 1: /* 文件夹歌曲 */
			LocalFolderMusicActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
			break;

		case 2: /* 搜索的本地歌曲 */
			SearchLocalMusicActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
			break;
		}
	}
}
