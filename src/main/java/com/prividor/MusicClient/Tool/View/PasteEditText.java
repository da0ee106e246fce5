package com.prividor.MusicClient.Tool.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.prividor.MusicClient.Tool.Dialog.AlertDialog;

/**
 * Chat input box. Pasting a copied chat picture (the clipboard holds "EASEMOBIMG" and its path)
 * pastes no text: the picture is shown in AlertDialog, and on ok the chat screen sends it
 * (request code 10). Any other paste is a normal one.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence pasteText = clipboardManager.getText();
			if (pasteText != null && pasteText.toString().startsWith("EASEMOBIMG")) {
				Intent intent = new Intent(getContext(), AlertDialog.class);
				intent.putExtra("title", "发送以下图片？");
				intent.putExtra("forwardImage", pasteText.toString().replace("EASEMOBIMG", ""));
				intent.putExtra("cancel", true);
				((Activity) getContext()).startActivityForResult(intent, 10);
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
