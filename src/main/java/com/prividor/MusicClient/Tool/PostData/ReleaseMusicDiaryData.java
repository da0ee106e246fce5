/*
 * Public fields describing a music diary release: tag, image URL and size, comment, share platform
 * and int markers.
 */
package com.prividor.MusicClient.Tool.PostData;

public class ReleaseMusicDiaryData
{
	public String ReleaseTag;
	public String MusicDiaryReleaseImageUrl;
	public String Comment;
	public int EditReleaseImageType;
	public int ReleaseImageWidth;
	public int ReleaseImageHeight;
	public int MusicDiaryId;
	public String SharePlatformWhenRelease;
	public int MarkedLrcChanged;
	public int ReleaseSingerTagExist;
}
