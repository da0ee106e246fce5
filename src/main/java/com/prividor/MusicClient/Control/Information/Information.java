/*
 * Holds one row's display text.
 */
package com.prividor.MusicClient.Control.Information;

public class Information 
{
	public String value;
	
}
