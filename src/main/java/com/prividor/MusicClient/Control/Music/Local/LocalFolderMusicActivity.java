/*
 * Shows the songs of the folder held in Constant.currentLocalMusicFolder in a list backed by
 * LocalMusicAdapter, and runs a multiple-choose mode for deleting or collecting several songs at
 * once. Other code reaches the live screen through the static instance, set in onResume and
 * cleared in onDestroy. It calls notifyUpdateLocalMusicFolderMusic or
 * notifyUpdateMultipleChosenNumber, each of which does nothing unless
 * CommonFunction.isActivityEnable accepts the instance. A folder refresh goes as a message to the
 * handler, which redraws the list and closes the screen once the folder holds no songs. View
 * visibility doubles as state: the control bar marks multiple-choose mode, and the shown checkbox
 * image marks the choose-all toggle.
 */
package com.prividor.MusicClient.Control.Music.Local;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.LocalMusic.LocalMusicAdapter;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;

//本地音乐文件夹中的所有音乐
public class LocalFolderMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface {

    //通知更新文件夹中的所有音乐
    private final int updateLocalMusicFolderMusic=0;

    /**
     * The screen that the static notify methods and quit act on; it stays null until the first
     * onResume and becomes null again in onDestroy.
     */
    private static LocalFolderMusicActivity instance;

    private TextView titleView;
    private TextView multipleChooseText;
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

    private ListView localFolderMusicListView;

    private LocalMusicAdapter localFolderMusicAdapter;

    /**
     * Receives the folder-refresh message, so a refresh requested from elsewhere runs in
     * handleMessage rather than in the caller.
     */
    private PriviDorHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first; without it each lookup
        // would return null.
        setContentView(R.layout.activity_local_music_folder);

