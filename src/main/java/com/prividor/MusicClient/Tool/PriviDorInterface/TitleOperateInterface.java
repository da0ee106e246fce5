/*
 * Title bar handlers, each taking the clicked View: toggle the operate frame, or go back.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

import android.view.View;

public interface TitleOperateInterface {
    void switchOperateFrameState(View view);
    void back(View view);
}
