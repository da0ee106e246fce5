/*
 * Declares an empty class with no fields or methods.
 */
package com.prividor.MusicClient.Control.Location;

public class LocationListener {

}
