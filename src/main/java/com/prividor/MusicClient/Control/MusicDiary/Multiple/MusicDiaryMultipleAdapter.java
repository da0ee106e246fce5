/*
 * Backs a multi-select list of music diary entries, where each row shows the creation time, the
 * song name and an artist-album line. Tapping a row's information area toggles that row's position
 * in a selection map. Rows are inflated once by initAdapter, sized from the width and height given
 * to the constructor, then reused by getView, which brings the checkbox images in line with the
 * selection. delete and songFriendCanSee act on every selected entry, then clearAll empties the
 * selection, reports the count to MusicDiaryMultipleActivity and redraws the list.
 */
package com.prividor.MusicClient.Control.MusicDiary.Multiple;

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
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class MusicDiaryMultipleAdapter extends ArrayAdapter<MusicDiary> implements MultipleChooseAdapterInterface {

	private static final int adapterViewResourceId = R.layout.row_multiple_music_diary;
		
	/**
	 * Base sizes for each row; initAdapter multiplies them by fixed fractions to size layouts,
	 * margins and checkbox images.
	 */
	private int width,height;
	private LayoutInflater layoutInflater;	
	/**
	 * Shared holder that initAdapter and each getView call overwrite, so it only refers to the row
	 * currently being built or bound.
	 */
	private MusicDiaryMultipleViewHolder musicDiaryMultipleViewHolder;
	private ArrayList<MusicDiary> musicDiaryList;
	
	/**
	 * Selected entries keyed by list position, not by entry; its size is the chosen count shown by
	 * the activity.
	 */
	private PriviDorSparseArray<MusicDiary> musicChooseSparseArray;
	
	public MusicDiaryMultipleAdapter(Context context,ArrayList<MusicDiary> musicDiaryList,int width,int height) {
		super(context,adapterViewResourceId,musicDiaryList);
		this.width = width;
		this.height = height;
		// The same list given to ArrayAdapter, so removing from it here changes what the adapter
		// displays.
		this.musicDiaryList = musicDiaryList;
		layoutInflater = LayoutInflater.from(context);
		musicChooseSparseArray = new PriviDorSparseArray<MusicDiary>();
	}
	
	private View initAdapter(ViewGroup parent) {
		View convertView = layoutInflater.inflate(adapterViewResourceId, parent,false);
		musicDiaryMultipleViewHolder = new MusicDiaryMultipleViewHolder();
		musicDiaryMultipleViewHolder.collectTimeView = (TextView) convertView.findViewById(R.id.collectTimeView);
		musicDiaryMultipleViewHolder.songNameView = (TextView) convertView.findViewById(R.id.musicNameView);
		musicDiaryMultipleViewHolder.songInformationView = (TextView) convertView.findViewById(R.id.musicInformationView);
		musicDiaryMultipleViewHolder.checkboxImage = (ImageView) convertView.findViewById(R.id.checkboxImage);
		musicDiaryMultipleViewHolder.checkboxCheckedImage = (ImageView) convertView.findViewById(R.id.checkboxCheckedImage);
		musicDiaryMultipleViewHolder.musicImageView = (ImageView) convertView.findViewById(R.id.musicImageView);
		
		musicDiaryMultipleViewHolder.musicInformationLayout = (RelativeLayout) convertView.findViewById(R.id.musicInformationLayout);
		musicDiaryMultipleViewHolder.musicLayout = (RelativeLayout) convertView.findViewById(R.id.musicLayout);
		musicDiaryMultipleViewHolder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkboxLayout);
		musicDiaryMultipleViewHolder.musicOperationLayout = (LinearLayout) convertView.findViewById(R.id.musicOperationLayout);
				
		// Example: a height of 1920 gives a row height of 220, and a width of 1080 gives a
		// checkbox column of 145 and a checkbox of 72, since the int cast truncates.
		musicDiaryMultipleViewHolder.musicInformationLayout.getLayoutParams().height = (int)(height * 0.115);
		musicDiaryMultipleViewHolder.checkboxLayout.getLayoutParams().width = (int)(width * 0.135);
		musicDiaryMultipleViewHolder.checkboxImage.getLayoutParams().width = (int)(width * 0.0675);
		// The unchecked and checked images share the unchecked image's width for both sides, so
		// they are the same square and swap without shifting the layout.
		musicDiaryMultipleViewHolder.checkboxImage.getLayoutParams().height = musicDiaryMultipleViewHolder.checkboxImage.getLayoutParams().width;
		musicDiaryMultipleViewHolder.checkboxCheckedImage.getLayoutParams().width = musicDiaryMultipleViewHolder.checkboxImage.getLayoutParams().width;
		musicDiaryMultipleViewHolder.checkboxCheckedImage.getLayoutParams().height = musicDiaryMultipleViewHolder.checkboxImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)musicDiaryMultipleViewHolder.musicLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
		((RelativeLayout.LayoutParams)musicDiaryMultipleViewHolder.musicLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)musicDiaryMultipleViewHolder.musicLayout.getLayoutParams()).leftMargin;		
		((RelativeLayout.LayoutParams)musicDiaryMultipleViewHolder.songInformationView.getLayoutParams()).topMargin = (int)(height * 0.009);

		musicDiaryMultipleViewHolder.songNameView.setTextSize(18f);
		musicDiaryMultipleViewHolder.songInformationView.setTextSize(12.5f);
		
		// Stored on the view so getView can reach the child views of a recycled row without
		// looking them up again.
		convertView.setTag(musicDiaryMultipleViewHolder);
		
		return convertView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = initAdapter(parent);
		}
				
		musicDiaryMultipleViewHolder = (MusicDiaryMultipleViewHolder)convertView.getTag();
		final MusicDiary musicDiary = getItem(position);
		String createTime = musicDiary.getCreateTime();
		// Each space becomes a line break, stacking the parts of the time string in the narrow
		// column.
		musicDiaryMultipleViewHolder.collectTimeView.setText(createTime.replace(" ", "\n"));
		musicDiaryMultipleViewHolder.songNameView.setText(musicDiary.getSongName());
		musicDiaryMultipleViewHolder.songInformationView.setText(musicDiary.getArtistName() + " - " + musicDiary.getAlbumName());

		// A recycled row keeps the checkbox state of the position it last showed, so the images
		// are swapped only when that state differs from this position's selection. Example: a row
		// last used for selected position 3, now bound to unselected position 10, is switched back
		// to the unchecked image.
		if(musicDiaryMultipleViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {			
			if(!musicChooseSparseArray.containsKey(position)) {
				musicDiaryMultipleViewHolder.checkboxCheckedImage.setVisibility(View.GONE);					
				musicDiaryMultipleViewHolder.checkboxImage.setVisibility(View.VISIBLE);
			}
		}
		else {
			if(musicChooseSparseArray.containsKey(position)) {
				musicDiaryMultipleViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);					
				musicDiaryMultipleViewHolder.checkboxImage.setVisibility(View.GONE);
			}
		}
		
		// A new listener is set on every bind so it captures this row's current position;
		// notifyDataSetChanged then reruns getView to redraw the checkbox.
		musicDiaryMultipleViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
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
							
		return convertView;
	}

	private void deleteChoose(MusicDiary musicDiary) {
		musicDiary.deleteMusicDiary(0);
		// Removed by object, so the right entry goes even though the selection keys are positions.
		musicDiaryList.remove(musicDiary);
	}
	
	private void songFriendCanSeeChoose(MusicDiary musicDiary) {
		musicDiary.setCheckPermission(1);
		MusicDiary.updateCheckPermission(musicDiary);
	}
	
	public void delete() {
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if(musicChooseSparseArrayLength != 0) {
			for(int i=0;i<musicChooseSparseArrayLength;i++) {
				// Positions are not recomputed during the loop; clearAll afterwards drops the
				// now-stale keys and redraws the shortened list.
				deleteChoose(musicChooseSparseArray.valueAt(i));
			}	
			clearAll();
			CommonFunction.showToast("\u5df2\u5220\u9664\u9009\u4e2d\u6b4c\u66f2", "MusicDiaryMultipleAdapter");
		}
		else {
			CommonFunction.showToast("\u60a8\u672a\u9009\u4e2d\u6b4c\u66f2", "MusicDiaryMultipleAdapter");
		}
	}

	public void songFriendCanSee() {
		int musicChooseSparseArrayLength = musicChooseSparseArray.size();
		if(musicChooseSparseArrayLength != 0) {
			for(int i=0;i<musicChooseSparseArrayLength;i++) {
				songFriendCanSeeChoose(musicChooseSparseArray.valueAt(i));
			}	
			clearAll();
			CommonFunction.showToast("\u5df2\u8bbe\u7f6e\u9009\u4e2d\u6b4c\u66f2\u6b4c\u53cb\u53ef\u89c1", "MusicDiaryMultipleAdapter");
		}
		else {
			// Unlike delete, this empty-selection message passes an extra flag to showToast.
			CommonFunction.showToast("\u60a8\u672a\u9009\u4e2d\u6b4c\u66f2", "MusicDiaryMultipleAdapter", true);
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
	public void clearIndex() {
	}

	@Override
	public void chooseAll() {
		// Cleared first so keys from a longer earlier list cannot remain once every current
		// position is added.
		musicChooseSparseArray.clear();
		int musicDiaryListLength = musicDiaryList.size();
		for(int i=0;i<musicDiaryListLength;i++) {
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
		// The count reaches the screen through a static method on the activity, so it has to be
		// called after every change to the selection.
		MusicDiaryMultipleActivity.notifyUpdateMultipleChosenNumber(musicChooseSparseArray.size());
	}
	
}
