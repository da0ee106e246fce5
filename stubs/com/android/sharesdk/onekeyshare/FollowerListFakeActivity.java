// Stand-in for the share UI's follow list page base: the list of people followed on a platform,
// each with a check mark, and the names picked returned to the page that opened it.
package com.android.sharesdk.onekeyshare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import cn.sharesdk.framework.Platform;

import com.mob.tools.gui.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowerListFakeActivity extends SharePage
{
	public static class Following
	{
		public String atName;
		public boolean checked;
	}

	public static class FollowAdapter extends PullToRefreshView.Adapter
	{
		private final ArrayList<Following> follows = new ArrayList<>();

		public FollowAdapter(PullToRefreshView view)
		{
			super(view);
		}

		/**
		 * The sharing stand-in keeps no follow list for a platform, so the list comes back empty.
		 */
		public void setPlatform(Platform platform)
		{
		}

		/**
		 * With no follow list, a pull empties the list.
		 */
		@Override
		public void onPullDown()
		{
			follows.clear();
			notifyDataSetChanged();
			getPullToRefreshView().stopPulling();
		}

		@Override
		public int getCount()
		{
			return follows.size();
		}

		@Override
		public Following getItem(int position)
		{
			return follows.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						android.R.layout.simple_list_item_multiple_choice, parent, false);
			CheckedTextView row = (CheckedTextView) convertView;
			row.setText(getItem(position).atName);
			row.setChecked(getItem(position).checked);
			return convertView;
		}
	}

	protected Platform platform;

	public void setPlatform(Platform platform)
	{
		this.platform = platform;
	}

	/**
	 * Every platform the app shares to takes several names at once.
	 */
	protected boolean isRadioMode(String platformName)
	{
		return false;
	}

	protected void setResultForChecked(ArrayList<String> checked)
	{
		HashMap<String, Object> data = new HashMap<>();
		data.put("platform", platform);
		data.put("selected", checked);
		setResult(data);
	}
}
