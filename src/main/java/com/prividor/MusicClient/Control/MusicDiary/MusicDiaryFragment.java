/*
 * Shows the user's music diary entries in one of two interchangeable views: a multi-column
 * waterfall list and a single-column pull-to-refresh list. A top bar switches between the views
 * and opens search, multiple selection and a sync-share notice. Entries are copied from
 * MusicFunction.getMusicDiaryList() into one local list that both adapters share. UI updates go
 * through musicDiaryHandler messages, including those triggered by the static refresh entry
 * points, which reach the live fragment through the static instance. onActivityCreated looks up
 * every view before init runs initView (sizing), then initData (adapters, listeners, handler), and
 * only then publishes instance; onResume then posts a refresh.
 */
package com.prividor.MusicClient.Control.MusicDiary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.android.MultipleColumnListView.library.MultiColumnPullToRefreshListView;
import com.android.MultipleColumnListView.library.internal.MultipleColumnAbsListView;
import com.android.MultipleColumnListView.library.internal.MultipleColumnAdapterView;
import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.CheckBoxDialog;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.ThirdPlatformInterface;

import java.util.ArrayList;

public class MusicDiaryFragment extends PriviDorFragment implements OptionInterface, ThirdPlatformInterface {
    /**
     * Live fragment used by the static entry points. It is set in init and by getInstance, and
     * cleared in onDestroy.
     */
    private static MusicDiaryFragment instance;

    /**
     * Per-user settings file opened in initData; noNotice writes the opt-out flag here.
     */
    private SharedPreferences musicDiarySettingSharedPreferences;

    private RelativeLayout switchModeLayout, switchOperateFrameLayout, operateLayout, multipleChooseLayout,
            openSynchronizedShareLayout, noticeLayout, closeNoticeLayout, noNoticeLayout, waterfallModeLayout,
            normalModeLayout, searchLayout, contentLayout, synchronizedShareOperateLayout;
    private LinearLayout musicDiaryCategoryLayout;
    private TextView multipleChooseText, searchText, musicDiaryNoticeContentText,
            openSynchronizedShareText, noNoticeText, musicDiaryIntroductionText;
    private ImageView switchOperateFrameImage, multipleChooseImage, waterfallModeImage,
            normalModeImage, searchImage, closeNoticeImage, waterfallModeChoosenImage, normalModeChoosenImage,
            diaryImage, pictureImage, musicImage;
    private View noticeShadowView;
    /**
     * Selection markers indexed by view mode: 0 is the waterfall marker and 1 is the normal-list
     * marker, matching waterfallView and normalView.
     */
    private ImageView[] modeChoosenImage;

    private PriviDorHandler musicDiaryHandler;

    //结果视图
    private MultiColumnPullToRefreshListView waterfallMusicDiaryListView;
    private PullToRefreshListView musicDiaryListView;
    private MusicDiaryAdapter musicDiaryAdapter;
    private WaterfallMusicDiaryAdapter waterfallMusicDiaryAdapter;
    /**
     * Shared backing list for both adapters. It is refilled in place by getCloneMusicDiaryList, so
     * the adapters keep pointing at the same object.
     */
    private ArrayList<MusicDiary> musicDiaryList;

    private CheckBoxDialog checkBoxDialog;

    private OptionDialog optionDialog;
    /**
     * Long-press menu entries; the index of each entry is what chooseOption receives, so "删除" at
     * index 0 pairs with deleteOperateOption.
     */
    private final String[] operateOption = new String[]{"删除"};
    private final int deleteOperateOption = 0;
    /**
     * Index into musicDiaryList of the entry last long-pressed in either view; chooseOption reads
     * it.
     */
    private int choosePosition;

    //消息类型与视图模式
    private final int refreshMusicDiary = 0, refreshMusicDiaryFromServer = 1, thirdAuthorizeFail = 2,
            collectByOtherRemind = 3, waterfallView = 0, normalView = 1;
    /**
     * Text for the share-failure dialog, set by ShareFail before it posts thirdAuthorizeFail.
     */
    private String failMessage;


