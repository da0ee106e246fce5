/*
 * Binds a list of OnlineMusic rows to an Android list view. It sizes each row from the screen
 * width and height passed in and highlights the song that is currently playing. Rows run in one of
 * two modes chosen by check. In normal mode, one row at a time can expand an operation bar to
 * delete or collect its song, and a tap on the song opens MediaPlayerActivity. In multiple-choice
 * mode, taps toggle positions in a sparse array that delete() and collect() later act on. Click
 * handlers only change the shared index or chosen set and then call notifyDataSetChanged, so
 * getView redraws every visible row from that state.
 */
package com.prividor.MusicClient.Control.OnlineMusic;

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
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

/**
 * Implements MultipleChooseAdapterInterface so the owning screen can switch choice mode on and off
 * and run select-all or clear-all through the methods at the bottom.
 */
public class OnlineMusicAdapter extends ArrayAdapter<OnlineMusic> implements
		MultipleChooseAdapterInterface {
	/**
	 * Scratch reference to the holder of the row being built or bound; initAdapterView and getView
	 * each overwrite it, so it only means something within one call.
	 */
	private OnlineMusicViewHolder onlineMusicViewHolder;
	/**
	 * Music type of this list, compared with Constant.currentMusicType to decide highlighting,
	 * whether a tap switches the playing type, and whether deletes must realign the playing index.
	 */
	private int songType;
	/**
	 * Screen dimensions in pixels, used as bases for proportional sizes; index is the position
	 * whose operation bar is expanded, or -1 when none is.
	 */
	private int width, height, index;
	private LayoutInflater layoutInflater;
	/**
	 * Chosen songs keyed by list position, so chooseAll uses keys 0 to size-1 and getView looks
	 * rows up by position.
	 */
	private PriviDorSparseArray<OnlineMusic> musicChooseSparseArray;
	/**
	 * True while multiple-choice mode is on; set by check() and cleared by disableCheck().
	 */
	private boolean check;
	private ArrayList<OnlineMusic> onlineMusicList;
	/**
	 * Single shared adapter handed out by getInstance and dropped by destroy.
	 */
	private static OnlineMusicAdapter instance = null;

	// 构造函数
	public OnlineMusicAdapter(Context context, int textViewResourceId,
			ArrayList<OnlineMusic> onlineMusicList, int songType, int width, int height) {
		super(context, textViewResourceId, onlineMusicList);
		this.songType = songType;
		this.width = width;
		this.height = height;
		this.onlineMusicList = onlineMusicList;
		layoutInflater = LayoutInflater.from(context);
		check = false;
		index = -1;
		musicChooseSparseArray = new PriviDorSparseArray<OnlineMusic>();
	}

	// 加载Adapter实例
	public synchronized static OnlineMusicAdapter getInstance(Context context,
			int textViewResourceId, ArrayList<OnlineMusic> onlineMusicList, int songType, int width, int height) {
		// Only the first call builds the adapter; later calls return that same instance and ignore
		// every argument, including a different list or size, until destroy() clears it.
		if (instance == null) {
			instance = new OnlineMusicAdapter(context, textViewResourceId,
					onlineMusicList, songType, width, height);
		}
		return instance;
	}

	// 销毁Adapter实例
	public static void destroy() {
		if (instance != null) {
			// ArrayAdapter.clear() removes every element from the backing list, which is the same
			// onlineMusicList passed to the constructor.
			instance.clear();
			instance = null;
		}
	}

	// 初始化adapter视图
	private View initAdapterView(ViewGroup viewGroup) {
		// attachToRoot is false because the list view adds the row itself; the parent is still
		// passed so the row's layout params are generated for it.
		View view = layoutInflater.inflate(
				R.layout.row_online_music, viewGroup, false);
		onlineMusicViewHolder = new OnlineMusicViewHolder();
		onlineMusicViewHolder.songNameView = (TextView) view
				.findViewById(R.id.songNameView);
		onlineMusicViewHolder.songInformationView = (TextView) view
				.findViewById(R.id.songInformationView);
		onlineMusicViewHolder.deleteText = (TextView) view
				.findViewById(R.id.deleteText);
		onlineMusicViewHolder.collectText = (TextView) view
				.findViewById(R.id.collectText);
		onlineMusicViewHolder.moveToFolderText = (TextView) view
				.findViewById(R.id.moveToFolderText);
		onlineMusicViewHolder.checkboxImage = (ImageView) view
				.findViewById(R.id.checkboxImage);
		onlineMusicViewHolder.checkboxCheckedImage = (ImageView) view
				.findViewById(R.id.checkboxCheckedImage);
		onlineMusicViewHolder.musicImageView = (ImageView) view
				.findViewById(R.id.musicImageView);
		
		onlineMusicViewHolder.pullDownImage = (ImageView) view
				.findViewById(R.id.pullDownImage);
		onlineMusicViewHolder.pushUpImage = (ImageView) view
				.findViewById(R.id.pushUpImage);
		onlineMusicViewHolder.collectedImage = (ImageView) view
				.findViewById(R.id.collectedImage);
		onlineMusicViewHolder.deleteImage = (ImageView) view
				.findViewById(R.id.deleteImage);
		onlineMusicViewHolder.collectImage = (ImageView) view
				.findViewById(R.id.collectImage);
		onlineMusicViewHolder.moveToFolderImage = (ImageView) view
				.findViewById(R.id.moveToFolderImage);
		
		onlineMusicViewHolder.musicInformationLayout = (RelativeLayout) view
				.findViewById(R.id.musicInformationLayout);
		onlineMusicViewHolder.musicLayout = (RelativeLayout) view
				.findViewById(R.id.musicLayout);
		onlineMusicViewHolder.checkboxLayout = (RelativeLayout) view
				.findViewById(R.id.checkboxLayout);
		onlineMusicViewHolder.changeStateLayout = (RelativeLayout) view
				.findViewById(R.id.changeStateLayout);
		onlineMusicViewHolder.collectedLayout = (RelativeLayout) view
				.findViewById(R.id.collectedLayout);
		onlineMusicViewHolder.deleteLayout = (RelativeLayout) view
				.findViewById(R.id.deleteLayout);
		onlineMusicViewHolder.collectLayout = (RelativeLayout) view
				.findViewById(R.id.collectLayout);
		onlineMusicViewHolder.moveToFolderLayout = (RelativeLayout) view
				.findViewById(R.id.moveToFolderLayout);
		
		onlineMusicViewHolder.musicOperationLayout = (LinearLayout) view
				.findViewById(R.id.musicOperationLayout);

		// 屏幕适配
		onlineMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int) (height * 0.12);
		// Sizes are fractions of the screen and the int casts truncate: with width 1080 the
		// checkbox column is 162 px and both checkbox icons 81 px square; the row height set just
		// above is height*0.12, e.g. 230 for a height of 1920.
		onlineMusicViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.15);
		onlineMusicViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.075);
		onlineMusicViewHolder.checkboxImage.getLayoutParams().height = onlineMusicViewHolder.checkboxImage.getLayoutParams().width;
		onlineMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = onlineMusicViewHolder.checkboxImage.getLayoutParams().width;
		onlineMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = onlineMusicViewHolder.checkboxImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)(onlineMusicViewHolder.musicLayout.getLayoutParams())).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams)(onlineMusicViewHolder.musicLayout.getLayoutParams())).rightMargin = ((RelativeLayout.LayoutParams)(onlineMusicViewHolder.musicLayout.getLayoutParams())).leftMargin;
		((RelativeLayout.LayoutParams)(onlineMusicViewHolder.songInformationView.getLayoutParams())).topMargin = (int) (height * 0.003);

		// collectedLayout takes this same width below; in choice mode this column is made
		// INVISIBLE, which keeps its space, while the collected marker is shown.
		onlineMusicViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.16);
		onlineMusicViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.06);
		onlineMusicViewHolder.pullDownImage.getLayoutParams().height = onlineMusicViewHolder.pullDownImage.getLayoutParams().width;
		onlineMusicViewHolder.pushUpImage.getLayoutParams().width = onlineMusicViewHolder.pullDownImage.getLayoutParams().width;
		onlineMusicViewHolder.pushUpImage.getLayoutParams().height = onlineMusicViewHolder.pullDownImage.getLayoutParams().width;

		onlineMusicViewHolder.collectedLayout.getLayoutParams().width = onlineMusicViewHolder.changeStateLayout
				.getLayoutParams().width;
		// The operation bar is height*0.08 tall, and its three icons copy the delete icon's square
		// size of width*0.06.
		onlineMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int) (height * 0.08);
		onlineMusicViewHolder.deleteImage.getLayoutParams().width = (int) (width * 0.06);
		onlineMusicViewHolder.deleteImage.getLayoutParams().height = onlineMusicViewHolder.deleteImage
				.getLayoutParams().width;
		onlineMusicViewHolder.collectImage.getLayoutParams().width = onlineMusicViewHolder.deleteImage
				.getLayoutParams().width;
		onlineMusicViewHolder.collectImage.getLayoutParams().height = onlineMusicViewHolder.deleteImage
				.getLayoutParams().width;
		onlineMusicViewHolder.moveToFolderImage.getLayoutParams().width = onlineMusicViewHolder.deleteImage
				.getLayoutParams().width;
		onlineMusicViewHolder.moveToFolderImage.getLayoutParams().height = onlineMusicViewHolder.deleteImage
				.getLayoutParams().width;
		((RelativeLayout.LayoutParams)(onlineMusicViewHolder.deleteText.getLayoutParams())).leftMargin = (int) (height * 0.005);
		((RelativeLayout.LayoutParams)(onlineMusicViewHolder.collectText.getLayoutParams())).leftMargin = ((RelativeLayout.LayoutParams)(onlineMusicViewHolder.deleteText.getLayoutParams())).leftMargin;
		((RelativeLayout.LayoutParams)(onlineMusicViewHolder.moveToFolderText.getLayoutParams())).leftMargin = ((RelativeLayout.LayoutParams)(onlineMusicViewHolder.deleteText.getLayoutParams())).leftMargin;
	
		// Text sizes come from shared constants rather than from the screen size, unlike the
		// dimensions above.
		onlineMusicViewHolder.songNameView.setTextSize(Constant.listViewNameTextSize);
		onlineMusicViewHolder.songInformationView.setTextSize(Constant.listViewInformationTextSize);
		onlineMusicViewHolder.deleteText.setTextSize(Constant.operateTextSize);
		onlineMusicViewHolder.deleteText.setTextSize(Constant.operateTextSize);
		onlineMusicViewHolder.collectText.setTextSize(Constant.operateTextSize);
		onlineMusicViewHolder.moveToFolderText.setTextSize(Constant.operateTextSize);
		
		// Tagging the holder lets getView recover it from a recycled view without looking each
		// view up again.
		view.setTag(onlineMusicViewHolder);
		return view;
	}

	/**
	 * Binds one row from the current state; recycled views keep their earlier visibility, so each
	 * branch sets the layouts it depends on.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 初始化adapter视图
		if (convertView == null) {
			convertView = initAdapterView(parent);
		}
		// Read from the tag for both fresh and recycled views, since initAdapterView tags the new
		// one too.
		onlineMusicViewHolder = (OnlineMusicViewHolder) convertView.getTag();
		// String.valueOf on the singer name below turns a null into the text "null" instead of
		// throwing; the album is appended as is.
		final OnlineMusic onlineMusic = getItem(position);
		
		// 设置歌曲名及歌曲信息
		onlineMusicViewHolder.songInformationView.setText(new StringBuilder(String.valueOf(onlineMusic.getSingerName()))
		.append(" - ").append(onlineMusic.getSongAlbum()).toString());
		onlineMusicViewHolder.songNameView.setText(onlineMusic.getSongName());
		// The playing song is matched by object identity, not by equal fields, and only when this
		// list's type is the one playing.
		if (Constant.currentMusicType == songType && MusicFunction.getPlayingOnlineMusic() == onlineMusic) {
			onlineMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
			onlineMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
		}
		else {
			onlineMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
			onlineMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
		}
		
		// Choice mode shows the checkboxes and the collected marker, hides the arrow column while
		// keeping its space, and removes the operation bar.
		if(check) {
			onlineMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
			onlineMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
			onlineMusicViewHolder.collectedLayout.setVisibility(View.VISIBLE);
			onlineMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
			// The icons are swapped only when the checked icon's visibility disagrees with whether
			// musicChooseSparseArray holds this position.
			if(onlineMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
				if(musicChooseSparseArray.containsKey(position) == false) {
					onlineMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
					onlineMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
				}
			}
			else {
				if(musicChooseSparseArray.containsKey(position) == true) {
					onlineMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
					onlineMusicViewHolder.checkboxImage.setVisibility(View.GONE);
				}
			}
			if(onlineMusic.isCollected()) {
				onlineMusicViewHolder.collectedImage.setVisibility(View.VISIBLE);
			}
			else {
				onlineMusicViewHolder.collectedImage.setVisibility(View.GONE);
			}
			// Tapping toggles this position in the chosen set, reports the new count and redraws
			// so the checkbox follows; the listener captures position, so it is replaced each time
			// the view is bound.
			onlineMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(musicChooseSparseArray.containsKey(position)) {
						musicChooseSparseArray.remove(position);
					}
					else {
						musicChooseSparseArray.put(position, getItem(position));
					}
					updateMultipleChosenNumber();
					notifyDataSetChanged();
				}
			});
		}
		else {
			// In normal mode the arrows are shown, and the collect icon reflects whether the song
			// is already collected.
			onlineMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
			onlineMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
			onlineMusicViewHolder.collectedLayout.setVisibility(View.GONE);
			if(onlineMusic.isCollected()) {
				onlineMusicViewHolder.collectImage.setImageResource(R.drawable.collected);
			}
			else {
				onlineMusicViewHolder.collectImage.setImageResource(R.drawable.collect);
			}
			// Only the row equal to index shows the push-up arrow and the operation bar; the
			// checks on the current arrow leave rows that are already correct untouched.
			if(position == index) {
				if(onlineMusicViewHolder.pushUpImage.getVisibility() != View.VISIBLE) {
					onlineMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
					onlineMusicViewHolder.pullDownImage.setVisibility(View.GONE);
					onlineMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
				}
			}
			else {
				if(onlineMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {					
					onlineMusicViewHolder.pushUpImage.setVisibility(View.GONE);
					onlineMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
					onlineMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
				}
			}
			
			// Tapping the arrow of the expanded row collapses it, and tapping another row moves
			// the expansion there, so at most one row is open.
			onlineMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(index == position) {
						clearIndex();
					}
					else {
						index = position;
					}
					notifyDataSetChanged();
				}
			});
			// Deletes this row's song and collapses the bar; if this list's type is playing, a row
			// above the playing one lowers the index by one, while the playing row itself keeps
			// its index but is flagged as removed.
			onlineMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					OnlineMusic onlineMusic = getItem(position);
					deleteChoose(onlineMusic);
					clearIndex();
					notifyDataSetChanged();
					CommonFunction.showToast("已删除" + onlineMusic.getSongName(), "LocalMusicItemAdapter");
					// If playing 5 and row 2 is deleted, it becomes 4.
					if(Constant.currentMusicType == songType) {
						int playingIndex = Constant.playingMusicIndex;
						alignPlayingIndex(playingIndex == position, playingIndex > position ? playingIndex - 1 : playingIndex);
					}
				}
			});
			// Collects this row's song and writes a music diary for it through collectChoose, then
			// collapses the bar.
			onlineMusicViewHolder.collectLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					OnlineMusic onlineMusic = getItem(position);
					collectChoose(onlineMusic);
					clearIndex();
					notifyDataSetChanged();
					CommonFunction.showToast("已收藏" + onlineMusic.getSongName(), "LocalMusicItemAdapter");
				}
			});
			onlineMusicViewHolder.moveToFolderLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
				}
			});

			// Opens the player at this position; the change flag is added only when the type
			// differs, and Constant.currentMusicType is set to this list's type before
			// startActivity.
			onlineMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getContext(), MediaPlayerActivity.class);
					if(Constant.currentMusicType != songType) {
						intent.putExtra("changePlayingMusicType", true);
					}
					Constant.currentMusicType = songType;
					intent.putExtra("index", position);
					intent.putExtra("fromActivityId", 41);
					getContext().startActivity(intent);

				}
			});
		}
		return convertView;
	}

	/**
	 * Keeps the playing index aligned with the list after rows are removed. If the playing row
	 * was removed, the index stays and playback is reset. When the player is neither playing nor
	 * paused afterwards, play() starts again at the new index.
	 */
	private void alignPlayingIndex(boolean playingRemoved, int playingIndex) {
		// Reset happens only when the removed song is playing; a removed song that is paused is
		// not reset here.
		if(playingRemoved && MusicFunction.isPlaying()) {
			MusicFunction.reset();
		}
		MusicFunction.setPlaingMusicIndex(playingIndex);
		if(!MusicFunction.isPlaying() && !MusicFunction.isPause()) {
			MusicFunction.play();
		}
	}

	// 删除一首歌
	private void deleteChoose(final OnlineMusic onlineMusic) {
		// Deletion is done by OnlineMusic.delete(); this method changes no adapter state.
		onlineMusic.delete();
	}

	// 删除选中的歌曲
	public void delete() {
		// Acts only on the chosen set; with nothing chosen it just shows a toast.
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				OnlineMusic onlineMusic = musicChooseSparseArray.valueAt(i);
				deleteChoose(onlineMusic);
			}
			if(Constant.currentMusicType == songType) {
				int playingIndex = Constant.playingMusicIndex;
				// Counts chosen rows before the playing one: playing 5 with rows {1,3,5} chosen
				// gives removedBefore 2, a new index of 3, and the playing song flagged as
				// removed.
				int removedBefore = 0;
				for (int j = 0; j < playingIndex; j++) {
					if(musicChooseSparseArray.containsKey(j)) {
						removedBefore++;
					}
				}
				alignPlayingIndex(musicChooseSparseArray.containsKey(playingIndex), playingIndex - removedBefore);
			}
			// clearAll must come after the index math because it empties musicChooseSparseArray,
			// which the loop and containsKey read.
			clearAll();
			CommonFunction.showToast("已删除选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		}
	}

	// 添加一首歌到收藏
	private void collectChoose(OnlineMusic onlineMusic) {
		// 收藏该歌曲
		onlineMusic.collect();
		// 生成音乐日记
		MusicDiary musicDiary = new MusicDiary(onlineMusic);
		// The array length is passed to getRandomNumber, and its result is used directly as an
		// index into DefaultMarkedLrc.
		musicDiary.setMarkedLrc(Constant.DefaultMarkedLrc[CommonFunction.getRandomNumber(
				Constant.DefaultMarkedLrc.length)]);
		musicDiary.setMarkedTime(MusicFunction.getCurrentPosition());
		musicDiary.setCollectFlag(1);
		musicDiary.setCreateTime(CommonFunction.getDate());
		musicDiary.addMusicDiary();
		// 上传
		MusicFunction.UploadMusicDiary(musicDiary, false);
	}

	// 收藏选中的歌曲
	public void collect() {
		// Same pattern as delete(): each chosen song goes through collectChoose, so each gets its
		// own diary, then the choice is cleared; the playing index is not touched.
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++) {
				OnlineMusic onlineMusic = musicChooseSparseArray.valueAt(i);
				collectChoose(onlineMusic);
			}
			clearAll();
			CommonFunction.showToast("已收藏选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		}
	}
	
	@Override
	public boolean isCheck() {
		return check;
	}

	@Override
	public void check() {
		// Clears index so no row is still expanded when choice mode later ends.
		check = true;
		clearIndex();
		notifyDataSetChanged();
	}

	@Override
	public void disableCheck() {
		check = false;
		// clearAll also redraws, so rows return to normal mode and the chosen count is reported as
		// 0.
		clearAll();
	}

	@Override
	public void clearIndex() {
		// -1 never equals a position, so no row matches index in getView.
		index = -1;
	}
	
	@Override
	public void chooseAll() {
		// Clearing first drops stale keys, so afterwards the keys are exactly 0 to size-1 of the
		// current list.
		musicChooseSparseArray.clear();
		int onlineMusicListLength = onlineMusicList.size();
		for(int i = 0; i < onlineMusicListLength; i++) {
			musicChooseSparseArray.put(i, onlineMusicList.get(i));
		}
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public void clearAll() {
		clearIndex();
		musicChooseSparseArray.clear();
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public void updateMultipleChosenNumber() {
		// The count is passed to a static method on OnlineMusicActivity, which shows it; this
		// adapter keeps no copy.
		OnlineMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
	}

}
