/*
 * Screen-side multi-select hooks: enter or cancel the mode, set, clear or query the check state,
 * choose all, report the chosen count, and finish.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

import android.view.View;

public interface MultipleChooseActivityInterface {
    void multipleChoose(View view);
    void cancel(View view);
    void check();
    void cancelCheck();
    boolean isCheck();
    void chooseAll(View view);
    void updatedMultipleChosenNumber(int chosenNumber);
    void finishMultipleChoose();
}
