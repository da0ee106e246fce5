/*
 * Lists the local songs as rows with a checkbox and records which rows are chosen, keyed by list
 * position. Clicks and select-all or clear-all calls from MoveMusicActivity change that selection.
 * After each change the adapter redraws its rows and pushes the chosen count back to the activity.
 * moveToFolder moves each chosen song into Constant.currentFolder, clears the selection, and then
 * asks the rest of the app to refresh its folder data and counts.
 */
package com.prividor.MusicClient.Control.MoveMusic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.Music.FolderMusic;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class MoveMusicAdapter extends ArrayAdapter<UserLocalMusic> implements
		ChooseItemInterface, MultipleChooseAdapterInterface {
	/**
	 * The same row layout is passed to the ArrayAdapter constructor and inflated in
	 * initAdapterView.
	 */
	private static final int adapterViewResourceId = R.layout.row_move_music;

	private int width;
	private int height;

	/**
	 * A single shared holder field, reassigned on every getView call; it is only valid for the row
	 * currently being bound.
	 */
	private MoveMusicViewHolder moveMusicViewHolder;

	private ArrayList<UserLocalMusic> moveMusicList;

	private LayoutInflater layoutInflater;

	/**
	 * Maps list position to song. Because keys are positions in moveMusicList, they stay
	 * meaningful only while that list's order is unchanged.
	 */
	private PriviDorSparseArray<UserLocalMusic> musicChooseSparseArray;

	public MoveMusicAdapter(Activity activityContext,
			ArrayList<UserLocalMusic> moveMusicList, int width, int height) {
		super(activityContext, adapterViewResourceId, moveMusicList);
		this.width = width;
		this.height = height;
		this.moveMusicList = moveMusicList;

		layoutInflater = LayoutInflater.from(activityContext);
		musicChooseSparseArray = new PriviDorSparseArray<UserLocalMusic>();
	}

	/**
	 * Inflates and sizes a new row and stores its views in a holder. For a 1080x1920 screen the
	 * info area is 220 high (1920*0.115 = 220.8), the checkbox 72 square, and the song block has
	 * 43 pixels of margin on each side.
	 */
	private View initAdapterView(ViewGroup parent) {
		View convertView = null;

		convertView = layoutInflater.inflate(adapterViewResourceId, parent,
				false);

		moveMusicViewHolder = new MoveMusicViewHolder();

		moveMusicViewHolder.musicNameView = (TextView) convertView
				.findViewById(R.id.musicNameView);
		moveMusicViewHolder.musicInformationView = (TextView) convertView
				.findViewById(R.id.musicInformationView);

		moveMusicViewHolder.checkboxImage = (ImageView) convertView
				.findViewById(R.id.checkboxImage);
		moveMusicViewHolder.checkboxCheckedImage = (ImageView) convertView
				.findViewById(R.id.checkboxCheckedImage);
		moveMusicViewHolder.musicImageView = (ImageView) convertView
				.findViewById(R.id.musicImageView);

		moveMusicViewHolder.musicInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicInformationLayout);
		moveMusicViewHolder.musicLayout = (RelativeLayout) convertView
				.findViewById(R.id.musicLayout);
		moveMusicViewHolder.checkboxLayout = (RelativeLayout) convertView
				.findViewById(R.id.checkboxLayout);

		moveMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int) (height * 0.115);

		moveMusicViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.135);

		moveMusicViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
		moveMusicViewHolder.checkboxImage.getLayoutParams().height = moveMusicViewHolder.checkboxImage
				.getLayoutParams().width;

		moveMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = moveMusicViewHolder.checkboxImage
				.getLayoutParams().width;
		moveMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = moveMusicViewHolder.checkboxImage
				.getLayoutParams().width;

		((RelativeLayout.LayoutParams) moveMusicViewHolder.musicLayout
				.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams) moveMusicViewHolder.musicLayout
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) moveMusicViewHolder.musicLayout
				.getLayoutParams()).leftMargin;

		((RelativeLayout.LayoutParams) moveMusicViewHolder.musicInformationView
				.getLayoutParams()).topMargin = (int) (height * 0.009);

		moveMusicViewHolder.musicNameView.setTextSize(18);
		moveMusicViewHolder.musicInformationView.setTextSize(12.5f);

		// The tag lets getView recover the holder when a recycled row comes back.
		convertView.setTag(moveMusicViewHolder);

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = initAdapterView(parent);
		}

		moveMusicViewHolder = (MoveMusicViewHolder) convertView.getTag();

		UserLocalMusic userLocalMusic = getItem(position);

		moveMusicViewHolder.musicNameView.setText(userLocalMusic.getSongName());
		moveMusicViewHolder.musicInformationView.setText(userLocalMusic
				.getArtistName() + " - " + userLocalMusic.getAlbumName());

		// Recycled rows keep the checkbox state of the song they last showed, so both branches
		// bring the visible image in line with the selection map for this position.
		if (moveMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
			if (!musicChooseSparseArray.containsKey(position)) {
				moveMusicViewHolder.checkboxCheckedImage
						.setVisibility(View.GONE);
				moveMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (musicChooseSparseArray.containsKey(position)) {
				moveMusicViewHolder.checkboxCheckedImage
						.setVisibility(View.VISIBLE);
				moveMusicViewHolder.checkboxImage.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public void moveToFolder() {
		int moveMusicSparseArrayLength = musicChooseSparseArray.size();

		// An empty selection only shows a toast asking the user to choose songs; nothing is moved
		// or refreshed.
		if (moveMusicSparseArrayLength == 0) {
			CommonFunction.showToast("请选中歌曲", "MoveMusicAdapter");
			return;
		}

		for (int i = 0; i < moveMusicSparseArrayLength; i++) {
			// Each chosen song is moved on its own into the current folder, in the map's key
			// order.
			FolderMusic.moveLocalMusicToFolder(Constant.currentFolder,
					musicChooseSparseArray.valueAt(i));
		}

		// Clearing the selection also resets the activity's counter to zero and redraws every row
		// unchecked.
		clearAll();

		// The folder data is refreshed before the main screen is told to update its collected-song
		// count.
		UpdateFunction.updateFolderMusic();
		MainActivity.notifyUpdateCollectMusicNumber();

		CommonFunction.showToast("移动选中歌曲至歌单结束", "MoveMusicAdapter");
	}

	@Override
	public void chooseItem(int position) {
		// Works as a toggle: the first click on position 2 stores that song, and a second click on
		// it removes the entry again.
		if (musicChooseSparseArray.containsKey(position)) {
			musicChooseSparseArray.remove(position);
		} else {
			musicChooseSparseArray.put(position, getItem(position));
		}

		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public boolean isCheck() {
		// Always true here, whatever the selection holds.
		return true;
	}

	@Override
	public void check() {

	}

	@Override
	public void disableCheck() {

	}

	@Override
	public void clearIndex() {

	}

	@Override
	public void chooseAll() {
		// The map is cleared first, so afterwards it holds exactly keys 0 to n-1; a list of 3
		// songs gives keys 0, 1 and 2 and a count of 3.
		musicChooseSparseArray.clear();

		int moveMusicListLength = moveMusicList.size();

		for (int i = 0; i < moveMusicListLength; i++) {
			musicChooseSparseArray.put(i, moveMusicList.get(i));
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
		// Sends the map size, so duplicate clicks cannot inflate the count because each position
		// holds at most one entry.
		MoveMusicActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray
				.size());
	}
}
