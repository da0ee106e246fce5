/*
 * Shows a list of system messages, one row each, with the shared logo as every sender photo, the
 * sender name, a formatted send time and the message text. A single adapter is kept in a static
 * field: getInstance builds it once and afterwards only asks it to redraw, while destroy empties
 * it and drops it so the next getInstance builds a new one. Tapping a row toggles that row's
 * position in a set of expanded positions, and getView reads that set to show the text on one line
 * or in full.
 */
package com.prividor.MusicClient.Control.Message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class SystemMessageHistoryAdapter extends ArrayAdapter<SystemMessage> {

    /**
     * Shared adapter, set by the first getInstance call and reset to null by destroy.
     */
    private static SystemMessageHistoryAdapter instance;
    private int width;
    private int height;
    private LayoutInflater layoutInflater;
    /**
     * Holder of the row being built or bound; getView reassigns it on every call, so it only means
     * something within one call.
     */
    private SystemMessageHistoryViewHolder systemMessageViewHolder;
    private Bitmap photo;
    /**
     * Positions of expanded rows, mapped to the tapped message; a present position means full
     * text, an absent one means a single line.
     */
    private PriviDorSparseArray<SystemMessage> systemMessageChooseList;

    private SystemMessageHistoryAdapter(Context context, int resId, ArrayList<SystemMessage> systemMessageList, int width, int height) {
        super(context, resId, systemMessageList);
        this.width = width;
        this.height = height;
        this.layoutInflater = LayoutInflater.from(context);
        this.photo = ImageFunction.getLogo();
        this.systemMessageChooseList = new PriviDorSparseArray<>();
    }

    public static synchronized SystemMessageHistoryAdapter getInstance(Context context, int resId, ArrayList<SystemMessage> items, int width, int height) {
        // Only the first call uses the arguments; later calls keep the original context, list and
        // sizes and just trigger a redraw.
        if (instance == null) {
            instance = new SystemMessageHistoryAdapter(context, resId, items, width, height);
        } else
            instance.notifyDataSetChanged();
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.clear();
            instance = null;
        }
    }

    /**
     * Inflates one row and sizes its parts as fractions of the width and height given at
     * construction.
     */
    private View initAdapterView(ViewGroup parent) {
        View convertView = layoutInflater.inflate(R.layout.row_system_message, parent, false);
        systemMessageViewHolder = new SystemMessageHistoryViewHolder();
        systemMessageViewHolder.messageContentView = (TextView) convertView.findViewById(R.id.messageContentView);
        systemMessageViewHolder.senderNameView = (TextView) convertView.findViewById(R.id.senderNameView);
        systemMessageViewHolder.sendTimeView = (TextView) convertView.findViewById(R.id.sendTimeView);
        systemMessageViewHolder.senderPhotoView = (ImageView) convertView.findViewById(R.id.senderPhotoView);
        systemMessageViewHolder.messageLayout = (RelativeLayout) convertView.findViewById(R.id.messageLayout);
        systemMessageViewHolder.systemMessageLayout = (RelativeLayout) convertView.findViewById(R.id.systemMessageLayout);
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.senderPhotoView.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.senderPhotoView.getLayoutParams()).topMargin = (int) (height * 0.012);
        // The photo is square: with a height of 1920, 1920 * 0.080 = 153.6 gives 153 pixels for
        // both sides.
        systemMessageViewHolder.senderPhotoView.getLayoutParams().height = (int) (height * 0.080);
        systemMessageViewHolder.senderPhotoView.getLayoutParams().width = systemMessageViewHolder.senderPhotoView.getLayoutParams().height;
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.messageLayout.getLayoutParams()).leftMargin = (int) (width * 0.072);
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.senderNameView.getLayoutParams()).topMargin = (int) (height * 0.016);
        systemMessageViewHolder.senderNameView.getLayoutParams().width = (int) (width * 0.50);
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.sendTimeView.getLayoutParams()).rightMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.messageContentView.getLayoutParams()).rightMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.messageContentView.getLayoutParams()).topMargin = (int) (height * 0.006);
        ((RelativeLayout.LayoutParams) systemMessageViewHolder.messageContentView.getLayoutParams()).bottomMargin = (int) (height * 0.010);
        systemMessageViewHolder.senderNameView.setTextSize(Constant.nameViewSize);
        systemMessageViewHolder.sendTimeView.setTextSize(15);
        systemMessageViewHolder.messageContentView.setTextSize(Constant.informationViewSize);
        systemMessageViewHolder.messageContentView.setLineSpacing(8, 1);
        // Storing the holder as the tag lets getView get back the child views of a recycled row
        // without looking them up again.
        convertView.setTag(systemMessageViewHolder);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and sized; a recycled row keeps its earlier sizes and is just
        // rebound below.
        if (convertView == null) {
            convertView = initAdapterView(parent);
        }
        systemMessageViewHolder = (SystemMessageHistoryViewHolder) convertView.getTag();
        SystemMessage systemMessage = getItem(position);
        systemMessageViewHolder.sendTimeView.setText(CommonFunction.handleSystemMessageSendTime(systemMessage.getSendTime()));
        // The line mode is set on every bind because a recycled row may still carry the previous
        // row's setting.
        if (systemMessageChooseList.containsKey(position)) {
            systemMessageViewHolder.messageContentView.setSingleLine(false);
        } else {
            systemMessageViewHolder.messageContentView.setSingleLine(true);
        }
        systemMessageViewHolder.senderPhotoView.setImageBitmap(photo);
        systemMessageViewHolder.senderNameView.setText(systemMessage.getSenderName());
        // Eight leading spaces act as an indent for the first line of the message text.
        systemMessageViewHolder.messageContentView.setText("        " + systemMessage.getMessageContent());
        // A new listener is set on each bind so that it captures this row's current position, not
        // the one the recycled view held before.
        systemMessageViewHolder.systemMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (systemMessageChooseList.containsKey(position)) {
                    systemMessageChooseList.remove(position);
                } else {
                    systemMessageChooseList.put(position, getItem(position));
                }
                // Redrawing makes getView reapply the line mode for the toggled position.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
