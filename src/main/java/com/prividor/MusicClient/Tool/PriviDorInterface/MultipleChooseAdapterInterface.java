/*
 * Adapter-side multi-select operations: check, choose or clear all, disable checking, report the
 * count, and clear indexes.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

public interface MultipleChooseAdapterInterface {
    void check();
    void chooseAll();
    void clearAll();
    void disableCheck();
    boolean isCheck();
    void updateMultipleChosenNumber();
    void clearIndex();
}
