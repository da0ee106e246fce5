/*
 * Backs a list of local songs where each row can be toggled on or off, with chosen rows kept in a
 * sparse array keyed by list position. Tapping a row's information area flips that position in the
 * array, reports the new count to MoveMusicActivity and redraws the list so the checkbox images
 * follow. moveToUserDefineFolder then hands each chosen song to the current user-defined folder
 * and clears the choice. One shared adapter is reached through getInstance and released with
 * destroy.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class MoveMusicAdapter extends ArrayAdapter<UserLocalMusic> implements MultipleChooseAdapterInterface {
	/**
	 * Shared adapter; it stays null until the first getInstance call and again after destroy.
	 */
	private static MoveMusicAdapter instance;
	private LayoutInflater layoutInflater;
	private MoveMusicViewHolder moveMusicViewHolder;
	private ArrayList<UserLocalMusic> moveMusicList;
	/**
	 * Chosen songs keyed by row position, so a key is valid only while the list order is
	 * unchanged.
	 */
	private PriviDorSparseArray<UserLocalMusic> musicChooseSparseArray;
	/**
	 * Screen-relative size basis used to scale each row's layout in initAdapterView.
	 */
	private int width;
	private int height;
	
	public MoveMusicAdapter(Context context, int resource, ArrayList<UserLocalMusic> moveMusicList, int width, int height) {
		super(context, resource, moveMusicList);
		this.width = width;
		this.height = height;
		this.moveMusicList = moveMusicList;
		layoutInflater = LayoutInflater.from(context);
		musicChooseSparseArray = new PriviDorSparseArray<UserLocalMusic>();
	}
	
	/**
	 * Only the first call after a destroy builds the adapter, and every later call returns that
	 * same one, ignoring its arguments.
	 */
	public synchronized static MoveMusicAdapter getInstance(Context context, int resource, ArrayList<UserLocalMusic> moveMusicList, int width, int height) {
		if (instance == null) {
			instance = new MoveMusicAdapter(context, resource, moveMusicList, width, height);
		}
		return instance;
	}
	
	public static void destroy() {
		if (instance != null) {
			// ArrayAdapter.clear empties the items before the reference is dropped, so the next
			// getInstance builds a fresh adapter.
			instance.clear();
			instance = null;
		}
	}
	
	private View initAdapterView(ViewGroup viewGroup) {
		final View convertView = layoutInflater.inflate(R.layout.row_move_music, viewGroup, false);
		moveMusicViewHolder = new MoveMusicViewHolder();
		moveMusicViewHolder.songNameView = (TextView)convertView.findViewById(R.id.songNameView);
		moveMusicViewHolder.songInformationView = (TextView)convertView.findViewById(R.id.songInformationView);
		moveMusicViewHolder.checkboxImage = (ImageView)convertView.findViewById(R.id.checkboxImage);
		moveMusicViewHolder.checkboxCheckedImage = (ImageView)convertView.findViewById(R.id.checkboxCheckedImage);
		moveMusicViewHolder.musicImageView = (ImageView)convertView.findViewById(R.id.musicImageView);
		moveMusicViewHolder.musicInformationLayout = (RelativeLayout)convertView.findViewById(R.id.musicInformationLayout);
		moveMusicViewHolder.musicLayout = (RelativeLayout)convertView.findViewById(R.id.musicLayout);
		moveMusicViewHolder.checkboxLayout = (RelativeLayout)convertView.findViewById(R.id.checkboxLayout);
		
		// Sizes follow the width and height given to the constructor: with a width of 1080 and a
		// height of 1920, the row is 230 high, the checkbox column is 162 wide and each checkbox
		// image is 81 square.
		moveMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int)(height * 0.12);
		moveMusicViewHolder.checkboxLayout.getLayoutParams().width = (int)(width * 0.15);
		moveMusicViewHolder.checkboxImage.getLayoutParams().width = (int)(width * 0.075);
		moveMusicViewHolder.checkboxImage.getLayoutParams().height = moveMusicViewHolder.checkboxImage.getLayoutParams().width;
		moveMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = moveMusicViewHolder.checkboxImage.getLayoutParams().width;
		moveMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = moveMusicViewHolder.checkboxImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)moveMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
		((RelativeLayout.LayoutParams)moveMusicViewHolder.musicLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)moveMusicViewHolder.musicLayout.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)moveMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int)(height * 0.003);
		moveMusicViewHolder.songNameView.setTextSize(Constant.listViewNameTextSize);
		moveMusicViewHolder.songInformationView.setTextSize(Constant.listViewInformationTextSize);
		
		// The holder is stored as the tag so that getView can reuse the looked-up views when a row
		// is recycled.
		convertView.setTag(moveMusicViewHolder);
		return convertView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = initAdapterView(viewGroup);
		}
		// The field is reassigned on every call, so it always points at the holder of the row
		// being bound.
		moveMusicViewHolder = (MoveMusicViewHolder)convertView.getTag();
		final UserLocalMusic userLocalMusic = getItem(position);
		moveMusicViewHolder.songNameView.setText(userLocalMusic.getSongName());
		moveMusicViewHolder.songInformationView.setText(userLocalMusic.getArtistName() + " - " + userLocalMusic.getAlbumName());
		// The listener captures this call's position, and it is replaced each time a recycled row
		// is rebound.
		moveMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (musicChooseSparseArray.containsKey(position)) {
					musicChooseSparseArray.remove(position);
				} else {
					musicChooseSparseArray.put(position, getItem(position));
				}
				// The count is reported before the redraw so that the activity and the checkboxes
				// show the same selection.
				updateMultipleChosenNumber();
				notifyDataSetChanged();
			}
		});
		// The images are swapped only when the row's current state disagrees with the selection,
		// so a reused row drops a check left from another position.
		if (moveMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
			if (!musicChooseSparseArray.containsKey(position)) {
				moveMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
				moveMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
			}
		} else {
			if (musicChooseSparseArray.containsKey(position)) {
				moveMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
				moveMusicViewHolder.checkboxImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public void moveToUserDefineFolder() {
		int i;
		UserLocalMusic userLocalMusic;
		int moveMusicSparseArrayLength = musicChooseSparseArray.size();
		if (moveMusicSparseArrayLength != 0) {
			// Iterates by index over the sparse array's values, so the songs are moved in key
			// order rather than tap order.
			for (i = 0; i < moveMusicSparseArrayLength; i++) {
				userLocalMusic = musicChooseSparseArray.valueAt(i);
				Constant.currentUserDefineMusicFolder.moveMusicToFolder(userLocalMusic);
			}
			// Clearing afterwards resets the count to zero and unchecks every row.
			clearAll();
			CommonFunction.showToast("移动选中歌曲至歌单结束", "MoveMusicAdapter", true);
		} else {
			CommonFunction.showToast("请选中歌曲", "MoveMusicAdapter", true);
		}
	}
	
	@Override
	public boolean isCheck() {
		return true;
	}

	@Override
	public void check() {
	}

	@Override
	public void disableCheck() {
	}
	
	@Override
	public void chooseAll() {
		int moveMusicListLength = moveMusicList.size();
		// Cleared first so no stale position survives, then every index from 0 to size minus 1 is
		// added.
		musicChooseSparseArray.clear();
		for (int i = 0; i < moveMusicListLength; i++) {
			musicChooseSparseArray.put(i, moveMusicList.get(i));
		}
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public void clearIndex() {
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
		// The chosen count goes to a static method on the activity.
		MoveMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
	}

}
