/*
 * Lists the user's music folders for picking the knock default folder, reusing the shared folder
 * row layout and its view holder but hiding the change-state block. Each row shows the folder name
 * and its song count. Tapping a row stores that folder in
 * Constant.knockDefaultUserDefineMusicFolder, writes its id to the knock-default shared
 * preferences file, shows a toast and closes SetKnockDefaultFolderActivity through its static
 * quit(). Sizes are computed once per inflated row from the width and height passed by the
 * activity.
 */
package com.prividor.MusicClient.Control.HeadsetSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderViewHolder;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

import java.util.ArrayList;

/**
 * 设置敲敲默认歌单界面
 */
public class SetKnockDefaultFolderAdapter
		extends
			ArrayAdapter<UserDefineFolder> {

	/**
	 * Holder for the row being built or bound; getView reloads it from the view tag, so it is not
	 * tied to any one row.
	 */
	private UserDefineFolderViewHolder userDefineFolderViewHolder;
	private int width;
	private int height;
	private LayoutInflater layoutInflater;

	public SetKnockDefaultFolderAdapter(Context context, int resource,
			ArrayList<UserDefineFolder> userDefineMusicFolderList, int width,
			int height) {
		super(context, resource, userDefineMusicFolderList);
		this.width = width;
		this.height = height;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 初始化设置敲敲默认歌单界面
	 */
	private View initAdatperView(ViewGroup parent) {
		// Runs only when there is no recycled row to reuse; every size set here stays with the row
		// when the list hands it back later.
		View convertView = layoutInflater.inflate(
				R.layout.row_user_define_folder, parent, false);
		userDefineFolderViewHolder = new UserDefineFolderViewHolder();

		userDefineFolderViewHolder.folderNameView = (TextView) convertView
				.findViewById(R.id.folderNameView);
		userDefineFolderViewHolder.folderMusicNumberView = (TextView) convertView
				.findViewById(R.id.folderMusicNumberView);
		userDefineFolderViewHolder.deleteText = (TextView) convertView
				.findViewById(R.id.deleteText);

		userDefineFolderViewHolder.folderImageView = (ImageView) convertView
				.findViewById(R.id.folderImageView);
		userDefineFolderViewHolder.checkboxImage = (ImageView) convertView
				.findViewById(R.id.checkboxImage);
		userDefineFolderViewHolder.checkboxCheckedImage = (ImageView) convertView
				.findViewById(R.id.checkboxCheckedImage);
		userDefineFolderViewHolder.pullDownImage = (ImageView) convertView
				.findViewById(R.id.pullDownImage);
		userDefineFolderViewHolder.pushUpImage = (ImageView) convertView
				.findViewById(R.id.pushUpImage);
		userDefineFolderViewHolder.deleteImage = (ImageView) convertView
				.findViewById(R.id.deleteImage);

		userDefineFolderViewHolder.userDefineFolderLayout = (RelativeLayout) convertView
				.findViewById(R.id.userDefineFolderLayout);
		userDefineFolderViewHolder.folderInformationLayout = (RelativeLayout) convertView
				.findViewById(R.id.folderInformationLayout);
		userDefineFolderViewHolder.checkboxLayout = (RelativeLayout) convertView
				.findViewById(R.id.checkboxLayout);
		userDefineFolderViewHolder.deleteLayout = (RelativeLayout) convertView
				.findViewById(R.id.deleteLayout);
		userDefineFolderViewHolder.changeStateLayout = (RelativeLayout) convertView
				.findViewById(R.id.changeStateLayout);
		userDefineFolderViewHolder.musicOperationLayout = (LinearLayout) convertView
				.findViewById(R.id.musicOperationLayout);

		// 设置样式
		userDefineFolderViewHolder.userDefineFolderLayout
				.getLayoutParams().height = (int) (0.12 * height);

		// The row height above is 0.12 of the height, 230 for height 1920. The checkbox images are
		// square and share one size: for width 1080 the checkbox column is 162 and both images are
		// 81 by 81.
		userDefineFolderViewHolder.checkboxLayout.getLayoutParams().width = (int) (0.15 * width);
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().width = (int) (0.075 * width);
		userDefineFolderViewHolder.checkboxImage.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage
				.getLayoutParams().width;
		userDefineFolderViewHolder.checkboxCheckedImage
				.getLayoutParams().width = userDefineFolderViewHolder.checkboxImage
				.getLayoutParams().width;
		userDefineFolderViewHolder.checkboxCheckedImage
				.getLayoutParams().height = userDefineFolderViewHolder.checkboxImage
				.getLayoutParams().width;

		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout
				.getLayoutParams()).leftMargin = (int) (0.04 * width);
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout
				.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderInformationLayout
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.folderMusicNumberView
				.getLayoutParams()).topMargin = (int) (0.003 * height);
		// The folder information margins above are 0.04 of the width on both sides, 43 for width
		// 1080, and the count's top margin is 5 for height 1920. The change-state column is 0.16
		// of the width (172 for 1080), with 64 by 64 arrow images, though getView hides this
		// column on every bind.
		userDefineFolderViewHolder.changeStateLayout.getLayoutParams().width = (int) (0.16 * width);
		userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().width = (int) (0.06 * width);
		userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().width;
		userDefineFolderViewHolder.pushUpImage
				.getLayoutParams().width = userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().width;
		userDefineFolderViewHolder.pushUpImage
				.getLayoutParams().height = userDefineFolderViewHolder.pullDownImage
				.getLayoutParams().width;
		// The delete image is square at 0.06 of the width; its top and bottom margins are equal,
		// 28 each for height 1920, and the delete text gets a left margin of 5 for width 1080.
		userDefineFolderViewHolder.deleteImage.getLayoutParams().width = (int) (0.06 * width);
		userDefineFolderViewHolder.deleteImage
				.getLayoutParams().height = userDefineFolderViewHolder.deleteImage
				.getLayoutParams().width;

		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteImage
				.getLayoutParams()).topMargin = (int) (0.015 * height);

		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteImage
				.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteImage
				.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) userDefineFolderViewHolder.deleteText
				.getLayoutParams()).leftMargin = (int) (0.005 * width);

		// Text sizes come from shared constants rather than from the screen size, so they do not
		// scale with width or height.
		userDefineFolderViewHolder.folderNameView
				.setTextSize(Constant.listViewNameTextSize);
		userDefineFolderViewHolder.folderMusicNumberView
				.setTextSize(Constant.listViewInformationTextSize);
		userDefineFolderViewHolder.deleteText
				.setTextSize(Constant.listViewOperateTextSize);

		// The tag carries the holder so getView can reach the child views of a recycled row
		// without looking them up again.
		convertView.setTag(userDefineFolderViewHolder);
		return convertView;
	}

	/**
	 * 获得单个控件
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = initAdatperView(parent);
		}
		userDefineFolderViewHolder = (UserDefineFolderViewHolder) convertView
				.getTag();
		final UserDefineFolder userDefineFolder = getItem(position);

		// Hidden on each bind, so the pull-down and push-up controls stay out of view even on a
		// row reused from elsewhere.
		userDefineFolderViewHolder.changeStateLayout
				.setVisibility(View.GONE);

		userDefineFolderViewHolder.folderNameView
				.setText(userDefineFolder.getFolderName());
		// Shows the number of entries in the folder's music list followed by 首.
		userDefineFolderViewHolder.folderMusicNumberView
				.setText(userDefineFolder.getFolderMusicList().size() + "首");

		// 设置默认歌单
		userDefineFolderViewHolder.userDefineFolderLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getItem(position) is read again at click time, so the stored folder is
						// whichever item sits at that position when the row is tapped.
						Constant.knockDefaultUserDefineMusicFolder = getItem(position);

						// The folder id is saved under KnockDefaultUserDefineMusicFolderId in a
						// private preferences file whose name comes from CommonFunction. commit
						// writes synchronously, so the value is stored before the toast appears
						// and the screen closes.
						SharedPreferences knockDefaultUserDefineFolderPreferences = PriviDorApplication
								.getInstance()
								.getSharedPreferences(
										CommonFunction
												.getKnockDefaultFolderSharedPreferencesName(),
										Context.MODE_PRIVATE);
						knockDefaultUserDefineFolderPreferences
								.edit()
								.putInt("KnockDefaultUserDefineMusicFolderId",
										Constant.knockDefaultUserDefineMusicFolder
												.getId()).commit();

						CommonFunction
								.showToast(
										"已将    "
												+ Constant.knockDefaultUserDefineMusicFolder
														.getFolderName()
												+ "   已设置为敲敲歌单",
										"SetKnockDefaultFolderAdapter");
						// Closing comes after the choice is saved and announced; quit acts on the
						// activity's static instance, not on the context this adapter was built
						// with.
						SetKnockDefaultFolderActivity.quit();
					}
				});

		
		return convertView;
	}
}
