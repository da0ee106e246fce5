/*
 * Searches the shared list of music diary entries and shows the matches. The search runs again on
 * every change to the search box and whenever the date dialog is confirmed. Both paths clear
 * Constant.searchMusicDiaryList and let MusicDiary.searchMusicDiary refill it from the text and
 * the year, month and day strings, where an empty string means no limit on that part. A
 * single-item adapter and a multiple-choice adapter share that list: more() swaps the ListView to
 * the multiple one and finishMultipleChoice() swaps it back. Refreshes go through a handler
 * message, and a static instance lets other code ask for one while the screen is alive.
 */
package com.prividor.MusicClient.Control.MusicDiary.Search;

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

import com.prividor.MusicClient.Control.MusicDiary.Multiple.MusicDiaryMultipleAdapter;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryAdapter;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Adpater.Information.Information;
import com.prividor.MusicClient.Tool.Adpater.Information.InformationAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.Dialog.PriviDorListDialog;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ListDialogCallbackInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;

import java.util.ArrayList;

/**
 * Implements option-menu, third-party sharing and list-dialog callbacks; of the sharing callbacks
 * only shareFail does any work, the rest are empty.
 */
public class SearchMusicDiaryActivity extends PriviDorAdvanceActivity implements OptionInterface,ThirdPlatformInterface,ListDialogCallbackInterface{

    private TextView title,songFriendCanSeeText,cancelText,deleteText,searchDateText,    searchDateView;

    private EditText searchContent;

    private ListView searchMusicDiaryList;

    private RelativeLayout titleLayout,backLayout,searchBarLayout,checkBoxLayout,multipleChooseControlLayout,
            cancelLayout,searchDateLayout;
    private LinearLayout multipleOperationLayout;

    private PriviDorHandler musicDiaryHandler;

    /**
     * Set only once init() has finished and cleared in onDestroy, so getInstance() and
     * notifyUpdateSearchMusicDiary() see null before setup and after destruction.
     */
    private static SearchMusicDiaryActivity instance;

    private ImageView checkboxCheckedImage,clearSearchImage,
            songFriendCanSeeImage,deleteImage,backImage;

    private MusicDiaryAdapter searchMusicDiaryAdapter;

    private MusicDiaryMultipleAdapter musicDiaryMultipleAdapter;

    /**
     * Raw ListView position of the last long-pressed row, kept until chooseOption runs the delete.
     */
    private int choosePosition;

    /**
     * Message codes for musicDiaryHandler: 0 refreshes the result list, 1 shows the share failure
     * text held in failMessage.
     */
    private final int refreshMusicDiary=0,thirdAuthorizeFail=1;

    /**
     * Written by shareFail before it posts the message and read later by the handler, so a second
     * failure arriving before the message is handled replaces the text.
     */
    private String failMessage;

    private OptionDialog optionDialog;

    /**
     * Index of the delete entry in operateOption, matched in chooseOption.
     */
    private final int deleteOperateOption=0;

    private final String[] operateOption={"删除"};

    //选择日期的对话框
    private ArrayList<Information> yearList,monthList,dayList;//列表数据

    private InformationAdapter yearAdapter, monthAdapter, dayAdapter;//适配器

    private String[] yearChoose,monthChoose,dayChoose;//可选择的日期

    /**
     * yearPosition, monthPosition and dayPosition hold the positions confirmed by OK and reopen
     * the dialog there; the choose fields track the live selection while the dialog is open and
     * drive the month and day rebuilds.
     */
    private int yearPosition=0,monthPosition=0,dayPosition=0,chooseYearPosition=0,chooseMonthPosition=0,
            chooseDayPosition=0;//选中的日期的下标

    /**
     * Empty year, month or day strings mean no limit on that part; date is the slash-joined text
     * shown in searchDateView.
     */
    private String year,month,day,date;

