/*
 * Turns a list of UserLocalMusic into ListView rows that work in one of two modes, chosen by the
 * check flag. In normal mode, tapping a row starts playback, and an arrow opens that row's
 * operation bar for delete, collect, ringtone and move. In multiple-choice mode, tapping a row
 * toggles it in a sparse array keyed by list position. getView inflates new rows through
 * initAdapterView, which sizes every control from the width and height given at construction, then
 * binds text, colours and click listeners for the current mode. The bulk collect and delete act on
 * the chosen entries, then clearAll resets the choice and the expanded row, reports the count and
 * redraws. getInstance hands out one shared adapter until destroy drops it.
 */
package com.prividor.MusicClient.Control.LocalMusic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.MoveDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.Data.MusicType;

import java.util.ArrayList;

public class LocalMusicAdapter extends ArrayAdapter<UserLocalMusic> implements MultipleChooseAdapterInterface {

	/**
	 * The same list is handed to the ArrayAdapter superclass and backs it, so removing a song here
	 * in deleteChoose also changes what getCount and getItem return.
	 */
	private ArrayList<UserLocalMusic> userLocalMusicList;
	private LayoutInflater layoutInflater;
	/**
	 * A MusicType value naming the screen that owns this list; it picks the delete path, the
	 * activity that receives the chosen count, and the extras sent when playback starts.
	 */
	private int songType;
	/**
	 * Screen size as passed in; it feeds layout params directly, so it is used as pixels, and
	 * every row dimension is a fraction of it.
	 */
	private int width, height;
	/**
	 * Holder of the row last inflated or bound; both initAdapterView and getView reassign it, so
	 * it only describes the row being handled in the current call.
	 */
	private LocalMusicViewHolder localMusicViewHolder;
	/**
	 * Chosen songs keyed by list position; a key being present is what marks a row as ticked.
	 */
	private PriviDorSparseArray<UserLocalMusic> musicChooseSparseArray;
	private boolean check;
	/**
	 * Position of the one row whose operation bar is open, or -1 when none is.
	 */
	private int index;
	private static LocalMusicAdapter instance = null;

	/**
	 * Starts in normal mode with no open row and nothing chosen.
	 */
	public LocalMusicAdapter(Context context, int resource, ArrayList<UserLocalMusic> userLocalMusicList, int songType, int width, int height) {
		super(context, resource, userLocalMusicList);
		this.songType = songType;
		this.width = width;
		this.height = height;
		this.userLocalMusicList = userLocalMusicList;
		layoutInflater = LayoutInflater.from(context);
		check = false;
		index = -1;
		musicChooseSparseArray = new PriviDorSparseArray<UserLocalMusic>();
	}

	/**
	 * Builds the adapter only on the first call; later calls return that same object and ignore
	 * every argument, so a new list, type or size takes effect only after destroy. synchronized
	 * stops two threads from both passing the null check.
	 */
	public synchronized static LocalMusicAdapter getInstance(Context context, int resource, ArrayList<UserLocalMusic> userLocalMusicList, int songType, int width, int height) {
		if (instance == null) {
			instance = new LocalMusicAdapter(context, resource, userLocalMusicList, songType, width, height);
		}
		return instance;
	}

