/*
 * Shows the songs of the folder held in Constant.currentLocalMusicFolder, with a toggled operation
 * panel and a multiple-selection mode that offers select-all, delete and collect. onCreate binds
 * the views, and init then sizes them from the base class width and height. It then builds the
 * adapter and the handler, and only after that publishes the static instance. Other code reaches
 * the live screen through the static methods, each of which checks that instance first. A refresh
 * is posted to the handler, and the screen closes itself once the folder holds no songs.
 */
package com.prividor.MusicClient.Control.LocalMusic;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.Data.ActivityId;

public class LocalMusicFolderMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface {

    private TextView titleView;
    private TextView multipleChooseText;
    private TextView chooseAllText;
    private TextView chosenMusicNumberText;
    private TextView cancelText;
    private TextView multipleDeleteText;
    private TextView multipleCollectText;

    private ImageView backImage;
    private ImageView switchOperateFrameImage;
    private ImageView multipleChooseImage;
    private ImageView checkboxImage;
    private ImageView checkboxCheckedImage;
    private ImageView multipleDeleteImage;
    private ImageView multipleCollectImage;

    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout switchOperateFrameLayout;
    private RelativeLayout operateLayout;
    private RelativeLayout multipleChooseLayout;
    private RelativeLayout checkboxLayout;
    private RelativeLayout multipleChooseControlLayout;
    private RelativeLayout cancelLayout;

    private LinearLayout multipleOperationLayout;

    private ListView folderMusicListView;
    private LocalMusicAdapter folderMusicAdapter;
    private PriviDorHandler handler;
    /**
     * Message code checked in handleMessage; updatedLocalMusicFolderMusic posts a message carrying
     * this value.
     */
    private final int updateLocalMusicFolderMusic = 0;

