/*
 * Plain holder of six public string slots with no behavior.
 */
package com.prividor.MusicClient.Tool;

public class Label
{
	public String	first;
	public String	second;
	public String	third;
	public String	fourth;
	public String	fifth;
	public String sixth;
}
