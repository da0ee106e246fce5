/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

public class IntentFilterFunction
{
}