    public MusicDiaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_music_diary, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already inflated
        // fragment_music_diary; every field below must be assigned before init, since initView
        // dereferences them all.
        multipleChooseText = (TextView) getView().findViewById(R.id.multipleChooseText);
        searchText = (TextView) getView().findViewById(R.id.searchText);
        musicDiaryNoticeContentText = (TextView) getView().findViewById(R.id.musicDiaryNoticeContentText);
        openSynchronizedShareText = (TextView) getView().findViewById(R.id.openSynchronizedShareText);
        noNoticeText = (TextView) getView().findViewById(R.id.noNoticeText);
        musicDiaryIntroductionText = (TextView) getView().findViewById(R.id.musicDiaryIntroductionText);

        waterfallModeImage = (ImageView) getView().findViewById(R.id.leftModeImage);
        normalModeImage = (ImageView) getView().findViewById(R.id.rightModeImage);
        waterfallModeChoosenImage = (ImageView) getView().findViewById(R.id.leftModeChoosenImage);
        normalModeChoosenImage = (ImageView) getView().findViewById(R.id.rightModeChoosenImage);
        switchOperateFrameImage = (ImageView) getView().findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = (ImageView) getView().findViewById(R.id.multipleChooseImage);
        searchImage = (ImageView) getView().findViewById(R.id.searchImage);
        closeNoticeImage = (ImageView) getView().findViewById(R.id.closeNoticeImage);
        diaryImage = (ImageView) getView().findViewById(R.id.diaryImage);
        pictureImage = (ImageView) getView().findViewById(R.id.pictureImage);
        musicImage = (ImageView) getView().findViewById(R.id.musicImageView);

        switchModeLayout = (RelativeLayout) getView().findViewById(R.id.switchModeLayout);
        waterfallModeLayout = (RelativeLayout) getView().findViewById(R.id.leftModeLayout);
        normalModeLayout = (RelativeLayout) getView().findViewById(R.id.rightModeLayout);
        switchOperateFrameLayout = (RelativeLayout) getView().findViewById(R.id.switchOperateFrameLayout);
        operateLayout = (RelativeLayout) getView().findViewById(R.id.operateLayout);
        multipleChooseLayout = (RelativeLayout) getView().findViewById(R.id.multipleChooseLayout);
        searchLayout = (RelativeLayout) getView().findViewById(R.id.searchLayout);
        noticeLayout = (RelativeLayout) getView().findViewById(R.id.noticeLayout);
        contentLayout = (RelativeLayout) getView().findViewById(R.id.introductionLayout);
        synchronizedShareOperateLayout = (RelativeLayout) getView().findViewById(R.id.synchronizedShareOperateLayout);
        openSynchronizedShareLayout = (RelativeLayout) getView().findViewById(R.id.openSynchronizedShareLayout);
        closeNoticeLayout = (RelativeLayout) getView().findViewById(R.id.closeNoticeLayout);
        noNoticeLayout = (RelativeLayout) getView().findViewById(R.id.noNoticeLayout);

        musicDiaryCategoryLayout = (LinearLayout) getView().findViewById(R.id.musicDiaryCategoryLayout);

        musicDiaryListView = (PullToRefreshListView) getView().findViewById(R.id.musicDiaryListView);
        waterfallMusicDiaryListView = (MultiColumnPullToRefreshListView) getView().findViewById(R.id.waterfallMusicDiaryListView);