    private PriviDorListDialog listDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music_diary);
        backImage=(ImageView)findViewById(R.id.backImage);
        checkboxCheckedImage = (ImageView)findViewById(R.id.checkboxCheckedImage);
        clearSearchImage=(ImageView)findViewById(R.id.clearSearchImage);
        songFriendCanSeeImage=(ImageView)findViewById(R.id.songFriendCanSeeImage);
        deleteImage=(ImageView)findViewById(R.id.deleteImage);
        title=(TextView) findViewById(R.id.title);
        songFriendCanSeeText=(TextView) findViewById(R.id.songFriendCanSeeText);
        cancelText = (TextView)findViewById(R.id.cancelText);
        deleteText =(TextView)findViewById(R.id.deleteText);
        searchDateText=(TextView) findViewById(R.id.searchDateText);
        searchDateView=(TextView) findViewById(R.id.searchDateView);
        searchMusicDiaryList=(ListView) findViewById(R.id.musicDiaryListView);
        searchContent=(EditText) findViewById(R.id.searchContentEditText);
        titleLayout=(RelativeLayout) findViewById(R.id.titleLayout);
        backLayout=(RelativeLayout) findViewById(R.id.backLayout);
        searchBarLayout=(RelativeLayout) findViewById(R.id.searchBarLayout);
        checkBoxLayout=(RelativeLayout)findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout =(RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
        cancelLayout=(RelativeLayout)findViewById(R.id.cancelLayout);
        searchDateLayout=(RelativeLayout)findViewById(R.id.searchDateLayout);
        multipleOperationLayout=(LinearLayout)findViewById(R.id.multipleOperationLayout);
        // init() runs only after every view is looked up, because initView and initData use these
        // fields.
        init();
    }

    private void init()
    {
        initView();
        initData();
        // Published last, so outside refresh requests cannot reach a half-built screen.
        instance=this;
    }

    /**
     * Sizes are fractions of the inherited width and height, truncated to int. For a 1920-pixel
     * height the title bar gets (int)(1920*0.08) = 153 and the multiple-choice bars get
     * (int)(1920*0.075) = 144.
     */
    private void initView()
    {
        titleLayout.getLayoutParams().width=width;
        titleLayout.getLayoutParams().height=(int) (this.height*0.08);

        backLayout.getLayoutParams().width=(int) (width*0.14);
        backImage.getLayoutParams().width=(int) (width*0.06);
        // Copies the width so the back icon is square.
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;

        searchDateLayout.getLayoutParams().height=(int)(this.height*0.08);
        ((RelativeLayout.LayoutParams) searchDateLayout.getLayoutParams()).topMargin=(int) (this.height*0.01);
        ((RelativeLayout.LayoutParams) searchDateLayout.getLayoutParams()).bottomMargin=(int) (this.height*0.01);
        ((RelativeLayout.LayoutParams) searchBarLayout.getLayoutParams()).topMargin=(int) (this.height*0.01);
        ((RelativeLayout.LayoutParams) searchBarLayout.getLayoutParams()).bottomMargin=(int) (this.height*0.01);

        multipleOperationLayout.getLayoutParams().width=width;
        multipleOperationLayout.getLayoutParams().height=(int)(height*0.075);

        multipleChooseControlLayout.getLayoutParams().width=width;
        // The top control bar matches the bottom operation bar's height.
        multipleChooseControlLayout.getLayoutParams().height=multipleOperationLayout.getLayoutParams().height;

        ((RelativeLayout.LayoutParams) cancelLayout.getLayoutParams()).rightMargin=(int) (width*0.04);
        ((RelativeLayout.LayoutParams) cancelLayout.getLayoutParams()).leftMargin=(int) (width*0.04);

        checkBoxLayout.getLayoutParams().width=(int) (height*0.06);
        checkBoxLayout.getLayoutParams().height=(int) (height*0.06);
        ((RelativeLayout.LayoutParams)checkBoxLayout.getLayoutParams()).leftMargin=(int) (width*0.036);

        songFriendCanSeeImage.getLayoutParams().width=(int) (height*0.06);
        songFriendCanSeeImage.getLayoutParams().height=(int) (height*0.06);

        // The delete icon copies the visibility icon's size, a square 6% of screen height.
        deleteImage.getLayoutParams().width=songFriendCanSeeImage.getLayoutParams().width;
        deleteImage.getLayoutParams().height=songFriendCanSeeImage.getLayoutParams().height;

        title.setTextSize(20.0f);
        cancelText.setTextSize(15.0f);
        songFriendCanSeeText.setTextSize(16.5f);
        deleteText.setTextSize(16.5f);
        searchDateText.setTextSize(16.0f);
        searchDateView.setTextSize(16.0f);
    }

    private void initData()
    {
        yearChoose = DateFunction.getYear();
        monthChoose = DateFunction.getMonthInThisYear();
        // The first year and month strings go through Integer.parseInt, so they must be numeric or
        // setup throws NumberFormatException.
        dayChoose = DateFunction.getDay(Integer.parseInt(yearChoose[0]), Integer.parseInt(monthChoose[0]));

        year="";
        month="";
        day="";
        // Starts with no date limit in any part, matching the empty year, month and day strings.
        date="不限/不限/不限";
        searchDateView.setText(date);

        yearList = new ArrayList<Information>();
        monthList = new ArrayList<Information>();
        dayList = new ArrayList<Information>();

        listDialog = new PriviDorListDialog(SearchMusicDiaryActivity.this, SearchMusicDiaryActivity.this, width, height);

        initYearList();
        initMonthList();
        initDayList();

        // Empties the shared result list before the adapters are bound to it, so the screen opens
        // with no results until the first search.
        Constant.searchMusicDiaryList.clear();

        yearAdapter = new InformationAdapter(this,yearList,width,height);
        monthAdapter = new InformationAdapter(this,monthList,width,height);
        dayAdapter = new InformationAdapter(this,dayList,width,height);

        searchMusicDiaryAdapter=new MusicDiaryAdapter(SearchMusicDiaryActivity.this,Constant.searchMusicDiaryList,width,height,12);
        searchMusicDiaryList.setAdapter(searchMusicDiaryAdapter);
        searchMusicDiaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter receives the ListView position minus one; tapping position 3 chooses
                // item 2.
                searchMusicDiaryAdapter.chooseItem(position-1);
            }
        });
        searchMusicDiaryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           int position, long Id) {
                optionDialog=new OptionDialog(SearchMusicDiaryActivity.instance,width,height,SearchMusicDiaryActivity.instance);
                optionDialog.showDialog(operateOption);
                // The position is stored unshifted, and chooseOption later deletes at this same
                // value.
                choosePosition=position;
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        // Refresh and failure display run when the handler processes a message, not at the caller,
        // so shareFail and refreshed() only post codes.
        musicDiaryHandler=new PriviDorHandler(SearchMusicDiaryActivity.this)
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case refreshMusicDiary:
                        searchMusicDiaryAdapter.notifyDataSetChanged();
                        break;

                    case thirdAuthorizeFail:
                        showTextDialog("通知", failMessage, 2, 0, false);
                        break;

                    default:
                        break;
                }
            }
        };

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the watcher below, which runs an empty-text search and
                // hides this icon.
                searchContent.setText("");
            }
        });

        searchContent.addTextChangedListener(new PriviDorTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search uses trimmed text, while the clear icon below follows the untrimmed
                // length, so a box holding only spaces shows the icon but searches with an empty
                // string.
                String searchContentText=searchContent.getText().toString().trim();
                Constant.searchMusicDiaryList.clear();
                if(s.length()>0)
                {
                    clearSearchImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearSearchImage.setVisibility(View.GONE);
                }
                // Keeps the current year, month and day limits, so typing searches within the
                // chosen date.
                MusicDiary.searchMusicDiary(searchContentText, Constant.searchMusicDiaryList, year, month, day);
                searchMusicDiaryAdapter.notifyDataSetChanged();
            }
        });
        // Posted only after the handler above exists, since Message.obtain targets it.
        refreshed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Constant.currentActivityId =50;
    }

    @Override
    public void chooseOption(int optionIndex) {
        switch(optionIndex)
        {
            case deleteOperateOption:
                // Deletes through the single-item adapter at the stored long-press position, then
                // posts a refresh.
                searchMusicDiaryAdapter.deleteChoose(choosePosition);
                refreshed();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null before init() finishes or after onDestroy.
     */
    public static SearchMusicDiaryActivity getInstance()
    {
        return instance;
    }

    public void authorizeSuccess(Platform platform)
    {

    }

    public void authorizeFail(String failMessage)
    {

    }

    public void shareSuccess()
    {

    }

    @Override
    public void followingUserSuccess() {

    }

    public void shareFail(String failMessage)
    {
        DebugFunction.log("第三方分享",failMessage+"失败");
        // Only a message ending with that exception name gets the client-missing text; any other
        // failure gets the generic text.
        if(failMessage.endsWith("WechatClientNotExistException"))
        {
            this.failMessage="微信分享必须安装微信客户端";
        }
        else
        {
            this.failMessage="分享失败";
        }
        // The handler is created in initData, so a failure reported before then is logged but not
        // shown.
        if(musicDiaryHandler!=null)
        {
            Message.obtain(musicDiaryHandler,thirdAuthorizeFail).sendToTarget();
        }
    }

    public void cancelAction(String cancelMessage)
    {

    }

    /**
     * Posts rather than calling notifyDataSetChanged directly, so the refresh runs when the
     * handler processes its messages.
     */
    private void refreshed()
    {
        Message.obtain(musicDiaryHandler,refreshMusicDiary).sendToTarget();
    }

    public static void notifyUpdateSearchMusicDiary()
    {
        // Skips the refresh when no instance is alive or it is finishing.
        if(instance!=null&&!instance.isFinishing())
        {
            instance.refreshed();
        }
    }

    @Override
    public void back(View v)
    {
        // Leaves multiple-choice mode first; only a second back press closes the screen.
        if(multipleChooseControlLayout.getVisibility()==View.VISIBLE)
        {
            finishMultipleChoice();
        }
        else
        {
            finish();
        }
    }

    public void more(View v) {
        if(multipleChooseControlLayout.getVisibility()!=View.VISIBLE)
        {
            // A new multiple-choice adapter is built on every entry, over the same shared result
            // list the single adapter shows.
            musicDiaryMultipleAdapter=new MusicDiaryMultipleAdapter(SearchMusicDiaryActivity.this,Constant.searchMusicDiaryList,width,height);
            searchMusicDiaryList.setAdapter(musicDiaryMultipleAdapter);
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            finishMultipleChoice();
        }
    }

    /**
     * Uses checkboxCheckedImage's visibility as the select-all state; must only be called after
     * more() has created musicDiaryMultipleAdapter, which starts null.
     */
    public void chooseAll(View v)
    {
        if(checkboxCheckedImage.getVisibility()==View.VISIBLE)
        {
            checkboxCheckedImage.setVisibility(View.GONE);
            musicDiaryMultipleAdapter.clearAll();
            musicDiaryMultipleAdapter.notifyDataSetChanged();
        }
        else
        {
            checkboxCheckedImage.setVisibility(View.VISIBLE);
            musicDiaryMultipleAdapter.chooseAll();
            musicDiaryMultipleAdapter.notifyDataSetChanged();
        }
    }

    public void cancel(View v)
    {
        finishMultipleChoice();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the static reference so notifyUpdateSearchMusicDiary stops reaching this screen.
        instance=null;
    }

    @Override
    public void onBackPressed() {

        if(multipleChooseControlLayout.getVisibility()==View.VISIBLE)
        {
            finishMultipleChoice();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void delete(View v) {
        // Deletes the selection, clears the selection state and the select-all check, then also
        // posts a refresh for the single-item adapter.
        musicDiaryMultipleAdapter.delete();
        musicDiaryMultipleAdapter.clearAll();
        musicDiaryMultipleAdapter.notifyDataSetChanged();
        checkboxCheckedImage.setVisibility(View.GONE);
        refreshed();
    }

    public void songFriendCanSee(View v) {
        musicDiaryMultipleAdapter.songFriendCanSee();
    }

    /**
     * Restores the single-item adapter; the multiple adapter object stays in its field until
     * more() replaces it.
     */
    public void finishMultipleChoice()
    {
        searchMusicDiaryList.setAdapter(searchMusicDiaryAdapter);
        checkboxCheckedImage.setVisibility(View.GONE);
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
    }

    /**
     * The list holds an empty entry, then "不限" at index 1, then each year in order, then a closing
     * empty entry, so yearChoose[i] sits at list index i+2.
     */
    private void initYearList()
    {
        yearList.clear();
        Information music = new Information();
        music.value = "";
        yearList.add(music);

        Information notLimitMusic = new Information();
        notLimitMusic.value = "不限";
        yearList.add(notLimitMusic);
        for (int i = 0; i < yearChoose.length; i++)
        {
            Information information = new Information();
            information.value = yearChoose[i];
            yearList.add(information);
        }
        Information music2 = new Information();
        music2.value = "";
        yearList.add(music2);
    }

    public void initMonthList()
    {
        monthList.clear();
        // Year position 1 takes the months from getMonthInThisYear; any other position, 0
        // included, takes getMonth.
        if(chooseYearPosition==1)
        {
            monthChoose = DateFunction.getMonthInThisYear();
        }
        else
        {
            monthChoose = DateFunction.getMonth();
        }
        Information music = new Information();
        music.value = "";
        monthList.add(music);

        Information notLimitMusic = new Information();
        notLimitMusic.value = "不限";
        monthList.add(notLimitMusic);
        for (int i = 0; i < monthChoose.length; i++)
        {
            Information information = new Information();
            information.value = monthChoose[i];
            monthList.add(information);
        }
        Information music2 = new Information();
        music2.value = "";
        monthList.add(music2);
    }

    /**
     * 创建日期列表
     */
    private void initDayList()
    {
        dayList.clear();
        // The year passed is getYearNumber() minus chooseYearPosition plus one, so position 1
        // gives getYearNumber() and position 3 gives two less; the month passed is
        // chooseMonthPosition as is.
        dayChoose = DateFunction.getDay(DateFunction.getYearNumber() - chooseYearPosition+1, chooseMonthPosition );
        Information music = new Information();
        music.value = "";
        dayList.add(music);

        Information notLimitMusic = new Information();
        notLimitMusic.value = "不限";
        dayList.add(notLimitMusic);

        for (int i = 0; i < dayChoose.length; i++)
        {
            Information information = new Information();
            information.value = dayChoose[i];
            dayList.add(information);
        }
        Information music2 = new Information();
        music2.value = "";
        dayList.add(music2);
    }
    public void changeSearchDate(View v) {
        // Passes the positions last confirmed by OK; a cancel leaves them unchanged, so the dialog
        // reopens at the last confirmed date.
        listDialog.showList(yearAdapter,monthAdapter,dayAdapter,"搜索日期",5,yearPosition,monthPosition,dayPosition);
    }

    @Override
    public void sendCancelMessage() {

    }

    @Override
    public void sendOkMessage() {
        yearPosition=yearAdapter.getChooseItemPosition();
        monthPosition=monthAdapter.getChooseItemPosition();
        dayPosition=dayAdapter.getChooseItemPosition();
        // Position 0 means no limit; position p takes choice p-1, so position 1 picks
        // yearChoose[0].
        if(yearPosition==0)
        {
            year="";
            date="不限";
        }
        else
        {
            year=yearChoose[yearPosition-1];
            date=year;
        }
        if(monthPosition==0)
        {
            month="";
            date+="/不限";
        }
        else
        {
            month=monthChoose[monthPosition - 1];
            // The leading "0" depends on the position, not on the text: positions 1 to 9 all get
            // it. For example, position 3 takes monthChoose[2] and writes it with a "0" in front.
            if(monthPosition<10)
            {
                month="0"+month;
            }
            date+="/"+month;
        }
        if(dayPosition==0)
        {
            day="";
            date+="/不限";
        }
        else
        {
            day=dayChoose[dayPosition - 1];
            // Days follow the same position rule as months: position 4 takes dayChoose[3] and gets
            // a leading "0", while position 12 takes dayChoose[11] unchanged.
            if(dayPosition<10)
            {
                day="0"+day;
            }
            date+="/"+day;
        }
        searchDateView.setText(date);

        //搜索操作
        String searchContentText=searchContent.getText().toString();
        // Unlike the text watcher, this search passes the box text untrimmed.
        Constant.searchMusicDiaryList.clear();
        MusicDiary.searchMusicDiary(searchContentText, Constant.searchMusicDiaryList, year, month, day);
        searchMusicDiaryAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when the year column changes and rebuilds both the month and day lists, since both
     * depend on the chosen year.
     */
    @Override
    public void firstChoose(int choosePosition) {
        chooseYearPosition=choosePosition;
        // Read the old month and day positions before the lists are rebuilt. They are clamped
        // afterwards because the new lists can be shorter. For example, a month at position 11
        // becomes position 5 when only 5 months remain.
        chooseMonthPosition=monthAdapter.getChooseItemPosition();
        chooseDayPosition=dayAdapter.getChooseItemPosition();
        initMonthList();
        // The clamp is against the choice array, not the padded list, so the largest position is
        // length.
        if(chooseMonthPosition > monthChoose.length)
        {
            chooseMonthPosition = monthChoose.length;
        }
        initDayList();
        if(chooseDayPosition > dayChoose.length)
        {
            chooseDayPosition = dayChoose.length;
        }
        // The clamped positions are written back so the adapters do not point past the rebuilt
        // lists.
        monthAdapter.chooseItem(chooseMonthPosition);
        dayAdapter.chooseItem(chooseDayPosition);
        monthAdapter.notifyDataSetChanged();
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when the month column changes; only the day list depends on the month, so only it is
     * rebuilt and its position clamped to dayChoose.length.
     */
    @Override
    public void secondChoose(int choosePosition) {
        chooseMonthPosition=choosePosition;
        chooseDayPosition=dayAdapter.getChooseItemPosition();
        initDayList();
        if(chooseDayPosition > dayChoose.length)
        {
            chooseDayPosition = dayChoose.length;
        }
        dayAdapter.chooseItem(chooseDayPosition);
        dayAdapter.notifyDataSetChanged();
    }
}
