package com.prividor.MusicClient.Control.ChatMessage;

import android.content.Intent;

/**
 * 转发消息: the song friend list of ChooseSongFriendActivity; the chosen friend's chat opens and
 * sends the message named by the "forward_msg_id" extra.
 */
public class ForwardMessageActivity extends ChooseSongFriendActivity
{
	@Override
	protected void onListItemClick(int position)
	{
		// Position 0 forwards nothing, as in the list it extends.
		if (position != 0)
		{
			Intent intent = new Intent(this, ChatMessageActivity.class);
			intent.putExtra("SongFriendUserId", chooseSongFriendAdapter.getItem(position).getSongFriendUserId());
			intent.putExtra("forward_msg_id", getIntent().getStringExtra("forward_msg_id"));
			startActivity(intent);
			finish();
		}
	}
}
