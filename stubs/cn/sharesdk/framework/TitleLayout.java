// Stand-in for the sharing SDK's page title bar: back button, right-hand button, title text.
package cn.sharesdk.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout
{
	private final ImageView btnBack;
	private final TextView tvTitle;

	public TitleLayout(Context context)
	{
		super(context);
		setOrientation(HORIZONTAL);
		btnBack = new ImageView(context);
		addView(btnBack, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Child 1 is the right-hand button, which the callers hide by its index.
		addView(new ImageView(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		addView(tvTitle, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public ImageView getBtnBack()
	{
		return btnBack;
	}

	public TextView getTvTitle()
	{
		return tvTitle;
	}
}
