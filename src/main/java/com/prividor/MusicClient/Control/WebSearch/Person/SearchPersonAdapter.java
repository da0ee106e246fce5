/*
 * Binds each PriviDorSongFriend in the shared search list to a row showing the name and an age /
 * sex / domicile line, and switches rows between a normal mode and a multiple-selection mode. In
 * normal mode the follow button calls SearchPersonActivity.notifyConcern and tapping the info area
 * opens SongFriendHomepageActivity with the person's user id; in selection mode tapping toggles
 * that position in personChooseSparseArray. The MultipleChooseAdapterInterface methods change the
 * check flag or the selection and then call notifyDataSetChanged, and getView redraws the checkbox
 * images from the selection. Rows are recycled through a SearchPersonViewHolder stored as the view
 * tag.
 */
package com.prividor.MusicClient.Control.WebSearch.Person;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

/*
 * 搜索歌友适配器类
 */
public class SearchPersonAdapter extends ArrayAdapter<PriviDorSongFriend> implements MultipleChooseAdapterInterface
{
	private ArrayList<PriviDorSongFriend> searchPersonList;																							//搜索歌友列表
	/**
	 * Chosen people keyed by list position, so getView and the click handler look rows up by
	 * position.
	 */
	private PriviDorSparseArray<PriviDorSongFriend> personChooseSparseArray;																		//歌友选项集合
	
	/**
	 * Reassigned on every getView call, so the listeners use position and getItem instead of this
	 * field.
	 */
	private SearchPersonViewHolder searchPersonViewHolder;																							//搜索歌友容器
	
	/**
	 * True puts getView into selection mode; set by check and cleared by disableCheck.
	 */
	private boolean check;																															//是否为选择状态
	
	private int width;
	private int height;
	private Context context;
	private LayoutInflater layoutInflater;
	
	private static SearchPersonAdapter instance;																									//搜索歌友适配器实例
	private static final int adapertViewResourceId = R.layout.row_search_person;
	
	/*
	 * 构造方法 
	 * searchPersonList: 歌友列表
	 * width, height: 屏幕宽高
	 */
	public SearchPersonAdapter(Context context, ArrayList<PriviDorSongFriend> searchPersonList, int width, int height)
	{
		// The list is not copied: ArrayAdapter reads the same searchPersonList the activity fills
		// and clears.
		super(context, adapertViewResourceId, searchPersonList);
		
		this.width = width;
		this.height = height;
		this.context = context;
		this.searchPersonList = searchPersonList;
		layoutInflater = LayoutInflater.from(context);
		check = false;
		personChooseSparseArray = new PriviDorSparseArray<PriviDorSongFriend>();
	}
	
	/*
	 * 消除适配器
	 */
	public static void destroy()
	{
		// ArrayAdapter.clear empties the backing list shared with the activity, then the static
		// reference is dropped.
		if(instance != null)
		{
			instance.clear();
			instance = null;
		}
	}
	
	/*
	 * 初始化适配器视图
	 */
	private View initAdapterView(ViewGroup parent)
	{
		// Inflated with attachToRoot false so the ListView adds the row itself.
		View convertView = layoutInflater.inflate(adapertViewResourceId, parent, false);
		searchPersonViewHolder = new SearchPersonViewHolder();
		searchPersonViewHolder.personNameView = (TextView)convertView.findViewById(R.id.personNameView);
		searchPersonViewHolder.personInformationView = (TextView)convertView.findViewById(R.id.personInformationView);
		searchPersonViewHolder.checkboxImage = (ImageView)convertView.findViewById(R.id.checkboxImage);
		searchPersonViewHolder.checkboxCheckedImage = (ImageView)convertView.findViewById(R.id.checkboxCheckedImage);
		searchPersonViewHolder.personPhotoView = (ImageView)convertView.findViewById(R.id.personPhotoView);
		searchPersonViewHolder.switchConcernStateImage = (ImageView)convertView.findViewById(R.id.switchConcernStateImage);
		searchPersonViewHolder.personInformationLayout = (RelativeLayout)convertView.findViewById(R.id.personInformationLayout);
		searchPersonViewHolder.personLayout = (RelativeLayout)convertView.findViewById(R.id.personLayout);
		searchPersonViewHolder.checkboxLayout = (RelativeLayout)convertView.findViewById(R.id.checkboxLayout);
		searchPersonViewHolder.switchConcernStateLayout = (RelativeLayout)convertView.findViewById(R.id.switchConcernStateLayout);
		
		// Sizes follow the screen: with width 1080 and height 1920 the row is 220 high, the
		// checkbox area 145 wide with 72 px square images, and the follow area 151 wide with an 81
		// px icon.
		searchPersonViewHolder.personInformationLayout.getLayoutParams().height = (int)(height * 0.115);

		searchPersonViewHolder.checkboxLayout.getLayoutParams().width = (int)(width * 0.135);
		searchPersonViewHolder.checkboxImage.getLayoutParams().width = (int)(width * 0.0675);
		searchPersonViewHolder.checkboxImage.getLayoutParams().height = searchPersonViewHolder.checkboxImage.getLayoutParams().width;
		// The checked image copies the unchecked image's size so the two swap in place.
		searchPersonViewHolder.checkboxCheckedImage.getLayoutParams().width = searchPersonViewHolder.checkboxImage.getLayoutParams().width;
		searchPersonViewHolder.checkboxCheckedImage.getLayoutParams().height = searchPersonViewHolder.checkboxImage.getLayoutParams().width;
		
		((RelativeLayout.LayoutParams)searchPersonViewHolder.personLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
		((RelativeLayout.LayoutParams)searchPersonViewHolder.personLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)searchPersonViewHolder.personLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)searchPersonViewHolder.personInformationView.getLayoutParams()).topMargin = (int)(height * 0.009);
		
