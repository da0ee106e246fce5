/*
 * Backs a list of local music folders whose rows run in one of two modes, chosen by the check
 * flag. In normal mode each row has an expander that reveals delete and collect buttons, with at
 * most one row open at a time (tracked by index), and tapping the row opens that folder's song
 * screen. In multiple-choice mode rows show checkboxes, and taps toggle entries in
 * folderChooseSparseArray, keyed by row position; collect() and delete() then act on every chosen
 * folder, reset the choice and refresh local music. Each change of the choice pushes the chosen
 * count to LocalMusicActivity, and getInstance keeps one shared adapter until destroy() drops it.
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

import com.prividor.MusicClient.Model.LocalMusicFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class LocalMusicFolderAdapter extends ArrayAdapter<LocalMusicFolder> implements MultipleChooseAdapterInterface {
	private LayoutInflater layoutInflater;
	/**
	 * Shared adapter handed out by getInstance; it stays set until destroy() is called.
	 */
	private static LocalMusicFolderAdapter instance;

	/**
	 * Holder of the row being set up right now; initAdapterView and getView reassign it, so it
	 * only means something during those calls.
	 */
	private LocalMusicFolderViewHolder localMusicFolderViewHolder;
	private ArrayList<LocalMusicFolder> localMusicFolderList;
	
	/**
	 * True while multiple-choice mode is on; it switches getView between checkbox rows and
	 * expandable rows.
	 */
	private boolean check;
	/**
	 * Position of the single expanded row in normal mode, or -1 when no row is expanded.
	 */
	private int index;
	
	/**
	 * Reference width and height; initAdapterView sizes row parts as fractions of these.
	 */
	private int width;
	private int height;
	
	/**
	 * Chosen folders keyed by list position, so each position appears at most once.
	 */
	private PriviDorSparseArray<LocalMusicFolder> folderChooseSparseArray;
	
	public LocalMusicFolderAdapter(Context context, int textViewResourceId,
			ArrayList<LocalMusicFolder> localMusicFolderList, int width, int height) {
		// ArrayAdapter keeps this same list, so removing from localMusicFolderList in deleteChoose
		// also changes what getItem and getCount see.
		super(context, textViewResourceId, localMusicFolderList);
		this.width=width;
		this.height=height;
		this.localMusicFolderList=localMusicFolderList;
        layoutInflater = LayoutInflater.from(context);
        check=false;
        index=-1;
        folderChooseSparseArray=new PriviDorSparseArray<LocalMusicFolder>();
	}

	/**
	 * Later calls return the first adapter and ignore their arguments, so a new context, list or
	 * size only takes effect after destroy().
	 */
	public static synchronized LocalMusicFolderAdapter getInstance(
			Context context, int textViewResourceId,
			ArrayList<LocalMusicFolder> localMusicFolderList, int width, int height) {
		if (instance == null) {
			instance = new LocalMusicFolderAdapter(context, textViewResourceId,
					localMusicFolderList,width,height);
		}
		return instance;
	}

	public static void destroy() {
		if (instance != null) {
			// clear() empties the adapter's backing list before the shared reference is dropped.
			instance.clear();
			instance = null;
		}
	}

	/**
	 * Inflates one row, caches its child views in a holder, and sizes the parts from width and
	 * height. Example: with width 1080 the checkbox column is (int)(1080*0.15)=162 wide and the
	 * checkbox image is (int)(1080*0.075)=81 pixels square.
	 */
	private View initAdapterView(ViewGroup parent) {
		View convertView = layoutInflater.inflate(R.layout.row_local_music_folder,
				parent, false);
		localMusicFolderViewHolder = new LocalMusicFolderViewHolder();
		localMusicFolderViewHolder.folderNameView = (TextView) convertView
				.findViewById(R.id.folderNameView);
		localMusicFolderViewHolder.folderMusicNumberView=(TextView) convertView.findViewById(R.id.folderMusicNumberView);
		localMusicFolderViewHolder.deleteText=(TextView) convertView.findViewById(R.id.deleteText);
		localMusicFolderViewHolder.collectText=(TextView) convertView.findViewById(R.id.collectText);
		localMusicFolderViewHolder.folderImageView = (ImageView) convertView
				.findViewById(R.id.folderImageView);
		localMusicFolderViewHolder.checkboxImage=(ImageView) convertView.findViewById(R.id.checkboxImage);
		localMusicFolderViewHolder.checkboxCheckedImage=(ImageView) convertView.findViewById(R.id.checkboxCheckedImage);

		localMusicFolderViewHolder.pullDownImage=(ImageView) convertView.findViewById(R.id.pullDownImage);
        localMusicFolderViewHolder.pushUpImage=(ImageView) convertView.findViewById(R.id.pushUpImage);
        localMusicFolderViewHolder.deleteImage=(ImageView) convertView.findViewById(R.id.deleteImage);
        localMusicFolderViewHolder.collectImage=(ImageView) convertView.findViewById(R.id.collectImage);
        
        localMusicFolderViewHolder.folderLayout=(RelativeLayout) convertView.findViewById(R.id.folderLayout);
        localMusicFolderViewHolder.folderInformationLayout=(RelativeLayout) convertView.findViewById(R.id.folderInformationLayout);
        localMusicFolderViewHolder.checkboxLayout=(RelativeLayout) convertView.findViewById(R.id.checkboxLayout);
        
        localMusicFolderViewHolder.deleteLayout=(RelativeLayout) convertView.findViewById(R.id.deleteLayout);
        localMusicFolderViewHolder.collectLayout=(RelativeLayout) convertView.findViewById(R.id.collectLayout);
        
		localMusicFolderViewHolder.changeStateLayout=(RelativeLayout) convertView.findViewById(R.id.changeStateLayout);
		localMusicFolderViewHolder.musicOperationLayout=(LinearLayout) convertView.findViewById(R.id.musicOperationLayout);
		// The row is 12% of the reference height; for example, a height of 1920 gives
		// (int)(1920*0.12)=230.
		localMusicFolderViewHolder.folderLayout.getLayoutParams().height=(int)(height*0.12);
		localMusicFolderViewHolder.checkboxLayout.getLayoutParams().width=(int)(width*0.15);
		localMusicFolderViewHolder.checkboxImage.getLayoutParams().width=(int)(width*0.075);
		// Each icon's height is copied from its width to keep it square, and the paired checked,
		// push-up and collect images reuse the same size.
		localMusicFolderViewHolder.checkboxImage.getLayoutParams().height=localMusicFolderViewHolder.checkboxImage.getLayoutParams().width;
		localMusicFolderViewHolder.checkboxCheckedImage.getLayoutParams().width=localMusicFolderViewHolder.checkboxImage.getLayoutParams().width;
		localMusicFolderViewHolder.checkboxCheckedImage.getLayoutParams().height=localMusicFolderViewHolder.checkboxImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)localMusicFolderViewHolder.folderInformationLayout.getLayoutParams()).leftMargin=(int)(width*0.04);
		((RelativeLayout.LayoutParams)localMusicFolderViewHolder.folderMusicNumberView.getLayoutParams()).topMargin=(int)(height*0.003);
		localMusicFolderViewHolder.changeStateLayout.getLayoutParams().width=(int)(width*0.16);
		localMusicFolderViewHolder.pullDownImage.getLayoutParams().width=(int)(width*0.06);
		localMusicFolderViewHolder.pullDownImage.getLayoutParams().height=localMusicFolderViewHolder.pullDownImage.getLayoutParams().width;
		localMusicFolderViewHolder.pushUpImage.getLayoutParams().width=localMusicFolderViewHolder.pullDownImage.getLayoutParams().width;
		localMusicFolderViewHolder.pushUpImage.getLayoutParams().height=localMusicFolderViewHolder.pullDownImage.getLayoutParams().width;
		localMusicFolderViewHolder.musicOperationLayout.getLayoutParams().height=(int)(height*0.08);
		localMusicFolderViewHolder.deleteImage.getLayoutParams().width=(int)(width*0.06);
		localMusicFolderViewHolder.deleteImage.getLayoutParams().height=localMusicFolderViewHolder.deleteImage.getLayoutParams().width;
		localMusicFolderViewHolder.collectImage.getLayoutParams().width=localMusicFolderViewHolder.deleteImage.getLayoutParams().width;
		localMusicFolderViewHolder.collectImage.getLayoutParams().height=localMusicFolderViewHolder.deleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)localMusicFolderViewHolder.deleteText.getLayoutParams()).leftMargin=(int)(width*0.005);
		((RelativeLayout.LayoutParams)localMusicFolderViewHolder.collectText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)localMusicFolderViewHolder.deleteText.getLayoutParams()).leftMargin;
		// Text sizes come from shared constants so that all list screens match.
		localMusicFolderViewHolder.folderNameView.setTextSize(Constant.listViewNameTextSize);
		localMusicFolderViewHolder.folderMusicNumberView.setTextSize(Constant.listViewInformationTextSize);
		localMusicFolderViewHolder.deleteText.setTextSize(Constant.listViewOperateTextSize);
		// Storing the holder as the tag lets getView reuse a recycled row without looking up its
		// children again.
		convertView.setTag(localMusicFolderViewHolder);
		return convertView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when the list gives no recycled row to reuse.
		if (convertView==null) {
			convertView=initAdapterView(parent);
		}
		if (position<= localMusicFolderList.size()) {
			localMusicFolderViewHolder = (LocalMusicFolderViewHolder) convertView.getTag();
			LocalMusicFolder localMusicFolder = getItem(position);
			localMusicFolderViewHolder.folderNameView.setText(localMusicFolder.getFolderName());
			// Shows the song count followed by a unit character.
			localMusicFolderViewHolder.folderMusicNumberView.setText(localMusicFolder.getMusicNumber()+"首");
		
			// Checkbox mode hides the expander and the operation bar, so a row can't be expanded
			// while folders are being chosen.
			if (check) {
				localMusicFolderViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
				localMusicFolderViewHolder.changeStateLayout.setVisibility(View.GONE);
				localMusicFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);
				// A recycled row keeps the checkbox image of its old position, so the images are
				// swapped only when they disagree with whether this position is in the chosen set.
				if(localMusicFolderViewHolder.checkboxCheckedImage.getVisibility()==View.VISIBLE){
					if(!folderChooseSparseArray.containsKey(position)){
						localMusicFolderViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
						localMusicFolderViewHolder.checkboxImage.setVisibility(View.VISIBLE);
					}
				}else{
					if(folderChooseSparseArray.containsKey(position)){
						localMusicFolderViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
						localMusicFolderViewHolder.checkboxImage.setVisibility(View.GONE);
					}
				}				
				// The listener captures this position; a tap adds or removes it from the chosen
				// set, reports the new count and redraws so the checkbox follows.
				localMusicFolderViewHolder.folderLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (folderChooseSparseArray.containsKey(position)) {
							folderChooseSparseArray.remove(position);
						} else {
							folderChooseSparseArray.put(position, getItem(position));
						}
						updateMultipleChosenNumber();
						notifyDataSetChanged();
					}
				});
			} else {
				localMusicFolderViewHolder.checkboxLayout.setVisibility(View.GONE);
				localMusicFolderViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
				// Only the row at index shows the push-up image and the operation bar; the others
				// show pull-down. Visibility changes only when the recycled row's current state
				// differs.
				if (position == index) {
					if (localMusicFolderViewHolder.pushUpImage.getVisibility()==View.GONE) {
						localMusicFolderViewHolder.pushUpImage.setVisibility(View.VISIBLE);
						localMusicFolderViewHolder.pullDownImage.setVisibility(View.GONE);
						localMusicFolderViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (localMusicFolderViewHolder.pushUpImage.getVisibility()==View.VISIBLE) {
						localMusicFolderViewHolder.pushUpImage.setVisibility(View.GONE);
						localMusicFolderViewHolder.pullDownImage.setVisibility(View.VISIBLE);
						localMusicFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);
					}
				}
				
				// Tapping the open row closes it, and tapping another row moves index there; the
				// redraw collapses the row that was open before.
				localMusicFolderViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(index==position){
							clearIndex();
						}else{
							index=position;
						}
						notifyDataSetChanged();
					}
				});
				
				// Deletes the folder through its model, removes it from the shared list, collapses
				// any open row and asks UpdateFunction to refresh local music before showing a
				// toast with the folder name.
				localMusicFolderViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						LocalMusicFolder localMusicFolder=getItem(position);
						deleteChoose(localMusicFolder);
						clearIndex();
						UpdateFunction.updateLocalMusic();
						CommonFunction.showToast(localMusicFolder.getFolderName()+"的歌曲已被删除", "LocalMusicFolderAdapter");
					}
				});
				
				// Same flow as delete, except the folder stays in the list.
				localMusicFolderViewHolder.collectLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						LocalMusicFolder localMusicFolder=getItem(position);
						collectChoose(localMusicFolder);
						clearIndex();
						UpdateFunction.updateLocalMusic();
						CommonFunction.showToast(localMusicFolder.getFolderName()+"的歌曲已被收藏", "LocalMusicFolderAdapter");
					}
				});
				// Stores the tapped folder in Constant.currentLocalMusicFolder before starting
				// LocalMusicFolderMusicActivity.
				localMusicFolderViewHolder.folderLayout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						clearIndex();
						Constant.currentLocalMusicFolder=getItem(position);
						Intent intent=new Intent(getContext(),LocalMusicFolderMusicActivity.class);
						getContext().startActivity(intent);
					}
				});			
			}
		}
		return convertView;
	}

	private void collectChoose(LocalMusicFolder localMusicFolder){
		localMusicFolder.collectLocalMusicFolder();
	}
	
	/**
	 * Removing the folder from localMusicFolderList also removes it from the adapter's items,
	 * because the list is shared with ArrayAdapter.
	 */
	private void deleteChoose(LocalMusicFolder localMusicFolder){
		localMusicFolder.deleteLocalMusicFolder();
		localMusicFolderList.remove(localMusicFolder);
	}

	/**
	 * Collects each chosen folder, then clearAll resets index, empties the choice, reports a count
	 * of zero and redraws before local music is refreshed. With nothing chosen it only shows a
	 * toast.
	 */
	public void collect() {
		// The size is read once before the loop, and collectChoose does not change the set.
		int folderChooseSparseArrayLength=folderChooseSparseArray.size();
		if(folderChooseSparseArrayLength!=0){
			for(int i=0;i<folderChooseSparseArrayLength;i++){
				collectChoose(folderChooseSparseArray.valueAt(i));
			}
			clearAll();
			UpdateFunction.updateLocalMusic();
			CommonFunction.showToast("已收藏选中文件夹","UserDefineMusicFolderAdapter",true);
		} else {
			CommonFunction.showToast("您未选中文件夹","UserDefineMusicFolderAdapter",true);
		}
	}

	/**
	 * Works like collect(), but each chosen folder is deleted and removed from the list.
	 */
	public void delete() {
		int folderChooseSparseArrayLength = folderChooseSparseArray.size();
		if (folderChooseSparseArrayLength != 0) {
			for (int i = 0; i < folderChooseSparseArrayLength; i++) {
				deleteChoose(folderChooseSparseArray.valueAt(i));
			}
			clearAll();
			UpdateFunction.updateLocalMusic();
			CommonFunction.showToast("已删除选中文件夹",
					"UserDefineMusicFolderAdapter", true);
		} else {
			CommonFunction.showToast("您未选中文件夹",
					"UserDefineMusicFolderAdapter", true);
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
		// Leaving checkbox mode empties the choice, resets the count and redraws through clearAll.
		check = false;
		clearAll();
	}

	@Override
	public void clearIndex() {
		index = -1;
	}
	
	@Override
	public void chooseAll() {
		folderChooseSparseArray.clear();
		int localMusicFolderListLength=localMusicFolderList.size();
		for(int i=0;i<localMusicFolderListLength;i++){
			folderChooseSparseArray.put(i, localMusicFolderList.get(i));
		}
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public void clearAll() {
		clearIndex();
		folderChooseSparseArray.clear();
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}
	
	@Override
	public void updateMultipleChosenNumber() {
		LocalMusicActivity.updateMultipleChosenNumber(folderChooseSparseArray.size());
	}
}
