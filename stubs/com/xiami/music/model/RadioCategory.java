// Stand-in for the music catalogue SDK's radio category: a named group of radios.
package com.xiami.music.model;

import java.util.List;

public class RadioCategory
{
	private int typeId;
	private String typeName;
	private List<RadioInfo> radios;

	public RadioCategory(int typeId, String typeName, List<RadioInfo> radios)
	{
		this.typeId = typeId;
		this.typeName = typeName;
		this.radios = radios;
	}

	public int getTypeId()
	{
		return typeId;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public List<RadioInfo> getRadios()
	{
		return radios;
	}
}
