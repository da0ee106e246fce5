// Stand-in for the sharing SDK's hook that restyles the sign-in page: the page is a title bar
// over a web view inside its own body layout; subclasses change them in onCreate().
package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter
{
	private TitleLayout titleLayout;
	private WebView bodyView;

	/**
	 * Builds the page's views in the activity that shows it.
	 */
	public void setActivity(Activity activity)
	{
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		titleLayout = new TitleLayout(activity);
		page.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout body = new FrameLayout(activity);
		bodyView = new WebView(activity);
		body.addView(bodyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void onCreate()
	{
	}

	public TitleLayout getTitleLayout()
	{
		return titleLayout;
	}

	public View getBodyView()
	{
		return bodyView;
	}

	/**
	 * The page shows no logo.
	 */
	public void hideShareSDKLogo()
	{
	}
}
