package com.prividor.MusicClient.Tool.File;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件: fetches the file of the chat message body in the "msgbody" extra from its remote path
 * to its local path, showing the progress, then opens it and closes. A failed download shows a
 * toast and closes.
 */
public class ShowNormalFileActivity extends PriviDorAdvanceActivity
{
	private TextView fileNameView;
	private ProgressBar downloadProgressBar;

	private FileMessageBody messageBody;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_normal_file);

		fileNameView = (TextView) findViewById(R.id.fileNameView);
		downloadProgressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);

		messageBody = (FileMessageBody) getIntent().getSerializableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		fileNameView.setText(messageBody.getFileName());

		PriviDorThreadPool.getThreadPool().addCachedTask(new Runnable()
		{
			@Override
			public void run()
			{
				downloadFile();
			}
		});
	}

	private void downloadFile()
	{
		try
		{
			// The chat service keeps a sent file at its remote path, where this device reads it.
			File remoteFile = new File(messageBody.getRemoteUrl());
			file.getParentFile().mkdirs();
			InputStream input = new FileInputStream(remoteFile);
			OutputStream output = new FileOutputStream(file);
			try
			{
				byte[] buffer = new byte[8192];
				long total = remoteFile.length();
				long done = 0;
				int count;
				while ((count = input.read(buffer)) != -1)
				{
					output.write(buffer, 0, count);
					done += count;
					final int progress = total > 0 ? (int) (done * 100 / total) : 100;
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							downloadProgressBar.setProgress(progress);
						}
					});
				}
			}
			finally
			{
				input.close();
				output.close();
			}
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					FileUtils.openFile(file, ShowNormalFileActivity.this);
					finish();
				}
			});
		}
		catch (Exception e)
		{
			DebugFunction.error("下载文件失败", e.toString());
			// A partly written file would count as downloaded in the chat list.
			file.delete();
			application.showToast("下载文件失败", "ShowNormalFileActivity");
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			});
		}
	}
}
