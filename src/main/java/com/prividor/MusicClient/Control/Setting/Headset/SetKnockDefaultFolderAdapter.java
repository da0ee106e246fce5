/*
 * Shows the user's own folders and makes a tapped folder the knock default. Rows reuse the
 * user-define folder row layout and its UserDefineFolderViewHolder. initAdatperView inflates a
 * row, sizes its parts as fractions of the screen width or height, and stores the holder as the
 * tag. getView fills in the name and song count and hides the change-state controls. A tap sets
 * the static Constant.knockDefaultFolder, saves its id to shared preferences, shows a toast and
 * closes SetKnockDefaultFolderActivity.
 */
package com.prividor.MusicClient.Control.Setting.Headset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Folder.UserDefine.UserDefineFolderViewHolder;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

import java.util.ArrayList;

public class SetKnockDefaultFolderAdapter extends ArrayAdapter<UserDefineFolder>
{
	/**
	 * Pixel bases for every row measurement. For example, a 1080 width gives 43 px side margins
	 * (1080 × 0.04 = 43.2).
	 */
	private int width, height;
	private LayoutInflater layoutInflater;
	private static final int adapterViewResourceId = R.layout.row_user_define_folder;
	/**
	 * Reassigned on every inflate and bind, so it refers to the last row handled.
	 */
	private UserDefineFolderViewHolder userDefineFolderViewHolder;
	
	public SetKnockDefaultFolderAdapter(Context context, ArrayList<UserDefineFolder> userDefineMusicFolderList, int width, int height)
	{
		super(context, adapterViewResourceId, userDefineMusicFolderList);
		this.width = width;
		this.height = height;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@SuppressWarnings("deprecation")
	private View initAdatperView(ViewGroup parent)
	{
		View convertView = layoutInflater.inflate(adapterViewResourceId, parent, false);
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
		
		// The row is 11.5% of the screen height, the same as blacklist rows: 1920 gives 220 px.
		userDefineFolderViewHolder.userDefineFolderLayout.getLayoutParams().height = (int)(height * 0.115);
		
		// The checkbox column is 13.5% of the width and the checkbox is half that. A 1080 width
		// gives a 145 px column and a 72 px icon (72.9 truncated). The checked image copies the
		// same square.
		userDefineFolderViewHolder.checkboxLayout.getLayoutParams().width = (int)(width * 0.135);
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().width = (int)(width * 0.0675);
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage.getLayoutParams().width;
		userDefineFolderViewHolder.checkboxCheckedImage.getLayoutParams().width = userDefineFolderViewHolder.checkboxImage.getLayoutParams().width;
		userDefineFolderViewHolder.checkboxCheckedImage.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).rightMargin =  ((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderMusicNumberView.getLayoutParams()).topMargin = (int)(height * 0.009);
		
		// The change-state column is 14% of the width (1080 gives 151 px). getView sets it to
		// GONE, so it takes no space unless it is shown.
		userDefineFolderViewHolder.changeStateLayout.getLayoutParams().width = (int)(width * 0.14);
		
		// The pull-down and push-up icons share one square of 5.6% of the width: 1080 gives 60 px.
		userDefineFolderViewHolder.pullDownImage.getLayoutParams().width = (int)(width * 0.056);
		userDefineFolderViewHolder.pullDownImage.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage.getLayoutParams().width;

		userDefineFolderViewHolder.pushUpImage.getLayoutParams().width = userDefineFolderViewHolder.pullDownImage.getLayoutParams().width;
		userDefineFolderViewHolder.pushUpImage.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage.getLayoutParams().width;
		
		// The delete icon is a 6% square (1080 gives 64 px). It has equal top and bottom margins
		// of 1.5% of the height (1920 gives 28 px).
		userDefineFolderViewHolder.deleteImage.getLayoutParams().width = (int)(width * 0.06);
		userDefineFolderViewHolder.deleteImage.getLayoutParams().height = userDefineFolderViewHolder.deleteImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteImage.getLayoutParams()).topMargin = (int)(height * 0.015);
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteImage.getLayoutParams()).topMargin;
		
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteText.getLayoutParams()).leftMargin = (int)(width * 0.0075);
		
		// These sizes are in sp and do not depend on the pixel measurements above.
		userDefineFolderViewHolder.folderNameView.setTextSize(18);
		userDefineFolderViewHolder.folderMusicNumberView.setTextSize(12.5f);
		userDefineFolderViewHolder.deleteText.setTextSize(14);
		
		// The tag lets getView recover the holder of a recycled row without calling findViewById
		// again.
		convertView.setTag(userDefineFolderViewHolder);
		
		return convertView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Only a null convertView is inflated. Recycled rows keep the measurements set in
		// initAdatperView.
		if (convertView == null)
			convertView = initAdatperView(parent);
		userDefineFolderViewHolder = (UserDefineFolderViewHolder)convertView.getTag();

		final UserDefineFolder userDefineFolder = getItem(position);
		
		// Hidden on every bind, recycled rows included, so rows on this screen can only be used
		// for selection.
		userDefineFolderViewHolder.changeStateLayout.setVisibility(View.GONE);
		userDefineFolderViewHolder.folderNameView.setText(userDefineFolder.getFolderName());
		// The count is the size of the folder's song list followed by a unit suffix: 12 songs
		// gives "12" plus the suffix.
		userDefineFolderViewHolder.folderMusicNumberView.setText(userDefineFolder.folderMusicList.size() + "首");
		// A fresh listener on each bind keeps a recycled row from acting on the folder it showed
		// before.
		userDefineFolderViewHolder.userDefineFolderLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Set first because the save and the toast below read the id and name back from
				// this static field.
				Constant.knockDefaultFolder = getItem(position);
				// commit writes synchronously on the calling thread. The id stored under
				// "KnockDefaultUserDefineMusicFolderId" is what keeps the choice in preferences.
				CommonFunction.getKnockDefaultFolderSharedPreferencesEditor().putInt("KnockDefaultUserDefineMusicFolderId", Constant.knockDefaultFolder.getId()).commit();
				// The toast text names the chosen folder. The second argument passes the adapter's
				// name to the helper.
				CommonFunction.showToast("已将    " + Constant.knockDefaultFolder.getFolderName() + "   已设置为敲敲歌单", "SetKnockDefaultFolderAdapter");
				// Closes the screen through its static instance, which is only set once the screen
				// has resumed.
				SetKnockDefaultFolderActivity.quit();
			}
		});
		
		return convertView;
	}
}
