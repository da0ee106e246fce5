/*
 * Shows the songs of the current user-defined folder, which are kept in
 * Constant.userDefineMusicFolderMusicList, through a FolderMusicAdapter whose last argument (3 or
 * 4) depends on the "FolderType" intent extra. onCreate binds every view, then initView sizes them
 * from the inherited width and height, and initData builds the adapter, the row click listener and
 * a message handler. Other classes reach the live screen through the static instance, which
 * onResume sets and onDestroy clears. Through it they can refresh the list via a handler message,
 * update the chosen count, or close the screen. View visibility holds all UI state here:
 * operateLayout for the operate frame, multipleChooseControlLayout for multiple-choose mode, and
 * checkboxCheckedImage for the choose-all box.
 */
package com.prividor.MusicClient.Control.Music.Folder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.UserDefineFolder.MoveMusicActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;

/**
 * Screen listing the music of Constant.currentUserDefineMusicFolder. It has a toggled operate frame
 * and a multiple-choose mode with a bottom bar for delete and move.
 */
public class FolderMusicActivity extends PriviDorAdvanceActivity implements MultipleChooseActivityInterface
{
    private ImageView goMoveMusicToFolderImage, multipleChooseImage, backImage, switchOperateFrameImage, multipleDeleteImage,
            multipleMoveMusicToOtherFolderImage, checkboxCheckedImage, checkboxImage;
    private RelativeLayout titleLayout, backLayout, multipleChooseLayout, operateLayout, goMoveMusicToFolderLayout,
            multipleChooseControlLayout, cancelLayout, checkboxLayout, switchOperateFrameLayout;
    private TextView multipleChooseText, goMoveMusicToFolderText, chosenMusicNumberText, cancelText, titleView, multipleDeleteText, multipleMoveMusicToOtherFolderText;
    private ListView folderMusicListView;
    private LinearLayout multipleOperationLayout;
    private FolderMusicAdapter folderMusicAdapter;
    private PriviDorHandler handler;
    /**
     * Read from the "FolderType" extra, default 0; it picks the adapter's last constructor
     * argument.
     */
    private int folderType;
    /**
     * Live screen for the static helpers; set in onResume, nulled in onDestroy, and checked with
     * CommonFunction.isActivityEnable before each use.
     */
    private static FolderMusicActivity instance;
    /**
     * Message code the handler maps to showFolderMusic; it shares its name with the method that
     * sends it.
     */
    private final int updateFolderMusic = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_music);

        titleView = (TextView) findViewById(R.id.titleView);
        multipleChooseText = (TextView) findViewById(R.id.multipleChooseText);
        goMoveMusicToFolderText = (TextView) findViewById(R.id.goMoveMusicToFolderText);
        chosenMusicNumberText = (TextView) findViewById(R.id.chosenMusicNumberText);
        cancelText = (TextView) findViewById(R.id.cancelText);
        multipleDeleteText = (TextView) findViewById(R.id.multipleDeleteText);
        multipleMoveMusicToOtherFolderText = (TextView) findViewById(R.id.multipleMoveMusicToOtherFolderText);
        backImage = (ImageView) findViewById(R.id.backImage);
        switchOperateFrameImage = (ImageView) findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = (ImageView) findViewById(R.id.multipleChooseImage);
        goMoveMusicToFolderImage = (ImageView) findViewById(R.id.goMoveMusicToFolderImage);
        checkboxImage = (ImageView) findViewById(R.id.checkboxImage);
        checkboxCheckedImage = (ImageView) findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = (ImageView) findViewById(R.id.multipleDeleteImage);
        multipleMoveMusicToOtherFolderImage = (ImageView) findViewById(R.id.multipleMoveMusicToOtherFolderImage);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        switchOperateFrameLayout = (RelativeLayout) findViewById(R.id.switchOperateFrameLayout);
        operateLayout = (RelativeLayout) findViewById(R.id.operateLayout);
        multipleChooseLayout = (RelativeLayout) findViewById(R.id.multipleChooseLayout);
        goMoveMusicToFolderLayout = (RelativeLayout) findViewById(R.id.goMoveMusicToFolderLayout);
        checkboxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = (RelativeLayout) findViewById(R.id.multipleChooseControlLayout);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);
        folderMusicListView = (ListView) findViewById(R.id.folderMusicListView);

        // Must come after every findViewById above, because initView and initData dereference
        // these fields.
        init();
    }

    private void init()
    {
        initView();

        initData();
    }

    private void initView()
    {
        // Sizes are fractions of the inherited screen width and height, truncated by the int cast;
        // on a 1080 by 1920 screen the title bar is 1080 by 153 (153.6 truncated) and backImage is
        // 64 (64.8 truncated).
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.08);
        titleView.getLayoutParams().width = (int) (width * 0.6);
        backLayout.getLayoutParams().width = (int) (width * 0.14);
        backImage.getLayoutParams().width = (int) (width * 0.06);
        // Icons are made square by copying the computed width into the height.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width = (int)(width * 0.16);
        switchOperateFrameImage.getLayoutParams().width = (int)(width * 0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
        // Both checkbox images get one size, so check and cancelCheck can swap which is visible
        // without changing the box.
        checkboxLayout.getLayoutParams().width = (int)(width * 0.135);
        checkboxImage.getLayoutParams().width = (int)(width * 0.0675);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        multipleChooseLayout.getLayoutParams().width = (int)(width * 0.36);
        multipleChooseLayout.getLayoutParams().height = (int)(height * 0.075);
        goMoveMusicToFolderLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
        goMoveMusicToFolderLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;
        multipleChooseImage.getLayoutParams().width = (int)(width * 0.06);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        goMoveMusicToFolderImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
        goMoveMusicToFolderImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width = (int)(width * 0.21);
        goMoveMusicToFolderText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;
        multipleChooseControlLayout.getLayoutParams().height = (int)(height * 0.075);
        cancelLayout.getLayoutParams().width = (int)(width * 0.16);
        // The bottom delete and move bar takes the same height as the multiple-choose control bar.
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int)(width * 0.072);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        multipleMoveMusicToOtherFolderImage.getLayoutParams().width = multipleDeleteImage.getLayoutParams().width;
        multipleMoveMusicToOtherFolderImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin = (int)(width * 0.01);
        ((RelativeLayout.LayoutParams)multipleMoveMusicToOtherFolderText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin;

        // Text sizes are fixed in sp, the default unit of setTextSize(float), and do not scale
        // with width or height.
        titleView.setTextSize(20f);
        multipleChooseText.setTextSize(15f);
        goMoveMusicToFolderText.setTextSize(15f);
        chosenMusicNumberText.setTextSize(16.5f);
        cancelText.setTextSize(15f);
        multipleDeleteText.setTextSize(16.5f);
        multipleMoveMusicToOtherFolderText.setTextSize(16.5f);
    }

    private void initData()
    {
        activityId = 47;
        // A missing extra yields 0, the first case below.
        folderType = getIntent().getIntExtra("FolderType", 0);
        // Both adapters share the same folder list and differ only in the last argument; values
        // other than 0 and 1 leave folderMusicAdapter unassigned.
        switch (folderType)
        {
            case 0:
            {
                folderMusicAdapter = new FolderMusicAdapter(this, Constant.userDefineMusicFolderMusicList, width, height, 3);
                break;
            }
            case 1:
            {
                folderMusicAdapter = new FolderMusicAdapter(this, Constant.userDefineMusicFolderMusicList, width, height, 4);
                break;
            }
        }
        // Constant.currentUserDefineMusicFolder must be set before this activity starts.
        titleView.setText(Constant.currentUserDefineMusicFolder.getFolderName());
        titleView.setSelected(true);
        switchOperateFrameLayout.setVisibility(View.VISIBLE);

        folderMusicListView.setAdapter(folderMusicAdapter);
        folderMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row clicks are passed by position to the adapter, which decides what choosing a
                // row does.
                folderMusicAdapter.chooseItem(position);
            }
        });

        // Messages sent by updateFolderMusic arrive here and refresh the list; any other what
        // value is ignored.
        handler = new PriviDorHandler(this)
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case updateFolderMusic:
                    {
                        showFolderMusic();
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing on every resume shows changes made while another screen, such as
        // MoveMusicActivity, was on top.
        showFolderMusic();
        // Published only after the first refresh, so static notifications reach a screen whose
        // adapter is already in use.
        instance = this;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the innermost state first: multiple-choose mode, then the operate frame, and
        // only then the screen.
        if (multipleChooseControlLayout.getVisibility() == View.VISIBLE)
        {
            finishMultipleChoose();
        }
        else if (operateLayout.getVisibility() == View.VISIBLE)
        {
            operateLayout.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        // Cleared so the static notify and quit helpers skip a destroyed screen.
        instance = null;
        super.onDestroy();
    }

    public static FolderMusicActivity getInstance() {
        return instance;
    }

    public static void quit()
    {
        // Does nothing when no enabled screen is registered.
        if (CommonFunction.isActivityEnable(instance))
        {
            instance.finish();
        }
    }

    private void showFolderMusic()
    {
        // The adapter holds the shared folder list, so this makes the ListView redraw from its
        // current contents.
        folderMusicAdapter.notifyDataSetChanged();
    }

    public void delete(View v)
    {
        // The adapter removes the chosen songs; the choose-all box is then reset to unchecked
        // while the screen stays in multiple-choose mode.
        folderMusicAdapter.delete();
        cancelCheck();
    }

    public void moveToOtherFolder(View v)
    {
        // Like delete: the adapter moves the chosen songs, then the choose-all box is unchecked.
        folderMusicAdapter.moveToOtherFolder();
        cancelCheck();
    }

    public void goMoveMusicToFolder(View v)
    {
        // The folder list is refreshed when this screen resumes after the move screen closes.
        startActivity(new Intent(this, MoveMusicActivity.class));
    }

    private void updateFolderMusic()
    {
        // Takes a pooled Message with what set to updateFolderMusic and queues it. The refresh
        // then runs in handleMessage on the handler's thread, not inline in the caller.
        Message.obtain(handler, updateFolderMusic).sendToTarget();
    }

    /**
     * Static entry point for other classes; it is a no-op unless an enabled screen is registered.
     */
    public static void notifyUpdateFolderMusic()
    {
        if (CommonFunction.isActivityEnable(instance))
        {
            instance.updateFolderMusic();
        }
    }

    @Override
    public void switchOperateFrameState(View v)
    {
        // Only GONE opens the frame; VISIBLE and INVISIBLE both end up GONE.
        if(operateLayout.getVisibility() == View.GONE)
        {
            operateLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void multipleChoose(View v)
    {
        // The operate frame always closes first, whichever way the mode toggles.
        operateLayout.setVisibility(View.GONE);

        if (multipleChooseControlLayout.getVisibility() != View.VISIBLE)
        {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            // Entering the mode puts the adapter into check mode and resets the counter text to
            // zero chosen.
            folderMusicAdapter.check();
            updatedMultipleChosenNumber(0);
        }
        else
        {
            finishMultipleChoose();
        }
    }

    @Override
    public void finishMultipleChoose()
    {
        // Leaving the mode unchecks the choose-all box, hides both bars and takes the adapter out
        // of check mode; back, cancel and a second multipleChoose all end here.
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        folderMusicAdapter.disableCheck();
    }

    @Override
    public void chooseAll(View v)
    {
        // The box's own visible state decides the direction: if checked, the adapter clears every
        // choice and the box unchecks; otherwise it chooses all and the box checks.
        if (isCheck())
        {
            folderMusicAdapter.clearAll();
            cancelCheck();
        }
        else
        {
            folderMusicAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View v)
    {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck()
    {
        // In this class only check and cancelCheck change this visibility, so it mirrors the last
        // one called.
        return (checkboxCheckedImage.getVisibility() == View.VISIBLE);
    }

    @Override
    public void check()
    {
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelCheck()
    {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    @Override
    public void updatedMultipleChosenNumber(int chosenNumber)
    {
        // Builds the count label around the number; for example, 3 gives "已选3首".
        chosenMusicNumberText.setText("已选" + chosenNumber + "首");
    }

    /**
     * Static entry point for updating the count label from outside; it skips the update when no
     * enabled screen is registered.
     */
    public static void notifyUpdateMultipleChosenNumber(final int chosenNumber)
    {
        if (CommonFunction.isActivityEnable(instance))
        {
            instance.updatedMultipleChosenNumber(chosenNumber);
        }
    }
}
