/*
 * Feeds a list of followed song friends into a list view and also acts as its section index. Each
 * row is inflated once and sized as fractions of the width and height passed in, and its view
 * holder is kept in the view's tag. getView binds the nickname, the shared-listening count and a
 * rounded photo, and wires taps on the photo, whisper and cancel-follow areas. getSections walks
 * the items in order to build the section labels and two lookup maps. getPositionForSection and
 * getSectionForPosition only read those maps, so getSections must run first.
 */
package com.prividor.MusicClient.Control.UserSongFriend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.View.Sidebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友适配器
 *
 */
@SuppressLint("InflateParams")
public class ConcernSongFriendAdapter extends ArrayAdapter<SongFriend> implements SectionIndexer {
	
	/**
	 * Holder of the row inflated or bound most recently; it is reassigned on every getView, so it
	 * refers to the current row only during that call.
	 */
	private ConcernSongFriendViewHolder concernSongFriendViewHolder;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * Photo of the friend bound last, overwritten on each getView before it is rounded into that
	 * row's image.
	 */
	private Bitmap songFriendPhoto;
	
	/**
	 * 获取字符所在字符串数组的那个位置
	 */
	private SparseIntArray positionHeaderArray;

	/**
	 *  每个字符的起始位置
	 */
	private SparseIntArray headerBeginPositionArray;
	
	/**
	 * Pixel size that the row widgets are scaled against; every dimension set in initAdapterView
	 * is a fraction of this width or height.
	 */
	private int width; 
	
	private int height;
	
	private Context context;

	/**
	 * Keeps the context for starting activities from row taps, plus the size used to scale rows.
	 */
	public ConcernSongFriendAdapter(Context context, int resource, 
			List<SongFriend> objects, Sidebar sidebar, int width, int height) {
		super(context, resource, objects);
		
		this.width=width;
		this.height=height;
		this.context=context;
	
		layoutInflater=LayoutInflater.from(context);
	}
	
	/**
	 * 组件初始化
	 */
	private View initAdapterView(ViewGroup parent) {
		// Inflated with no root, so the top-level layout attributes of the row are not applied;
		// the child sizes below are set in code.
		View convertView=layoutInflater.inflate(R.layout.row_concern_song_friend, null);
		
		concernSongFriendViewHolder = new ConcernSongFriendViewHolder();
		
		concernSongFriendViewHolder.headerText = (TextView) convertView.findViewById(R.id.headerText);
		concernSongFriendViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nicknameView);
		concernSongFriendViewHolder.togetherHeardMusicView = (TextView) convertView.findViewById(R.id.togetherHeardMusicView);
		concernSongFriendViewHolder.unreadMessageNumberView = (TextView) convertView.findViewById(R.id.unreadMessageNumberView);
		concernSongFriendViewHolder.whisperText = (TextView) convertView.findViewById(R.id.whisperText);
		concernSongFriendViewHolder.cancelConcernText= (TextView) convertView.findViewById(R.id.cancelConcernText);

		concernSongFriendViewHolder.photoView = (ImageView) convertView.findViewById(R.id.photoView);
		concernSongFriendViewHolder.photoBackground = (ImageView) convertView.findViewById(R.id.photoBackground);
		concernSongFriendViewHolder.whisperImage= (ImageView) convertView.findViewById(R.id.whisperImage);
		concernSongFriendViewHolder.cancelConcernImage= (ImageView) convertView.findViewById(R.id.cancelConcernImage);
		
		concernSongFriendViewHolder.headerLayout= (RelativeLayout) convertView.findViewById(R.id.headerLayout);
		concernSongFriendViewHolder.mainBodyLayout= (RelativeLayout) convertView.findViewById(R.id.mainBodyLayout);
		concernSongFriendViewHolder.photoLayout= (RelativeLayout) convertView.findViewById(R.id.photoLayout);
		concernSongFriendViewHolder.songFriendInformationLayout= (RelativeLayout) convertView.findViewById(R.id.songFriendInformationLayout);
		concernSongFriendViewHolder.whisperLayout= (RelativeLayout) convertView.findViewById(R.id.whisperLayout);
		concernSongFriendViewHolder.cancelConcernLayout= (RelativeLayout) convertView.findViewById(R.id.cancelConcernLayout);
		
