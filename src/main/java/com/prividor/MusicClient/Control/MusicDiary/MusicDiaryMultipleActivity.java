/*
 * Screen for choosing several music diary entries at once and deleting them or applying the
 * friends-can-see action to them. The rows come from the shared list in
 * MusicFunction.getMusicDiaryList, shown through a MusicDiaryMultipleAdapter. The header checkbox
 * toggles choose-all, and its state is kept only in which of two checkbox images is visible. Other
 * code reaches the live screen through static methods that check the static instance. Refresh
 * requests are queued as messages to a handler, which either redraws the list or, after a server
 * refresh, clears the choices, unchecks the box, resorts the list and redraws.
 */
package com.prividor.MusicClient.Control.MusicDiary;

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
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;

import java.util.Collections;

public class MusicDiaryMultipleActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface {
    /**
     * Live screen, set at the end of init and cleared in onDestroy; the static methods do nothing
     * while it is null.
     */
    private static MusicDiaryMultipleActivity instance;
    /**
     * Handler message codes: 0 redraws the list, 1 handles a finished server refresh.
     */
    private final int refreshMusicDiary = 0;
    private final int refreshMusicDiaryFromServer = 1;
    private MusicDiaryMultipleAdapter musicDiaryMultipleAdapter;
    private ListView musicDiaryMultipleListView;
    private LinearLayout multipleOperationLayout;
    private PriviDorHandler musicDiaryHandler;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout checkboxLayout;
    private RelativeLayout multipleChooseControlLayout;
    private ImageView backImage;
    private ImageView checkboxImage;
    private ImageView checkboxCheckedImage;
    private ImageView multipleDeleteImage;
    private ImageView multipleSongFriendCanSeeImage;
    private TextView titleView;
    private TextView chooseAllText;
    private TextView chosenMusicNumberText;
    private TextView multipleDeleteText;
    private TextView multipleSongFriendCanSeeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_diary_multiple);
        titleView = (TextView) findViewById(R.id.titleView);
        chooseAllText = (TextView) findViewById(R.id.chooseAllText);
        chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
        multipleDeleteText = (TextView) findViewById(R.id.multipleDeleteText);
        multipleSongFriendCanSeeText = (TextView) findViewById(R.id.multipleSongFriendCanSeeText);
        backImage = (ImageView) findViewById(R.id.backImage);
        checkboxImage = (ImageView) findViewById(R.id.checkboxImage);
        checkboxCheckedImage = (ImageView) findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = (ImageView) findViewById(R.id.multipleDeleteImage);
        multipleSongFriendCanSeeImage = (ImageView) findViewById(R.id.multipleSongFriendCanSeeImage);
        musicDiaryMultipleListView = (ListView) findViewById(R.id.musicDiaryMultipleListView);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
        multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);
        // init runs after every view lookup above, since it sizes and fills those views.
        init();
    }

    private void init() {
        initView();
        initData();
        // Set last, so static callers cannot reach the screen before the adapter and handler
        // exist.
        instance = this;
    }

    private void initView() {
        // Sizes are fractions of the screen width and height; for 1080 by 1920 the title bar is
        // 1920 * 0.080 = 153 pixels tall and the back area 1080 * 0.140 = 151 wide.
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.080);
        backLayout.getLayoutParams().width = (int) (width * 0.140);
        backImage.getLayoutParams().width = (int) (width * 0.060);
        // Height is copied from width so the icon stays square.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        checkboxLayout.getLayoutParams().width = (int) (width * 0.150);
        checkboxImage.getLayoutParams().width = (int) (width * 0.075);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.090);
        ((RelativeLayout.LayoutParams) chosenMusicNumberText.getLayoutParams()).leftMargin = (int) (width * 0.050);
        // The operation bar matches the choose bar height, 1920 * 0.090 = 172 pixels for a height
        // of 1920.
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int) (width * 0.072);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        multipleSongFriendCanSeeImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
        multipleSongFriendCanSeeImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin = (int) (width * 0.010);
        ((RelativeLayout.LayoutParams) multipleSongFriendCanSeeText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin;
        titleView.setTextSize(Constant.titleSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        chosenMusicNumberText.setTextSize(Constant.operateTextSize);
        multipleDeleteText.setTextSize(Constant.operateTextSize);
        multipleSongFriendCanSeeText.setTextSize(Constant.operateTextSize);
    }

    private void initData() {
        titleView.setText("音乐日记:多选");
        // The counter starts at zero chosen songs.
        updatedMultipleChosenNumber(0);
        // The adapter works on the shared list from MusicFunction, so sorting that list in the
        // handler reorders the rows directly.
        musicDiaryMultipleAdapter = new MusicDiaryMultipleAdapter(this, R.layout.row_multiple_music_diary, MusicFunction.getMusicDiaryList(), width, height);
        musicDiaryMultipleListView.setAdapter(musicDiaryMultipleAdapter);
        musicDiaryHandler = new PriviDorHandler(MusicDiaryMultipleActivity.this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case refreshMusicDiary:
                        // 刷新音乐日记
                        musicDiaryMultipleAdapter.notifyDataSetChanged();
                        break;
                    case refreshMusicDiaryFromServer:
                        // 从服务器更新音乐日记
                        musicDiaryMultipleAdapter.clearAll();
                        cancelCheck();
                        // Sorting in place needs the list's elements to be comparable;
                        // notifyDataSetChanged then redraws the rows in the new order.
                        Collections.sort(MusicFunction.getMusicDiaryList()); // 重新排序
                        musicDiaryMultipleAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static MusicDiaryMultipleActivity getInstance() {
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen queues a redraw so changes made elsewhere to the shared list
        // show up.
        refreshedMusicDiary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private void refreshedMusicDiary() {
        // Posting through the handler lets callers outside this screen ask for a redraw; the
        // message is handled later, not during this call.
        Message.obtain(musicDiaryHandler, refreshMusicDiary).sendToTarget();
    }

    /**
     * Static entry point for other code; ignored when no screen is live.
     */
    public static void refreshMusicDiary() {
        if (instance != null) {
            instance.refreshedMusicDiary();
        }
    }

    private void refreshedDataFromServerComplete() {
        Message.obtain(musicDiaryHandler, refreshMusicDiaryFromServer).sendToTarget();
    }

    /**
     * Static entry point called when a server refresh has finished; ignored when no screen is
     * live.
     */
    public static void refreshDataFromServerComplete() {
        if (instance != null) {
            instance.refreshedDataFromServerComplete();
        }
    }

    /**
     * Deletes through the adapter, unchecks choose-all, then asks MusicDiaryFragment to refresh as
     * well.
     */
    public void delete(View view) {
        musicDiaryMultipleAdapter.delete();
        cancelCheck();
        MusicDiaryFragment.refreshMusicDiary();
    }

    public void songFriendCanSee(View view) {
        // Unlike delete, this does not ask MusicDiaryFragment to refresh.
        musicDiaryMultipleAdapter.songFriendCanSee();
        cancelCheck();
    }

    public void multipleChoose(View view) {

    }

    @Override
    public void finishMultipleChoose() {

    }

    public void chooseAll(View view) {
        // The header checkbox is a toggle: when checked it clears all choices and unchecks,
        // otherwise it chooses all and checks.
        if (isCheck()) {
            musicDiaryMultipleAdapter.clearAll();
            cancelCheck();
        } else {
            musicDiaryMultipleAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View view) {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck() {
        // Checked state lives only in view visibility; check and cancelCheck each leave exactly
        // one of the two images visible.
        return checkboxCheckedImage.getVisibility() == View.VISIBLE;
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
        // Shows the count inside the label text, so 3 gives 已选3首.
        chosenMusicNumberText.setText("已选" + chosenNumber + "首");
    }

    public static void refershMultipleChosenNumber(int chosenNumber) {
        // Skips a screen that is already finishing, so a late count update does not reach it.
        if (instance != null && !instance.isFinishing()) {
            instance.updatedMultipleChosenNumber(chosenNumber);
        }
    }
}
