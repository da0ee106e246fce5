/*
 * Holds the child views of one system message row so the adapter can rebind a recycled row without
 * looking them up again.
 */
package com.prividor.MusicClient.Control.Message;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SystemMessageHistoryViewHolder {
    public ImageView senderPhotoView;
    public TextView messageContentView;
    public TextView senderNameView;
    public TextView sendTimeView;
    public RelativeLayout systemMessageLayout;
    public RelativeLayout messageLayout;
}
