/*
 * Top-level song type holding its second-level types in SongTypeList2.
 */
package com.prividor.MusicClient.Model;

/**
 * 类型表
 */
public class SongTypeListFirst {
	public int TypeId;
	public int ParentId;
	public String TypeName;
	public SongTypeListSecond[] SongTypeList2;
}
