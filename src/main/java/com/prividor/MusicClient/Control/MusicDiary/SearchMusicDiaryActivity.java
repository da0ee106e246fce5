/*
 * Searches the user's music diary entries by free text and an optional year, month and day filter,
 * and lists the matches. The results live in the shared Constant.searchMusicDiaryList, which is
 * cleared and refilled by MusicFunction.searchMusicDiary whenever the text changes or a date is
 * confirmed. The list view swaps between a browsing adapter and a multi-select adapter over that
 * same list. Refreshes and share-failure notices are posted through musicDiaryHandler. The static
 * instance lets updateSearchMusicDiary ask a live screen to redraw.
 */
package com.prividor.MusicClient.Control.MusicDiary;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.prividor.MusicClient.Control.Information.Information;
import com.prividor.MusicClient.Control.Information.InformationAdapter;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.Dialog.PriviDorListDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ListDialogOperateInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.ArrayList;

public class SearchMusicDiaryActivity extends PriviDorAdvanceActivity implements OptionInterface, ThirdPlatformInterface, ListDialogOperateInterface {
    /**
     * Set at the end of init and cleared in onDestroy, so getInstance and updateSearchMusicDiary
     * see null before the screen is built and after it is destroyed.
     */
    private static SearchMusicDiaryActivity instance;
    private ImageView backImage, more, checked, clearSearchImage, songFriendCanSeeImage, deleteImage;
    private TextView title, chooseAllText, songFriendCanSeeText, cancelText, deleteText,
            searchDateText, searchDateView;
    private ListView musicDiaryList;
    private EditText searchContent;
    private WaterfallMusicDiaryAdapter searchMusicDiaryAdapter;
    private MusicDiaryMultipleAdapter musicDiaryMultipleAdapter;
    private RelativeLayout titleLayout, searchBarLayout, checkBoxLayout,
            multipleChoiceControlLayout, cancelLayout, searchDateLayout;
    private LinearLayout multipleOperationLayout;
    /**
     * The year, month and day positions hold the selection last confirmed in sendOkMessage and
     * reopen the dialog there. The choose positions are working values while the dialog is open.
     */
    private int choosePosition, yearPosition = 0, monthPosition = 0, dayPosition = 0,
            chooseYearPosition = 0, chooseMonthPosition = 0, chooseDayPosition = 0;
    private PriviDorHandler musicDiaryHandler;
    /**
     * Message codes handled by musicDiaryHandler: a list redraw, and showing failMessage in a
     * notice dialog.
     */
    private final int refreshMusicDiary = 0, thirdAuthorizeFail = 1;
    /**
     * Index of "删除" in operateOption, the value OptionDialog passes back to chooseOption.
     */
    private final int deleteOperateOption = 0;
    private final String[] operateOption = {"删除"};
    private InformationAdapter yearAdapter, monthAdapter, dayAdapter;
    private OptionDialog optionDialog;
    private PriviDorListDialog listDialog;
    private ArrayList<Information> yearList, monthList, dayList;
    private String[] yearChoose, monthChoose, dayChoose;
    /**
     * An empty year, month or day means that part of the date is not filtered. date is the
     * "year/month/day" text shown in searchDateView.
     */
    private String year, month, day, date, failMessage;

