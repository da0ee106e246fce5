/*
 * Shows a list of online songs as rows in one of two modes, chosen by the shared flag check. In
 * normal mode each row has an arrow that opens an operation bar (delete, collect, move to folder),
 * and the field index ensures at most one row is open at a time. In multi-select mode each row
 * shows a checkbox, and the chosen items are kept in musicChooseSparseArray, keyed by list
 * position. The click handlers and the interface methods change check, index or the selection,
 * then call notifyDataSetChanged so that getView redraws every row from that state. chooseItem
 * either toggles a row's selection or opens MusicPlayerActivity at the tapped position.
 */
package com.prividor.MusicClient.Control.Music.Online;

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

import com.prividor.MusicClient.Control.MusicPlayer.MusicPlayerActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class OnlineMusicAdapter extends ArrayAdapter<OnlineMusic> implements
		ChooseItemInterface, MultipleChooseAdapterInterface {
	/**
	 * Row layout, inflated once per new row by initAdapterView and also given to ArrayAdapter.
	 */
	private static final int adapterViewResourceId = R.layout.row_online_music;
	/**
	 * width and height are the reference dimensions that row parts are sized from; musicType is
	 * compared with Constant.currentMusicType to tell whether this list is the one currently
	 * playing.
	 */
	private int width, height, musicType;
	/**
	 * Same list handed to super, so chooseAll's positions match getItem positions.
	 */
	private ArrayList<OnlineMusic> onlineMusicList;
	private LayoutInflater layoutInflater;
	/**
	 * Reassigned on every inflate and bind, so it only refers to the row being handled at that
	 * moment.
	 */
	private OnlineMusicViewHolder onlineMusicViewHolder;
	private boolean check;
	/**
	 * Position whose operation bar is open, or -1 when no row is open.
	 */
	private int index;
	/**
	 * Maps list position to item for multi-select; delete and collect work on its values and
	 * getView tests its keys.
	 */
	private PriviDorSparseArray<OnlineMusic> musicChooseSparseArray;

	public OnlineMusicAdapter(Activity activityContext,
			ArrayList<OnlineMusic> onlineMusicList, int width, int height,
			int musicType) {
		super(activityContext, adapterViewResourceId, onlineMusicList);
		this.width = width;
		this.height = height;
		this.musicType = musicType;
		this.onlineMusicList = onlineMusicList;
		layoutInflater = LayoutInflater.from(activityContext);
		check = false;
		index = -1;
		musicChooseSparseArray = new PriviDorSparseArray<OnlineMusic>();
	}

	/**
	 * Inflates a row, caches its child views in a new holder, sizes them as fractions of width and
	 * height, and stores the holder as the view's tag so getView can rebind recycled rows without
	 * looking views up again.
	 */
	private View initAdapterView(ViewGroup parent) {
		View convertView = layoutInflater.inflate(adapterViewResourceId,
				parent, false);
		onlineMusicViewHolder = new OnlineMusicViewHolder();
		onlineMusicViewHolder.songNameView = (TextView) convertView
				.findViewById(R.id.musicNameView);
		onlineMusicViewHolder.songInformationView = (TextView) convertView
				.findViewById(R.id.musicInformationView);
		onlineMusicViewHolder.deleteText = (TextView) convertView
				.findViewById(R.id.deleteText);
		onlineMusicViewHolder.collectText = (TextView) convertView
				.findViewById(R.id.collectText);
		onlineMusicViewHolder.moveToFolderText = (TextView) convertView
				.findViewById(R.id.moveToFolderText);
		onlineMusicViewHolder.checkboxImage = (ImageView) convertView
				.findViewById(R.id.checkboxImage);
		onlineMusicViewHolder.checkboxCheckedImage = (ImageView) convertView
				.findViewById(R.id.checkboxCheckedImage);
		onlineMusicViewHolder.musicImageView = (ImageView) convertView
				.findViewById(R.id.musicImageView);
		onlineMusicViewHolder.pullDownImage = (ImageView) convertView
				.findViewById(R.id.pullDownImage);
		onlineMusicViewHolder.pushUpImage = (ImageView) convertView
				.findViewById(R.id.pushUpImage);
		onlineMusicViewHolder.collectedImage = (ImageView) convertView
				.findViewById(R.id.collectedImage);
		onlineMusicViewHolder.deleteImage = (ImageView) convertView
				.findViewById(R.id.deleteImage);
		onlineMusicViewHolder.collectImage = (ImageView) convertView
				.findViewById(R.id.collectImage);
		onlineMusicViewHolder.moveToFolderImage = (ImageView) convertView
				.findViewById(R.id.moveToFolderImage);
		onlineMusicViewHolder.musicInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicInformationLayout);
		onlineMusicViewHolder.musicLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicLayout);
		onlineMusicViewHolder.checkboxLayout = (RelativeLayout) convertView
				.findViewById(R.id.checkboxLayout);
		onlineMusicViewHolder.changeStateLayout = (RelativeLayout) convertView
				.findViewById(R.id.changeStateLayout);
		onlineMusicViewHolder.collectedLayout = (RelativeLayout) convertView
				.findViewById(R.id.collectedLayout);
		onlineMusicViewHolder.deleteLayout = (RelativeLayout) convertView
				.findViewById(R.id.deleteLayout);
		onlineMusicViewHolder.collectLayout = (RelativeLayout) convertView
				.findViewById(R.id.collectLayout);
		onlineMusicViewHolder.moveToFolderLayout = (RelativeLayout) convertView
				.findViewById(R.id.moveToFolderLayout);
		onlineMusicViewHolder.musicOperationLayout = (LinearLayout) convertView
				.findViewById(R.id.musicOperationLayout);
		// Casts truncate, e.g. height 1920 gives an info row of 220 (from 220.8) and width 1080
		// gives a checkbox column of 145 (from 145.8).
		onlineMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int) (height * 0.115);
		onlineMusicViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.135);
		onlineMusicViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
		// Icons are square: each height copies its width, and the checked image copies the
		// unchecked one so the two can swap without shifting.
		onlineMusicViewHolder.checkboxImage.getLayoutParams().height = onlineMusicViewHolder.checkboxImage
				.getLayoutParams().width;
		onlineMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = onlineMusicViewHolder.checkboxImage
				.getLayoutParams().width;
		onlineMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = onlineMusicViewHolder.checkboxImage
				.getLayoutParams().width;
		((RelativeLayout.LayoutParams) onlineMusicViewHolder.musicLayout
				.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) onlineMusicViewHolder.musicLayout
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) onlineMusicViewHolder.musicLayout
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) onlineMusicViewHolder.songInformationView
				.getLayoutParams()).topMargin = (int) (height * 0.009);
		// Arrow column is width*0.14; collectedLayout copies this width below so the two columns,
		// which replace each other between modes, line up.
		onlineMusicViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.14);
		onlineMusicViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.056);
		onlineMusicViewHolder.pullDownImage.getLayoutParams().height = onlineMusicViewHolder.pullDownImage
				.getLayoutParams().width;
		onlineMusicViewHolder.pushUpImage.getLayoutParams().width = onlineMusicViewHolder.pullDownImage
				.getLayoutParams().width;
		onlineMusicViewHolder.pushUpImage.getLayoutParams().height = onlineMusicViewHolder.pullDownImage
				.getLayoutParams().width;
		onlineMusicViewHolder.collectedLayout.getLayoutParams().width = onlineMusicViewHolder.changeStateLayout
				.getLayoutParams().width;
		// Operation bar height is 0.08 of height, e.g. 153 for height 1920; all three action icons
		// share the delete icon's size.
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
		((RelativeLayout.LayoutParams) onlineMusicViewHolder.deleteText
				.getLayoutParams()).leftMargin = (int) (height * 0.0075);
		((RelativeLayout.LayoutParams) onlineMusicViewHolder.collectText
				.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) onlineMusicViewHolder.deleteText
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) onlineMusicViewHolder.moveToFolderText
				.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) onlineMusicViewHolder.deleteText
				.getLayoutParams()).leftMargin;
		// Text sizes are fixed values and are not scaled with width or height like the layout
		// sizes above.
		onlineMusicViewHolder.songNameView.setTextSize(18);
		onlineMusicViewHolder.songInformationView.setTextSize(12.5f);
		onlineMusicViewHolder.deleteText.setTextSize(15);
		onlineMusicViewHolder.collectText.setTextSize(15);
		onlineMusicViewHolder.moveToFolderText.setTextSize(15);
		convertView.setTag(onlineMusicViewHolder);
		return convertView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag, so it is only inflated when none
		// is supplied.
		if (null == convertView)
			convertView = initAdapterView(parent);
		onlineMusicViewHolder = (OnlineMusicViewHolder) convertView.getTag();
		OnlineMusic onlineMusic = getItem(position);
		onlineMusicViewHolder.songInformationView.setText(onlineMusic
				.getArtistName()
				+ " - "
				+ onlineMusic.getAlbumName());
		onlineMusicViewHolder.songNameView.setText(onlineMusic.getSongName());
		// Highlights a row only when this list's type is the one playing and the item is the very
		// same object (== comparison) that MusicFunction reports as playing.
		if (Constant.currentMusicType == musicType
				&& MusicFunction.getPlayingOnlineMusic() == onlineMusic) {
			onlineMusicViewHolder.songNameView
					.setTextColor(CommonFunction
							.getColorByResourceId(R.color.theme));
			onlineMusicViewHolder.songInformationView
					.setTextColor(CommonFunction
							.getColorByResourceId(R.color.theme));
		} else {
			onlineMusicViewHolder.songNameView
					.setTextColor(CommonFunction
							.getColorByResourceId(R.color.normal_text_deep_gray));
			onlineMusicViewHolder.songInformationView
					.setTextColor(CommonFunction
							.getColorByResourceId(R.color.normal_text_shallow_gray));
		}
		// Multi-select mode: checkbox and collected marker shown, expand arrow hidden, and the
		// operation bar hidden even if index was set.
		if (check) {
			onlineMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
			onlineMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
			onlineMusicViewHolder.collectedLayout.setVisibility(View.VISIBLE);
			onlineMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
			// A recycled row keeps the checkbox images as it last showed them, so they are swapped
			// only when the shown state disagrees with whether this position is selected.
			if (onlineMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
				if (!musicChooseSparseArray.containsKey(position)) {
					onlineMusicViewHolder.checkboxCheckedImage
							.setVisibility(View.GONE);
					onlineMusicViewHolder.checkboxImage
							.setVisibility(View.VISIBLE);
				}
			} else {
				if (musicChooseSparseArray.containsKey(position)) {
					onlineMusicViewHolder.checkboxCheckedImage
							.setVisibility(View.VISIBLE);
					onlineMusicViewHolder.checkboxImage
							.setVisibility(View.GONE);
				}
			}
			if (onlineMusic.isCollected())
				onlineMusicViewHolder.collectedImage.setVisibility(View.VISIBLE);
			else
				onlineMusicViewHolder.collectedImage.setVisibility(View.GONE);
		} else {
			// Normal mode: arrow shown in place of the checkbox and collected-marker columns.
			onlineMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
			onlineMusicViewHolder.changeStateLayout
					.setVisibility(View.VISIBLE);
			onlineMusicViewHolder.collectedLayout.setVisibility(View.GONE);
			if (onlineMusic.isCollected())
				onlineMusicViewHolder.collectImage
						.setImageResource(R.drawable.collected);
			else
				onlineMusicViewHolder.collectImage
						.setImageResource(R.drawable.collect);
			// Same mismatch check as the checkboxes: the bar is opened for the index row and
			// closed for others only when the recycled view shows the other state.
			if (position == index) {
				if (onlineMusicViewHolder.pushUpImage.getVisibility() != View.VISIBLE) {
					onlineMusicViewHolder.pushUpImage
							.setVisibility(View.VISIBLE);
					onlineMusicViewHolder.pullDownImage
							.setVisibility(View.GONE);
					onlineMusicViewHolder.musicOperationLayout
							.setVisibility(View.VISIBLE);
				}
			} else {
				if (onlineMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
					onlineMusicViewHolder.pushUpImage.setVisibility(View.GONE);
					onlineMusicViewHolder.pullDownImage
							.setVisibility(View.VISIBLE);
					onlineMusicViewHolder.musicOperationLayout
							.setVisibility(View.GONE);
				}
			}
			// Listeners are reattached on every bind because a recycled view may have served
			// another position; each captures this bind's final position.
			onlineMusicViewHolder.changeStateLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the open row closes it; tapping another row moves the open
							// bar there.
							if (index == position)
								clearIndex();
							else
								index = position;
							notifyDataSetChanged();
						}
					});
			onlineMusicViewHolder.deleteLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Re-reads the item at click time through the captured position.
							OnlineMusic onlineMusic = getItem(position);
							deleteChoose(onlineMusic);
							clearIndex();
							notifyDataSetChanged();
							CommonFunction.showToast("已删除"
									+ onlineMusic.getSongName(),
									"LocalMusicItemAdapter");
							// Keeps the playing index on the same song when this list is playing;
							// e.g. playing 5, deleting 2 gives 4, while deleting 5 or 7 leaves 5.
							if (Constant.currentMusicType == musicType) {
								int playingIndex = Constant.playingMusicIndex;
								if (playingIndex != position
										&& playingIndex >= position)
									playingIndex--;
								MusicFunction.setPlaingMusicIndex(playingIndex);
							}
						}
					});
			// Collects the single item, closes the bar and redraws, so the collect icon switches
			// to the collected image.
			onlineMusicViewHolder.collectLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OnlineMusic onlineMusic = getItem(position);
							collectChoose(onlineMusic);
							clearIndex();
							notifyDataSetChanged();
							CommonFunction.showToast("已收藏"
									+ onlineMusic.getSongName(),
									"LocalMusicItemAdapter");
						}
					});
			onlineMusicViewHolder.moveToFolderLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
		}
		return convertView;
	}

	/**
	 * Deletion of one item is left entirely to OnlineMusic.delete.
	 */
	private void deleteChoose(OnlineMusic onlineMusic) {
		onlineMusic.delete();
	}

	/**
	 * Deletes all selected items and shifts the playing index by the number of selected positions
	 * below it; e.g. playing 4 with {1, 3, 6} selected gives 2.
	 */
	public void delete() {
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			int playingIndex = Constant.playingMusicIndex;
			// Counted before clearAll, which empties the selection this loop reads.
			for (int i = 0; i < Constant.playingMusicIndex; i++)
				if (musicChooseSparseArray.containsKey(i))
					playingIndex--;
			for (int i = 0; i < musicChooseSparseArrayLength; i++)
				deleteChoose(musicChooseSparseArray.valueAt(i));
			clearAll();
			notifyDataSetChanged();
			// The playing index is only pushed to MusicFunction when this list is the current
			// type.
			if (Constant.currentMusicType == musicType)
				MusicFunction.setPlaingMusicIndex(playingIndex);
			CommonFunction.showToast("已删除选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		}
	}

	/**
	 * Marks the item collected, then builds a MusicDiary for it with default marks and collect
	 * flag 1 and uploads it.
	 */
	private void collectChoose(OnlineMusic onlineMusic) {
		onlineMusic.collect();
		MusicDiary musicDiary = new MusicDiary(onlineMusic);
		musicDiary.setDefaultMarkedState();
		musicDiary.setCollectFlag(1);
		musicDiary.UploadMusicDiary(false);
	}

	/**
	 * Collects every selected item, then clears the selection and redraws, or shows a notice when
	 * nothing is selected.
	 */
	public void collect() {
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if (musicChooseSparseArrayLength != 0) {
			for (int i = 0; i < musicChooseSparseArrayLength; i++)
				collectChoose(musicChooseSparseArray.valueAt(i));
			clearAll();
			notifyDataSetChanged();
			CommonFunction.showToast("已收藏选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中歌曲",
					"UserDefineMusicFolderAdapter", true);
		}
	}

	@Override
	public void chooseItem(int position) {
		if (check) {
			if (musicChooseSparseArray.containsKey(position))
				musicChooseSparseArray.remove(position);
			else
				musicChooseSparseArray.put(position, getItem(position));
			updateMultipleChosenNumber();
			notifyDataSetChanged();
		} else {
			Intent intent = new Intent();
			intent.setClass(getContext(), MusicPlayerActivity.class);
			// When this list is not the current type, Constant.currentMusicType is switched before
			// the player starts, and the extra tells the player that the type changed.
			if (Constant.currentMusicType != musicType) {
				Constant.currentMusicType = musicType;
				intent.putExtra("changePlayingMusicType", true);
			}
			intent.putExtra("index", position);
			intent.putExtra("fromActivityId", 51);
			getContext().startActivity(intent);
		}
	}

	@Override
	public boolean isCheck() {
		return check;
	}

	@Override
	public void check() {
		check = true;
		clearIndex();
		notifyDataSetChanged();
	}

	@Override
	public void disableCheck() {
		// clearAll both empties the selection and redraws, so the rows leave multi-select without
		// a separate notify.
		check = false;
		clearAll();
	}

	@Override
	public void clearIndex() {
		index = -1;
	}

	@Override
	public void chooseAll() {
		musicChooseSparseArray.clear();
		int onlineMusicListLength = onlineMusicList.size();
		for (int i = 0; i < onlineMusicListLength; i++)
			musicChooseSparseArray.put(i, onlineMusicList.get(i));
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
		OnlineMusicActivity
				.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
	}
}
