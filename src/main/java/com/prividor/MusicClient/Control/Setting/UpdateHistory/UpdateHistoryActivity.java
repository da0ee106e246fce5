/*
 * Lists the app's release notes. initData fills the shared static Constant.updateHistorList with
 * two hard-coded UpdateHistory entries and sorts it. It then hands that list to an
 * UpdateHistoryAdapter, which renders each entry as a tappable row in the ListView.
 */
package com.prividor.MusicClient.Control.Setting.UpdateHistory;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.UpdateHistory;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Global.Constant;

import java.util.Collections;

public class UpdateHistoryActivity extends PriviDorAdvanceActivity {
    private TextView titleView;
    private ImageView backImage;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private ListView updateHistoryListView;
    private UpdateHistoryAdapter updateHistoryAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_history);
        titleView = (TextView)findViewById(R.id.titleView);
        backImage = (ImageView)findViewById(R.id.backImage);
        titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout)findViewById(R.id.backLayout);
        updateHistoryListView = (ListView)findViewById(R.id.updateHistoryListView);
        init();
    }

    private void init(){
        initView();
        initData();
    }

    private void initView(){
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int)(height * 0.08);
        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int)(width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        titleView.setTextSize(20.0f);
    }

    private void initData(){
        activityId = 34;
        titleView.setText(R.string.update_history);
        // The list is static and outlives this screen, so clearing it first stops each reopening
        // from adding the same two entries again.
        Constant.updateHistorList.clear();
        UpdateHistory updateHistory = new UpdateHistory();
        // Each entry carries a version code, a version name, newline-separated change lines and a
        // date string; the adapter shows all of them except the version code.
        updateHistory.setVersionCode(22);
        updateHistory.setVersionName("1.5.1.4");
        updateHistory.setUpdateContent("1.优化线控操作\n2.优化应用性能\n3.修复部分手机型号的异常崩溃情况");
        updateHistory.setCreateTime("2015-05-25");
        Constant.updateHistorList.add(updateHistory);
        UpdateHistory updateHistory1 = new UpdateHistory();
        updateHistory1.setVersionCode(23);
        updateHistory1.setVersionName("1.5.1.5");
        updateHistory1.setUpdateContent("1.增加了歌星选择功能\n2.优化应用性能\n3.修复上一版本问题");
        updateHistory1.setCreateTime("2015-07-01");
        Constant.updateHistorList.add(updateHistory1);
        // Ordering comes from UpdateHistory's compareTo, so the order of the add calls above does
        // not decide the display order.
        Collections.sort(Constant.updateHistorList);
        // The adapter receives width and height so its row sizes and margins scale from the same
        // dimensions as this screen.
        updateHistoryAdapter = new UpdateHistoryAdapter(this, Constant.updateHistorList, width, height);
        updateHistoryListView.setAdapter(updateHistoryAdapter);
    }

}
