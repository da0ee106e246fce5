// Stand-in for the share UI's page base (used by EditPageFakeActivity, FollowerListFakeActivity and
// PicViewer): a page shown in a full-screen dialog, whose activity-like window takes its content
// view; a page opened for a result hands its result to the opener when it closes.
package com.android.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

public class SharePage
{
	/**
	 * The page's window: a context that takes the page's content view.
	 */
	public static class PageWindow extends ContextWrapper
	{
		private final Dialog dialog;

		PageWindow(Context context, Dialog dialog)
		{
			super(context);
			this.dialog = dialog;
		}

		public void setContentView(int layoutResId)
		{
			dialog.setContentView(layoutResId);
		}

		public void setContentView(View view)
		{
			dialog.setContentView(view);
		}
	}

	protected PageWindow activity;
	private Dialog dialog;
	private SharePage resultReceiver;
	private HashMap<String, Object> result;
	private boolean finished;

	public void show(Context context, Intent intent)
	{
		showForResult(context, intent, null);
	}

	public void showForResult(Context context, Intent intent, SharePage resultReceiver)
	{
		this.resultReceiver = resultReceiver;
		dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
			{
				if (keyCode != KeyEvent.KEYCODE_BACK)
					return false;
				if (event.getAction() == KeyEvent.ACTION_UP)
					finish();
				return true;
			}
		});
		activity = new PageWindow(context, dialog);
		onCreate();
		// onCreate may already have closed the page.
		if (!finished)
			dialog.show();
	}

	public void onCreate()
	{
	}

	/**
	 * Called as the page closes; returning true keeps it open.
	 */
	public boolean onFinish()
	{
		return false;
	}

	/**
	 * Receives the result of a page this one opened for a result.
	 */
	public void onResult(HashMap<String, Object> data)
	{
	}

	protected void setResult(HashMap<String, Object> data)
	{
		result = data;
	}

	public void finish()
	{
		if (onFinish())
			return;
		finished = true;
		dialog.dismiss();
		if (resultReceiver != null && result != null)
			resultReceiver.onResult(result);
	}

	public View findViewById(int id)
	{
		return dialog.findViewById(id);
	}

	public Context getContext()
	{
		return activity;
	}
}