    public SearchMusicDiaryActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music_diary);

        backImage = (ImageView) findViewById(R.id.backImage);
        more = (ImageView) findViewById(R.id.moreText);
        checked = (ImageView) findViewById(R.id.checkedImage);
        clearSearchImage = (ImageView) findViewById(R.id.clearSearchImage);
        songFriendCanSeeImage = (ImageView) findViewById(R.id.songFriendCanSeeImage);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);

        title = (TextView) findViewById(R.id.title);
        chooseAllText = (TextView) findViewById(R.id.chooseAllText);
        songFriendCanSeeText = (TextView) findViewById(R.id.songFriendCanSeeText);
        cancelText = (TextView) findViewById(R.id.cancelText);
        deleteText = (TextView) findViewById(R.id.deleteText);
        searchDateText = (TextView) findViewById(R.id.searchDateText);
        searchDateView = (TextView) findViewById(R.id.searchDateView);

        musicDiaryList = (ListView) findViewById(R.id.musicDiaryListView);
        searchContent= (EditText) findViewById(R.id.searchContentEditText);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        searchBarLayout = (RelativeLayout) findViewById(R.id.searchBarLayout);
        checkBoxLayout = (RelativeLayout) findViewById(R.id.checkboxLayout);
        multipleChoiceControlLayout = (RelativeLayout) findViewById(R.id.multipleChoiceControlLayout);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        searchDateLayout = (RelativeLayout) findViewById(R.id.searchDateLayout);

        multipleOperationLayout = (LinearLayout) findViewById(R.id.multipleOperationLayout);

        init();
    }

    private void init() {
        initView();
        initData();

        // Assigned after initData, so the long-click listener built there reads a non-null
        // instance by the time a user can trigger it.
        instance = this;
    }

    private void initView() {
        /**
         * 动态设置组件大小和边距
         */
        titleLayout.getLayoutParams().width = width;
        // Sizes are fractions of the width and height fields, truncated by the int cast; for
        // example a height of 1920 gives a title bar 153 px tall.
        titleLayout.getLayoutParams().height = (int) (height * 0.08);

        backImage.getLayoutParams().width = (int) (width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) backImage.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) backImage.getLayoutParams()).rightMargin =
                ((RelativeLayout.LayoutParams) backImage.getLayoutParams()).leftMargin;
        more.getLayoutParams().height = (int) (height * 0.04);
        // Both sides come from height, so the icon keeps a fixed 1.5625 width-to-height ratio;
        // with a height of 1920 it is 120 by 76 px.
        more.getLayoutParams().width = (int) (height * 0.0625);
        ((RelativeLayout.LayoutParams) more.getLayoutParams()).rightMargin = (int) (width * 0.04);

        searchDateLayout.getLayoutParams().height = (int) (height * 0.08);
        ((RelativeLayout.LayoutParams) searchDateLayout.getLayoutParams()).topMargin = (int) (height * 0.01);
        ((RelativeLayout.LayoutParams) searchDateLayout.getLayoutParams()).bottomMargin = (int) (height * 0.01);
        ((RelativeLayout.LayoutParams) searchBarLayout.getLayoutParams()).topMargin = (int) (height * 0.01);
        ((RelativeLayout.LayoutParams) searchBarLayout.getLayoutParams()).bottomMargin = (int) (height * 0.01);

        multipleOperationLayout.getLayoutParams().width = width;
        multipleOperationLayout.getLayoutParams().height = (int) (height * 0.075);

        multipleChoiceControlLayout.getLayoutParams().width = width;
        multipleChoiceControlLayout.getLayoutParams().height = multipleOperationLayout.getLayoutParams().height;

        ((RelativeLayout.LayoutParams) cancelLayout.getLayoutParams()).rightMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) cancelLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        checkBoxLayout.getLayoutParams().width = (int) (height * 0.06);
        checkBoxLayout.getLayoutParams().height = (int) (height * 0.06);
        ((RelativeLayout.LayoutParams) checkBoxLayout.getLayoutParams()).leftMargin = (int) (width * 0.036);

        songFriendCanSeeImage.getLayoutParams().width = (int) (height * 0.06);
        songFriendCanSeeImage.getLayoutParams().height = (int) (height * 0.06);
        // The delete icon copies the visibility icon's size so the two operation buttons match.
        deleteImage.getLayoutParams().width = songFriendCanSeeImage.getLayoutParams().width;
        deleteImage.getLayoutParams().height = songFriendCanSeeImage.getLayoutParams().height;

        /**
         * 动态设置文字大小
         */
        title.setTextSize(Constant.titleSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        cancelText.setTextSize(Constant.operateTextSize);
        songFriendCanSeeText.setTextSize(Constant.operateTextSize);
        deleteText.setTextSize(Constant.operateTextSize);
        searchDateText.setTextSize(16);
        searchDateView.setTextSize(16);
    }

    /**
     * Builds the date lists and adapters, wires listeners and the handler, and posts a first
     * refresh. Every filter starts empty, so nothing is filtered by date yet.
     */
    private void initData() {
        yearChoose = DateFunction.getInstance().getYear();
        monthChoose = DateFunction.getInstance().getMonthInThisYear();
        dayChoose = DateFunction.getInstance().getDay(Integer.parseInt(yearChoose[0]), Integer.parseInt(monthChoose[0]));
        year = "";
        month = "";
        day = "";
        // Matches the empty year, month and day filters, so the shown text agrees with what is
        // actually searched.
        date = "不限/不限/不限";
        searchDateView.setText(date);

        yearList = new ArrayList<Information>();
        monthList = new ArrayList<Information>();
        dayList = new ArrayList<Information>();

        listDialog = new PriviDorListDialog(this, this, width, height);

        initYearList();
        initMonthList();
        initDayList();

        // The shared result list starts empty, so no entries show until the user types or confirms
        // a date.
        Constant.searchMusicDiaryList.clear();

        yearAdapter = new InformationAdapter(this, R.layout.row_information, yearList, width, height);
        monthAdapter = new InformationAdapter(this, R.layout.row_information, monthList, width, height);
        dayAdapter = new InformationAdapter(this, R.layout.row_information, dayList, width, height);
        searchMusicDiaryAdapter = new WaterfallMusicDiaryAdapter(this, R.layout.row_waterfall_music_diary,
                Constant.searchMusicDiaryList, 11, width, height);
        musicDiaryList.setAdapter(searchMusicDiaryAdapter);
        // A long press opens a one-item option dialog and remembers the row; chooseOption later
        // deletes that row when "删除" is picked.
        musicDiaryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id) {
                optionDialog = new OptionDialog(instance, width, height, instance);
                optionDialog.showDialog(operateOption);
                choosePosition = position;

                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        // Both cases run through the handler's message loop, so refreshed and ShareFail can be
        // called without touching the adapter or dialog directly.
        musicDiaryHandler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case refreshMusicDiary:
                        searchMusicDiaryAdapter.notifyDataSetChanged();

                        break;
                    case thirdAuthorizeFail:
                        // Reads the failMessage field that ShareFail set just before posting this
                        // message.
                        dialog.showText("通知", failMessage, DialogState.dialog_notice, DialogLevel.dialog_common, false);

                        break;
                }
            }
        };

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchContent.setText("");
            }
        });

        // Each edit reruns the full search: the list is cleared, refilled from the trimmed text
        // and the current date filters, then redrawn.
        searchContent.addTextChangedListener(new PriviDorTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = searchContent.getText().toString().trim();

                Constant.searchMusicDiaryList.clear();

                // Visibility follows the raw text, so whitespace-only input shows the clear button
                // while the search itself runs with an empty string.
                if (s.length() > 0) {
                    clearSearchImage.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImage.setVisibility(View.GONE);
                }

                MusicFunction.searchMusicDiary(content, Constant.searchMusicDiaryList, year, month, day);

                searchMusicDiaryAdapter.notifyDataSetChanged();
            }
        });

        refreshed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this screen as the current one every time it comes to the foreground, including
        // on return from another screen.
        Constant.currentActivityId = ActivityId.SearchMusicDiaryActivityId;
    }

    /**
     * 选择操作项事件。
     *
     * @param chooseOption 选项序号
     */
    @Override
    public void chooseOption(int chooseOption) {
        switch (chooseOption) {
            case deleteOperateOption:
                // Deletes the row saved by the long-click listener, then posts a redraw rather
                // than redrawing directly.
                searchMusicDiaryAdapter.deleteChoose(choosePosition);
                refreshed();

                break;
        }
    }

    public static SearchMusicDiaryActivity getInstance() {
        return instance;
    }

    /**
     * Posts instead of calling notifyDataSetChanged, so callers on any thread get the redraw on
     * the handler's loop.
     */
    private void refreshed() {
        Message.obtain(musicDiaryHandler, refreshMusicDiary).sendToTarget();
    }

    public static void updateSearchMusicDiary() {
        // Skips the refresh when the screen was never built, has been destroyed, or is closing.
        if (instance != null && !instance.isFinishing()) {
            instance.refreshed();
        }
    }

    @Override
    public void back(View view) {
        // In multi-select mode the back button only leaves that mode; a second press closes the
        // screen. onBackPressed follows the same rule.
        if (multipleChoiceControlLayout.getVisibility() == View.VISIBLE) {
            finishMultipleChoice();
        } else {
            finish();
        }
    }

    public void more(View view) {
        if (multipleChoiceControlLayout.getVisibility() != View.VISIBLE) {
            // A fresh multi-select adapter is built over the same shared result list each time the
            // mode opens. chooseAll, delete and songFriendCanSee use this adapter, so they rely on
            // this branch having run.
            musicDiaryMultipleAdapter = new MusicDiaryMultipleAdapter(this, R.layout.row_multiple_music_diary,
                    Constant.searchMusicDiaryList, width, height);
            musicDiaryList.setAdapter(musicDiaryMultipleAdapter);

            multipleChoiceControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
        } else {
            finishMultipleChoice();
        }
    }

    public void chooseAll(View view) {
        // The visibility of the check image stands in for the select-all state: visible means
        // every row is selected, so a tap clears them all.
        if(checked.getVisibility() == View.VISIBLE) {
            checked.setVisibility(View.GONE);

            musicDiaryMultipleAdapter.clearAll();
            musicDiaryMultipleAdapter.notifyDataSetChanged();
        } else {
            checked.setVisibility(View.VISIBLE);

            musicDiaryMultipleAdapter.chooseAll();
            musicDiaryMultipleAdapter.notifyDataSetChanged();
        }
    }

    public void cancel(View view) {
        finishMultipleChoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        instance = null;
    }

    @Override
    public void onBackPressed() {
        if (multipleChoiceControlLayout.getVisibility() == View.VISIBLE) {
            finishMultipleChoice();
        } else {
            super.onBackPressed();
        }
    }

    public void delete(View view) {
        // After deleting, the selection and the select-all check are reset while the screen stays
        // in multi-select mode.
        musicDiaryMultipleAdapter.delete();
        musicDiaryMultipleAdapter.clearAll();
        musicDiaryMultipleAdapter.notifyDataSetChanged();

        checked.setVisibility(View.GONE);

        // Also posts a redraw for the browsing adapter, which shares the same list and is shown
        // again once multi-select ends.
        refreshed();

    }

    public void songFriendCanSee(View view) {
        musicDiaryMultipleAdapter.songFriendCanSee();
    }

    /**
     * Restores the browsing adapter and hides the select-all check and both multi-select bars;
     * back, more, cancel and onBackPressed all leave the mode through here.
     */
    public void finishMultipleChoice() {
        musicDiaryList.setAdapter(searchMusicDiaryAdapter);

        checked.setVisibility(View.GONE);
        multipleChoiceControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
    }

    public void showHintDialog(String title, String content) {
        // Uses dialog_nothing, unlike the notice state used for share failures.
        dialog.showText(title, content, DialogState.dialog_nothing, DialogLevel.dialog_common, false);
    }

    /**
     * 第三方授权成功
     *
     * @param plat 授权平台
     */
    @Override
    public void AuthorizeSuccess(Platform plat) {
    }

    /**
     * 第三方授权失败
     *
     * @param failMessage 失败内容
     */
    @Override
    public void AuthorizeFail(String failMessage) {
    }

    /**
     * 取消操作
     *
     * @param cancelMessage 取消内容
     */
    @Override
    public void CancelAction(String cancelMessage) {
    }

    /**
     * 关注该用户事件
     */
    @Override
    public void FollowingUserSuccess() {
    }

    /**
     * 分享失败事件
     *
     * @param failMessage 分享失败信息
     */
    @Override
    public void ShareFail(String failMessage) {
        DebugFunction.log("第三方分享", failMessage + "失败");

        // A message ending in WechatClientNotExistException gets a specific hint that the WeChat
        // client is needed; every other failure gets the generic "分享失败".
        if (failMessage.endsWith("WechatClientNotExistException")) {
            this.failMessage = "微信分享必须安装微信客户端";
        } else {
            this.failMessage = "分享失败";
        }

        // The handler is only created in initData, so a failure reported before then stores the
        // text but shows nothing.
        if (musicDiaryHandler != null) {
            Message.obtain(musicDiaryHandler, thirdAuthorizeFail).sendToTarget();
        }
    }

    /**
     * 初始化年份列表
     */
    private void initYearList() {
        // The list is a blank entry, "不限", each year value in order, then another blank.
        // sendOkMessage treats selection position 0 as "不限" and position p as yearChoose[p - 1].
        yearList.clear();

        Information information = new Information();
        information.value = "";
        yearList.add(information);

        information = new Information();
        information.value = "不限";
        yearList.add(information);

        for (int i = 0; i < yearChoose.length; i++) {
            information = new Information();
            information.value = yearChoose[i];

            yearList.add(information);
        }

        information = new Information();
        information.value = "";

        yearList.add(information);
    }

    /**
     * 初始化月份列表
     */
    public void initMonthList() {
        monthList.clear();

        // Year position 1 loads getMonthInThisYear; every other position, including 0 for "不限",
        // loads the full getMonth array.
        if (chooseYearPosition == 1) {
            monthChoose = DateFunction.getInstance().getMonthInThisYear();
        } else {
            monthChoose = DateFunction.getInstance().getMonth();
        }

        // The month filter is left as it is here. sendOkMessage sets it from the selection.

        Information information = new Information();
        information.value = "";
        monthList.add(information);

        information = new Information();
        information.value = "不限";
        monthList.add(information);

        for (int i = 0; i < monthChoose.length; i++) {
            information = new Information();
            information.value = monthChoose[i];

            monthList.add(information);
        }

        information = new Information();
        information.value = "";

        monthList.add(information);
    }

    /**
     * 初始化天列表
     */
    private void initDayList() {
        dayList.clear();

        // The year number is getYearNumber() - chooseYearPosition + 1, so position 1 gives
        // getYearNumber() and position 3 gives two less. The month passed in is the month
        // selection position itself.
        dayChoose = DateFunction.getInstance().getDay
                (DateFunction.getInstance().getYearNumber() - chooseYearPosition + 1, chooseMonthPosition);

        Information information = new Information();
        information.value = "";
        dayList.add(information);

        information = new Information();
        information.value = "不限";
        dayList.add(information);

        for (int i = 0; i < dayChoose.length; i++) {
            information = new Information();
            information.value = dayChoose[i];

            dayList.add(information);
        }

        information = new Information();
        information.value = "";

        dayList.add(information);
    }

    /**
     * 修改搜索日期操作
     *
     * @param view 触发该操作的View
     */
    public void changeSearchDate(View view) {
        // Opens the three-list date picker at the last confirmed positions; year, month and day
        // changes come back through firstChoose and secondChoose, and the confirm through
        // sendOkMessage.
        listDialog.showList(yearAdapter, monthAdapter, dayAdapter, "搜索日期",
                5, yearPosition, monthPosition, dayPosition);
    }

    /**
     * 发送确定消息
     *
     * @param message 消息内容
     */
    @Override
    public void sendOkMessage(String message) {
        // Saves the confirmed positions so the next changeSearchDate reopens at them. Cancel
        // leaves them, the filters and the date text as they were.
        yearPosition = yearAdapter.getSelectPosition();
        monthPosition = monthAdapter.getSelectPosition();
        dayPosition = dayAdapter.getSelectPosition();

        // Each part maps position 0 to an empty filter and "不限", and position p to element p - 1.
        // For example, year 0, month 3 with monthChoose[2] = "3", and day 0 give the filters "",
        // "03", "" and the text "不限/03/不限".
        if (yearPosition == 0) {
            year = "";
            date = "不限";
        } else {
            year = yearChoose[yearPosition - 1];
            date = year;
        }

        if (monthPosition == 0) {
            month = "";
            date += "/不限";
        } else {
            month = monthChoose[monthPosition - 1];

            // Positions 1 to 9 get a leading "0" before the value goes into both the filter and
            // the date text.
            if (monthPosition < 10) {
                month = "0" + month;
            }

            date += "/" + month;
        }

        if (dayPosition == 0) {
            day = "";
            date += "/不限";
        } else {
            day = dayChoose[dayPosition - 1];

            // Day positions are padded by the same position rule; position 12 with dayChoose[11] =
            // "12" is used as "12".
            if (dayPosition < 10) {
                day = "0" + day;
            }

            date += "/" + day;
        }

        searchDateView.setText(date);

        // The raw, untrimmed text is searched together with the filters just set.
        String content = searchContent.getText().toString();

        Constant.searchMusicDiaryList.clear();

        MusicFunction.searchMusicDiary(content, Constant.searchMusicDiaryList,
                year, month, day);

        searchMusicDiaryAdapter.notifyDataSetChanged();
    }

    /**
     * 发送取消消息
     */
    @Override
    public void sendCancelMessage() {
    }

    /**
     * 选择第一分项
     *
     * @param choosePosition 第一项选择位置
     */
    @Override
    public void firstChoose(int choosePosition) {
        chooseYearPosition = choosePosition;
        // The current month and day selections are read before the lists are rebuilt. They are
        // then clamped to the new array length, the last value's position. For example, day
        // position 31 against a 30-entry dayChoose becomes 30.
        chooseMonthPosition = monthAdapter.getSelectPosition();
        chooseDayPosition = dayAdapter.getSelectPosition();

        // The month array depends on whether year position 1 is chosen, so it is rebuilt before
        // the clamp compares against monthChoose.length.
        initMonthList();

        if (chooseMonthPosition > monthChoose.length) {
            chooseMonthPosition = monthChoose.length;
        }

        // Days depend on both the year and the clamped month positions, so this list is rebuilt
        // only after the month clamp.
        initDayList();

        if (chooseDayPosition > dayChoose.length) {
            chooseDayPosition = dayChoose.length;
        }

        // Writes the clamped positions back and redraws both lists, so the picker never points
        // past the end of a shorter list.
        monthAdapter.setSelelctPosition(chooseMonthPosition);
        dayAdapter.setSelelctPosition(chooseDayPosition);

        monthAdapter.notifyDataSetChanged();
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * 选择第二分项
     *
     * @param choosePosition 第二项选择位置
     */
    @Override
    public void secondChoose(int choosePosition) {
        // A month change leaves the year alone and rebuilds only the day list, clamping the
        // previous day position to the new length in the same way as firstChoose.
        chooseMonthPosition = choosePosition;
        chooseDayPosition = dayAdapter.getSelectPosition();

        initDayList();

        if (chooseDayPosition > dayChoose.length) {
            chooseDayPosition = dayChoose.length;
        }

        dayAdapter.setSelelctPosition(chooseDayPosition);

        dayAdapter.notifyDataSetChanged();
    }
}
