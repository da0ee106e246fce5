/*
 * Single callback fired when an operation begins.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface OperateTouchImageLayoutInterface {
    void operateBegin();
}
