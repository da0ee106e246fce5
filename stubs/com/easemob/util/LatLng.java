// Stand-in for the chat SDK's coordinates: a latitude and a longitude in degrees.
package com.easemob.util;

public class LatLng
{
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