        titleView=(TextView)findViewById(R.id.titleView);
        multipleChooseText=(TextView)findViewById(R.id.multipleChooseText);
        chosenMusicNumberText=(TextView)findViewById(R.id.chosenMusicNumberText);
        cancelText=(TextView)findViewById(R.id.cancelText);
        multipleDeleteText=(TextView)findViewById(R.id.multipleDeleteText);
        multipleCollectText=(TextView)findViewById(R.id.multipleCollectText);
        backImage=(ImageView)findViewById(R.id.backImage);
        switchOperateFrameImage=(ImageView)findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage=(ImageView)findViewById(R.id.multipleChooseImage);
        checkboxImage=(ImageView)findViewById(R.id.checkboxImage);
        checkboxCheckedImage=(ImageView)findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage=(ImageView)findViewById(R.id.multipleDeleteImage);
        multipleCollectImage=(ImageView)findViewById(R.id.multipleCollectImage);
        titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
        backLayout=(RelativeLayout)findViewById(R.id.backLayout);
        switchOperateFrameLayout=(RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
        operateLayout=(RelativeLayout)findViewById(R.id.operateLayout);
        multipleChooseLayout=(RelativeLayout)findViewById(R.id.multipleChooseLayout);
        checkboxLayout=(RelativeLayout)findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout=(RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
        cancelLayout=(RelativeLayout)findViewById(R.id.cancelLayout);
        multipleOperationLayout=(LinearLayout) findViewById(R.id.multipleOperationLayout);
        localFolderMusicListView=(ListView) findViewById(R.id.localFolderMusicListView);

        // Sizing must follow the lookups above, and initData also needs the list view found here.
        init();
    }

    private void init(){
        initView();
        initData();
    }

    /**
     * Sizes are fractions of the width and height fields, cast down to whole pixels; with a width
     * of 1080, the back area is 151 and its icon is 64 (64.8 truncated), each icon being made
     * square by copying width into height.
     */
    private void initView(){
        titleLayout.getLayoutParams().width=width;
        titleLayout.getLayoutParams().height=(int)(height*0.08);
        titleView.getLayoutParams().width=(int)(width*0.6);

        backLayout.getLayoutParams().width=(int)(width*0.14);
        backImage.getLayoutParams().width=(int)(width*0.06);
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);
        switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
        switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;
        // The checkbox icon is 0.0675 of the width, so 72 at a width of 1080; the checked image
        // copies that size so the two can swap places without the row shifting.
        checkboxLayout.getLayoutParams().width=(int)(width*0.135);
        checkboxImage.getLayoutParams().width=(int)(width*0.0675);
        checkboxImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().width=checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;

        multipleChooseLayout.getLayoutParams().width=(int)(width*0.36);
        multipleChooseLayout.getLayoutParams().height=(int)(height*0.075);
        multipleChooseImage.getLayoutParams().width=(int)(width*0.06);
        multipleChooseImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width=(int)(width*0.21);
        multipleChooseControlLayout.getLayoutParams().height=(int)(height*0.075);
        cancelLayout.getLayoutParams().width=(int)(width*0.16);
        // The operation bar takes the control bar's height, so it must be set after that height is
        // assigned above.
        multipleOperationLayout.getLayoutParams().height=multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width=(int)(width*0.072);
        multipleDeleteImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().width=multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin=(int)(width*0.01);
        ((RelativeLayout.LayoutParams)multipleCollectText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin;

        titleView.setTextSize(20);
        multipleChooseText.setTextSize(15);
        chosenMusicNumberText.setTextSize((float)16.5);
        cancelText.setTextSize(15);
        multipleDeleteText.setTextSize((float)16.5);
        multipleCollectText.setTextSize((float)16.5);
    }

    private void initData(){
        //标记显示Activity
        activityId=45;

        // Constant.currentLocalMusicFolder must be set before this screen opens, or this line
        // throws a NullPointerException.
        titleView.setText(Constant.currentLocalMusicFolder.getFolderName());
        // Selecting the title lets a long folder name scroll if the layout enables marquee.
        titleView.setSelected(true);
        switchOperateFrameLayout.setVisibility(View.VISIBLE);

        localFolderMusicAdapter=new LocalMusicAdapter(this,R.layout.row_local_music,Constant.currentLocalMusicFolder.getLocalMusicList(),1,width,height);
        // The adapter handles taps on its rows itself: play, or choose in multiple-choose mode.
        localFolderMusicListView.setAdapter(localFolderMusicAdapter);

        // Only the refresh code is handled; any other message is ignored.
        handler=new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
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
        // Refreshes on every return to the screen, so changes made elsewhere show up, and closes
        // it if the folder emptied in the meantime.
        showLocalMusicFolderMusic();
        instance=this;
    }

    @Override
    public void onBackPressed(){
        // Back first leaves multiple-choose mode, then hides the operate menu, and only closes the
        // screen when neither is showing.
        if(multipleChooseControlLayout.getVisibility()==View.VISIBLE){
            finishMultipleChoose();
        }
        else if(operateLayout.getVisibility()==View.VISIBLE){
            operateLayout.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes the static notify methods skip a destroyed screen.
        instance=null;
        super.onDestroy();
    }

    public static LocalFolderMusicActivity getInstance() {
        return instance;
    }

    public static void quit(){
        // Safe to call when no screen is open, since the instance is checked first.
        if(CommonFunction.isActivityEnable(instance)){
            instance.finish();
        }
    }

    /**
     * An empty folder has nothing to show, so the screen finishes instead of displaying an empty
     * list.
     */
    private void showLocalMusicFolderMusic(){
        localFolderMusicAdapter.notifyDataSetChanged();

        if(Constant.currentLocalMusicFolder.getMusicNumber()==0){
            finish();
        }
    }

    private void updateLocalMusicFolderMusic(){
        Message.obtain(handler,updateLocalMusicFolderMusic).sendToTarget();
    }

    /**
     * Lets outside code request a refresh without holding the activity; nothing happens if no
     * usable screen is open.
     */
    public static void notifyUpdateLocalMusicFolderMusic(){
        if(CommonFunction.isActivityEnable(instance)) {
            instance.updateLocalMusicFolderMusic();
        }
    }

    public void delete(View v){
        // The adapter acts on its own chosen songs; afterwards only the choose-all box is reset,
        // and the screen stays in multiple-choose mode.
        localFolderMusicAdapter.delete();

        cancelCheck();
    }

    public void collect(View v){
        localFolderMusicAdapter.collect();

        cancelCheck();
    }

    @Override
    public void switchOperateFrameState(View v) {
        if(operateLayout.getVisibility()==View.GONE){
            operateLayout.setVisibility(View.VISIBLE);
        }
        else{
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void multipleChoose(View v) {
        // The operate menu is hidden either way, so it never overlaps the multiple-choose bars.
        operateLayout.setVisibility(View.GONE);

        if(multipleChooseControlLayout.getVisibility()!=View.VISIBLE) {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            // Entering the mode starts the count at zero, so the counter shows "已选0首".
            localFolderMusicAdapter.check();

            updatedMultipleChosenNumber(0);
        }
        else{
            finishMultipleChoose();
        }
    }

    @Override
    public void finishMultipleChoose() {
        // Leaving the mode resets the choose-all box, hides both bars and turns off row checking,
        // so the next entry starts clean.
        cancelCheck();

        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        localFolderMusicAdapter.disableCheck();
    }

    @Override
    public void chooseAll(View v) {
        if(isCheck()){
            localFolderMusicAdapter.clearAll();
            cancelCheck();
        }
        else{
            localFolderMusicAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View v) {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck() {
        return checkboxCheckedImage.getVisibility()== View.VISIBLE;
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
        // Builds the counter text around the number; for example, 3 gives "已选3首".
        chosenMusicNumberText.setText("已选"+chosenNumber+"首");
    }

    /**
     * Lets the adapter or other code update the counter without holding the activity; it is
     * ignored when no usable screen is open.
     */
    public static void notifyUpdateMultipleChosenNumber(int chosenNumber) {
        if(CommonFunction.isActivityEnable(instance)){
            instance.updatedMultipleChosenNumber(chosenNumber);
        }
    }
}
