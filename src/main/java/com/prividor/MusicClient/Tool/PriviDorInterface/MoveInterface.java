/*
 * Single callback that receives an int position to move to.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface MoveInterface {
    void move(int position);
}