        noticeShadowView = getView().findViewById(R.id.noticeShadowView);
        // Runs after every lookup; calling it earlier would hit null views in initView.
        init();
    }

    /**
     * Order matters: views are sized, then data and listeners are attached, and only then is
     * instance published, so static callers never see a fragment without a handler.
     */
    private void init() {
        initView();
        initData();
        instance = this;
    }

    /**
     * Sizes every bar, button and icon as a fraction of the screen dimensions held in width and
     * height. For example, with height 1920 the mode bar is (int)(1920*0.08)=153 px tall, and each
     * mode button is (int)(1920*0.06)=115 px tall and (int)(115*3.2)=368 px wide.
     */
    private void initView() {
        switchModeLayout.getLayoutParams().width = width;
        switchModeLayout.getLayoutParams().height = (int) (height * 0.08);

        waterfallModeLayout.getLayoutParams().height = (int) (height * 0.06);
        waterfallModeLayout.getLayoutParams().width = (int) (waterfallModeLayout.getLayoutParams().height * 3.2);

        // The normal-mode button copies the waterfall button's size, so both halves of the switch
        // match.
        normalModeLayout.getLayoutParams().height = waterfallModeLayout.getLayoutParams().height;
        normalModeLayout.getLayoutParams().width = waterfallModeLayout.getLayoutParams().width;

        waterfallModeImage.getLayoutParams().height = (int) (height * 0.036);
        waterfallModeImage.getLayoutParams().width = normalModeImage.getLayoutParams().height;

        normalModeImage.getLayoutParams().height = (int) (height * 0.036);
        normalModeImage.getLayoutParams().width = normalModeImage.getLayoutParams().height;

        waterfallModeChoosenImage.getLayoutParams().width = (int) (height * 0.01);
        waterfallModeChoosenImage.getLayoutParams().height = waterfallModeChoosenImage.getLayoutParams().width;
        normalModeChoosenImage.getLayoutParams().width = waterfallModeChoosenImage.getLayoutParams().width;
        normalModeChoosenImage.getLayoutParams().height = waterfallModeChoosenImage.getLayoutParams().width;

        // The operate toggle takes 16% of the width, and its square icon takes half of that.
        switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);
        switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;

        multipleChooseLayout.getLayoutParams().width = (int) (width * 0.36);
        multipleChooseLayout.getLayoutParams().height = (int) (height * 0.075);

        searchLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
        searchLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;

        multipleChooseImage.getLayoutParams().width = (int) (width * 0.05);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;

        searchImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
        searchImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;

        multipleChooseText.getLayoutParams().width = (int) (width * 0.2);
        searchText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;

        musicDiaryCategoryLayout.getLayoutParams().height = (int) (height * 0.064);

        diaryImage.getLayoutParams().width = (int) (height * 0.03);
        diaryImage.getLayoutParams().height = diaryImage.getLayoutParams().width;
        pictureImage.getLayoutParams().width = diaryImage.getLayoutParams().width;
        pictureImage.getLayoutParams().height = diaryImage.getLayoutParams().width;
        musicImage.getLayoutParams().height = diaryImage.getLayoutParams().width;
        musicImage.getLayoutParams().width = diaryImage.getLayoutParams().width;

        contentLayout.getLayoutParams().height = (int) (height * 0.06);

        ((RelativeLayout.LayoutParams) synchronizedShareOperateLayout.getLayoutParams()).leftMargin = (int) (width * 0.03);
        ((RelativeLayout.LayoutParams) synchronizedShareOperateLayout.getLayoutParams()).rightMargin = (int) (width * 0.03);
        synchronizedShareOperateLayout.getLayoutParams().height = (int) (height * 0.072);

        ((RelativeLayout.LayoutParams) openSynchronizedShareLayout.getLayoutParams()).leftMargin = (int) (width * 0.10);
        openSynchronizedShareLayout.getLayoutParams().width = (int) (width * 0.32);

        ((RelativeLayout.LayoutParams) openSynchronizedShareText.getLayoutParams()).topMargin = (int) (height * 0.005);
        ((RelativeLayout.LayoutParams) openSynchronizedShareText.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) openSynchronizedShareText.getLayoutParams()).topMargin;

        ((RelativeLayout.LayoutParams) noNoticeLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) openSynchronizedShareLayout.getLayoutParams()).leftMargin;
        noNoticeLayout.getLayoutParams().width = openSynchronizedShareLayout.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) noNoticeText.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) openSynchronizedShareText.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams) noNoticeText.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) openSynchronizedShareText.getLayoutParams()).topMargin;

        closeNoticeImage.getLayoutParams().width = (int) (width * 0.05);
        closeNoticeImage.getLayoutParams().height = closeNoticeImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) closeNoticeImage.getLayoutParams()).leftMargin = (int) (width * 0.05);

        ((RelativeLayout.LayoutParams) musicDiaryIntroductionText.getLayoutParams()).topMargin = (int) (height * 0.1);

        // Leaves 2% of the width free around the waterfall columns.
        waterfallMusicDiaryListView.getLayoutParams().width = (int) (width * 0.98);

        multipleChooseText.setTextSize(Constant.operateTextSize);
        searchText.setTextSize(Constant.operateTextSize);
        musicDiaryNoticeContentText.setTextSize(14);
        openSynchronizedShareText.setTextSize(15);
        noNoticeText.setTextSize(15);

        musicDiaryIntroductionText.setTextSize(16);
    }

    /**
     * Starts in waterfall mode: its icon is marked chosen, and later the normal list is hidden
     * while the waterfall list is shown.
     */
    private void initData() {
        modeChoosenImage = new ImageView[]{waterfallModeChoosenImage, normalModeChoosenImage};
        waterfallModeImage.setImageResource(R.drawable.waterfall_mode_chosen);
        normalModeImage.setImageResource(R.drawable.normal_mode);

        // Settings are kept per user, with the user id placed in the file name; user id 42 gives
        // "User42MusicDiarySetting".
        musicDiarySettingSharedPreferences = getActivity().getSharedPreferences("User" + application.getUser_2().getUserId() +
                "MusicDiarySetting", Context.MODE_PRIVATE);

        checkBoxDialog = new CheckBoxDialog(getActivity(), width, height, this);
        // Must come after the notice views are looked up; it decides whether the sync-share banner
        // is visible from the Constant flags.
        showMusicDiaryNotice();

        musicDiaryList = new ArrayList<>();
        // Both adapters are built around the same musicDiaryList, so one refill followed by
        // notifyDataSetChanged on each keeps the two views in step.
        getCloneMusicDiaryList(MusicFunction.getMusicDiaryList(), musicDiaryList);
        musicDiaryAdapter = new MusicDiaryAdapter(getActivity(), R.layout.row_waterfall_music_diary, musicDiaryList, 10,
                width, height);
        waterfallMusicDiaryAdapter = new WaterfallMusicDiaryAdapter(getActivity(), R.layout.row_waterfall_music_diary,
                musicDiaryList, 10, width, height);
        musicDiaryListView.setAdapter(musicDiaryAdapter);
        waterfallMusicDiaryListView.setAdapter(waterfallMusicDiaryAdapter);

        musicDiaryListView.setVisibility(View.GONE);
        waterfallMusicDiaryListView.setVisibility(View.VISIBLE);

        musicDiaryListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id) {
                optionDialog = new OptionDialog(getActivity(), width, height,
                        instance);
                optionDialog.showDialog(operateOption);
                // Subtracts one to map the list position to an index in musicDiaryList, treating
                // position 1 as the first entry. Returning false leaves the long-press unconsumed.
                choosePosition = position - 1;
                return false;
            }
        });

        waterfallMusicDiaryListView.setOnItemLongClickListener(new MultipleColumnAdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(MultipleColumnAdapterView<?> parent, View view, int position, long Id) {
                optionDialog = new OptionDialog(getActivity(), width, height,
                        instance);
                optionDialog.showDialog(operateOption);
                choosePosition = position - 1;
                return false;
            }
        });

        // Paging for the waterfall view happens when scrolling stops (state 0).
        waterfallMusicDiaryListView.setOnScrollListener(new MultipleColumnAbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(MultipleColumnAbsListView view, int scrollState) {
                switch (scrollState) {
                    case 0: //滚动停止
                        // A pull at the top clears its flag and reloads the first page of 10.
                        if (waterfallMusicDiaryListView.pullFromStartToRefresh) {
                            waterfallMusicDiaryListView.pullFromStartToRefresh = false;
                            application.showToast("读取最新日记中...", "MusicDiaryFragemnt");
                            MusicFunction.requestMusicDiaryPage(1, 10);
                        } else if (waterfallMusicDiaryListView.pullFromEndToRefresh
                                || (view.getLastVisiblePosition() == view.getCount() - 1 && !waterfallMusicDiaryListView.moveDown)) {
                            waterfallMusicDiaryListView.pullFromEndToRefresh = false;
                            application.showToast("读取日记中...", "MusicDiaryFragemnt");
                            MusicFunction.requestMusicDiaryPage(MusicFunction.getMusicDiaryList().size() / 10 + 1, 10);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(MultipleColumnAbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        // Every view change triggered from outside, whether through the static entry points or
        // ShareFail, is funnelled through this handler instead of touching views directly.
        musicDiaryHandler = new PriviDorHandler(getActivity()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case refreshMusicDiary:
                        // Re-copies the source list before notifying; without this step the
                        // adapters would keep showing the old snapshot.
                        getCloneMusicDiaryList(MusicFunction.getMusicDiaryList(), musicDiaryList);
                        waterfallMusicDiaryAdapter.notifyDataSetChanged();
                        musicDiaryAdapter.notifyDataSetChanged();

                        // The introduction text only appears when the source list is empty.
                        if (MusicFunction.getMusicDiaryList().size() > 0) {
                            musicDiaryIntroductionText.setVisibility(View.GONE);
                        } else {
                            musicDiaryIntroductionText.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Ends the pull-to-refresh animation of the normal list. It notifies the
                    // adapters but does not re-copy the source list into musicDiaryList.
                    case refreshMusicDiaryFromServer:
                        musicDiaryListView.onRefreshComplete();
                        waterfallMusicDiaryAdapter.notifyDataSetChanged();
                        musicDiaryAdapter.notifyDataSetChanged();
                        break;

                    case thirdAuthorizeFail:
                        // Shows failMessage as set by ShareFail.
                        MainActivity.showDialog("通知", failMessage, 2, 0,
                                false);
                        break;
                }
            }
        };

        // Each mode button passes its mode constant; switchListViewMode ignores the click when
        // that mode is already showing.
        waterfallModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListViewMode(0);
            }
        });

        normalModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListViewMode(1);
            }
        });

        switchOperateFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOperateFrameState();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMusicDiaryActivity.class));
            }
        });

        multipleChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleChoose();
            }
        });

        closeNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNotice();
            }
        });

        openSynchronizedShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSynchronizedShare();
            }
        });

        noNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNotice();
            }
        });

        // Pull-to-refresh for the normal list view.
        musicDiaryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down reloads from page 1 using the current entry count as the page size,
                // so all loaded entries are refetched in one request; 30 loaded gives page 1 of
                // size 30.
                MusicFunction.requestMusicDiaryPage(1, MusicFunction.getMusicDiaryList().size());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up uses the same next-page formula as the waterfall view: 20 loaded
                // entries request page 3 of size 10.
                MusicFunction.requestMusicDiaryPage(MusicFunction.getMusicDiaryList().size() / 10 + 1, 10);
            }
        });

        // Builds the empty-state guide text once; the handler and the check below decide whether
        // it is visible.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("您还未收藏音乐日记\n\n");
        stringBuilder.append("当您在线寻到共鸣音乐\n\n");
        stringBuilder.append("只需：敲两下耳机\n");
        stringBuilder.append("歌曲就会自动变成日记啦！\n\n");
        stringBuilder.append("选择上方的\"开启同步分享\"\n");
        stringBuilder.append("还能生成日记的同时\n");
        stringBuilder.append("分享到对应平台，无需拿出手机");
        musicDiaryIntroductionText.setText(stringBuilder.toString());

        if (MusicFunction.getMusicDiaryList().size() > 0) {
            musicDiaryIntroductionText.setVisibility(View.GONE);
        } else {
            musicDiaryIntroductionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the contents of cloneMusicDiaryList with the elements of musicDiaryList, keeping
     * the target object so adapters bound to it stay valid. Entries are shared, not duplicated. A
     * null source leaves the target empty.
     */
    private void getCloneMusicDiaryList(ArrayList<MusicDiary> musicDiaryList, ArrayList<MusicDiary> cloneMusicDiaryList) {
        cloneMusicDiaryList.clear();

        if (musicDiaryList != null) {
            int musicDiaryListLength = musicDiaryList.size();

            for (int i = 0; i < musicDiaryListLength; i++) {
                cloneMusicDiaryList.add(musicDiaryList.get(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time the fragment returns; the handler already exists because
        // onActivityCreated comes first.
        refreshedMusicDiary();
    }

    @Override
    public void onDestroy() {
        // Clearing instance makes the static entry points no-ops once the fragment is gone.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void OnSelected() {

    }

    @Override
    public void chooseOption(int optionIndex) {
        switch (optionIndex) {
            case deleteOperateOption:
                musicDiaryAdapter.deleteChoose(choosePosition);
                refreshedMusicDiary();
                break;
        }
    }

    /**
     * Returns the live fragment or creates one. A fragment created here has no handler until
     * onActivityCreated runs, so the static refresh methods skip it until then.
     */
    public static MusicDiaryFragment getInstance() {
        if (instance == null) {
            instance = new MusicDiaryFragment();
        }
        return instance;
    }

    /**
     * The banner and its shadow are hidden if the user opted out or Sina Weibo sync sharing is
     * already on; otherwise both are shown.
     */
    private void showMusicDiaryNotice() {
        if (Constant.noMusicDiaryNoticeShow || Constant.synchronizeShareSinaMicroBlog) {
            noticeLayout.setVisibility(View.GONE);
            noticeShadowView.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeShadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The current mode is read from the waterfall list's visibility, so asking for the mode
     * already showing changes nothing. Each branch swaps backgrounds, icons, markers and list
     * visibility together.
     */
    private void switchListViewMode(int modeType) {
        switch (modeType) {
            case waterfallView:
                if (waterfallMusicDiaryListView.getVisibility() == View.GONE) {
                    waterfallModeLayout.setBackgroundResource(R.drawable.normal_left_chosen);
                    normalModeLayout.setBackgroundResource(R.drawable.normal_right);
                    waterfallModeImage.setImageResource(R.drawable.waterfall_mode_chosen);
                    normalModeImage.setImageResource(R.drawable.normal_mode);
                    modeChoosenImage[0].setVisibility(View.VISIBLE);
                    modeChoosenImage[1].setVisibility(View.GONE);
                    waterfallMusicDiaryListView.setVisibility(View.VISIBLE);
                    musicDiaryListView.setVisibility(View.GONE);
                }
                break;

            case normalView:
                if (waterfallMusicDiaryListView.getVisibility() == View.VISIBLE) {
                    waterfallModeLayout.setBackgroundResource(R.drawable.normal_left);
                    normalModeLayout.setBackgroundResource(R.drawable.normal_right_chosen);
                    waterfallModeImage.setImageResource(R.drawable.waterfall_mode);
                    normalModeImage.setImageResource(R.drawable.normal_mode_chosen);
                    modeChoosenImage[0].setVisibility(View.GONE);
                    modeChoosenImage[1].setVisibility(View.VISIBLE);
                    waterfallMusicDiaryListView.setVisibility(View.GONE);
                    musicDiaryListView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Posts rather than refreshing inline, so the work runs in the handler's handleMessage.
     */
    private void refreshedMusicDiary() {
        Message.obtain(musicDiaryHandler, refreshMusicDiary).sendToTarget();
    }

    public static void refreshMusicDiary() {
        // No-op when no fragment instance is alive or its handler is not yet created.
        if (instance != null && instance.musicDiaryHandler != null) {
            instance.refreshedMusicDiary();
        }
    }

    /**
     * Tells the handler a server load has finished so the pull-to-refresh animation stops.
     */
    private void refreshedDataFromServerComplete() {
        Message.obtain(musicDiaryHandler, refreshMusicDiaryFromServer).sendToTarget();
    }

    public static void refreshDataFromServerComplete() {
        if (instance != null && instance.musicDiaryHandler != null) {
            instance.refreshedDataFromServerComplete();
        }
    }

    /**
     * Posts the collectByOtherRemind code, guarded by instance and handler like the other static
     * entry points.
     */
    private void collectedByOtherRemind() {
        Message.obtain(musicDiaryHandler, collectByOtherRemind).sendToTarget();
    }

    public static void collectByOtherRemind() {
        if (instance != null && instance.musicDiaryHandler != null) {
            instance.collectedByOtherRemind();
        }
    }

    /**
     * Toggles the panel that holds multiple choose and search.
     */
    public void switchOperateFrameState() {
        if (operateLayout.getVisibility() == View.GONE) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.GONE);
        }
    }

    private void multipleChoose() {
        startActivity(new Intent(getActivity(), MusicDiaryMultipleActivity.class));
    }

    /**
     * Hides the banner for now only; unlike noNotice it stores nothing, so showMusicDiaryNotice
     * can show it again.
     */
    private void closeNotice() {
        noticeLayout.setVisibility(View.GONE);
        noticeShadowView.setVisibility(View.GONE);
    }

    @Override
    public void AuthorizeSuccess(Platform platform) {

    }

    @Override
    public void AuthorizeFail(String failMessage) {

    }

    @Override
    public void CancelAction(String cancelMessage) {

    }

    /**
     * Logs the failure and picks the dialog text: a message ending in
     * "WechatClientNotExistException" means the WeChat client is missing, and anything else gets a
     * generic failure text. The dialog is shown through the handler only if initData has created
     * it.
     */
    @Override
    public void ShareFail(String failMessage) {
        DebugFunction.error("音乐日记:第三方分享", "分享失败" + failMessage);
        if (failMessage.endsWith("WechatClientNotExistException"))
            this.failMessage = "微信分享必须安装微信客户端";
        else
            this.failMessage = "分享失败";

        if (musicDiaryHandler != null)
            Message.obtain(musicDiaryHandler, thirdAuthorizeFail).sendToTarget();
    }

    public void openSynchronizedShare() {
        // checkBoxDialog exists only after initData, so this must not be called before
        // onActivityCreated.
        checkBoxDialog.showDialog();
    }

    public void noNotice() {
        // Updates the in-memory flag and stores it synchronously with commit in the per-user
        // settings, so the opt-out survives restarts. The banner is then hidden.
        Constant.noMusicDiaryNoticeShow = true;
        musicDiarySettingSharedPreferences.edit().putBoolean("NoMusicDiaryNoticeShow", Constant.noMusicDiaryNoticeShow).commit();
        //更改用户设置状态
        noticeLayout.setVisibility(View.GONE);
        noticeShadowView.setVisibility(View.GONE);
    }

    public void showHintDialog(String title, String message) {
        MainActivity.showDialog(title, message, 0, 0, false);
    }

    /**
     * Rechecks the Constant flags; if sync sharing was enabled, the banner hides.
     */
    @Override
    public void dialogDismiss() {
        showMusicDiaryNotice();
    }

    @Override
    public void FollowingUserSuccess() {

    }
}
