/*
 * List adapter for release-note rows that can be collapsed or expanded. getView inflates a row
 * through initAdapterView only when no recycled view is passed in, then binds the entry's name,
 * date and content. It shows the content on one line or many depending on whether the row's
 * position is in updateHistorySparseArray. Tapping a row adds or removes its position there and
 * calls notifyDataSetChanged, which rebinds the visible rows with the new state.
 */
package com.prividor.MusicClient.Control.Setting.UpdateHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.UpdateHistory;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class UpdateHistoryAdapter extends ArrayAdapter<UpdateHistory>{
    private static final int adapterViewResourceId = R.layout.row_update_history;
    /**
     * Scratch reference reassigned on every inflate and bind; the holder that belongs to a row
     * lives in that row's tag.
     */
    private UpdateHistoryViewHolder updateHistoryViewHolder;
    private LayoutInflater layoutInflater;
    private int width;
    private int height;
    /**
     * Keyed by list position, and a key that is present means that row is expanded. The stored
     * item is never read back; only the key is tested.
     */
    private PriviDorSparseArray<UpdateHistory> updateHistorySparseArray;
    public UpdateHistoryAdapter(Context context, ArrayList<UpdateHistory> updateHistoryList, int width, int height) {
        super(context, adapterViewResourceId, updateHistoryList);
        this.width = width;
        this.height = height;
        layoutInflater = LayoutInflater.from(context);
        updateHistorySparseArray = new PriviDorSparseArray<UpdateHistory>();
    }

    /**
     * Runs once per inflated row, so the sizes and text styles set here stay with the view when
     * the ListView recycles it. With width 1080 the version name is 540 wide and the side margins
     * are 43.
     */
    private View initAdapterView(ViewGroup parent){
        // Passing parent with false lets the layout params resolve against the list without
        // attaching the row, which the ListView does itself.
        View convertView = layoutInflater.inflate(R.layout.row_update_history, parent,false);
        updateHistoryViewHolder = new UpdateHistoryViewHolder();
        updateHistoryViewHolder.versionNameView = (TextView)convertView.findViewById(R.id.versionNameView);
        updateHistoryViewHolder.updateTimeView = (TextView)convertView.findViewById(R.id.updateTimeView);
        updateHistoryViewHolder.updateContentView = (TextView)convertView.findViewById(R.id.updateContentView);
        updateHistoryViewHolder.updateHistoryLayout = (RelativeLayout)convertView.findViewById(R.id.updateHistoryLayout);
        updateHistoryViewHolder.versionNameView.getLayoutParams().width = (int)(width * 0.5);
        ((RelativeLayout.LayoutParams)updateHistoryViewHolder.versionNameView.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)updateHistoryViewHolder.versionNameView.getLayoutParams()).topMargin = (int)(height * 0.016);
        ((RelativeLayout.LayoutParams)updateHistoryViewHolder.updateTimeView.getLayoutParams()).rightMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)updateHistoryViewHolder.updateContentView.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)updateHistoryViewHolder.updateContentView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)updateHistoryViewHolder.updateContentView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)updateHistoryViewHolder.updateContentView.getLayoutParams()).topMargin = (int)(height * 0.006);
        ((RelativeLayout.LayoutParams)updateHistoryViewHolder.updateContentView.getLayoutParams()).bottomMargin = (int)(height * 0.01);
        updateHistoryViewHolder.versionNameView.setTextSize(18.0f);
        updateHistoryViewHolder.updateTimeView.setTextSize(14.0f);
        updateHistoryViewHolder.updateContentView.setTextSize(15.0f);
        updateHistoryViewHolder.updateContentView.setLineSpacing(8.0f, 1.0f);//行间距
        convertView.setTag(updateHistoryViewHolder);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = initAdapterView(parent);
        }
        updateHistoryViewHolder = (UpdateHistoryViewHolder) convertView.getTag();
        UpdateHistory updateHistory = getItem(position);
        updateHistoryViewHolder.updateTimeView.setText(updateHistory.getCreateTime());
        // Set on every bind, not only on inflate, because a recycled view still carries the line
        // mode of the row it last showed.
        if(updateHistorySparseArray.containsKey(position)){
            updateHistoryViewHolder.updateContentView.setSingleLine(false);
        }else{
            updateHistoryViewHolder.updateContentView.setSingleLine(true);
        }
        updateHistoryViewHolder.versionNameView.setText("击音版本" + updateHistory.getVersionName());
        updateHistoryViewHolder.updateContentView.setText("更新内容:\n"+updateHistory.getUpdateContent());
        // A new listener on each bind captures this call's position, so a recycled row toggles the
        // entry it now shows.
        updateHistoryViewHolder.updateHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(updateHistorySparseArray.containsKey(position)){
                    updateHistorySparseArray.remove(position);
                }else{
                    updateHistorySparseArray.put(position, getItem(position));
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
