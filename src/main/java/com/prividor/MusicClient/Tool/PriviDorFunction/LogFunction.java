/*
 * Declares an empty public class with no fields or methods.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

public class LogFunction {
}