		// With height 1920, the row body becomes 288 px tall and the photo 192 px square.
		concernSongFriendViewHolder.mainBodyLayout.getLayoutParams().height= (int)(height*0.15);
		
		concernSongFriendViewHolder.photoView.getLayoutParams().width= (int)(height*0.10);
		concernSongFriendViewHolder.photoView.getLayoutParams().height= concernSongFriendViewHolder.photoView.getLayoutParams().width;
		
		// The background ring is 12% larger than the photo so it shows around it, e.g. 192 × 1.12
		// = 215.04, stored as 215.
		concernSongFriendViewHolder.photoBackground.getLayoutParams().width= (int)(concernSongFriendViewHolder.photoView.getLayoutParams().width*1.12);
		concernSongFriendViewHolder.photoBackground.getLayoutParams().height= 
				concernSongFriendViewHolder.photoBackground.getLayoutParams().width;
		
		// The photo container is 12% of height (230 for 1920), square, with equal left and right
		// margins of 4% of width.
		concernSongFriendViewHolder.photoLayout.getLayoutParams().width= (int)(height*0.12);
		concernSongFriendViewHolder.photoLayout.getLayoutParams().height= concernSongFriendViewHolder.photoLayout.getLayoutParams().width;
		((RelativeLayout.LayoutParams) concernSongFriendViewHolder.photoLayout.getLayoutParams()).leftMargin=(int)(width*0.04);
		((RelativeLayout.LayoutParams) concernSongFriendViewHolder.photoLayout.getLayoutParams()).rightMargin=
				((RelativeLayout.LayoutParams) concernSongFriendViewHolder.photoLayout.getLayoutParams()).leftMargin;
		
		((RelativeLayout.LayoutParams)concernSongFriendViewHolder.songFriendInformationLayout.getLayoutParams()).topMargin=(int) (height*0.015);
	
