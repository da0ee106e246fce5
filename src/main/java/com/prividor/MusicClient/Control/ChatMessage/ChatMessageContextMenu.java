package com.prividor.MusicClient.Control.ChatMessage;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chat.EMMessage;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;

/**
 * 聊天消息长按菜单: started for a result with the row's "position" and the message's "type" (an
 * EMMessage.Type ordinal). It offers what the chat screen does with that type and answers with the
 * choice as result code (1 copy, 2 delete, 3 forward) and the position; closed without a choice it
 * answers RESULT_CANCELED.
 */
public class ChatMessageContextMenu extends PriviDorAdvanceActivity implements OptionInterface
{
	private final int copyMessageResult = 1; // 复制消息
	private final int deleteMessageResult = 2; // 删除消息
	private final int forwardMessageResult = 3; // 转发消息

	private int position;
	// Result code of each option shown, by its place in the dialog
	private int[] optionResults;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		position = getIntent().getIntExtra("position", 0);
		int type = getIntent().getIntExtra("type", EMMessage.Type.TXT.ordinal());

		String[] options;
		// The chat screen copies and forwards only text and pictures; other messages can only be
		// deleted.
		if (type == EMMessage.Type.TXT.ordinal() || type == EMMessage.Type.IMAGE.ordinal())
		{
			options = new String[]{"复制消息", "删除消息", "转发消息"};
			optionResults = new int[]{copyMessageResult, deleteMessageResult, forwardMessageResult};
		}
		else
		{
			options = new String[]{"删除消息"};
			optionResults = new int[]{deleteMessageResult};
		}

		OptionDialog optionDialog = new OptionDialog(this, width, height, this);
		// The dialog closes after a choice or a touch outside it; either way the menu is done.
		optionDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(android.content.DialogInterface dialogInterface)
			{
				finish();
			}
		});
		optionDialog.showDialog(options);
	}

	@Override
	public void chooseOption(int option)
	{
		setResult(optionResults[option], new Intent().putExtra("position", position));
	}
}