    /**
     * Live screen for the static entry points; it is set at the end of init and cleared in
     * onDestroy, so it is null before creation finishes and after destruction.
     */
    private static LocalMusicFolderMusicActivity instance=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music_folder);
        titleView = (TextView)findViewById(R.id.titleView);
        multipleChooseText = (TextView)findViewById(R.id.multipleChooseText);
        chooseAllText = (TextView)findViewById(R.id.chooseAllText);
        chosenMusicNumberText = (TextView)findViewById(R.id.chosenMusicNumberText);
        cancelText = (TextView)findViewById(R.id.cancelText);
        multipleDeleteText = (TextView)findViewById(R.id.multipleDeleteText);
        multipleCollectText = (TextView)findViewById(R.id.multipleCollectText);

        backImage = (ImageView)findViewById(R.id.backImage);
        switchOperateFrameImage = (ImageView)findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = (ImageView)findViewById(R.id.multipleChooseImage);
        checkboxImage = (ImageView)findViewById(R.id.checkboxImage);
        checkboxCheckedImage = (ImageView)findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = (ImageView)findViewById(R.id.multipleDeleteImage);
        multipleCollectImage = (ImageView)findViewById(R.id.multipleCollectImage);
        titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout)findViewById(R.id.backLayout);
        switchOperateFrameLayout = (RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
        operateLayout = (RelativeLayout)findViewById(R.id.operateLayout);
        multipleChooseLayout = (RelativeLayout)findViewById(R.id.multipleChooseLayout);
        checkboxLayout = (RelativeLayout)findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = (RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
        cancelLayout = (RelativeLayout)findViewById(R.id.cancelLayout);
        multipleOperationLayout = (LinearLayout)findViewById(R.id.multipleOperationLayout);
        folderMusicListView = (ListView)findViewById(R.id.folderMusicListView);
        init();
    }

    /**
     * Order matters: instance is published last, so no static call can reach
     * updatedLocalMusicFolderMusic before the handler it posts to exists.
     */
    private void init() {
        initView();
        initData();
        instance=this;
    }

    /**
     * Every size is a fraction of the base class width or height, truncated to int; with 1080 by
     * 1920 the title bar is 153 high (1920 × 0.08 = 153.6) and the back icon is 64 square (1080 ×
     * 0.06 = 64.8).
     */
    private void initView() {
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.08);
        titleView.getLayoutParams().width = (int)(width*0.6);
        backLayout.getLayoutParams().width = (int)(width*0.14);
        backImage.getLayoutParams().width = (int)(width*0.06);
        // Icons are kept square by copying the computed width into the height.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width = (int)(width*0.16);
        switchOperateFrameImage.getLayoutParams().width = (int)(width*0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
        checkboxLayout.getLayoutParams().width = (int)(width*0.15);
        checkboxImage.getLayoutParams().width = (int)(width*0.075);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        // The plain and checked checkbox images get the same size because check and cancelCheck
        // swap between them.
        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        multipleChooseLayout.getLayoutParams().width = (int)(width*0.36);
        multipleChooseLayout.getLayoutParams().height = (int)(height*0.075);
        multipleChooseImage.getLayoutParams().width = (int)(width*0.05);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width = (int)(width*0.2);
        multipleChooseControlLayout.getLayoutParams().height = (int)(height*0.09);
        ((RelativeLayout.LayoutParams)chosenMusicNumberText.getLayoutParams()).leftMargin = (int)(width*0.05);
        cancelLayout.getLayoutParams().width = (int)(width*0.16);
        // The operation bar takes the selection control bar height, which is 9% of height.
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int)(width*0.06);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin = (int)(width*0.005);
        ((RelativeLayout.LayoutParams)multipleCollectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin;
        titleView.setTextSize(Constant.titleSize);
        multipleChooseText.setTextSize(Constant.operateTextSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        chosenMusicNumberText.setTextSize(Constant.operateTextSize);
        cancelText.setTextSize(Constant.operateTextSize);
        multipleDeleteText.setTextSize(Constant.operateTextSize);
        multipleCollectText.setTextSize(Constant.operateTextSize);
    }

    private void initData() {
        titleView.setText(Constant.currentLocalMusicFolder.getFolderName());
        // A TextView has to be selected for marquee ellipsizing to scroll a long folder name.
        titleView.setSelected(true);
        switchOperateFrameLayout.setVisibility(View.VISIBLE);
        folderMusicAdapter = new LocalMusicAdapter(this, R.layout.row_local_music, Constant.currentLocalMusicFolder.getLocalMusicList(), 1, width, height);
        folderMusicListView.setAdapter(folderMusicAdapter);
        // Refresh requests from elsewhere arrive here as messages; any other code is ignored.
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case updateLocalMusicFolderMusic:
                        showLocalMusicFolderMusic();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recording the screen id and refreshing on every resume keeps the list in step with
        // changes made while another screen was in front.
        Constant.currentActivityId = ActivityId.LocalMusicFolderActivityId;
        showLocalMusicFolderMusic();
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: it leaves selection mode first, then closes the
        // operation panel, and only then leaves the screen.
        if(multipleChooseControlLayout.getVisibility()==View.VISIBLE) {
            finishMultipleChoose();
        }
        else if(operateLayout.getVisibility()==View.VISIBLE) {
            operateLayout.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        instance=null;
        super.onDestroy();
    }

    public static LocalMusicFolderMusicActivity getInstance() {
        return instance;
    }

    /**
     * Closes the screen from other code; does nothing when no usable instance exists.
     */
    public static void quit() {
        if(CommonFunction.isActivityEnable(instance)) {
            instance.finish();
        }
    }

    /**
     * Refreshes the list, then closes the screen if the folder's music count has reached 0.
     */
    private void showLocalMusicFolderMusic() {
        folderMusicAdapter.notifyDataSetChanged();
        if(Constant.currentLocalMusicFolder.getMusicNumber()==0) {
            finish();
        }
    }

    private void updatedLocalMusicFolderMusic() {
        // Posts a message instead of refreshing directly, so the refresh runs later in
        // handleMessage rather than inside the caller.
        Message.obtain(handler, updateLocalMusicFolderMusic).sendToTarget();
    }

    /**
     * Entry point for other code; it is ignored when the screen is not usable.
     */
    public static void updateLocalMusicFolderMusic() {
        if(CommonFunction.isActivityEnable(instance)) {
            instance.updatedLocalMusicFolderMusic();
        }
    }

    /**
     * Hands the delete to the adapter, then resets the select-all checkbox; selection mode itself
     * stays open.
     */
    public void delete(View view) {
        folderMusicAdapter.delete();
        cancelCheck();
    }

    /**
     * Same pattern as delete, for collecting.
     */
    public void collect(View view) {
        folderMusicAdapter.collect();
        cancelCheck();
    }

    @Override
    public void switchOperateFrameState(View view) {
        if(operateLayout.getVisibility()==View.GONE) {
            operateLayout.setVisibility(View.VISIBLE);
        }
        else {
            operateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The operation panel is hidden first. The call then toggles selection mode; entering it shows
     * both bars, puts the adapter into check mode and resets the count label to 0.
     */
    @Override
    public void multipleChoose(View view) {
        operateLayout.setVisibility(View.GONE);
        if(multipleChooseControlLayout.getVisibility()!=View.VISIBLE) {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            folderMusicAdapter.check();
            updatedMultipleChosenNumber(0);
        }
        else {
            finishMultipleChoose();
        }
    }

    @Override
    public void finishMultipleChoose() {
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        folderMusicAdapter.disableCheck();
    }

    @Override
    public void chooseAll(View view) {
        if(isCheck()) {
            folderMusicAdapter.clearAll();
            cancelCheck();
        }
        else {
            folderMusicAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View view) {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck() {
        return checkboxCheckedImage.getVisibility()==View.VISIBLE;
    }

    @Override
    public void check() {
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelCheck() {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    @Override
    public void updatedMultipleChosenNumber(int chosenNumber) {
        chosenMusicNumberText.setText("已选" + chosenNumber + "首");
    }

    /**
     * Static route for callers that cannot rely on the screen still existing; it forwards only
     * when the instance is usable.
     */
    public static void updateMultipleChosenNumber(int chosenNumber) {
        if(CommonFunction.isActivityEnable(instance)) {
            instance.updatedMultipleChosenNumber(chosenNumber);
        }
    }

}
