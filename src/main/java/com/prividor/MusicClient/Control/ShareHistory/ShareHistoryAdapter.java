/*
 * Builds the share history rows for a list view from a list of ShareHistory items. getView
 * inflates a row through initAdapterView only when no recycled view is given. It caches the row's
 * child views in a ShareHistoryViewHolder stored as the row tag, and fills in the song text, the
 * platform icon, the time and the share-type label. Child sizes are fractions of the width and
 * height passed to the constructor. A static getInstance and destroy pair keeps one shared
 * adapter.
 */
package com.prividor.MusicClient.Control.ShareHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.ShareHistory;
import com.prividor.MusicClient.R;

import java.util.ArrayList;

public class ShareHistoryAdapter extends ArrayAdapter<ShareHistory> {

	/**
	 * Replaced on every getView call, so it holds only the holder of the row handled last and
	 * carries no state for any one row.
	 */
	private ShareHistoryViewHolder userShareHistoryViewHolder;
	private LayoutInflater layoutInflater;

	private static ShareHistoryAdapter instance;

	/**
	 * Screen dimensions used for proportional sizing in initAdapterView.
	 */
	private int width, height;
	
	public ShareHistoryAdapter(Context context, int textViewResourceId,
			ArrayList<ShareHistory> shareHistoryList, int width, int height) {
		
		super(context, textViewResourceId, shareHistoryList);
		
		this.width = width;
		this.height = height;
		
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Builds the adapter only on the first call; later calls return the existing adapter, and
	 * their arguments have no effect.
	 */
	public static ShareHistoryAdapter getInstance(Context context,
			int textViewResourceId, ArrayList<ShareHistory> shareHistoryList,
			int currentCategory, int width, int height) {
		if (instance == null) {
			instance = new ShareHistoryAdapter(context, textViewResourceId,
					shareHistoryList, width, height);
		}

		return instance;
	}

	/**
	 * ArrayAdapter.clear empties the list the adapter was built over; dropping the reference
	 * afterwards lets the next getInstance build a new adapter.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}

	private View initAdapterView(ViewGroup vg) {

		// Passing the parent with attachToRoot false gives the row the parent's layout params
		// without adding it; the list view adds the row itself.
		View rowView = layoutInflater.inflate(R.layout.row_user_share_history,
				vg, false);

		userShareHistoryViewHolder = new ShareHistoryViewHolder();
		userShareHistoryViewHolder.songInformationView = (TextView) rowView
				.findViewById(R.id.songInformationView);
		userShareHistoryViewHolder.shareTimeView = (TextView) rowView
				.findViewById(R.id.shareTimeView);
		userShareHistoryViewHolder.shareFlagView = (TextView) rowView
				.findViewById(R.id.shareFlagView);
		userShareHistoryViewHolder.sharePlatformImage = (ImageView) rowView
				.findViewById(R.id.sharePlatformImage);

		userShareHistoryViewHolder.connectLine = rowView
				.findViewById(R.id.connectLine);
		userShareHistoryViewHolder.shareLayout = (RelativeLayout) rowView
				.findViewById(R.id.shareLayout);
		userShareHistoryViewHolder.shareInformationLayout = (RelativeLayout) rowView
				.findViewById(R.id.shareInformationLayout);
		userShareHistoryViewHolder.musicInformationLayout = (RelativeLayout) rowView
				.findViewById(R.id.musicInformationLayout);

		// For a 1080 x 1920 screen, the connecting line is 5 px wide and 230 px tall with a 94 px
		// left margin.
		userShareHistoryViewHolder.connectLine.getLayoutParams().width = (int) (0.005 * width);
		userShareHistoryViewHolder.connectLine.getLayoutParams().height = (int) (0.12 * height);
		
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.connectLine.getLayoutParams()).leftMargin = (int) (0.0875 * width);
		
		// Copies the line height, so the share block and the line stay the same height.
		userShareHistoryViewHolder.shareLayout.getLayoutParams().height = userShareHistoryViewHolder.connectLine.getLayoutParams().height;
		
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.shareInformationLayout
				.getLayoutParams()).topMargin = (int) (0.015 * height); 
		
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.sharePlatformImage
				.getLayoutParams()).leftMargin = (int) (0.04 * width);
		userShareHistoryViewHolder.sharePlatformImage.getLayoutParams()
				.width = (int) (0.1 * width); 
		// Square platform icon; for example, width 1080 gives 108 x 108 px.
		userShareHistoryViewHolder.sharePlatformImage.getLayoutParams()
				.height = userShareHistoryViewHolder.sharePlatformImage
				.getLayoutParams().width; 
		
		// Its top margin below is copied from shareInformationLayout, so both blocks start at the
		// same vertical offset.
		userShareHistoryViewHolder.musicInformationLayout.getLayoutParams().height = (int) (0.09 * height);
		
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.musicInformationLayout
				.getLayoutParams()).leftMargin = (int) (0.03 * width);
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.musicInformationLayout
				.getLayoutParams()).rightMargin = (int) (0.05 * width);
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.musicInformationLayout
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)userShareHistoryViewHolder.shareInformationLayout
				.getLayoutParams()).topMargin;
		
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.shareTimeView
				.getLayoutParams()).leftMargin = (int) (0.03 * width); 
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.shareTimeView
				.getLayoutParams()).topMargin = (int) (0.01 * height); 
		
		((RelativeLayout.LayoutParams) userShareHistoryViewHolder.songInformationView
				.getLayoutParams()).topMargin = (int) (0.012 * height); 
		
		// setTextSize with a bare number uses sp units, so these sizes follow the user's font
		// scale and do not scale with the screen.
		userShareHistoryViewHolder.shareTimeView.setTextSize(12);
		userShareHistoryViewHolder.songInformationView.setTextSize(15);
		
		// The tag lets getView find the child views again when this row is recycled.
		rowView.setTag(userShareHistoryViewHolder);

		return rowView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new row only when the list view has no recycled row to offer.
		if (convertView == null) {
			convertView = initAdapterView(parent);
		}

		// Works the same for new and recycled rows, because both carry their holder as the tag.
		userShareHistoryViewHolder = (ShareHistoryViewHolder) convertView
				.getTag();

		ShareHistory shareHistory = getItem(position);

		// Shown as "song - singer".
		userShareHistoryViewHolder.songInformationView.setText(shareHistory
				.getSongName() + " - " + shareHistory.getSingerName()); 

		// Platform codes 0, 2 and 4 select the sina, qzone and wechat icons.
		switch (shareHistory.getSharePlatform()) {
		case 0:
			userShareHistoryViewHolder.sharePlatformImage
					.setImageResource(R.drawable.share_history_sina); 
			break;
		case 2:
			userShareHistoryViewHolder.sharePlatformImage
					.setImageResource(R.drawable.share_history_qzone); 
			break;
		case 4:
			userShareHistoryViewHolder.sharePlatformImage
					.setImageResource(R.drawable.share_history_wechat); 
			break;
		}

		userShareHistoryViewHolder.shareTimeView.setText(shareHistory
				.getShareTime());

		// Flag values 0 and 1 select one of two fixed labels.
		switch (shareHistory.getShareFlag()) {
		case 0:
			userShareHistoryViewHolder.shareFlagView.setText("敲敲一键分享"); 
			break;
		case 1:
			userShareHistoryViewHolder.shareFlagView.setText("手机手动分享"); 
			break;
		}

		return convertView;
	}

}