		searchPersonViewHolder.switchConcernStateLayout.getLayoutParams().width = (int)(width * 0.14);
		searchPersonViewHolder.switchConcernStateImage.getLayoutParams().width = (int)(width * 0.075);
		searchPersonViewHolder.switchConcernStateImage.getLayoutParams().height = searchPersonViewHolder.switchConcernStateImage.getLayoutParams().width;
		
		searchPersonViewHolder.personNameView.setTextSize(18);
		searchPersonViewHolder.personInformationView.setTextSize(12.5f);
		
		// Stored as the tag so getView can recover the holder from a recycled row.
		convertView.setTag(searchPersonViewHolder);
		
		return convertView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = initAdapterView(parent);
		}
		
		// Read back from the tag for new and recycled rows alike, so one code path binds either.
		searchPersonViewHolder = (SearchPersonViewHolder)convertView.getTag();
		
		PriviDorSongFriend searchPerson = getItem(position);
		searchPersonViewHolder.personNameView.setText(searchPerson.getNickName());
		searchPersonViewHolder.personInformationView.setText(searchPerson.getAgeString() + " / " + searchPerson.getSexString() + " / " + searchPerson.getDomicileString());
		if(check == true)
		{
			/*为选择状态*/
			searchPersonViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
			searchPersonViewHolder.switchConcernStateLayout.setVisibility(View.INVISIBLE);
			searchPersonViewHolder.switchConcernStateLayout.setVisibility(View.GONE);
			
			// A recycled row may still show another position's state, so each image pair is
			// swapped only when it disagrees with personChooseSparseArray for this position.
			if(searchPersonViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE)
			{
				/*歌友处于被选状态，进行取消操作*/
				if(personChooseSparseArray.containsKey(position) == false)
				{
					searchPersonViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
					searchPersonViewHolder.checkboxImage.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(personChooseSparseArray.containsKey(position))
				{
					/*歌友处于未选状态，选择*/
					searchPersonViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
					searchPersonViewHolder.checkboxImage.setVisibility(View.GONE);
				}
			}
			
			searchPersonViewHolder.personInformationLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is captured when the row is bound; each tap toggles it, updates the
					// count and redraws.
					if(personChooseSparseArray.containsKey(position))
					{
						personChooseSparseArray.remove(position);
					}
					else
					{
						personChooseSparseArray.put(position, getItem(position));
					}
					updateMultipleChosenNumber();
					notifyDataSetChanged();
				}
			});
		}
		else
		{
			searchPersonViewHolder.checkboxLayout.setVisibility(View.GONE);
			// Made visible again because a recycled row may have been hidden for the current user
			// or by selection mode.
			searchPersonViewHolder.switchConcernStateLayout.setVisibility(View.VISIBLE);
			searchPersonViewHolder.switchConcernStateLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// getItem is read when the button is tapped, not when the row was bound.
					SearchPersonActivity.notifyConcern(getItem(position));
				}
			});
			
			searchPersonViewHolder.personInformationLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, SongFriendHomepageActivity.class);
					intent.putExtra("SongFriendUserId", getItem(position).getSongFriendUserId());
					context.startActivity(intent);
				}
			});
		}
		
		// Checked after both branches so the follow button is hidden on the current user's own row
		// in either mode.
		if(getItem(position).getSongFriendUserId() == PriviDorApplication.getInstance().getUser_2().getUserId())
		{
			searchPersonViewHolder.switchConcernStateLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public boolean isCheck()
	{
		return check;
	}

	@Override
	public void check()
	{
		// Enters selection mode and redraws so every row shows its checkbox.
		check = true;
		clearIndex();
		notifyDataSetChanged();
	}
	
	@Override
	public void disableCheck()
	{
		check = false;
		// clearAll empties the selection and redraws, which also brings back the follow buttons.
		clearAll();
	}

	@Override
	public void clearIndex()
	{
	}

	@Override
	public void chooseAll()
	{
		// Rebuilt from scratch so every position from 0 to size minus 1 is chosen; with 3 results
		// the keys are 0, 1 and 2.
		personChooseSparseArray.clear();
		int onlineMusicListLength = searchPersonList.size();
		for(int count = 0; count < onlineMusicListLength; count++)
		{
			personChooseSparseArray.put(count, searchPersonList.get(count));
		}
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public void clearAll()
	{
		clearIndex();
		personChooseSparseArray.clear();
		updateMultipleChosenNumber();
		notifyDataSetChanged();
	}

	@Override
	public void updateMultipleChosenNumber()
	{
	}
}
