// Stand-in for the sharing SDK's hook that restyles the sign-in page. The sign-in stand-in shows
// no page, so there is no title bar or body to hand out.
package cn.sharesdk.framework.authorize;

import android.view.View;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter
{
	public TitleLayout getTitleLayout()
	{
		return null;
	}

	public View getBodyView()
	{
		return null;
	}

	/**
	 * The page shows no logo.
	 */
	public void hideShareSDKLogo()
	{
	}
}
