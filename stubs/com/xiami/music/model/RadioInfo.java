// Stand-in for the music catalogue SDK's radio entry: its type and id (which the radio detail
// lookup takes), its name and a title line.
package com.xiami.music.model;

public class RadioInfo
{
	private int type;
	private long radioId;
	private String name;
	private String title;

	public RadioInfo(int type, long radioId, String name, String title)
	{
		this.type = type;
		this.radioId = radioId;
		this.name = name;
		this.title = title;
	}

	public int getType()
	{
		return type;
	}

	public long getRadioId()
	{
		return radioId;
	}

	public String getName()
	{
		return name;
	}

	public String getTitle()
	{
		return title;
	}
}
