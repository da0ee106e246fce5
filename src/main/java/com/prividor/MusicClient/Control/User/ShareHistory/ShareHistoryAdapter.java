/*
 * Binds ShareHistory entries to list rows. getView inflates a new row through initAdapterView only
 * when no recycled view is passed in. That method sizes the row's parts as fractions of the screen
 * and stores a holder in the row's tag. Reused rows take the holder from the tag and only get
 * their text and icon set. The platform code selects the icon, and the share flag selects the
 * method label.
 */
package com.prividor.MusicClient.Control.User.ShareHistory;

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

/**
 * 用户分享音乐的历史的适配器
 */
public class ShareHistoryAdapter extends ArrayAdapter<ShareHistory>
{
	/**
	 * 列表项的布局ID
	 * */
	private static final int adapterViewResourceId = R.layout.row_user_share_history;

	/*
	 * 控件
	 */
	// 当前Activity的装载器
	private LayoutInflater					layoutInflater;

	// 分享的历史的视图Holder
	private ShareHistoryViewHolder			userShareHistoryViewHolder;
	
	/*
	 * 屏幕宽高
	 */
	private int width;
	/**
	 * Screen size in pixels passed in by the activity, used only when a new row is inflated, to
	 * size its parts as fractions of the screen.
	 */
	private int height;

	/**
	 * 分享历史的适配器的构造函数
	 */
	public ShareHistoryAdapter(Context context, ArrayList<ShareHistory> shareHistoryList,int width,int height)
	{
		// 父类构造函数
		super(context, adapterViewResourceId, shareHistoryList);
		this.width=width;
		this.height=height;
		// 设置布局
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 初始化Adapter视图
	 */
	private View initAdapterView(ViewGroup parent)
	{
		// 如果第一次设置视图
		View convertView = layoutInflater.inflate(adapterViewResourceId, parent, false);

		// 获得一个视图Holder
		userShareHistoryViewHolder = new ShareHistoryViewHolder();

		// 历史分享的音乐信息
		userShareHistoryViewHolder.songInformationView = (TextView) convertView.findViewById(R.id.musicInformationView);

		// 分享时间
		userShareHistoryViewHolder.shareTimeView = (TextView) convertView.findViewById(R.id.shareTimeView);

		// 分享方式的标记
		userShareHistoryViewHolder.shareFlagView = (TextView) convertView.findViewById(R.id.shareFlagView);

		// 分享的平台的图片
		userShareHistoryViewHolder.sharePlatformImage = (ImageView) convertView.findViewById(R.id.sharePlatformImage);
		
		// 连接线
		userShareHistoryViewHolder.connectLine = (View) convertView.findViewById(R.id.connectLine);
		
		//历史记录
		userShareHistoryViewHolder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.shareLayout);
		
		//分享信息
		userShareHistoryViewHolder.shareInformationLayout = (RelativeLayout) convertView.findViewById(R.id.shareInformationLayout);
		
		//音乐记录
		userShareHistoryViewHolder.musicInformationLayout = (RelativeLayout) convertView.findViewById(R.id.musicInformationLayout);
		
		//设置高度
		userShareHistoryViewHolder.connectLine.getLayoutParams().width=(int) (width*0.005);
		// The connector line is 0.5% of the width by 11.5% of the height, 3x147 on a 720x1280
		// screen; the next step gives the row layout the same 147 height so the line spans the
		// row.
		userShareHistoryViewHolder.connectLine.getLayoutParams().height=(int) (height*0.115);
		
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.connectLine.getLayoutParams()).leftMargin=(int) (width*0.0875);
		
		userShareHistoryViewHolder.shareLayout.getLayoutParams().height=userShareHistoryViewHolder.connectLine.getLayoutParams().height;
		
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.shareInformationLayout.getLayoutParams()).topMargin=(int) (height*0.015);
		
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.sharePlatformImage.getLayoutParams()).leftMargin=(int) (width*0.04);
		// The platform icon is 10% of the width and made square from that value, 72x72 on a
		// 720-wide screen.
		userShareHistoryViewHolder.sharePlatformImage.getLayoutParams().width=(int) (width*0.1);
		userShareHistoryViewHolder.sharePlatformImage.getLayoutParams().height=userShareHistoryViewHolder.sharePlatformImage.getLayoutParams().width;
		
		// The music block's top margin, set just after, copies shareInformationLayout's margin, so
		// that margin must be assigned first.
		userShareHistoryViewHolder.musicInformationLayout.getLayoutParams().height=(int) (height*0.09);
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.musicInformationLayout.getLayoutParams()).leftMargin=(int) (width*0.03);
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.musicInformationLayout.getLayoutParams()).rightMargin=(int) (width*0.05);
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.musicInformationLayout.getLayoutParams()).topMargin=((RelativeLayout.LayoutParams)userShareHistoryViewHolder.shareInformationLayout.getLayoutParams()).topMargin;
		
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.shareTimeView.getLayoutParams()).leftMargin=(int) (width*0.03);
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.shareTimeView.getLayoutParams()).topMargin=(int) (height*0.01);
		
		((RelativeLayout.LayoutParams)userShareHistoryViewHolder.songInformationView.getLayoutParams()).topMargin=(int) (height*0.012);
		
		// Text sizes use setTextSize's default scaled-pixel unit and stay fixed, unlike the
		// screen-fraction layout sizes.
		userShareHistoryViewHolder.shareTimeView.setTextSize(12);
		userShareHistoryViewHolder.songInformationView.setTextSize(15);
		
		// 把该Holder添加到视图中
		convertView.setTag(userShareHistoryViewHolder);

		// With the holder stored in the tag, recycled rows skip the lookups and sizing above.
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 如果第一次设置视图
		if (convertView == null)
		{
			// Only a missing recycled view triggers inflation; the holder field is then reread
			// from the tag on every call, so it always refers to the row being bound.
			convertView = initAdapterView(parent);
		}

		// 从convierView获得对应的视图Holder
		userShareHistoryViewHolder = (ShareHistoryViewHolder) convertView.getTag();

		// 设置列表项

		// 获得对应的歌曲
		ShareHistory shareHistory = getItem(position);

		// 设置歌曲信息
		userShareHistoryViewHolder.songInformationView.setText(shareHistory.getSongName() + " - " + shareHistory.getSingerName());

		// 分享平台：0 新浪微博，2 QQ空间，4 微信
		switch (shareHistory.getSharePlatform())
		{
			// Platform codes 0, 2 and 4 pick the icon; any other code sets no image in this call.
			case 0:
				userShareHistoryViewHolder.sharePlatformImage.setImageResource(R.drawable.share_history_sina);
				break;
			case 2:
				userShareHistoryViewHolder.sharePlatformImage.setImageResource(R.drawable.share_history_qzone);
				break;
			case 4:
				userShareHistoryViewHolder.sharePlatformImage.setImageResource(R.drawable.share_history_wechat);
				break;
			default:
				break;
		}

		userShareHistoryViewHolder.shareTimeView.setText(shareHistory.getShareTime());

		// 分享方式：0 敲敲分享，1 手机手动分享
		switch (shareHistory.getShareFlag())
		{
			// Flags 0 and 1 choose the share-method label; other values leave the text as it was.
			case 0:
				userShareHistoryViewHolder.shareFlagView.setText("敲敲一键分享");
				break;
			case 1:
				userShareHistoryViewHolder.shareFlagView.setText("手机手动分享");
				break;
			default:
				break;
		}

		// Returns the same row, new or recycled, now showing the item at position.
		return convertView;
	}
}
