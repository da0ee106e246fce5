/*
 * Backs the list of songs in one user-defined folder. Each row is inflated and sized from the
 * screen width and height, then drawn in one of two modes. In normal mode, the state toggle
 * expands one row at a time, tracked by `index`, to show delete, collect, ringtone and move
 * actions, and tapping the song info opens the player. In check mode, taps toggle rows in a sparse
 * array keyed by position, and `delete()` or `collect()` then apply the single-song action to
 * every chosen song. Each selection change reports the count to `UserDefineFolderMusicActivity`
 * and calls `notifyDataSetChanged` so `getView` redraws from this state.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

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

import com.prividor.MusicClient.Control.Main.MainActivity;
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

public class UserDefineFolderMusicAdapter extends ArrayAdapter<UserLocalMusic> implements MultipleChooseAdapterInterface {
	private LayoutInflater layoutInflater;
	/**
	 * Scratch reference to a row's holder. `initAdapterView` sets it to the newly inflated row,
	 * and `getView` reloads it from the row's tag before binding.
	 */
	private UserDefineFolderMusicViewHolder userDefineFolderMusicViewHolder;
	/**
	 * Shared adapter. It is created on the first `getInstance` call and returned until `destroy()`
	 * resets it to null.
	 */
	private static UserDefineFolderMusicAdapter instance = null;
	/**
	 * True while multiple-choice mode is on. `getView` uses it to pick either the checkbox layout
	 * or the expandable operation layout.
	 */
	private boolean check;
	/**
	 * Position of the one expanded row, or -1 when no row is expanded, since -1 matches no
	 * position.
	 */
	private int index;
	/**
	 * Width and height are the bases for every size ratio applied in `initAdapterView`.
	 */
	private int width;
	private int height;
	/**
	 * Compared with `Constant.currentMusicType` to tell whether the playing song comes from this
	 * kind of list.
	 */
	private int songType;
	/**
	 * Chosen songs keyed by list position. A row counts as checked exactly when its position is a
	 * key here.
	 */
	private PriviDorSparseArray<UserLocalMusic> musicChooseSparseArray;
	/**
	 * The same list passed to `super`, so removing a song here changes what the `ArrayAdapter`
	 * shows.
	 */
	private ArrayList<UserLocalMusic> userDefineFolderMusicList;

	public UserDefineFolderMusicAdapter(Context context, int resource, 
			ArrayList<UserLocalMusic> object, int musicType, int width, int height) {
		super(context, resource, object);
		this.songType=musicType;
		this.width=width;
		this.height=height;
		this.userDefineFolderMusicList=object;
		this.layoutInflater = LayoutInflater.from(context);
		check=false;
		index=-1;
		musicChooseSparseArray=new PriviDorSparseArray<UserLocalMusic>();
	}

	/**
	 * Synchronized so concurrent first calls create only one adapter. Once an instance exists, the
	 * arguments are ignored.
	 */
	public synchronized static UserDefineFolderMusicAdapter getInstance(Context context, int resource, ArrayList<UserLocalMusic> object, 
			int musicType, int width, int height) {
		if (instance == null) {
			instance = new UserDefineFolderMusicAdapter(context, resource, object, 
					musicType, width, height);
		}
		return instance;
	}

	/**
	 * Empties the adapter's items before dropping the reference, so the next `getInstance` builds
	 * a fresh adapter.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}

	/**
	 * Inflates one row, caches its child views in a new holder stored as the row's tag, and sizes
	 * them as fractions of `width` and `height`.
	 */
	private View initAdapterView(ViewGroup parent) {
		View convertView = layoutInflater.inflate(R.layout.row_user_define_folder_music, parent, false);
		userDefineFolderMusicViewHolder = new UserDefineFolderMusicViewHolder();
		userDefineFolderMusicViewHolder.songNameView = (TextView) convertView.findViewById(R.id.songNameView);
		userDefineFolderMusicViewHolder.songInformationView = (TextView) convertView.findViewById(R.id.songInformationView);
		userDefineFolderMusicViewHolder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);
		userDefineFolderMusicViewHolder.collectText = (TextView) convertView.findViewById(R.id.collectText);
		userDefineFolderMusicViewHolder.bellText = (TextView) convertView.findViewById(R.id.bellText);
		userDefineFolderMusicViewHolder.moveToFolderText=(TextView) convertView.findViewById(R.id.moveToFolderText);
		userDefineFolderMusicViewHolder.checkboxImage = (ImageView) convertView.findViewById(R.id.checkboxImage);
		userDefineFolderMusicViewHolder.checkboxCheckedImage = (ImageView) convertView.findViewById(R.id.checkboxCheckedImage);
		userDefineFolderMusicViewHolder.musicImageView = (ImageView) convertView.findViewById(R.id.musicImageView);
		userDefineFolderMusicViewHolder.pullDownImage = (ImageView) convertView.findViewById(R.id.pullDownImage);
		userDefineFolderMusicViewHolder.pushUpImage = (ImageView) convertView.findViewById(R.id.pushUpImage);
		userDefineFolderMusicViewHolder.collectedImage = (ImageView) convertView.findViewById(R.id.collectedImage);
		userDefineFolderMusicViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
		userDefineFolderMusicViewHolder.collectImage = (ImageView) convertView.findViewById(R.id.collectImage);
		userDefineFolderMusicViewHolder.bellImage = (ImageView) convertView.findViewById(R.id.bellImage);
		userDefineFolderMusicViewHolder.moveToFolderImage=(ImageView) convertView.findViewById(R.id.moveToFolderImage);
		userDefineFolderMusicViewHolder.musicInformationLayout = (RelativeLayout) convertView.findViewById(R.id.musicInformationLayout);
		userDefineFolderMusicViewHolder.musicLayout = (RelativeLayout) convertView.findViewById(R.id.musicLayout);
		userDefineFolderMusicViewHolder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkboxLayout);
		userDefineFolderMusicViewHolder.changeStateLayout = (RelativeLayout) convertView.findViewById(R.id.changeStateLayout);
		userDefineFolderMusicViewHolder.collectedLayout = (RelativeLayout) convertView.findViewById(R.id.collectedLayout);
		userDefineFolderMusicViewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deleteLayout);
		userDefineFolderMusicViewHolder.collectLayout = (RelativeLayout) convertView.findViewById(R.id.collectLayout);
		userDefineFolderMusicViewHolder.bellLayout = (RelativeLayout) convertView.findViewById(R.id.bellLayout);
		userDefineFolderMusicViewHolder.moveToFolderLayout=(RelativeLayout) convertView.findViewById(R.id.moveToFolderLayout);
		userDefineFolderMusicViewHolder.musicOperationLayout = (LinearLayout) convertView.findViewById(R.id.musicOperationLayout);

		// Example for a 1080×1920 screen: the info block is (int)(1920×0.12)=230 px high, the
		// checkbox column is 162 px wide, and the checkbox image is 81 px square.
		userDefineFolderMusicViewHolder.musicInformationLayout.getLayoutParams().height=(int)(height*0.12);
		userDefineFolderMusicViewHolder.checkboxLayout.getLayoutParams().width=(int)(width*0.15);
		userDefineFolderMusicViewHolder.checkboxImage.getLayoutParams().width=(int)(width*0.075);
		// Images are made square by copying the width into the height. The checked image copies
		// the unchecked one so that swapping their visibility does not shift the row.
		userDefineFolderMusicViewHolder.checkboxImage.getLayoutParams().height=userDefineFolderMusicViewHolder.checkboxImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.checkboxCheckedImage.getLayoutParams().width=userDefineFolderMusicViewHolder.checkboxImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.checkboxCheckedImage.getLayoutParams().height=userDefineFolderMusicViewHolder.checkboxImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.musicLayout.getLayoutParams()).leftMargin=(int)(width*0.04);
		((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.musicLayout.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.musicLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.songInformationView.getLayoutParams()).topMargin=(int)(height*0.003);
		userDefineFolderMusicViewHolder.changeStateLayout.getLayoutParams().width=(int)(width*0.16);
		userDefineFolderMusicViewHolder.pullDownImage.getLayoutParams().width=(int)(width*0.06);
		userDefineFolderMusicViewHolder.pullDownImage.getLayoutParams().height=userDefineFolderMusicViewHolder.pullDownImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.pushUpImage.getLayoutParams().width=userDefineFolderMusicViewHolder.pullDownImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.pushUpImage.getLayoutParams().height=userDefineFolderMusicViewHolder.pullDownImage.getLayoutParams().width;
		// The collected marker takes the same width as the state toggle. Each mode shows only one
		// of them, so the text column keeps its place across modes.
		userDefineFolderMusicViewHolder.collectedLayout.getLayoutParams().width=userDefineFolderMusicViewHolder.changeStateLayout.getLayoutParams().width;
		userDefineFolderMusicViewHolder.musicOperationLayout.getLayoutParams().height=(int)(height*0.08);
		// All four action icons share one size, 6% of the width, for example 64 px at 1080.
		userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width=(int)(width*0.06);
		userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().height=userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.collectImage.getLayoutParams().width=userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.collectImage.getLayoutParams().height=userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.bellImage.getLayoutParams().width=userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.bellImage.getLayoutParams().height=userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.moveToFolderImage.getLayoutParams().width=userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		userDefineFolderMusicViewHolder.moveToFolderImage.getLayoutParams().height=userDefineFolderMusicViewHolder.deleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.deleteText.getLayoutParams()).leftMargin=(int)(height*0.005);
		((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.collectText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.bellText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.deleteText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.moveToFolderText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)userDefineFolderMusicViewHolder.deleteText.getLayoutParams()).leftMargin;

		userDefineFolderMusicViewHolder.songNameView.setTextSize(Constant.listViewNameTextSize);
		userDefineFolderMusicViewHolder.songInformationView.setTextSize(Constant.listViewInformationTextSize);
		userDefineFolderMusicViewHolder.deleteText.setTextSize(Constant.listViewOperateTextSize);
		userDefineFolderMusicViewHolder.collectText.setTextSize(Constant.listViewOperateTextSize);
		userDefineFolderMusicViewHolder.bellText.setTextSize(Constant.listViewOperateTextSize);
		userDefineFolderMusicViewHolder.moveToFolderText.setTextSize(Constant.listViewOperateTextSize);
		// The tag lets `getView` reuse these lookups when the list recycles the row.
		convertView.setTag(userDefineFolderMusicViewHolder);
		return convertView;
	}

	/**
	 * Binds song text, the highlight colour and the mode-specific parts for `position`. Each
	 * listener captures `position` and re-reads shared state when clicked.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = initAdapterView(parent);
		}
		userDefineFolderMusicViewHolder.collectLayout.setVisibility(View.GONE);
		// A recycled row arrives with its own holder in the tag. Reading it here keeps the field
		// pointing at this row's views.
		userDefineFolderMusicViewHolder=(UserDefineFolderMusicViewHolder)convertView.getTag();
		UserLocalMusic userLocalMusic=getItem(position);
		userDefineFolderMusicViewHolder.songInformationView.setText(userLocalMusic.getArtistName()+" - "+userLocalMusic.getAlbumName());
		userDefineFolderMusicViewHolder.songNameView.setText(userLocalMusic.getSongName());
		// Highlights the row only when this list's type is the current one and the item is the
		// very same object returned as the playing song.
		if(Constant.currentMusicType==songType&&MusicFunction.getPlayingLocalMusic()==userLocalMusic){
			userDefineFolderMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
			userDefineFolderMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme_color));
		}
		else{
			userDefineFolderMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
			userDefineFolderMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
		}
		if(check){
			userDefineFolderMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
			userDefineFolderMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
			userDefineFolderMusicViewHolder.collectedLayout.setVisibility(View.VISIBLE);
			userDefineFolderMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);

			// The view is recycled, so the checkbox images may reflect an earlier position. Both
			// branches bring the visible image into line with whether this position is chosen.
			if(userDefineFolderMusicViewHolder.checkboxCheckedImage.getVisibility()==View.VISIBLE){
				if(!musicChooseSparseArray.containsKey(position)){
					userDefineFolderMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
					userDefineFolderMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
				}
			}else{
				if(musicChooseSparseArray.containsKey(position)){
					userDefineFolderMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
					userDefineFolderMusicViewHolder.checkboxImage.setVisibility(View.GONE);
				}
			}
			if(userLocalMusic.isCollected()){
				userDefineFolderMusicViewHolder.collectedImage.setVisibility(View.VISIBLE);
			}else{
				userDefineFolderMusicViewHolder.collectedImage.setVisibility(View.GONE);
			}

			// Toggling a row updates the sparse array, reports the new count, and redraws so the
			// checkbox images follow.
			userDefineFolderMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(musicChooseSparseArray.containsKey(position)){
						musicChooseSparseArray.remove(position);
					}else{
						musicChooseSparseArray.put(position, getItem(position));
					}
					updateMultipleChosenNumber();
					notifyDataSetChanged();
				}
			});
		}else{
			userDefineFolderMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
			userDefineFolderMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
			userDefineFolderMusicViewHolder.collectedLayout.setVisibility(View.GONE);

			// Only the row at `index` shows the push-up icon and action panel. A recycled view
			// showing any other position is collapsed again.
			if(position==index){
				if(userDefineFolderMusicViewHolder.pushUpImage.getVisibility()==View.GONE){
					userDefineFolderMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
					userDefineFolderMusicViewHolder.pullDownImage.setVisibility(View.GONE);
					userDefineFolderMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
				}
			}else{
				if(userDefineFolderMusicViewHolder.pushUpImage.getVisibility()==View.VISIBLE){
					userDefineFolderMusicViewHolder.pushUpImage.setVisibility(View.GONE);
					userDefineFolderMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
					userDefineFolderMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
				}
			}

			if(userLocalMusic.isCollected()){
				userDefineFolderMusicViewHolder.collectImage.setImageResource(R.drawable.collected);
			}else{
				userDefineFolderMusicViewHolder.collectImage.setImageResource(R.drawable.collect);
			}

			// Tapping the expanded row collapses it, while tapping another row moves the expansion
			// there. At most one row is ever open.
			userDefineFolderMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(index==position){
						clearIndex();
					}else{
						index=position;
					}
					notifyDataSetChanged();
				}
			});

			// The song is read before removal so the toast can name it. The expansion is cleared
			// because its position no longer maps to the same song.
			userDefineFolderMusicViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					UserLocalMusic userLocalMusic=getItem(position);
					deleteChoose(userLocalMusic);
					clearIndex();
					notifyDataSetChanged();
					CommonFunction.showToast("从歌单中删除了"+userLocalMusic.getSongName(),"LocalMusicItemAdapter",true);
				}
			});

			userDefineFolderMusicViewHolder.collectLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					UserLocalMusic userLocalMusic=getItem(position);
					collectChoose(userLocalMusic);
					clearIndex();
					notifyDataSetChanged();
					CommonFunction.showToast("收藏了"+userLocalMusic.getSongName(),"LocalMusicItemAdapter",true);
				}
			});

			userDefineFolderMusicViewHolder.bellLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					UserLocalMusic userLocalMusic=getItem(position);
					// Sets the ringtone from the song id and its listen file.
					CommonFunction.setRingtone(userLocalMusic.getLocalMusicSongId(), userLocalMusic.getListenFile());
				}
			});
			
			userDefineFolderMusicViewHolder.moveToFolderLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The dialog gets the folder activity and the global `Constant` sizes, not
					// this adapter's `width` and `height`.
					new MoveDialog(UserDefineFolderMusicActivity.getInstance(), Constant.width, Constant.height, 
							getItem(position)).showDialog();
				}
			});

			userDefineFolderMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getContext(),MediaPlayerActivity.class);
					// The flag is tested before `currentMusicType` is overwritten, so it is set
					// only when playback switches from another list type.
					if(Constant.currentMusicType!=songType){
						intent.putExtra("changePlayingMusicType", true);
					}
					Constant.currentMusicType=songType;
					intent.putExtra("index", position);
					intent.putExtra("fromActivityId", 37);
					// Empties the old playing list object, then replaces it with a shallow copy of
					// the folder list. Later edits to the folder list do not change what is
					// playing.
					Constant.playingUserDefineMusicFolderMusicList.clear();
					Constant.playingUserDefineMusicFolderMusicList=(ArrayList<UserLocalMusic>) Constant.userDefineMusicFolderMusicList.clone();
					getContext().startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Removes the song from the adapter's list, first match by `equals`, and from the current
	 * folder, so both stay consistent.
	 */
	public void deleteChoose(UserLocalMusic userLocalMusic){
		userDefineFolderMusicList.remove(userLocalMusic);
		Constant.currentUserDefineMusicFolder.removeMusicFromMusicFolder(userLocalMusic);
	}

	public void collectChoose(UserLocalMusic userLocalMusic){
		userLocalMusic.addToDefaultFolder();
	}

	/**
	 * Removal goes by song object rather than position, so earlier deletions in the loop cannot
	 * misaddress later ones. The selection is then cleared because its position keys are stale.
	 * With nothing chosen, it only shows a toast.
	 */
	public void delete(){
		int musicChooseSparseArrayLength=musicChooseSparseArray.size();
		if(musicChooseSparseArrayLength!=0){
			for(int i=0;i<musicChooseSparseArrayLength;i++){
				deleteChoose(musicChooseSparseArray.valueAt(i));
			}
			clearAll();
			CommonFunction.showToast("已删除选中歌曲", "LocalMusicItemAdapter", true);
		}else{
			CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
		}
	}

	/**
	 * Adds each chosen song to the default folder, clears the selection, and refreshes the count
	 * shown by `MainActivity`. With nothing chosen, it only shows a toast.
	 */
	public void collect(){
		int musicChooseSparseArrayLength=musicChooseSparseArray.size();
		if(musicChooseSparseArrayLength!=0){
			for(int i=0;i<musicChooseSparseArrayLength;i++){
				collectChoose(musicChooseSparseArray.valueAt(i));
			}
			clearAll();
			CommonFunction.showToast("已收藏选中歌曲", "LocalMusicItemAdapter", true);
			MainActivity.updateMusicDiaryNumber();
		}else{
			CommonFunction.showToast("您未选中歌曲", "UserDefineMusicFolderAdapter", true);
		}
	}

	public boolean isCheck() {
		return check;
	}

	/**
	 * Entering check mode collapses any expanded row so that no action panel is left open under
	 * the checkboxes.
	 */
	public void check() {
		check=true;
		clearIndex();
		notifyDataSetChanged();
	}

	/**
	 * Leaving check mode also drops the selection. `clearAll` does the redraw.
	 */
	public void disableCheck() {
		check=false;
		clearAll();
	}

	public void clearIndex(){
		index=-1;
	}

	/**
	 * Rebuilds the selection from scratch with every position as a key. For example, three songs
	 * give keys 0, 1 and 2.
	 */
	public void chooseAll() {
		musicChooseSparseArray.clear();
		int userDefineFolderMusicListLength=userDefineFolderMusicList.size();
		for(int i=0;i<userDefineFolderMusicListLength;i++){
			musicChooseSparseArray.put(i, userDefineFolderMusicList.get(i));
		}
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	/**
	 * Resets both the expanded row and the selection, reports a count of zero, and redraws.
	 */
	public void clearAll() {
		clearIndex();
		musicChooseSparseArray.clear();
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	/**
	 * Forwards the current selection size to the folder activity's static counter.
	 */
	public void updateMultipleChosenNumber() {
		UserDefineFolderMusicActivity.updateMultipleChosenNumber(musicChooseSparseArray.size());
	}
}