		// The whisper icon is square at 5% of width (54 for a width of 1080); the cancel-follow
		// icon below copies this size and margin so the two operation icons match.
		concernSongFriendViewHolder.whisperImage.getLayoutParams().width= (int)(width*0.05);
		concernSongFriendViewHolder.whisperImage.getLayoutParams().height= concernSongFriendViewHolder.whisperImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin=(int)(height*0.015);
		((RelativeLayout.LayoutParams) concernSongFriendViewHolder.whisperImage.getLayoutParams()).bottomMargin=
				((RelativeLayout.LayoutParams) concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
		
		concernSongFriendViewHolder.cancelConcernImage.getLayoutParams().width= concernSongFriendViewHolder.whisperImage.getLayoutParams().width;
		concernSongFriendViewHolder.cancelConcernImage.getLayoutParams().height= concernSongFriendViewHolder.whisperImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams) concernSongFriendViewHolder.cancelConcernImage.getLayoutParams()).topMargin=
				((RelativeLayout.LayoutParams) concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) concernSongFriendViewHolder.cancelConcernImage.getLayoutParams()).bottomMargin=
				((RelativeLayout.LayoutParams) concernSongFriendViewHolder.whisperImage.getLayoutParams()).topMargin;
		
		concernSongFriendViewHolder.cancelConcernImage= (ImageView) convertView.findViewById(R.id.cancelConcernImage);
		
		concernSongFriendViewHolder.nicknameView.setTextSize(Constant.nameViewSize);
		concernSongFriendViewHolder.togetherHeardMusicView.setTextSize(Constant.informationViewSize);
		concernSongFriendViewHolder.unreadMessageNumberView.setTextSize(Constant.unreadMessgeNumberTextSize);
		concernSongFriendViewHolder.whisperText.setTextSize(Constant.operateTextSize);
		concernSongFriendViewHolder.cancelConcernText.setTextSize(Constant.operateTextSize);
		
		// A recycled row carries its holder in the tag, so getView skips the lookups and resizing
		// above.
		convertView.setTag(concernSongFriendViewHolder);
		
		return convertView;
		
	}
	
	/**
	 * 适配器适配歌友
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView=initAdapterView(parent);
		}
		
		// Fresh and recycled rows are both read back through the tag, which initAdapterView sets
		// on each new row.
		concernSongFriendViewHolder=(ConcernSongFriendViewHolder)convertView.getTag();
		
		SongFriend songFriend=getItem(position);
		
		songFriendPhoto=ImageFunction.getSongFriendPhoto(songFriend);
		
		concernSongFriendViewHolder.nicknameView.setText(songFriend.getNickName());
		concernSongFriendViewHolder.togetherHeardMusicView.setText("一起听过:"+songFriend.getTogetherHeardMusic());
		concernSongFriendViewHolder.photoView.setImageBitmap(ImageFunction.toRoundBitmap(songFriendPhoto));
		
		// The unread-message count is hidden on every bind in this list.
		if(concernSongFriendViewHolder.unreadMessageNumberView!=null){
			concernSongFriendViewHolder.unreadMessageNumberView.setVisibility(View.INVISIBLE);
		}

		/*头像点击事件*/
		concernSongFriendViewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
			// The item is fetched again at tap time through the captured position, so the homepage
			// opened is that of whichever friend sits at that position then.
			public void onClick(View v) {
				Intent intent = new Intent(context,SongFriendHomepageActivity.class);
				intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
				context.startActivity(intent);
			}
		});
		
		concernSongFriendViewHolder.whisperLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context,ChatMessageActivity.class);
				intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
				context.startActivity(intent);
			}
		});
		
		concernSongFriendViewHolder.cancelConcernLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Hands the friend at this position to the fragment's static method that removes
				// the follow.
				SongFriendFragment.cancelConcern(getItem(position));
			}
			
		});
		
		
		return convertView;
		
	}
	
	/**
	 * 获取适配器数量
	 */
	@Override
    public int getCount() {
		// Returns the size of the backing list, the same count getSections iterates over.
		return super.getCount();
	}
	
	/**
	 * 通过某个字符头获取该组数据起始位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Section 0 is the search entry starting at position 0; this map is created only in
		// getSections, so that call must come first.
		return headerBeginPositionArray.get(section);
	}
	
	/**
	 * 通过下标索引获取字符
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the section index that getSections recorded for this item index.
		return positionHeaderArray.get(position);
	}

	/**
	 * Fragment表头的形成
	 */
	@Override
	public Object[] getSections() {

		int songFriendNumber=this.getCount();/*获取适配器歌友数量*/
		char header;/*临时首字符*/
		List<String> headerList=new ArrayList<String>();
		
		headerBeginPositionArray=new SparseIntArray();
		positionHeaderArray=new SparseIntArray();
		
		/*增加一个搜索(Search)首字符以及起始下表为0*/
		headerList.add(this.getContext().getString(R.string.search_header));
		// The search section is fixed to begin at item 0.
		headerBeginPositionArray.put(0, 0);
		positionHeaderArray.put(0, 0);
		
		// A new section opens only when an item's header differs from the last label added, so
		// items must already be grouped by header; a header that returns after a different one
		// gets a second section.
		for(int index=0;index<songFriendNumber;index++){
			header=getItem(index).getHeader();
			
			/*该递增字符头是否存在*/
			int headerBeginPosition=headerList.size()-1;
			if(CommonFunction.notEmpty(headerList.get(headerBeginPosition))){
				if(!headerList.get(headerBeginPosition).equals(String.valueOf(header))){
					headerList.add(String.valueOf(header));
					// With a non-empty search label and headers A, A, B, the labels become search,
					// A, B, and the begin positions become 0→0, 1→0, 2→2.
					headerBeginPositionArray.put(++headerBeginPosition, index);
				}
			}
			
			// Each item maps to the section that was last added; for A, A, B this gives 0→1, 1→1,
			// 2→2, which overwrites the 0→0 entry put for the search section.
			positionHeaderArray.put(index, headerBeginPosition);
			
		}
		
		// The returned labels are indexed the same way as the section numbers in both maps.
		return headerList.toArray(new String[headerList.size()]);
	}

}
