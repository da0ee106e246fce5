/*
 * Shows the songs of the current user's collect folder in a list, with an operate menu and a
 * multiple-choose mode for selecting and deleting songs. onCreate binds the views; init then sizes
 * them from the inherited screen width and height, builds the adapter over the folder's shared
 * music list, and only then publishes the activity through the static instance field. Other code
 * reaches the live screen through static methods, which act only when
 * CommonFunction.isActivityEnable accepts the instance. Multiple-choose state lives in view
 * visibility: a visible control bar means the mode is on, and the checkbox image that shows is the
 * select-all state.
 */
package com.prividor.MusicClient.Control.CollectFolder;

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

public class CollectFolderMusicActivity extends PriviDorAdvanceActivity implements
        MultipleChooseActivityInterface{
    /**
     * Points at the live screen from the end of init until onDestroy, and is null outside that
     * span; the static helpers read it.
     */
    private static CollectFolderMusicActivity instance; // 单例模式
    private PriviDorHandler handler;

    private TextView titleView;
    private TextView multipleChooseText;
    private TextView chooseAllText;
    private TextView chosenMusicNumberText;
    private TextView cancelText;
    private TextView multipleDeleteText;


    private ImageView backImage;
    private ImageView switchOperateFrameImage;
    private ImageView multipleChooseImage;
    private ImageView checkboxImage;
    private ImageView checkboxCheckedImage;
    private ImageView multipleDeleteImage;

    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout switchOperateFrameLayout;
    private RelativeLayout operateLayout;
    private RelativeLayout multipleChooseLayout;

    private RelativeLayout checkboxLayout;
    private RelativeLayout multipleChooseControlLayout;
    private RelativeLayout cancelLayout;
    private LinearLayout multipleOperationLayout;


    private ListView collectFolderMusicListView;

    private CollectFolderMusicAdapter collectFolderMusicAdapter;

    /**
     * Message code the handler answers with a list refresh.
     */
    private final int updatedCollectFolderMusic = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_folder_music);
        titleView = (TextView) findViewById(R.id.titleView);
        multipleChooseText = (TextView) findViewById(R.id.multipleChooseText);
        chooseAllText = (TextView) findViewById(R.id.chooseAllText);
        chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
        cancelText = (TextView) findViewById(R.id.cancelText);
        multipleDeleteText = (TextView) findViewById(R.id.multipleDeleteText);

        backImage = (ImageView) findViewById(R.id.backImage);
        switchOperateFrameImage = (ImageView) findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = (ImageView) findViewById(R.id.multipleChooseImage);
        checkboxImage = (ImageView) findViewById(R.id.checkboxImage);
        checkboxCheckedImage = (ImageView) findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = (ImageView) findViewById(R.id.multipleDeleteImage);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        switchOperateFrameLayout = (RelativeLayout) findViewById(R.id.switchOperateFrameLayout);
        operateLayout = (RelativeLayout) findViewById(R.id.operateLayout);
        multipleChooseLayout = (RelativeLayout) findViewById(R.id.multipleChooseLayout);
        checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);

        collectFolderMusicListView = (ListView) findViewById(R.id.collectFolderMusicListView);

        init();
    }

    private void init(){
        initView();
        initData();
        // Assigned last, so the static helpers cannot reach the screen before the handler and
        // adapter exist.
        instance = this;
    }

    private void initView() {
        titleLayout.getLayoutParams().width = width; //设置titleLayout的宽度
        titleLayout.getLayoutParams().height = (int)(height*0.08); //设置titleLayout的高度
        titleView.getLayoutParams().width = (int)(width*0.6);

        backLayout.getLayoutParams().width = (int)(width*0.14);
        backImage.getLayoutParams().width = (int) (width*0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        // With a 1080-pixel width this area is 172 pixels and its square icon 86, since each cast
        // drops the fraction.
        switchOperateFrameLayout.getLayoutParams().width = (int)(width*0.16);
        switchOperateFrameImage.getLayoutParams().width = (int) (width*0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
        checkboxLayout.getLayoutParams().width = (int)(width*0.15);
        checkboxImage.getLayoutParams().width = (int) (width*0.075);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;

        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        multipleChooseLayout.getLayoutParams().width = (int)(width*0.36);
        multipleChooseLayout.getLayoutParams().height = (int)(height*0.075);
        multipleChooseImage.getLayoutParams().width = (int)(width*0.05);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width = (int)(width*0.2);

        // For a 1920-pixel height the control bar is 172 pixels tall; the operation bar below
        // copies that height so both bars match.
        multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.09);
        ((RelativeLayout.LayoutParams)chosenMusicNumberText.getLayoutParams()).leftMargin = (int)(width*0.05);
        cancelLayout.getLayoutParams().width = (int)(width*0.16);
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int) (width*0.072);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin = (int)(width*0.01);



        titleView.setTextSize(Constant.titleSize);
        multipleChooseText.setTextSize(Constant.operateTextSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        chosenMusicNumberText.setTextSize(Constant.operateTextSize);
        cancelText.setTextSize(Constant.operateTextSize);
        multipleDeleteText.setTextSize(Constant.operateTextSize);
    }

    private void initData() {
        titleView.setText(application.getUser_2().collectFolder.getFolderName());
        titleView.setSelected(true);
        switchOperateFrameLayout.setVisibility(View.VISIBLE);

        // The adapter is given the folder's own music list rather than a copy, so a refresh shows
        // whatever that list holds at the time.
        collectFolderMusicAdapter = new CollectFolderMusicAdapter(this, R.layout.row_collect_folder_music, application.getUser_2().collectFolder.folderMusicList
                ,3,width,height);
        collectFolderMusicListView.setAdapter(collectFolderMusicAdapter);

        // The only message handled is the refresh code; any other code is dropped.
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case updatedCollectFolderMusic:
                        showCollectFolderMusic();
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen as the current one, then refreshes so changes made while it was
        // hidden appear.
        Constant.currentActivityId = ActivityId.CollectFolderMusicActivityId;
        showCollectFolderMusic();
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open state first: multiple-choose mode, then the operate menu,
        // and only then leaves the screen.
        if(multipleChooseControlLayout.getVisibility() == View.VISIBLE){
            finishMultipleChoose();
        }
        else if(operateLayout.getVisibility() == View.VISIBLE)
            operateLayout.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so static calls made after this point find no instance
        // and do nothing.
        instance = null;
        super.onDestroy();
    }

    public static CollectFolderMusicActivity getInstance(){
        return instance;
    }

    public static void quit() {
        if(CommonFunction.isActivityEnable(instance)){
            instance.finish();
        }
    }

    private void showCollectFolderMusic(){
        collectFolderMusicAdapter.notifyDataSetChanged();
    }

    /**
     * After the adapter deletes, only the select-all box is reset; multiple-choose mode stays
     * open.
     */
    public void delete(View view) {
        collectFolderMusicAdapter.delete();
        cancelCheck();
    }

    private void updatedCollectFolderMusic(){
        // Queues the refresh on the handler instead of touching the adapter directly, so it runs
        // when the handler processes the message.
        Message.obtain(handler, updatedCollectFolderMusic).sendToTarget();
    }

    public static void updateCollectFolderMusic() {
        if(CommonFunction.isActivityEnable(instance)){
            instance.updatedCollectFolderMusic();
        }
    }

    @Override
    public void switchOperateFrameState(View view) {
        // Only GONE counts as closed, so a menu in any other state is hidden by this toggle.
        if(operateLayout.getVisibility() == View.GONE)
            operateLayout.setVisibility(View.VISIBLE);
        else
            operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void multipleChoose(View view) {
        // The operate menu is always closed first, whichever way the mode changes.
        operateLayout.setVisibility(View.GONE);
        if(multipleChooseControlLayout.getVisibility() != View.VISIBLE){
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            // Entering the mode turns on row checking in the adapter and shows a count of zero.
            collectFolderMusicAdapter.check();
            updatedMultipleChosenNumber(0);
        }
        else{
            finishMultipleChoose();
        }
    }

    @Override
    public void finishMultipleChoose() {
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        // Leaving the mode turns off row checking and resets the select-all box, so the next entry
        // starts clean.
        collectFolderMusicAdapter.disableCheck();
        cancelCheck();
    }

    @Override
    public void chooseAll(View view) {
        // The select-all box acts as a toggle: when it is ticked everything is cleared, otherwise
        // every song is chosen and the box is ticked.
        if(isCheck()){
            collectFolderMusicAdapter.clearAll();
            cancelCheck();
        }
        else{
            collectFolderMusicAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View view) {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck() {
        // Select-all state is read from which checkbox image is visible; no separate flag is kept.
        return checkboxCheckedImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public void check() {
        // check and cancelCheck swap the two images so exactly one of them shows.
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelCheck() {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    @Override
    public void updatedMultipleChosenNumber(int chosenNumber){
        // For a chosen number of 3 the label reads "已选3首".
        chosenMusicNumberText.setText("已选"+chosenNumber+"首");
    }

    /**
     * Unlike the refresh path, this sets the label directly on the caller's thread without going
     * through the handler.
     */
    public static void updateMultipleChosenNumber(int chosenNumber){
        if(CommonFunction.isActivityEnable(instance)){
            instance.updatedMultipleChosenNumber(chosenNumber);
        }
    }
}
