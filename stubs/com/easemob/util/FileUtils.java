// Stand-in for the chat SDK's file helper: opens a received file with an app that views its type.
package com.easemob.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class FileUtils
{
	public static void openFile(File file, Activity activity)
	{
		String name = file.getName();
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		try
		{
			activity.startActivity(intent);
		}
		catch (RuntimeException e)
		{
			// no app for the type, or the system refuses a file Uri
			Toast.makeText(activity, "无法打开文件", Toast.LENGTH_SHORT).show();
		}
	}
}
