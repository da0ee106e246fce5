package com.prividor.MusicClient.Model;

/**
 * 更新历史: one release of the app, as the update history page lists it.
 */
public class UpdateHistory implements Comparable<UpdateHistory> {
	private int VersionCode;
	private String VersionName;
	private String UpdateContent;	//更新内容
	private String CreateTime;	//发布日期

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public String getUpdateContent() {
		return UpdateContent;
	}

	public void setUpdateContent(String updateContent) {
		UpdateContent = updateContent;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * Newest release first: a higher version code sorts earlier.
	 */
	@Override
	public int compareTo(UpdateHistory another) {
		return another.getVersionCode() - this.getVersionCode();
	}
}
