// Stand-in for the sharing SDK's per-platform account store: the bound user's id, name and icon.
package cn.sharesdk.framework;

public class PlatformDb
{
	private String userId;
	private String userName;
	private String userIcon;

	void bind(String userId, String userName, String userIcon)
	{
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getUserIcon()
	{
		return userIcon;
	}
}
