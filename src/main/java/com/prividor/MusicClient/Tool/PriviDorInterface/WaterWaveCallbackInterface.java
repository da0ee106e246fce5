/*
 * Callback invoked with no arguments when a water wave finishes.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface WaterWaveCallbackInterface
{
	public abstract void waveFinish();
}
