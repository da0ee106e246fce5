/*
 * Lyric view contract: init, reset, loading LrcRow lines, seeking to a progress value (with user
 * and immediate flags), and setting a scaling factor.
 */
package com.prividor.MusicClient.Tool.PriviDorInterface;

import com.prividor.MusicClient.Tool.LrcRow;

import java.util.List;

public interface LrcViewInterface {
    void init();

    void reset();

    void setLrcRows(List<LrcRow> lrcRows);

    void seekTo(int progress, boolean fromUser, boolean immediate);

    void setLrcScalingFactor(float factor);
}