	/**
	 * ArrayAdapter.clear also empties the list passed to the constructor, because that list backs
	 * the adapter; the next getInstance then builds a fresh one.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}

	/**
	 * Inflates a row without attaching it to parent, caches its child views in a new holder stored
	 * as the row's tag, and fixes their sizes once, so recycled rows keep them.
	 */
	private View initAdapterView(ViewGroup parent) {
		final View row = layoutInflater.inflate(R.layout.row_local_music, parent, false);
		localMusicViewHolder = new LocalMusicViewHolder();
		localMusicViewHolder.songNameView = (TextView) row.findViewById(R.id.songNameView);
		localMusicViewHolder.songInformationView = (TextView) row.findViewById(R.id.songInformationView);
		localMusicViewHolder.deleteText = (TextView) row.findViewById(R.id.deleteText);
		localMusicViewHolder.collectText = (TextView) row.findViewById(R.id.collectText);
		localMusicViewHolder.bellText = (TextView) row.findViewById(R.id.bellText);
		localMusicViewHolder.moveToFolderText = (TextView) row.findViewById(R.id.moveToFolderText);
		localMusicViewHolder.checkboxImage = (ImageView) row.findViewById(R.id.checkboxImage);
		localMusicViewHolder.checkboxCheckedImage = (ImageView) row.findViewById(R.id.checkboxCheckedImage);
		localMusicViewHolder.musicImageView = (ImageView) row.findViewById(R.id.musicImageView);
		localMusicViewHolder.pullDownImage = (ImageView) row.findViewById(R.id.pullDownImage);
		localMusicViewHolder.pushUpImage = (ImageView) row.findViewById(R.id.pushUpImage);
		localMusicViewHolder.collectedImage = (ImageView) row.findViewById(R.id.collectedImage);
		localMusicViewHolder.deleteImage = (ImageView) row.findViewById(R.id.deleteImage);
		localMusicViewHolder.collectImage = (ImageView) row.findViewById(R.id.collectImage);
		localMusicViewHolder.bellImage = (ImageView) row.findViewById(R.id.bellImage);
		localMusicViewHolder.moveToFolderImage = (ImageView) row.findViewById(R.id.moveToFolderImage);
		localMusicViewHolder.musicInformationLayout = (RelativeLayout) row.findViewById(R.id.musicInformationLayout);
		localMusicViewHolder.musicLayout = (RelativeLayout) row.findViewById(R.id.musicLayout);
		localMusicViewHolder.checkboxLayout = (RelativeLayout) row.findViewById(R.id.checkboxLayout);
		localMusicViewHolder.changeStateLayout = (RelativeLayout) row.findViewById(R.id.changeStateLayout);
		localMusicViewHolder.collectedLayout = (RelativeLayout) row.findViewById(R.id.collectedLayout);
		localMusicViewHolder.deleteLayout = (RelativeLayout) row.findViewById(R.id.deleteLayout);
		localMusicViewHolder.collectLayout = (RelativeLayout) row.findViewById(R.id.collectLayout);
		localMusicViewHolder.bellLayout = (RelativeLayout) row.findViewById(R.id.bellLayout);
		localMusicViewHolder.moveToFolderLayout = (RelativeLayout) row.findViewById(R.id.moveToFolderLayout);
		localMusicViewHolder.musicOperationLayout = (LinearLayout) row.findViewById(R.id.musicOperationLayout);
		// 按屏幕宽高比例设置各控件尺寸
		localMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int) (height * 0.12);
		// Example: on a 1080-pixel-wide screen the checkbox column is (int)(1080*0.15)=162 and the
		// checkbox is 81 pixels square; the ticked image copies that size so the two swap in
		// place.
		localMusicViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.15);
		localMusicViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.075);
		localMusicViewHolder.checkboxImage.getLayoutParams().height = localMusicViewHolder.checkboxImage.getLayoutParams().width;
		localMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = localMusicViewHolder.checkboxImage.getLayoutParams().width;
		localMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = localMusicViewHolder.checkboxImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) localMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) localMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int) (height * 0.003);
		localMusicViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.16);
		localMusicViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.06);
		localMusicViewHolder.pullDownImage.getLayoutParams().height = localMusicViewHolder.pullDownImage.getLayoutParams().width;
		localMusicViewHolder.pushUpImage.getLayoutParams().width = localMusicViewHolder.pullDownImage.getLayoutParams().width;
		localMusicViewHolder.pushUpImage.getLayoutParams().height = localMusicViewHolder.pullDownImage.getLayoutParams().width;
		// The collected-marker column copies the toggle column's width because multiple-choice
		// mode shows it while leaving the toggle invisible, which keeps the rows aligned across
		// modes.
		localMusicViewHolder.collectedLayout.getLayoutParams().width = localMusicViewHolder.changeStateLayout.getLayoutParams().width;
		// The operation bar is 8% of the height, and its four icons all reuse the delete icon's
		// square size.
		localMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int) (height * 0.08);
		localMusicViewHolder.deleteImage.getLayoutParams().width = (int) (width * 0.06);
		localMusicViewHolder.deleteImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.collectImage.getLayoutParams().width = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.collectImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.bellImage.getLayoutParams().width = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.bellImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.moveToFolderImage.getLayoutParams().width = localMusicViewHolder.deleteImage.getLayoutParams().width;
		localMusicViewHolder.moveToFolderImage.getLayoutParams().height = localMusicViewHolder.deleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin = (int) (height * 0.005);
		((RelativeLayout.LayoutParams) localMusicViewHolder.collectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) localMusicViewHolder.bellText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) localMusicViewHolder.moveToFolderText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) localMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		// Text sizes come from shared constants rather than from the screen ratios.
		localMusicViewHolder.songNameView.setTextSize(Constant.listViewNameTextSize);
		localMusicViewHolder.songInformationView.setTextSize(Constant.listViewInformationTextSize);
		localMusicViewHolder.deleteText.setTextSize(Constant.operateTextSize);
		localMusicViewHolder.collectText.setTextSize(Constant.operateTextSize);
		localMusicViewHolder.bellText.setTextSize(Constant.operateTextSize);
		localMusicViewHolder.moveToFolderText.setTextSize(Constant.operateTextSize);
		row.setTag(localMusicViewHolder);
		return row;
	}

	/**
	 * Rebinds every visible part of the row on each call, because a recycled row may still show
	 * another song's state or the other mode.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Only a missing row is inflated; a recycled convertView already carries its holder as its
		// tag.
		if (convertView == null) {
			row = initAdapterView(parent);
		}
		// If position is past the end of the list, which can shrink through deleteChoose before
		// the next refresh, the row is returned without being bound.
		if (position < userLocalMusicList.size()) {
			localMusicViewHolder = (LocalMusicViewHolder) row.getTag();
			final UserLocalMusic userLocalMusic = getItem(position);
			localMusicViewHolder.songNameView.setText(userLocalMusic.getSongName());
			localMusicViewHolder.songInformationView.setText(userLocalMusic.getArtistName() + " - " + userLocalMusic.getAlbumName());
			// Highlights the row only when this list's type is the one playing and the item is the
			// very object being played, compared by reference.
			if (Constant.currentMusicType == songType && MusicFunction.getPlayingLocalMusic() == userLocalMusic) {
				localMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
				localMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
			} else {
				localMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
				localMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
			}
			if (check) {
				// Multiple-choice layout: the checkbox column shows, the arrow column turns
				// invisible but still takes space, the collected marker column shows, and the
				// operation bar is removed.
				localMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
				localMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
				localMusicViewHolder.collectedLayout.setVisibility(View.VISIBLE);
				localMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
				// The tick icons are swapped only when they disagree with the sparse array, so a
				// recycled row showing a stale tick is corrected and a matching row is left alone.
				if (localMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
					if (!musicChooseSparseArray.containsKey(position)) {
						localMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
						localMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
					}
				} else {
					if (musicChooseSparseArray.containsKey(position)) {
						localMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
						localMusicViewHolder.checkboxImage.setVisibility(View.GONE);
					}
				}
				if (userLocalMusic.isCollected()) {
					localMusicViewHolder.collectedImage.setVisibility(View.VISIBLE);
				} else {
					localMusicViewHolder.collectedImage.setVisibility(View.GONE);
				}
				// Replaces the normal-mode play listener on this view; each tap toggles this
				// position in the choice, reports the new count and redraws.
				localMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (musicChooseSparseArray.containsKey(position)) {
							musicChooseSparseArray.remove(position);
						} else {
							musicChooseSparseArray.put(position, getItem(position));
						}
						updateMultipleChosenNumber();
						notifyDataSetChanged();
					}
				});
			} else {
				// Normal mode: the checkbox and collected marker columns are removed, and the
				// collect button shows the action opposite to the song's current state.
				localMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
				localMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
				localMusicViewHolder.collectedLayout.setVisibility(View.GONE);
				if (userLocalMusic.isCollected()) {
					localMusicViewHolder.collectText.setText("取消收藏");
					localMusicViewHolder.collectImage.setImageResource(R.drawable.collected);
				} else {
					localMusicViewHolder.collectText.setText("收藏");
					localMusicViewHolder.collectImage.setImageResource(R.drawable.collect);
				}
				// Only the row at index shows the up arrow and the bar. Example: with index 3, the
				// row bound to position 3 opens, while a recycled row that was open and is now
				// bound to 7 collapses.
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
				// Tapping the open row's arrow closes it, and tapping another row's arrow moves
				// the opening there, so at most one bar is open.
				localMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (index == position) {
							clearIndex();
						} else {
							index = position;
						}
						notifyDataSetChanged();
					}
				});
				// Deletes one song through deleteChoose, closes the bar and leaves the redraw to
				// UpdateFunction.updateLocalMusic instead of calling notifyDataSetChanged here.
				localMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						UserLocalMusic userLocalMusic = getItem(position);
						deleteChoose(userLocalMusic);
						clearIndex();
						UpdateFunction.updateLocalMusic();
						CommonFunction.showToast("已删除" + userLocalMusic.getSongName(), "LocalMusicItemAdapter");
					}
				});
				// Flips the collected state based on its current value, shows the matching toast,
				// then refreshes through UpdateFunction.
				localMusicViewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						UserLocalMusic userLocalMusic = getItem(position);
						if (userLocalMusic.isCollected()) {
							disCollectChoose(userLocalMusic);
							CommonFunction.showToast("已取消收藏" + userLocalMusic.getSongName(), "LocalMusicItemAdapter");
						} else {
							collectChoose(userLocalMusic);
							CommonFunction.showToast("已收藏" + userLocalMusic.getSongName(), "LocalMusicItemAdapter");
						}
						UpdateFunction.updateLocalMusic();
					}
				});
				localMusicViewHolder.bellLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						UserLocalMusic userLocalMusic = getItem(position);
						// Passes the song id and its listen file to CommonFunction.setRingtone.
						CommonFunction.setRingtone(userLocalMusic.getLocalMusicSongId(), userLocalMusic.getListenFile());
					}
				});
				localMusicViewHolder.moveToFolderLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The cast requires the adapter's context to be a PriviDorAdvanceActivity,
						// otherwise it throws ClassCastException; the dialog gets the global
						// screen size rather than this adapter's.
						new MoveDialog((PriviDorAdvanceActivity) getContext(), Constant.width, Constant.height, getItem(position)).showDialog();
					}
				});
				// Starts playback of this position: closes any open bar, and flags
				// changePlayingMusicType only when a different list type was playing before this
				// one becomes current.
				localMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						clearIndex();
						Intent intent = new Intent();
						intent.setClass(LocalMusicAdapter.this.getContext(), MediaPlayerActivity.class);
						if (Constant.currentMusicType != songType) {
							intent.putExtra("changePlayingMusicType", true);
						}
						Constant.currentMusicType = songType;
						intent.putExtra("index", position);
						// 0: 本地音乐, 1: 本地音乐文件夹, 2: 本地音乐搜索
						switch (Constant.currentMusicType) {
						// fromActivityId tells the player which screen started playback. A folder
						// start records the current folder as the playing folder along with its
						// song list, and a search start replaces the playing search list with a
						// shallow clone of the current results, so a later search does not change
						// the queue.
						case MusicType.LocalMusic:
							intent.putExtra("fromActivityId", 34);
							break;
						case MusicType.LocalMusicFolder:
							intent.putExtra("fromActivityId", 35);
							Constant.playingLocalMusicFolder = Constant.currentLocalMusicFolder;
							Constant.playingLocalMusicFolderMusicList = Constant.playingLocalMusicFolder.getLocalMusicList();
							break;
						case MusicType.SearchLocalMusic:
							intent.putExtra("fromActivityId", 36);
							Constant.playingSearchLocalMusicList.clear();
							Constant.playingSearchLocalMusicList = (ArrayList<UserLocalMusic>) Constant.searchLocalMusicList.clone();
							break;
						}
						getContext().startActivity(intent);
					}
				});
			}
		}
		return row;
	}

	/**
	 * Plain wrappers around the song's own collect and disCollect.
	 */
	private void collectChoose(UserLocalMusic userLocalMusic) {
		userLocalMusic.collect();
	}

	private void disCollectChoose(UserLocalMusic userLocalMusic) {
		userLocalMusic.disCollect();
	}

	/**
	 * 将选中的歌曲收藏
	 * 
	 */
	public void collect() {
		// The length is read once and values are visited by index; with nothing chosen it only
		// shows a toast and leaves the mode and the list as they are.
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				collectChoose(musicChooseSparseArray.valueAt(i));
			}
			clearAll();
			UpdateFunction.updateLocalMusic();
			CommonFunction.showToast("已收藏选中歌曲", "UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
		}
	}

	/**
	 * On a folder screen the song is removed only from the current folder; every other type goes
	 * through MusicFunction.removeMusicInLocalMusicFolder. It then calls deleteLocalMusic and
	 * removes the song from the backing list by equals.
	 */
	private void deleteChoose(UserLocalMusic userLocalMusic) {
		switch (songType) {
		case MusicType.LocalMusicFolder:
			Constant.currentLocalMusicFolder.removeMusic(userLocalMusic);
			break;
		default:
			MusicFunction.removeMusicInLocalMusicFolder(userLocalMusic);
			break;
		}
		userLocalMusic.deleteLocalMusic();
		userLocalMusicList.remove(userLocalMusic);
	}

	/**
	 * 将选中的歌曲删除
	 * 
	 */
	public void delete() {
		// Songs are taken from the sparse array's values rather than looked up by position, so
		// removing earlier songs from the list does not change which songs are visited; the
		// position keys go stale, and clearAll empties them straight after.
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				deleteChoose(musicChooseSparseArray.valueAt(i));
			}
			clearAll();
			UpdateFunction.updateLocalMusic();
			CommonFunction.showToast("已删除选中歌曲", "UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
		}
	}

	/**
	 * 是否正选中歌曲
	 * 
	 */
	public boolean isCheck() {
		return this.check;
	}

	/**
	 * 进行选中操作
	 * 
	 */
	public void check() {
		// Entering multiple-choice mode closes any open bar and redraws so every row shows its
		// checkbox.
		check = true;
		clearIndex();
		this.notifyDataSetChanged();
	}

	/**
	 * 退出选中操作
	 * 
	 */
	public void disableCheck() {
		// Leaving the mode goes through clearAll, which also drops the choice, reports zero and
		// redraws.
		check = false;
		this.clearAll();
	}

	/**
	 * 清除index
	 * 
	 */
	public void clearIndex() {
		// Does not redraw on its own; callers either notify afterwards or rely on UpdateFunction
		// to refresh.
		index = -1;
	}

	/**
	 * 将列表中的全部歌曲选中，并更新UI
	 * 
	 */
	public void chooseAll() {
		// Rebuilds the choice from scratch so that the keys match the current positions; for
		// example, five songs give keys 0 to 4 and report a count of 5.
		musicChooseSparseArray.clear();
		int userLocalMusicListLength = userLocalMusicList.size();
		for (int i = 0; i < userLocalMusicListLength; i++) {
			musicChooseSparseArray.put(i, userLocalMusicList.get(i));
		}
		updateMultipleChosenNumber();
		this.notifyDataSetChanged();
	}

	/**
	 * 将SparseArray清空，并更新UI
	 * 
	 */
	public void clearAll() {
		// Closes the open row, empties the choice, reports zero to the owning activity and
		// redraws.
		clearIndex();
		musicChooseSparseArray.clear();
		updateMultipleChosenNumber();
		this.notifyDataSetChanged();
	}

	/**
	 * Sends the chosen count to the static method of the activity matching songType; any type
	 * other than folder and search, LocalMusic included, goes to LocalMusicActivity.
	 */
	public void updateMultipleChosenNumber() {
		switch (songType) {
		case MusicType.LocalMusicFolder:
			LocalMusicFolderMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
			break;
		case MusicType.SearchLocalMusic:
			SearchLocalMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
			break;
		default:
			LocalMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
			break;
		}
	}
}
