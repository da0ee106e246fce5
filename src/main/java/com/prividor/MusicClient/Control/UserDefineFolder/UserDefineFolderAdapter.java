/*
 * A singleton list adapter shows user-defined music folders in two modes. In normal mode, each row
 * has a toggle that expands an operation bar with a delete button. In multi-select mode (check
 * true), rows show checkboxes instead. Selected folders are kept in a sparse array keyed by list
 * position. delete and collect act on every stored folder and then call clearAll, which resets the
 * selection and the expanded row. getView reads check, index and the selection array, so every
 * method that changes them calls notifyDataSetChanged itself or through clearAll. The selected
 * count is pushed to UserDefineFolderActivity through a static call.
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

import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class UserDefineFolderAdapter extends ArrayAdapter<UserDefineFolder> implements MultipleChooseAdapterInterface{
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Scratch holder shared by all rows: initAdapterView sets it and each getView overwrites it
	 * from the row's tag, so it carries no per-row state between calls.
	 */
	private UserDefineFolderViewHolder userDefineFolderViewHolder;

	private ArrayList<UserDefineFolder> userDefineFolderList;
	/**
	 * Keys are the adapter positions at the time of choosing; values are the folders that were at
	 * those positions.
	 */
	private PriviDorSparseArray<UserDefineFolder> folderChooseSparseArray;

	/**
	 * True while multi-select mode is on.
	 */
	private boolean check;
	/**
	 * Position of the single expanded row, or -1 when no row is expanded.
	 */
	private int index;
	/**
	 * width and height are the base for every proportional size set in initAdapterView.
	 */
	private int width;
	private int height;
	private static UserDefineFolderAdapter instance;
	/**
	 * Starts in normal mode with no expanded row and no selection. The same list is given to
	 * ArrayAdapter as its backing list, so removing a folder from userDefineFolderList changes
	 * what the adapter shows.
	 */
	private UserDefineFolderAdapter(Context context, int resource, ArrayList<UserDefineFolder> userDefineFolderList, int width, int height){
		super(context, resource, userDefineFolderList);
		this.width = width;
		this.height = height;
		this.context = context;
		this.userDefineFolderList = userDefineFolderList;
		this.layoutInflater = LayoutInflater.from(context);
		this.check = false;
		this.index = -1;
		this.folderChooseSparseArray = new PriviDorSparseArray<UserDefineFolder>();	
	}

	/**
	 * The arguments are used only when no instance exists. Later calls return the existing adapter
	 * and ignore the new context, list and sizes.
	 */
	public static synchronized UserDefineFolderAdapter getInstance(Context context, int resource, ArrayList<UserDefineFolder> userDefineFolderList, int width, int height){	
		if(instance == null) instance = new UserDefineFolderAdapter(context, resource, userDefineFolderList, width, height);
		return instance;
	}

	/**
	 * clear() empties the backing list, which is the list given at creation. Nulling the field
	 * lets the next getInstance build a fresh adapter.
	 */
	public static void destroy(){
		if(instance != null){
			instance.clear();
			instance = null;
		}
	}

	/**
	 * Inflates one row, caches its child views in a new holder and sizes them as fractions of
	 * width and height. For example, with a width of 1080 the checkbox column is 162 px wide and
	 * both checkbox images are 81 px squares.
	 */
	private View initAdapterView(ViewGroup parent){
		View convertView = layoutInflater.inflate(R.layout.row_user_define_folder, parent, false);
		userDefineFolderViewHolder = new UserDefineFolderViewHolder();
		userDefineFolderViewHolder.folderNameView = (TextView)convertView.findViewById(R.id.folderNameView);
		userDefineFolderViewHolder.folderMusicNumberView = (TextView)convertView.findViewById(R.id.folderMusicNumberView);
		userDefineFolderViewHolder.deleteText = (TextView)convertView.findViewById(R.id.deleteText);
		userDefineFolderViewHolder.folderImageView = (ImageView)convertView.findViewById(R.id.folderImageView);
		userDefineFolderViewHolder.checkboxImage = (ImageView)convertView.findViewById(R.id.checkboxImage);
		userDefineFolderViewHolder.checkboxCheckedImage = (ImageView)convertView.findViewById(R.id.checkboxCheckedImage);
		userDefineFolderViewHolder.pullDownImage = (ImageView)convertView.findViewById(R.id.pullDownImage);
		userDefineFolderViewHolder.pushUpImage = (ImageView)convertView.findViewById(R.id.pushUpImage);
		userDefineFolderViewHolder.deleteImage = (ImageView)convertView.findViewById(R.id.deleteImage);
		userDefineFolderViewHolder.userDefineFolderLayout = (RelativeLayout)convertView.findViewById(R.id.userDefineFolderLayout);
		userDefineFolderViewHolder.folderInformationLayout = (RelativeLayout)convertView.findViewById(R.id.folderInformationLayout);
		userDefineFolderViewHolder.checkboxLayout = (RelativeLayout)convertView.findViewById(R.id.checkboxLayout);
		userDefineFolderViewHolder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.deleteLayout);
		userDefineFolderViewHolder.changeStateLayout = (RelativeLayout)convertView.findViewById(R.id.changeStateLayout);
		userDefineFolderViewHolder.musicOperationLayout = (LinearLayout)convertView.findViewById(R.id.musicOperationLayout);
		// Row height is 12% of height; a height of 1920 gives 230 px.
		userDefineFolderViewHolder.userDefineFolderLayout.getLayoutParams().height = (int)(height * 0.12);
		userDefineFolderViewHolder.checkboxLayout.getLayoutParams().width = (int)(width * 0.15);
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().width = (int)(width * 0.075);
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage.getLayoutParams().width;
		userDefineFolderViewHolder.checkboxCheckedImage.getLayoutParams().width = userDefineFolderViewHolder.checkboxImage.getLayoutParams().width;
		userDefineFolderViewHolder.checkboxCheckedImage.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
		((RelativeLayout.LayoutParams)userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)userDefineFolderViewHolder.folderMusicNumberView.getLayoutParams()).topMargin = (int)(height * 0.003);
		// With a width of 1080, the expand toggle area is 172 px and the toggle icons are 64 px
		// squares.
		userDefineFolderViewHolder.changeStateLayout.getLayoutParams().width = (int)(width * 0.16);
		userDefineFolderViewHolder.pullDownImage.getLayoutParams().width = (int)(width * 0.06);
		userDefineFolderViewHolder.pullDownImage.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage.getLayoutParams().width;
		userDefineFolderViewHolder.pushUpImage.getLayoutParams().width = userDefineFolderViewHolder.pullDownImage.getLayoutParams().width;
		userDefineFolderViewHolder.pushUpImage.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage.getLayoutParams().width;
		userDefineFolderViewHolder.musicOperationLayout.getLayoutParams().height = (int)(height * 0.08);
		userDefineFolderViewHolder.deleteImage.getLayoutParams().width = (int)(width * 0.06);
		userDefineFolderViewHolder.deleteImage.getLayoutParams().height = userDefineFolderViewHolder.deleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)userDefineFolderViewHolder.deleteText.getLayoutParams()).leftMargin = (int)(width * 0.005);
		userDefineFolderViewHolder.folderNameView.setTextSize(Constant.listViewNameTextSize);
		userDefineFolderViewHolder.folderMusicNumberView.setTextSize(Constant.listViewInformationTextSize);
		userDefineFolderViewHolder.deleteText.setTextSize(Constant.listViewOperateTextSize);
		// The holder is stored as the tag so recycled rows skip the findViewById lookups.
		convertView.setTag(userDefineFolderViewHolder);
		return convertView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so a new one is built.
		if(convertView == null){
			convertView = initAdapterView(parent);
		}
		userDefineFolderViewHolder = (UserDefineFolderViewHolder)convertView.getTag();
		final UserDefineFolder userDefineFolder = getItem(position);
		userDefineFolderViewHolder.folderNameView.setText(userDefineFolder.getFolderName());
		userDefineFolderViewHolder.folderMusicNumberView.setText(userDefineFolder.getFolderMusicList().size() + "首");
		// Multi-select mode hides the toggle and the operation bar.
		if(check){
			userDefineFolderViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
			userDefineFolderViewHolder.changeStateLayout.setVisibility(View.GONE);
			userDefineFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);
			// A recycled view may still show the checkbox state of another row. The images are
			// swapped only when the checked image's visibility disagrees with whether this
			// position is selected.
			if(userDefineFolderViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE){
				if(folderChooseSparseArray.containsKey(position) == false){
					userDefineFolderViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
					userDefineFolderViewHolder.checkboxImage.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(folderChooseSparseArray.containsKey(position) == true){
					userDefineFolderViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
					userDefineFolderViewHolder.checkboxImage.setVisibility(View.GONE);
				}	
			}
		}
		else{
			userDefineFolderViewHolder.checkboxLayout.setVisibility(View.GONE);
			userDefineFolderViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
			// Only the row at index shows the push-up icon and the operation bar. The current
			// state is read from pushUpImage alone, so the three views are changed only when that
			// icon is wrong for this position.
			if(position == index){
				if(userDefineFolderViewHolder.pushUpImage.getVisibility() == View.GONE){
					userDefineFolderViewHolder.pushUpImage.setVisibility(View.VISIBLE);
					userDefineFolderViewHolder.pullDownImage.setVisibility(View.GONE);
					userDefineFolderViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(userDefineFolderViewHolder.pushUpImage.getVisibility() == View.VISIBLE){
					userDefineFolderViewHolder.pushUpImage.setVisibility(View.GONE);
					userDefineFolderViewHolder.pullDownImage.setVisibility(View.VISIBLE);
					userDefineFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);
				}
			}	
			// Listeners are set again on every bind because they capture position. Tapping the
			// expanded row collapses it. Tapping any other row moves the expansion there, so at
			// most one row is expanded.
			userDefineFolderViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(index == position){
						clearIndex();
					}
					else{
						index = position;
					}
					notifyDataSetChanged();  
				}
			});			
			// The folder is read again at click time, removed from the list and deleted, and then
			// the expansion is cleared before the refresh.
			userDefineFolderViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					UserDefineFolder userDefineFolder = getItem(position);
					deleteChoose(userDefineFolder);
					clearIndex();
					notifyDataSetChanged();
					CommonFunction.showToast("已删除歌单:" + userDefineFolder.getFolderName(), "UserDefineMusicFolderAdapter", true);
				}
			});
		}
		return convertView;
	}

	/**
	 * In multi-select mode, each call toggles the position. Calling choose(2) twice adds key 2 and
	 * then removes it, so the reported count goes 1 and then 0.
	 */
	public void choose(int position){
		UserDefineFolder userDefineFolder = getItem(position);
		if(check){
			if(folderChooseSparseArray.containsKey(position)){
				folderChooseSparseArray.remove(position);
			}
			else{
				folderChooseSparseArray.put(position, userDefineFolder);	
			}
			updateMultipleChosenNumber();
			notifyDataSetChanged();
		}
		else{
			// The folder and its music list are placed in static fields of Constant before
			// UserDefineFolderMusicActivity is started.
			Constant.currentUserDefineMusicFolder = userDefineFolder;
			Constant.userDefineMusicFolderMusicList = userDefineFolder.getFolderMusicList();
			context.startActivity(new Intent(context, UserDefineFolderMusicActivity.class));
		}

	}	

	/**
	 * Removes the folder from the backing list and then calls the folder's own
	 * deleteUserDefineMusicFolder.
	 */
	private void deleteChoose(UserDefineFolder userDefineMusicFolder){
		userDefineFolderList.remove(userDefineMusicFolder);
		userDefineMusicFolder.deleteUserDefineMusicFolder();
	}

	private void collectChoose(UserDefineFolder userDefineMusicFolder){
		userDefineMusicFolder.collectUserDefineMusicFolder();
	}

	/**
	 * The loop works on the stored folder objects, not on positions. Removing folders from the
	 * list during the loop therefore does not change which folders are deleted. An empty selection
	 * only shows a toast.
	 */
	public void delete(){
		int folderChooseSparseArrayLength = folderChooseSparseArray.size();
		if(folderChooseSparseArrayLength != 0){
			UserDefineFolder userDefineFolder = null;
			for(int i = 0;i < folderChooseSparseArrayLength;i++){
				userDefineFolder = folderChooseSparseArray.valueAt(i);
				deleteChoose(userDefineFolder);	
			}
			clearAll();
			CommonFunction.showToast("已删除选中歌单", "UserDefineMusicFolderAdapter", true);
		}
		else{
			CommonFunction.showToast("您未选中歌单", "UserDefineMusicFolderAdapter", true);
		}
	}

	/**
	 * Same flow as delete, but each folder is only collected, so the list keeps its items.
	 */
	public void collect(){
		int folderChooseSparseArrayLength = folderChooseSparseArray.size();
		if(folderChooseSparseArrayLength != 0){
			UserDefineFolder userDefineFolder = null;
			for(int i = 0;i < folderChooseSparseArrayLength; i++){
				userDefineFolder = folderChooseSparseArray.valueAt(i);
				collectChoose(userDefineFolder);	
			}
			clearAll();		
			CommonFunction.showToast("已收藏选中歌单", "UserDefineMusicFolderAdapter", true);
		}
		else{
			CommonFunction.showToast("您未选中歌单", "UserDefineMusicFolderAdapter", true);
		}	
	}

	@Override
	public boolean isCheck(){
		return check;
	}

	@Override
	public void check(){
		this.check = true;
		clearIndex();		
		notifyDataSetChanged();
	}

	@Override
	public void disableCheck(){
		this.check = false;
		clearAll();
	}

	@Override
	public void clearIndex() {
		this.index = -1;
	}

	@Override
	public void chooseAll(){
		folderChooseSparseArray.clear();
		int userDefineFolderListLength = userDefineFolderList.size();
		for(int i = 0;i < userDefineFolderListLength;i++){
			folderChooseSparseArray.put(i, userDefineFolderList.get(i));
		}
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public void clearAll(){
		clearIndex();		
		folderChooseSparseArray.clear();
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}	

	@Override
	public void updateMultipleChosenNumber() {
		UserDefineFolderActivity.updateMultipleChosenNumber(folderChooseSparseArray.size());
	}

}
