/*
 * Shows the user's collected local songs in a list. In normal mode each row can expand into a
 * strip of delete, ringtone and move actions. In multiple-choice mode a tap on a row toggles its
 * checkbox instead. One shared adapter is handed out by getInstance until destroy drops it.
 * getView reads three pieces of state: the mode flag, the expanded row index and the sparse array
 * of chosen positions. The click handlers it attaches change that state and call
 * notifyDataSetChanged so visible rows are rebound, and after each selection change the chosen
 * count is pushed to CollectFolderMusicActivity.
 */
package com.prividor.MusicClient.Control.CollectFolder;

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
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.MoveDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class CollectFolderMusicAdapter extends ArrayAdapter<UserLocalMusic> implements MultipleChooseAdapterInterface{

	//内存中只维持一个实例
	private static CollectFolderMusicAdapter instance;
	
	/**
	 * Returns the shared adapter. The arguments are used only when no instance exists, so a later
	 * call with another list or songType still gets the adapter built from the first call's
	 * arguments until destroy is called.
	 */
	public static synchronized CollectFolderMusicAdapter getInstance(Context context, int textViewResourceId, ArrayList<UserLocalMusic> objects, int songType, int width, int height) {

		if(instance == null) {
			instance = new CollectFolderMusicAdapter(context, textViewResourceId, objects, songType, width, height);
		}
		
		return instance;
		
	}
	
	/**
	 * Empties the adapter's items and drops the reference, so the next getInstance builds a new
	 * adapter from its arguments.
	 */
	public static void destroy() {
		
		if(instance != null) {
			instance.clear();
			instance = null;
		}
		
	}
	
	/**
	 * Holder of the row currently being bound; it is reassigned on every inflate and every
	 * getView, so the click listeners do not rely on it and capture position instead.
	 */
	private CollectFolderMusicViewHolder collectFolderMusicViewHolder;
	
	//展开的item下标
	private int index;
	
	/**
	 * Screen dimensions in pixels that initAdapterView uses as the base for every row size and
	 * margin.
	 */
	private int width, height;
	
	//进入多选模式
	private boolean check;
	
	/**
	 * Keys are row positions and values are the songs at those positions when chosen; its size is
	 * the count reported to the activity.
	 */
	private PriviDorSparseArray<UserLocalMusic> musicChooseSparseArray;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * The same list handed to the ArrayAdapter superclass; chooseAll reads it directly to select
	 * every row.
	 */
	private ArrayList<UserLocalMusic> collectFolderMusicList;
	
	//songType用于表示当前音乐类型
	private int songType;

	/**
	 * Starts in normal mode with an empty selection and no row expanded, since -1 matches no
	 * position.
	 */
	public CollectFolderMusicAdapter(Context context, int textViewResourceId,
			ArrayList<UserLocalMusic> objects, int songType, int width, int height) {
		super(context, textViewResourceId, objects);

		this.collectFolderMusicList = objects;
		
		this.songType = songType;
		
		this.width = width;
		this.height = height;
		
		layoutInflater = LayoutInflater.from(context);
		
		check = false;
		
		index = -1;
		
		musicChooseSparseArray = new PriviDorSparseArray<UserLocalMusic>();

	}
	
	/**
	 * Inflates one row, caches its child views in a new holder stored as the view's tag so
	 * recycled rows skip findViewById, and sizes the children as fractions of width and height.
	 */
	public View initAdapterView(ViewGroup parent) {
		
		View view = layoutInflater.inflate(R.layout.row_collect_folder_music, parent, false);
		
		collectFolderMusicViewHolder = new CollectFolderMusicViewHolder();
		
		//初始化界面元素
		collectFolderMusicViewHolder.songNameView = (TextView) view.findViewById(R.id.songNameView);
		collectFolderMusicViewHolder.songInformationView = (TextView) view.findViewById(R.id.songInformationView);
		collectFolderMusicViewHolder.deleteText = (TextView) view.findViewById(R.id.deleteText);
		collectFolderMusicViewHolder.bellText = (TextView) view.findViewById(R.id.bellText);
		collectFolderMusicViewHolder.moveToFolderText = (TextView) view.findViewById(R.id.moveToFolderText);
		
		collectFolderMusicViewHolder.checkboxImage = (ImageView) view.findViewById(R.id.checkboxImage);
		collectFolderMusicViewHolder.checkboxCheckedImage = (ImageView) view.findViewById(R.id.checkboxCheckedImage);
		collectFolderMusicViewHolder.musicImageView = (ImageView) view.findViewById(R.id.musicImageView);
		collectFolderMusicViewHolder.pullDownImage = (ImageView) view.findViewById(R.id.pullDownImage);
		collectFolderMusicViewHolder.pushUpImage = (ImageView) view.findViewById(R.id.pushUpImage);
		
		collectFolderMusicViewHolder.deleteImage = (ImageView) view.findViewById(R.id.deleteImage);
		collectFolderMusicViewHolder.bellImage = (ImageView) view.findViewById(R.id.bellImage);
		collectFolderMusicViewHolder.moveToFolderImage = (ImageView) view.findViewById(R.id.moveToFolderImage);
		
		collectFolderMusicViewHolder.musicInformationLayout = (RelativeLayout) view.findViewById(R.id.musicInformationLayout);
		collectFolderMusicViewHolder.musicLayout = (RelativeLayout) view.findViewById(R.id.musicLayout);
		
		collectFolderMusicViewHolder.checkboxLayout = (RelativeLayout) view.findViewById(R.id.checkboxLayout);
		collectFolderMusicViewHolder.changeStateLayout = (RelativeLayout) view.findViewById(R.id.changeStateLayout);
		collectFolderMusicViewHolder.deleteLayout = (RelativeLayout) view.findViewById(R.id.deleteLayout);
		collectFolderMusicViewHolder.bellLayout = (RelativeLayout) view.findViewById(R.id.bellLayout);
		collectFolderMusicViewHolder.moveToFolderLayout = (RelativeLayout) view.findViewById(R.id.moveToFolderLayout);

		collectFolderMusicViewHolder.musicOperationLayout = (LinearLayout) view.findViewById(R.id.musicOperationLayout);
		
		//设定控件大小
		collectFolderMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int)(height * 0.12);
		
		// With width 1080 the checkbox column is 162 px wide and the checkbox image 81 px,
		// truncated by the int cast.
		collectFolderMusicViewHolder.checkboxLayout.getLayoutParams().width = (int)(width * 0.15);
		collectFolderMusicViewHolder.checkboxImage.getLayoutParams().width = (int)(width * 0.075);
		// Both checkbox images are made square at the unchecked image's width so swapping between
		// them does not shift the layout.
		collectFolderMusicViewHolder.checkboxImage.getLayoutParams().height = collectFolderMusicViewHolder.checkboxImage.getLayoutParams().width;
		collectFolderMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = collectFolderMusicViewHolder.checkboxImage.getLayoutParams().width;
		collectFolderMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = collectFolderMusicViewHolder.checkboxImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)collectFolderMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
		
		((RelativeLayout.LayoutParams)collectFolderMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int)(height * 0.003);
		
		// With width 1080 the expand/collapse column is 172 px and each arrow image 64 px square
		// (64.8 truncated).
		collectFolderMusicViewHolder.changeStateLayout.getLayoutParams().width = (int)(width * 0.16);
		collectFolderMusicViewHolder.pullDownImage.getLayoutParams().width = (int)(width * 0.06);
		collectFolderMusicViewHolder.pullDownImage.getLayoutParams().height = collectFolderMusicViewHolder.pullDownImage.getLayoutParams().width;
		collectFolderMusicViewHolder.pushUpImage.getLayoutParams().width = collectFolderMusicViewHolder.pullDownImage.getLayoutParams().width;
		collectFolderMusicViewHolder.pushUpImage.getLayoutParams().height = collectFolderMusicViewHolder.pullDownImage.getLayoutParams().width;
		
		// The action strip is 8% of the height, e.g. 153 px for a height of 1920.
		collectFolderMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int)(height * 0.08);
		
		// All three action icons share the delete icon's square size so the strip stays aligned.
		collectFolderMusicViewHolder.deleteImage.getLayoutParams().width = (int)(width * 0.06);
		collectFolderMusicViewHolder.deleteImage.getLayoutParams().height = collectFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		collectFolderMusicViewHolder.bellImage.getLayoutParams().width = collectFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		collectFolderMusicViewHolder.bellImage.getLayoutParams().height = collectFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		collectFolderMusicViewHolder.moveToFolderImage.getLayoutParams().width = collectFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		collectFolderMusicViewHolder.moveToFolderImage.getLayoutParams().height = collectFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)collectFolderMusicViewHolder.deleteText.getLayoutParams()).leftMargin = (int)(height * 0.005);
		
		((RelativeLayout.LayoutParams)collectFolderMusicViewHolder.bellText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)collectFolderMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)collectFolderMusicViewHolder.moveToFolderText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)collectFolderMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		
		//设定textsize
		collectFolderMusicViewHolder.songNameView.setTextSize(Constant.listViewNameTextSize);
		collectFolderMusicViewHolder.songInformationView.setTextSize(Constant.listViewInformationTextSize);
		collectFolderMusicViewHolder.deleteText.setTextSize(Constant.listViewOperateTextSize);
		collectFolderMusicViewHolder.bellText.setTextSize(Constant.listViewOperateTextSize);
		collectFolderMusicViewHolder.moveToFolderText.setTextSize(Constant.listViewOperateTextSize);
		
		// The tag is what getView reads back when the list hands in a recycled convertView.
		view.setTag(collectFolderMusicViewHolder);
		
		return view;
		
	}

	/**
	 * Rebinds a new or recycled row for position. A recycled view may still show the checkbox or
	 * expanded state of another position, so each branch corrects visibility against this
	 * adapter's state before attaching fresh listeners.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final View view;

		if (convertView == null) {

			view = initAdapterView(parent);

		} else {
			
			view = convertView;
			
		}
		
		collectFolderMusicViewHolder = (CollectFolderMusicViewHolder) view.getTag();

		final UserLocalMusic userLocalMusic = getItem(position);
		
		collectFolderMusicViewHolder.songInformationView.setText(userLocalMusic.getArtistName() + " - " + userLocalMusic.getAlbumName());
		collectFolderMusicViewHolder.songNameView.setText(userLocalMusic.getSongName());
		
		// The row is highlighted only when the global music type equals this adapter's songType
		// and the playing song is the very same object as this row's item (reference comparison,
		// not equals).
		if(Constant.currentMusicType == songType && MusicFunction.getPlayingLocalMusic() == userLocalMusic) {
			
			collectFolderMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
			collectFolderMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
			
		} else {
			
			collectFolderMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
			collectFolderMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
			
		}
		
		if(check) {

			collectFolderMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
			collectFolderMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
			// The action strip is hidden in multiple-choice mode; check() also clears index, so no
			// row stays expanded.
			collectFolderMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);

			// Flips the checkbox images only when they disagree with musicChooseSparseArray for
			// this position, which resets a recycled view carrying another row's checked state.
			if(collectFolderMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {

				if(!musicChooseSparseArray.containsKey(position)) {

					collectFolderMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
					collectFolderMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);

				}

			} else {

				if(musicChooseSparseArray.containsKey(position)) {

					collectFolderMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
					collectFolderMusicViewHolder.checkboxImage.setVisibility(View.GONE);

				}

			}
			
			// In multiple-choice mode this listener replaces the play listener set in normal mode
			// on the same layout, and toggles this position in or out of the selection before
			// updating the count and redrawing.
			collectFolderMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					if(musicChooseSparseArray.containsKey(position)) {
						
						musicChooseSparseArray.remove(position);
						
					} else {
						
						musicChooseSparseArray.put(position, getItem(position));
						
					}
					
					updateMultipleChosenNumber();
					
					notifyDataSetChanged();
					
				}
				
			});
			
		} else {

			// In normal mode the checkbox column is removed entirely and the expand/collapse
			// column shown.
			collectFolderMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
			collectFolderMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);

			// Only the row whose position equals index shows the action strip. The push-up arrow's
			// visibility marks whether this recycled view is currently drawn expanded, so the
			// views change only when that disagrees.
			if(position == index) {
				
				if(collectFolderMusicViewHolder.pushUpImage.getVisibility() == View.GONE) {
					
					collectFolderMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
					collectFolderMusicViewHolder.pullDownImage.setVisibility(View.GONE);
					collectFolderMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
					
				}
				
			} else {
				
				if(collectFolderMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
					
					collectFolderMusicViewHolder.pushUpImage.setVisibility(View.GONE);
					collectFolderMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
					collectFolderMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
					
				}
				
			}
			
			collectFolderMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					
					// Tapping the expanded row collapses it, and tapping any other row moves the
					// expansion there, so at most one row is open.
					if(index == position) {
						
						clearIndex();
						
					} else {
						
						index = position;
						
					}
					
					notifyDataSetChanged();
					
				}
				
			});
			
			// Calls deleteChoose on this row's song, closes the expanded strip and redraws before
			// showing the toast with the song name.
			collectFolderMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {

					UserLocalMusic userLocalMusic = getItem(position);
					
					deleteChoose(userLocalMusic);
					
					clearIndex();
					
					notifyDataSetChanged();
					
					CommonFunction.showToast("删除了" + userLocalMusic.getSongName(), "CollectFolderMusicAdapter", true);
					
				}
				
			});
			
			collectFolderMusicViewHolder.bellLayout.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					
					UserLocalMusic userLocalMusic = getItem(position);
					
					// Passes the song's local id and its listen file to
					// CommonFunction.setRingtone.
					CommonFunction.setRingtone(userLocalMusic.getLocalMusicSongId(), userLocalMusic.getListenFile());
					
				}
				
			});

			collectFolderMusicViewHolder.moveToFolderLayout.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {

					// The dialog is built on the activity from
					// CollectFolderMusicActivity.getInstance and sized from the global Constant
					// width and height, not this adapter's fields.
					new MoveDialog(CollectFolderMusicActivity.getInstance(), Constant.width, Constant.height, getItem(position)).showDialog();

				}

			});
			
			collectFolderMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {

					// Opens the player at this row. The changePlayingMusicType extra is added only
					// when this list's songType differs from the global type. The global type is
					// then set before the activity starts, so on the next bind the highlight
					// follows this list.
					Intent intent = new Intent();
					intent.setClass(getContext(), MediaPlayerActivity.class);
					
					if(Constant.currentMusicType != songType) {
						
						intent.putExtra("changePlayingMusicType", true);
						
					}
					
					Constant.currentMusicType = songType;

					// The row position is passed as the index, and fromActivityId carries a fixed
					// source id for the player.
					intent.putExtra("index", position);
					intent.putExtra("fromActivityId", 38);
					
					getContext().startActivity(intent);//从collectFolderMusicActivity到MediaPlayerActivity
					
				}
				
			});
			
		}
		
		return view;

	}
	
	/**
	 * Shared by the single-row delete action and the batch delete, and applies disCollect to the
	 * song.
	 */
	public void deleteChoose(UserLocalMusic userLocalMusic) {
		
		//取消收藏
		userLocalMusic.disCollect();
		
	}
	
	/**
	 * Applies deleteChoose to every chosen song, read with valueAt in key order. Afterwards
	 * clearAll empties the selection, reports zero and redraws. With nothing chosen it only shows
	 * a toast and changes no state.
	 */
	public void delete() {
		
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		
		if(musicChooseSparseArrayLength != 0) {
			
			for(int i = 0; i < musicChooseSparseArrayLength; i++) {
				
				deleteChoose(musicChooseSparseArray.valueAt(i));
				
			}
			
			clearAll();
			CommonFunction.showToast("已删除选中歌曲", "LocalMusicItemAdapter", true);
			
		} else {
			
			CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
			
		}
		
	}

	public void moveToOtherFolder() {
		
	}

	/**
	 * Enters multiple-choice mode, collapsing any expanded row first so the redraw shows
	 * checkboxes without an open action strip.
	 */
	@Override
	public void check() {
		
		check = true;
		
		clearIndex();
		
		notifyDataSetChanged();
		
	}
	
	/**
	 * Reports whether multiple-choice mode is on.
	 */
	public boolean isCheck() {
		
		return check;
		
	}

	/**
	 * Leaves multiple-choice mode; clearAll then wipes the selection, reports zero and triggers
	 * the redraw.
	 */
	@Override
	public void disableCheck() {
		
		check = false;

		clearAll();
		
	}
	
	/**
	 * -1 matches no position, so no row is expanded. This does not redraw by itself; callers
	 * follow it with notifyDataSetChanged.
	 */
	public void clearIndex() {
		
		index = -1;
		
	}

	/**
	 * Rebuilds the selection from scratch with every position from 0 to size - 1. For five songs
	 * the keys are 0 to 4 and the reported count is 5; an empty list gives 0.
	 */
	@Override
	public void chooseAll() {
		
		musicChooseSparseArray.clear();
		
		int collectFolderMusicListLength = collectFolderMusicList.size();
		
		for(int i = 0; i < collectFolderMusicListLength; i++) {
			
			musicChooseSparseArray.put(i, collectFolderMusicList.get(i));
			
		}
		
		updateMultipleChosenNumber();
		
		notifyDataSetChanged();
		
	}

	/**
	 * Resets the expanded row and the selection together, then reports the new count of zero and
	 * redraws.
	 */
	@Override
	public void clearAll() {
		
		clearIndex();
		
		musicChooseSparseArray.clear();
		
		updateMultipleChosenNumber();
		
		notifyDataSetChanged();
		
	}

	/**
	 * Sends the current selection size to the activity's static counter, and is called after every
	 * change to musicChooseSparseArray.
	 */
	@Override
	public void updateMultipleChosenNumber() {
		
		CollectFolderMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
		
	}
	
}
