/*
 * Shows the shared Constant.onlineMusicList in a ListView through an OnlineMusicAdapter, with an
 * operation frame and a multiple-choose mode for deleting or collecting chosen rows. onCreate
 * binds the views, then init sizes them as fractions of the inherited width and height, builds the
 * adapter and a handler, and publishes the activity in a static field. Other code refreshes,
 * rebuilds, quits or sets the chosen count through static methods that act only when that instance
 * passes CommonFunction.isActivityEnable, and list changes are posted to the handler. The
 * choose-all checkbox state exists only as which of its two images is visible.
 */
package com.prividor.MusicClient.Control.OnlineMusic;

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

public class OnlineMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface {

    private TextView titleView;                                     // Title view
    private TextView multipleChooseText;                            // Multiple choose text
    private TextView chooseAllText;                                 // Choose all text
    private TextView chosenMusicNumberText;                         // Chosen music number text
    private TextView cancelText;                                    // Cancel text
    private TextView multipleDeleteText;                            // Multiple delete text
    private TextView multipleCollectText;                           // Multiple collect text
    private ImageView backImage;                                    // Back image
    private ImageView switchOperateFrameImage;                      // Switch operate frame image
    private ImageView multipleChooseImage;                          // Multiple choose image
    private ImageView checkboxImage;                                // Checkbox image
    private ImageView checkboxCheckedImage;                         // Checkbox checked image
    private ImageView multipleDeleteImage;                          // Multiple delete image
    private ImageView multipleCollectImage;                         // Multiple collect image
    private RelativeLayout titleLayout;                             // Title layout
    private RelativeLayout backLayout;                              // Back layout
    private RelativeLayout switchOperateFrameLayout;                // Switch operate frame layout
    private RelativeLayout operateLayout;                           // Operate frame layout
    private RelativeLayout multipleChooseLayout;                    // Multiple choose layout
    private RelativeLayout checkboxLayout;                          // Checkbox layout
    private RelativeLayout multipleChooseControlLayout;             // Multiple choose control layout
    private RelativeLayout cancelLayout;                            // Cancel layout
    private LinearLayout multipleOperationLayout;                   // Multiple operation frame layout
    private ListView onlineMusicListView;                           // Online music list view
    private PriviDorHandler handler;                                // Handler
    private OnlineMusicAdapter onlineMusicAdapter;                  // Online music adapter
    /**
     * Message codes read by the handler; the field updateOnlineMusic shares its name with a static
     * method below, which Java allows because fields and methods have separate namespaces.
     */
    private final int updateOnlineMusic = 0;                        // Update online music
    private final int reloadOnlineMusic = 1;                        // Reload online music

