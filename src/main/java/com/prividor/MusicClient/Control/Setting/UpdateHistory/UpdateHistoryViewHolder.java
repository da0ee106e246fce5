/*
 * Holds the four row views that UpdateHistoryAdapter finds once per inflated row and stores as the
 * row's tag.
 */
package com.prividor.MusicClient.Control.Setting.UpdateHistory;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class UpdateHistoryViewHolder {
    public TextView versionNameView;
    public TextView updateTimeView;
    public TextView updateContentView;
    public RelativeLayout updateHistoryLayout;
}
