/*
 * Callback that delivers the int id of a chosen option.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface OptionInterface {
    void chooseOption(int optionId);
}