    /**
     * Set at the end of init and cleared in onDestroy; every static method reaches the activity
     * through this field.
     */
    private static OnlineMusicActivity instance;                    // Instance

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);

        // Initialize views
        titleView = (TextView) findViewById(R.id.titleView);
        multipleChooseText = (TextView) findViewById(R.id.multipleChooseText);
        chooseAllText = (TextView) findViewById(R.id.chooseAllText);
        chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
        cancelText = (TextView) findViewById(R.id.cancelText);
        multipleDeleteText = (TextView) findViewById(R.id.multipleDeleteText);
        multipleCollectText = (TextView) findViewById(R.id.multipleCollectText);
        backImage = (ImageView) findViewById(R.id.backImage);
        switchOperateFrameImage = (ImageView) findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = (ImageView) findViewById(R.id.multipleChooseImage);
        checkboxImage = (ImageView) findViewById(R.id.checkboxImage);
        checkboxCheckedImage = (ImageView) findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = (ImageView) findViewById(R.id.multipleDeleteImage);
        multipleCollectImage = (ImageView) findViewById(R.id.multipleCollectImage);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        switchOperateFrameLayout = (RelativeLayout) findViewById(R.id.switchOperateFrameLayout);
        operateLayout = (RelativeLayout) findViewById(R.id.operateLayout);
        multipleChooseLayout = (RelativeLayout) findViewById(R.id.multipleChooseLayout);
        checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);
        onlineMusicListView = (ListView) findViewById(R.id.onlineMusicListView);

        init();
    }

    /** Initialization */
    private void init() {
        initView();
        initData();

        // Published only after initData, so anyone reaching the activity through getInstance finds
        // the adapter and handler already set.
        instance = this;
    }

    public void initView() {
        // Sizes come from the inherited width and height values: with width 1080 and height 1920
        // the title bar is 153 high (1920 × 0.08 = 153.6, truncated by the cast), the title view
        // 648 wide and the back area 151 wide.
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.08);
        titleView.getLayoutParams().width = (int) (width * 0.6);
        backLayout.getLayoutParams().width = (int) (width * 0.14);
        backImage.getLayoutParams().width = (int) (width * 0.06);
        // Square icons copy their computed width into their height, so each one scales with width
        // only.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);
        switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
        checkboxLayout.getLayoutParams().width = (int) (width * 0.15);
        checkboxImage.getLayoutParams().width = (int) (width * 0.075);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        // The checked image takes the unchecked image's size, so the two images that check and
        // cancelCheck swap between are equal in size.
        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        multipleChooseLayout.getLayoutParams().width = (int) (width * 0.36);
        multipleChooseLayout.getLayoutParams().height = (int) (height * 0.075);
        multipleChooseImage.getLayoutParams().width = (int) (width * 0.05);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width = (int) (width * 0.2);
        multipleChooseControlLayout.getLayoutParams().height = (int) (height * 0.09);
        ((RelativeLayout.LayoutParams) chosenMusicNumberText.getLayoutParams()).leftMargin = (int) (width * 0.05);
        cancelLayout.getLayoutParams().width = (int) (width * 0.16);
        // The operation bar reuses the control bar's height of 9% of height, e.g. 172 for a height
        // of 1920 (172.8 truncated).
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int) (width * 0.06);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin = (int) (width * 0.005);
        ((RelativeLayout.LayoutParams) multipleCollectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin;

        titleView.setTextSize(Constant.titleSize);
        multipleChooseText.setTextSize(Constant.operateTextSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        chosenMusicNumberText.setTextSize(Constant.operateTextSize);
        cancelText.setTextSize(Constant.operateTextSize);
        multipleDeleteText.setTextSize(Constant.operateTextSize);
        multipleCollectText.setTextSize(Constant.operateTextSize);
    }

    private void initData() {
        titleView.setText(R.string.song_history);
        switchOperateFrameLayout.setVisibility(View.VISIBLE);

        // The adapter receives the list and music type at construction; the reload message builds
        // a new adapter from the current Constant values, while the update message only asks the
        // existing adapter to redraw.
        onlineMusicAdapter = new OnlineMusicAdapter(this, R.layout.row_online_music, Constant.onlineMusicList, Constant.currentMusicType, width, height);
        onlineMusicListView.setAdapter(onlineMusicAdapter);

        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case updateOnlineMusic:
                        onlineMusicAdapter.notifyDataSetChanged();
                        break;
                    case reloadOnlineMusic:
                        // Uses the static instance as context, which init assigns right after this
                        // handler is created.
                        onlineMusicAdapter = new OnlineMusicAdapter(instance, R.layout.row_online_music, Constant.onlineMusicList, Constant.currentMusicType, width, height);
                        onlineMusicListView.setAdapter(onlineMusicAdapter);
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as current in shared state and redraws the list on every return, so
        // changes made to the shared list while the activity was away are shown.
        Constant.currentActivityId = ActivityId.OnlineMusicActivityId;
        updatedOnlineMusic();
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open mode first: multiple-choose, then the operation frame,
        // and only then the default back behaviour.
        if (multipleChooseControlLayout.getVisibility() == View.VISIBLE) {
            finishMultipleChoose();
        } else if (operateLayout.getVisibility() == View.VISIBLE) {
            operateLayout.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so getInstance returns null from here on.
        instance = null;
        super.onDestroy();
    }

    /**
     * Get instance
     * @return instance
     */
    public static OnlineMusicActivity getInstance() {
        return instance;
    }

    /** Quit */
    public static void quit() {
        // Like the other static entry points, this acts only when isActivityEnable accepts the
        // stored instance.
        if (CommonFunction.isActivityEnable(instance))
            instance.finish();
    }

    /** Update online music */
    private void updatedOnlineMusic() {
        // The redraw goes through the handler instead of running here, so it happens when the
        // handler processes the message rather than inside the caller.
        Message.obtain(handler, updateOnlineMusic).sendToTarget();
    }

    /** Update online music */
    public static void updateOnlineMusic() {
        if (CommonFunction.isActivityEnable(instance))
            instance.updatedOnlineMusic();
    }

    /** Reload online music */
    private void reloadedOnlineMusic() {
        // Same path as the update, with the reload code, which makes the handler replace the
        // adapter.
        Message.obtain(handler, reloadOnlineMusic).sendToTarget();
    }

    /** Reload online music */
    public static void reloadOnlineMusic() {
        if (CommonFunction.isActivityEnable(instance))
            instance.reloadedOnlineMusic();
    }

    /**
     * Delete
     * @param view view
     */
    public void delete(View view) {
        // Delete and collect act on the adapter's chosen rows, then uncheck the choose-all box but
        // leave multiple-choose mode open; finishMultipleChoose is what closes it.
        onlineMusicAdapter.delete();
        cancelCheck();
    }

    /**
     * Collect
     * @param view view
     */
    public void collect(View view) {
        // Same flow as delete, using the adapter's collect operation.
        onlineMusicAdapter.collect();
        cancelCheck();
    }

    @Override
    public void switchOperateFrameState(View view) {
        // Toggles between GONE and VISIBLE; a frame that is INVISIBLE goes to the else branch and
        // becomes GONE.
        if (operateLayout.getVisibility() == View.GONE)
            operateLayout.setVisibility(View.VISIBLE);
        else
            operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void multipleChoose(View view) {
        // The operation frame is hidden first, whether this call opens or closes multiple-choose
        // mode.
        operateLayout.setVisibility(View.GONE);
        // The mode is read from the control bar's visibility, with no separate flag.
        if (multipleChooseControlLayout.getVisibility() != View.VISIBLE) {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            onlineMusicAdapter.check();
            // Goes through the static method, which reaches this activity through the instance
            // field set in init, and shows a count of 0 on entry.
            updateMultipleChosenNumber(0);
        } else
            finishMultipleChoose();
    }

    @Override
    public void finishMultipleChoose() {
        // Unchecks the choose-all box, hides both bars and calls disableCheck on the adapter;
        // onBackPressed, cancel and a second multipleChoose call all end up here.
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        onlineMusicAdapter.disableCheck();
    }

    @Override
    public void chooseAll(View view) {
        // The current checkbox image decides the direction: when checked, every row is cleared and
        // the box unchecked; otherwise every row is chosen and the box checked.
        if (isCheck()) {
            onlineMusicAdapter.clearAll();
            cancelCheck();
        } else {
            onlineMusicAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View view) {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck() {
        // The choose-all state is read from the checked image alone, so check and cancelCheck
        // change both images together.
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
    public void updatedMultipleChosenNumber(int number) {
        // The count is placed between a fixed prefix and suffix, e.g. 3 gives the prefix, then 3,
        // then the suffix.
        chosenMusicNumberText.setText("已选" + number + "首");
    }

    /**
     * Update multiple chosen number
     * @param number number
     */
    public static void updateMultipleChosenNumber(int number) {
        // Static entry point for reporting a new chosen count; it forwards only when
        // isActivityEnable accepts the stored instance.
        if (CommonFunction.isActivityEnable(instance))
            instance.updatedMultipleChosenNumber(number);
    }
}
