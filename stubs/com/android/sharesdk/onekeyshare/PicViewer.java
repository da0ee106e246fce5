// Stand-in for the share UI's picture viewer: shows one picture on a full page; a tap closes it.
package com.android.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

public class PicViewer extends SharePage
{
	private Bitmap bitmap;

	public void setImageBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	@Override
	public void onCreate()
	{
		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		activity.setContentView(imageView);
	}
}
