/*
 * Second-level song type, linked to its parent by ParentId, carrying radio fields.
 */
package com.prividor.MusicClient.Model;

public class SongTypeListSecond {
	public int TypeId;
	public int ParentId;
	public String TypeName;
	/**
	 * 电台类型
	 */
	public int RadioType;
	/**
	 * 电台ID
	 */
	public int RadioId;
	/**
	 * 该电台源
	 */
	public int Source;
}
