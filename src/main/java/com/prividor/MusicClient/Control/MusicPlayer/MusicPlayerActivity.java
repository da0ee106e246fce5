/*
 * Full-screen player screen that mirrors the global playback state held by MusicFunction and
 * Constant, and sends user actions back to it. onCreate finds the views, sizes them against the
 * inherited screen width and height, wires the lyric pager and seek bar, and uses the launching
 * intent to decide whether to switch tracks or resume. Other code reaches the live screen through
 * the static notify methods. Each one posts a message code to musicPlayerHandler, whose
 * handleMessage redraws one area. A separate one-second runnable on seekBarHandler moves the seek
 * bar while a playing state is shown, and the seek bar listener then keeps the lyrics and
 * current-time label in step.
 */
package com.prividor.MusicClient.Control.MusicPlayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Music.Local.LocalFolderMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.MusicDiaryDetail.MusicDiaryDetailActivity;
import com.prividor.MusicClient.Control.OnlineMusic.OnlineMusicActivity;
import com.prividor.MusicClient.Model.PriviDorMusicType;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAnimationListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnSeekBarChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.LyricRow;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.View.LrcView;
import com.prividor.MusicClient.Tool.View.LyricSectionView;
import com.prividor.MusicClient.Tool.Data.PlaybackMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Single player screen; a static instance reference lets playback code push updates into it
 * without holding the activity itself.
 */
public class MusicPlayerActivity extends PriviDorAdvanceActivity {

    private RelativeLayout mediaPlayerTitleLayout, mediaPlayerBackLayout, playListLayout, musicLayout, musicImageBottomBarLayout, musicInformationLayout, musicSourceLayout, watchSongFriendMusicDiaryLayout;
    private ImageView mediaPlayerBackImage, playListImage, musicImageView, editMusicImage, switchLyricStateImage, musicSourceImage, watchMusicDiaryFirstPointImage, watchMusicDiarySecondPointImage, collectImage, collectedImage, playToggleButton, playPreviousButton, playNextButton, playbackModeImage;
    private TextView mediaPlayerTitleView, musicCurrentTimeView, musicTotalTimeView, singerNameView, songAlbumView, musicSourceView, watchSongFriendMusicDiaryText;
    private SeekBar musicSeekBar;
    private LinearLayout changeMusicStateLayout;
    private FrameLayout lyricLayout;

    /**
     * Last bitmap handed to musicImageView, kept so showMusicImage can skip redrawing when the
     * same object comes back.
     */
    private Bitmap musicImage;//当前播放的专辑封面
    private LayoutInflater inflater;
    /**
     * Pages for lyricViewPager, inflated in onCreate outside the activity layout and held here so
     * the adapter and the lyric views share them.
     */
    private View lyricViewLayout, lyricViewSectionLayout;
    private ArrayList<View> lyricViewList;
    private ViewPager lyricViewPager;
    private PriviDorPagerAdapter lyricPagerAdapter;
    private LrcView lyricView;
    private LyricSectionView lyricSectionView;
    /**
     * Two dots beside the diary link fade in and out in a loop driven by these four animations'
     * end listeners; stopAnimation breaks the loop.
     */
    private AlphaAnimation firstPointShowAnimation, firstPointHideAnimation, secondPointShowAnimation, secondPointHideAnimation;//动画

    /**
     * getNewMusicInformationFinish gates previous/next taps until showNewMusicInformation has
     * redrawn the screen. changePlayingMusic records that this intent already started a new track.
     * stopAnimation halts the dot loop.
     */
    private boolean changePlayingMusicType, changePlayingMusic, getNewMusicInformationFinish, stopAnimation;
    /**
     * fromActivityId comes from the intent and toActivityId is picked in goPlayList; both start at
     * -1. currentLyricPageIndex selects which lyric view setLyric drives.
     */
    private int fromActivityId, toActivityId, currentLyricPageIndex, songFriendUserId;
    private List<LyricRow> lyricRowList;

    /**
     * seekBarHandler only carries the refreshPlayerState runnable; musicPlayerHandler receives the
     * message codes below from the notify methods.
     */
    private PriviDorHandler seekBarHandler, musicPlayerHandler;

    /**
     * Message what-codes shared by the update methods and musicPlayerHandler.handleMessage; each
     * must stay distinct for the switch to route correctly.
     */
    private final int updateMusicImage = 0, updatePlayToggleState = 1, updateNewMusicInformation = 2, updateMusicProgress = 3, updateCollectState = 4, getLyricSuccess = 5;//消息通知
    /**
     * Page indices in the order views are added to lyricViewList in initData, so a page number
     * from the pager picks the matching lyric view.
     */
    private final int lyricPage = 0, lyricSectionPage = 1;

    /**
     * Set at the end of init and cleared in onDestroy; every static notify method checks it with
     * CommonFunction.isActivityEnable before use.
     */
    private static MusicPlayerActivity instance;

    /**
     * Lyric pages are inflated with a null parent because the pager adapter attaches them later,
     * hence the InflateParams lint suppression. lrcView and lyricSectionView must then be looked
     * up inside those inflated layouts, not the activity content.
     */
    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        inflater = LayoutInflater.from(this);
        lyricViewLayout = inflater.inflate(R.layout.layout_lyric, null);
        lyricViewSectionLayout = inflater.inflate(R.layout.layout_lyric_section, null);
        lyricViewPager = (ViewPager) findViewById(R.id.lyricViewPager);
        mediaPlayerTitleView = (TextView) findViewById(R.id.titleView);
        musicCurrentTimeView = (TextView) findViewById(R.id.musicCurrentTimeView);
        musicTotalTimeView = (TextView) findViewById(R.id.musicTotalTimeView);
        singerNameView = (TextView) findViewById(R.id.artistNameView);
        songAlbumView = (TextView) findViewById(R.id.songAlbumView);
        musicSourceView = (TextView) findViewById(R.id.musicSourceView);
        watchSongFriendMusicDiaryText = (TextView) findViewById(R.id.watchSongFriendMusicDiaryText);
        mediaPlayerBackImage = (ImageView) findViewById(R.id.backImage);
        playListImage = (ImageView) findViewById(R.id.playListImage);
        musicImageView = (ImageView) findViewById(R.id.musicImageView);
        editMusicImage = (ImageView) findViewById(R.id.editMusicImage);
        switchLyricStateImage = (ImageView) findViewById(R.id.switchLyricStateImage);
        musicSourceImage = (ImageView) findViewById(R.id.musicSourceImage);
        watchMusicDiaryFirstPointImage = (ImageView) findViewById(R.id.watchMusicDiaryFirstPointImage);
        watchMusicDiarySecondPointImage = (ImageView) findViewById(R.id.watchMusicDiarySecondPointImage);
        collectImage = (ImageView) findViewById(R.id.collectImage);
        collectedImage = (ImageView) findViewById(R.id.collectedImage);
        playToggleButton = (ImageView) findViewById(R.id.playToggleButton);
        playPreviousButton = (ImageView) findViewById(R.id.playPreviousButton);
        playNextButton = (ImageView) findViewById(R.id.playNextButton);
        playbackModeImage = (ImageView) findViewById(R.id.playbackModeImage);
        mediaPlayerTitleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        mediaPlayerBackLayout = (RelativeLayout) findViewById(R.id.backLayout);
        playListLayout = (RelativeLayout) findViewById(R.id.playListLayout);
        musicLayout = (RelativeLayout) findViewById(R.id.musicLayout);
        musicImageBottomBarLayout = (RelativeLayout) findViewById(R.id.musicImageBottomBarLayout);
        musicInformationLayout = (RelativeLayout) findViewById(R.id.musicInformationLayout);
        musicSourceLayout = (RelativeLayout) findViewById(R.id.musicSourceLayout);
        watchSongFriendMusicDiaryLayout = (RelativeLayout) findViewById(R.id.watchSongFriendMusicDiaryLayout);
        changeMusicStateLayout = (LinearLayout) findViewById(R.id.changeMusicStateLayout);
        lyricLayout = (FrameLayout) findViewById(R.id.lyricLayout);
        musicSeekBar = (SeekBar) findViewById(R.id.musicSeekBar);
        lyricView = (LrcView) lyricViewLayout.findViewById(R.id.lrcView);
        lyricSectionView = (LyricSectionView) lyricViewSectionLayout.findViewById(R.id.lyricSectionView);
        // Runs only after every view field is assigned, since initView and initData dereference
        // them all.
        init();
    }

    private void init() {
        initView();
        initData();
        // Published last, so the static notifiers cannot reach this screen before its handlers and
        // listeners exist.
        instance = this;
    }

    /**
     * Sizes every view as a fraction of the inherited screen width and height rather than fixed
     * units. For example, on a 1080x1920 screen the title bar is 153 px high (1920*0.08 truncated)
     * and the back layout 151 px wide (1080*0.14). Square views copy their width into their
     * height.
     */
    private void initView() {
        mediaPlayerTitleLayout.getLayoutParams().width = width;
        mediaPlayerTitleLayout.getLayoutParams().height = (int) (height * 0.08);
        mediaPlayerTitleView.getLayoutParams().width = (int) (width * 0.60);
        mediaPlayerBackLayout.getLayoutParams().width = (int) (width * 0.14);
        mediaPlayerBackImage.getLayoutParams().width = (int) (width * 0.06);
        mediaPlayerBackImage.getLayoutParams().height = mediaPlayerBackImage.getLayoutParams().width;
        playListLayout.getLayoutParams().width = (int) (width * 0.16);
        playListImage.getLayoutParams().width = (int) (width * 0.064);
        playListImage.getLayoutParams().height = playListImage.getLayoutParams().width;
        musicLayout.getLayoutParams().width = width;
        // Cover area is a square the full screen width, so on a 1080-wide screen it is 1080x1080.
        musicLayout.getLayoutParams().height = musicLayout.getLayoutParams().width;
        musicImageView.getLayoutParams().width = width;
        musicImageView.getLayoutParams().height = musicImageView.getLayoutParams().width;
        editMusicImage.getLayoutParams().width = (int) (width * 0.1);
        editMusicImage.getLayoutParams().height = editMusicImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) editMusicImage.getLayoutParams()).topMargin = (int) (width * 0.03);
        ((RelativeLayout.LayoutParams) editMusicImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) editMusicImage.getLayoutParams()).topMargin;
        musicImageBottomBarLayout.getLayoutParams().height = (int) (width * 0.16);
        switchLyricStateImage.getLayoutParams().width = editMusicImage.getLayoutParams().width;
        switchLyricStateImage.getLayoutParams().height = editMusicImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) switchLyricStateImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) editMusicImage.getLayoutParams()).topMargin;
        ((RelativeLayout.LayoutParams) musicInformationLayout.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) switchLyricStateImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) musicInformationLayout.getLayoutParams()).rightMargin = (int) (width * 0.1);
        ((RelativeLayout.LayoutParams) songAlbumView.getLayoutParams()).topMargin = (int) (height * 0.003);
        musicSourceLayout.getLayoutParams().height = (int) (height * 0.072);
        musicSourceImage.getLayoutParams().width = (int) (height * 0.04);
        musicSourceImage.getLayoutParams().height = musicSourceImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) musicSourceImage.getLayoutParams()).leftMargin = (int) (width * 0.025);
        ((RelativeLayout.LayoutParams) musicSourceImage.getLayoutParams()).rightMargin = (int) (width * 0.015);
        watchSongFriendMusicDiaryLayout.getLayoutParams().width = (int) (width * 0.18);
        watchMusicDiaryFirstPointImage.getLayoutParams().width = (int) (height * 0.027);
        watchMusicDiaryFirstPointImage.getLayoutParams().height = watchMusicDiaryFirstPointImage.getLayoutParams().width;
        watchMusicDiarySecondPointImage.getLayoutParams().width = watchMusicDiaryFirstPointImage.getLayoutParams().width;
        watchMusicDiarySecondPointImage.getLayoutParams().height = watchMusicDiaryFirstPointImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) watchSongFriendMusicDiaryText.getLayoutParams()).topMargin = (int) (height * 0.005);
        musicSeekBar.getLayoutParams().width = (int) (width * 0.775);
        ((RelativeLayout.LayoutParams) musicCurrentTimeView.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams) musicTotalTimeView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) musicCurrentTimeView.getLayoutParams()).leftMargin;
        changeMusicStateLayout.getLayoutParams().height = (int) (height * 0.096);
        // Base icon size for the control row: 1920 height gives 103 px (103.68 truncated). The
        // play-mode, previous and next buttons copy it, while the toggle button below is larger at
        // 153 px.
        collectImage.getLayoutParams().width = (int) (height * 0.054);
        collectImage.getLayoutParams().height = collectImage.getLayoutParams().width;
        collectedImage.getLayoutParams().width = collectImage.getLayoutParams().width;
        collectedImage.getLayoutParams().height = collectImage.getLayoutParams().width;
        playbackModeImage.getLayoutParams().width = collectImage.getLayoutParams().width;
        playbackModeImage.getLayoutParams().height = collectImage.getLayoutParams().width;
        playPreviousButton.getLayoutParams().width = collectImage.getLayoutParams().width;
        playPreviousButton.getLayoutParams().height = collectImage.getLayoutParams().width;
        playNextButton.getLayoutParams().width = collectImage.getLayoutParams().width;
        playNextButton.getLayoutParams().height = collectImage.getLayoutParams().width;
        playToggleButton.getLayoutParams().width = (int) (height * 0.08);
        playToggleButton.getLayoutParams().height = playToggleButton.getLayoutParams().width;
        // setTextSize(float) sizes text in scaled pixels, so these values follow the user's
        // font-size setting, unlike the pixel layout sizes above.
        mediaPlayerTitleView.setTextSize(20);
        singerNameView.setTextSize(12.5f);
        songAlbumView.setTextSize(12.5f);
        musicSourceView.setTextSize(12);
        watchSongFriendMusicDiaryText.setTextSize(10);
        musicCurrentTimeView.setTextSize(11.5f);
        musicTotalTimeView.setTextSize(11.5f);
    }

    /**
     * Resets the flags, builds the two-page lyric pager, applies the launching intent, shows the
     * saved play mode and then installs the listeners and handlers. musicPlayerHandler is created
     * last, so message-driven redraws depend on instance being set afterwards in init.
     */
    public void initData() {
        activityId = 11;
        changePlayingMusicType = false;
        changePlayingMusic = false;
        getNewMusicInformationFinish = true;
        fromActivityId = -1;
        toActivityId = -1;
        mediaPlayerTitleView.setSelected(true);//歌名走马灯
        // Dragging lines in the scrolling lyric view seeks the player through onSeekToListener.
        lyricView.setOnSeekToListener(onSeekToListener);

        lyricViewList = new ArrayList<View>();
        lyricViewList.add(lyricViewLayout);
        lyricViewList.add(lyricViewSectionLayout);
        // Page order here defines lyricPage and lyricSectionPage.
        lyricPagerAdapter = new PriviDorPagerAdapter(lyricViewList);
        lyricViewPager.setAdapter(lyricPagerAdapter);

        progressDialog.setMessage("正在关注歌友...");//提示

        // Must run before showPlaybackModeState and the seek bar listener exist; it only changes
        // the player state, and the screen is redrawn later in onResume.
        getDataFromIntent(getIntent());
        showPlaybackModeState();
        initAnimation();

        musicSeekBar.setOnSeekBarChangeListener(new PriviDorOnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb within 10 units of the track duration skips to the next
                // track instead of seeking. With duration 200000, a release at 199995 calls
                // nextMusic, while 199989 seeks.
                if (seekBar.getProgress() >= MusicFunction.getDuration() - 10)
                    MusicFunction.nextMusic();
                else
                    MusicFunction.seekTo(seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for programmatic setProgress calls from
                // showMusicProgress and refreshPlayerState. It only updates the lyric and time
                // label while progress has not passed the duration.
                if (seekBar.getProgress() <= MusicFunction.getDuration()) {
                    // forceSet is always true here, and fromUser separates a thumb drag from the
                    // timer-driven updates.
                    setLyric(progress, true, fromUser);
                    musicCurrentTimeView.setText(CommonFunction.formatMusicDuration(progress));
                }
            }
        });

        lyricViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                // Stored so setLyric drives the view on the newly shown page; the other page is
                // left where it was until it is selected again.
                currentLyricPageIndex = page;
                // Resyncs the just-selected page to the current playback position without forcing,
                // since the page may be stale.
                setLyric(MusicFunction.getCurrentPosition(), false, false);
            }
        });

        seekBarHandler = new PriviDorHandler(this);

        // Redraws are funneled through this handler so a notify call only queues a what-code; each
        // case redraws one area from the current MusicFunction state, not from message contents.
        musicPlayerHandler = new PriviDorHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case updateMusicImage:
                        showMusicImage();
                        break;
                    case updatePlayToggleState:
                        showPlayToggleState();
                        break;
                    case updateNewMusicInformation:
                        showNewMusicInformation();
                        break;
                    case updateMusicProgress:
                        showMusicProgress();
                        break;
                    case updateCollectState:
                        showCollectState();
                        break;
                    case getLyricSuccess:
                        showLyric();
                        break;
                }
            }
        };
    }

    /**
     * An index of -1 means the intent carries no track choice, so only the existing-state handling
     * below runs.
     */
    private void getDataFromIntent(Intent intent) {
        int position = intent.getIntExtra("index", -1);
        fromActivityId = intent.getIntExtra("fromActivityId", -1);
        changePlayingMusicType = intent.getBooleanExtra("changePlayingMusicType", false);
        // Logs the currently playing file, the file at the requested position and both indices, to
        // compare them before deciding to switch.
        DebugFunction.log("music", Constant.playingListenFile + ":" + MusicFunction.getListenFile(Constant.currentMusicType, position) + ":" + position + ":" + Constant.playingMusicIndex);
        if (position != -1) {
            // A new track is started only when the list type changed or the requested entry's
            // listen file differs from the one playing. Reopening the screen on the same song
            // leaves playback as it is.
            if (changePlayingMusicType || !Constant.playingListenFile.equals(MusicFunction.getListenFile(Constant.currentMusicType, position))) {
                MusicFunction.setPlaingMusicIndex(position);
                MusicFunction.play();
                // Tells the state switch below not to call start on a player that play() just set
                // up.
                changePlayingMusic = true;
            }
        }
        // Player state 0 always starts playback from scratch. States 1 and 4 only resume through
        // start, and only while changePlayingMusic is still false. Other states are left
        // untouched.
        switch (MusicFunction.getMusicPlayerState()) {
            case 0:
                MusicFunction.play();
                break;
            default:
                if (!changePlayingMusic) {
                    switch (MusicFunction.getMusicPlayerState()) {
                        case 1:
                        case 4:
                            MusicFunction.start();
                            break;
                    }
                }
                break;
        }
        // Notification is refreshed after every intent, whether or not the track changed.
        MusicFunction.updatePlayingMusicNotification();
    }

    /**
     * Sets the icon from the saved Constant.playbackMode; a value matching none of the three modes
     * leaves the layout's default icon.
     */
    private void showPlaybackModeState() {
        switch (Constant.playbackMode) {
            case PlaybackMode.Repeat:
                playbackModeImage.setImageResource(R.drawable.button_playmode_loop);
                break;
            case PlaybackMode.Shuffle:
                playbackModeImage.setImageResource(R.drawable.button_playmode_random);
                break;
            case PlaybackMode.RepeatSingle:
                playbackModeImage.setImageResource(R.drawable.button_playmode_single_loop);
                break;
        }
    }

    /**
     * Each animation lasts 1200 ms. When the first dot finishes fading in, it starts fading out
     * while the second dot fades in, and each dot's listeners then chain its own fade-in and
     * fade-out. The two dots end up pulsing out of phase. Every listener checks stopAnimation
     * before restarting, so setting it true ends the loop after the current fades.
     */
    private void initAnimation() {
        firstPointShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        firstPointHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        secondPointShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        secondPointHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        firstPointShowAnimation.setDuration(1200);
        firstPointHideAnimation.setDuration(1200);
        secondPointShowAnimation.setDuration(1200);
        secondPointHideAnimation.setDuration(1200);
        firstPointShowAnimation.setAnimationListener(new PriviDorAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!stopAnimation) {
                    watchMusicDiaryFirstPointImage.setAnimation(firstPointHideAnimation);
                    firstPointHideAnimation.startNow();
                    watchMusicDiarySecondPointImage.setAnimation(secondPointShowAnimation);
                    secondPointShowAnimation.startNow();
                }
            }
        });
        firstPointHideAnimation.setAnimationListener(new PriviDorAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!stopAnimation) {
                    watchMusicDiaryFirstPointImage.setAnimation(firstPointShowAnimation);
                    firstPointShowAnimation.startNow();
                }
            }
        });
        secondPointShowAnimation.setAnimationListener(new PriviDorAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!stopAnimation) {
                    watchMusicDiarySecondPointImage.setAnimation(secondPointHideAnimation);
                    secondPointHideAnimation.startNow();
                }
            }
        });
        secondPointHideAnimation.setAnimationListener(new PriviDorAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!stopAnimation) {
                    watchMusicDiarySecondPointImage.setAnimation(secondPointShowAnimation);
                    secondPointShowAnimation.startNow();
                }
            }
        });
    }

    /**
     * The screen is reused for a new launch; the new extras go through the same track-selection
     * logic as in onCreate, and the redraw follows in onResume.
     */
    @Override
    public void onNewIntent(Intent intent) {
        getDataFromIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        showNewMusicInformation();
    }

    @Override
    protected void onDestroy() {
        DebugFunction.log("mediaPlayerActivity销毁", "销毁开始");
        instance = null;
        // Removes the pending one-second refresh so the runnable stops reposting itself and
        // touching this screen's seek bar after destruction.
        seekBarHandler.removeCallbacks(refreshPlayerState);
        super.onDestroy();
    }

    public static MusicPlayerActivity getInstance() {
        return instance;
    }

    /**
     * Clears stopAnimation before starting, otherwise the first end listener would not chain the
     * next fade.
     */
    private void showAnimation() {
        stopAnimation = false;
        watchMusicDiaryFirstPointImage.setAnimation(firstPointShowAnimation);
        firstPointShowAnimation.startNow();
    }

    /**
     * Compares references, not pixels, so only a different Bitmap object from ImageFunction
     * triggers a redraw.
     */
    private void showMusicImage() {
        Bitmap newMusicImage = ImageFunction.getPlayingMusicImage();
        if (musicImage != newMusicImage) {
            musicImage = newMusicImage;
            musicImageView.setImageBitmap(musicImage);
        }
    }

    /**
     * States 2 and 3 show the pause icon and restart the seek-bar refresh. Any other state shows
     * the play icon and stops it. Removing before posting keeps at most one refresh chain pending
     * however often this runs.
     */
    private void showPlayToggleState() {
        switch (MusicFunction.getMusicPlayerState()) {
            case 2:
            case 3:
                playToggleButton.setImageResource(R.drawable.button_pause);
                seekBarHandler.removeCallbacks(refreshPlayerState);
                seekBarHandler.postDelayed(refreshPlayerState, Constant.oneSecond);
                break;
            default:
                playToggleButton.setImageResource(R.drawable.button_play);
                seekBarHandler.removeCallbacks(refreshPlayerState);
                break;
        }
    }

    /**
     * setMax runs before setProgress so a position longer than the previous track's duration is
     * not clipped to the old maximum. setProgress then triggers onProgressChanged, which moves the
     * lyrics.
     */
    private void showMusicProgress() {
        musicSeekBar.setMax(MusicFunction.getDuration());
        musicSeekBar.setProgress(MusicFunction.getCurrentPosition());
        musicCurrentTimeView.setText(MusicFunction.getCurrentTime());
        musicTotalTimeView.setText(MusicFunction.getDurationTime());
    }

    /**
     * Rebuilds the whole screen for the current track. Setting getNewMusicInformationFinish to
     * true here reopens the previous/next buttons that playPrevious and playNext closed.
     */
    private void showNewMusicInformation() {
        lyricView.reset();
        lyricSectionView.reset();
        getNewMusicInformationFinish = true;
        // Loads lyrics from local storage; if this returns null, showLyric skips them and the
        // views stay reset until notifyGetLyricSuccess supplies a list.
        lyricRowList = CommonFunction.getLyricFromLocal(MusicFunction.getPlayingBaseSong());
        showLyric();
        showMusicImage();
        showPlayToggleState();
        showMusicProgress();
        showCollectState();
        mediaPlayerTitleView.setText(MusicFunction.getPlayingMusicSongName());
        singerNameView.setText("演唱：" + MusicFunction.getPlayingMusicSingerName());
        songAlbumView.setText("专辑：" + MusicFunction.getPlayingMusicSongAlbum());
        musicSourceView.setText(PriviDorMusicType.getMusicSource());
        musicSourceImage.setImageResource(PriviDorMusicType.getMusicSourceImageId());
        songFriendUserId = MusicFunction.getPlayingMusicSongFriendUserId();
        // A song-friend id of 0 hides the diary link and stops the dot loop. Any other id shows it
        // and restarts the loop.
        switch (songFriendUserId) {
            case 0:
                watchSongFriendMusicDiaryLayout.setVisibility(RelativeLayout.GONE);
                // Setting the flag lets the running fades finish and then stop chaining.
                if (!stopAnimation)
                    stopAnimation = true;
                break;
            default:
                watchSongFriendMusicDiaryLayout.setVisibility(RelativeLayout.VISIBLE);
                showAnimation();
                break;
        }
    }

    /**
     * Exactly one of the two icons is visible at a time, chosen from
     * MusicFunction.isPlayingMusicCollected.
     */
    private void showCollectState() {
        if (MusicFunction.isPlayingMusicCollected()) {
            collectedImage.setVisibility(ImageView.VISIBLE);
            collectImage.setVisibility(ImageView.GONE);
        } else {
            collectedImage.setVisibility(ImageView.GONE);
            collectImage.setVisibility(ImageView.VISIBLE);
        }
    }

    /**
     * Both lyric views get the same list, so switching pages never shows different lyrics.
     */
    private void showLyric() {
        if (lyricRowList != null) {
            lyricView.setLyricRowList(lyricRowList);
            lyricSectionView.setLyricRowList(lyricRowList);
        }
    }

    /**
     * Maps the current music type to a target screen id. A type not listed leaves toActivityId at
     * its previous value, which starts as -1. Example: type 1 opened from id 44 sets the target to
     * 45, quits LocalMusicActivity and starts LocalFolderMusicActivity.
     */
    public void goPlayList(View view) {
        switch (Constant.currentMusicType) {
            case 0:
            case 2:
                toActivityId = 44;//LocalMusicActivity
                break;
            case 1:
                toActivityId = 45;//LocalFolderMusicActivity
                break;
            case 3:
            case 4:
                toActivityId = 37;
                break;
            case 5:
            case 6:
            case 7:
                toActivityId = 52;
                break;
            case 8:
            case 9:
                toActivityId = 51;//OnlineMusicActivity
                break;
            case 10:
                toActivityId = 53;
                break;
            case 11:
            case 12:
                toActivityId = 10;
                break;
            case 13:
                toActivityId = 10;
                break;
            case 14:
                toActivityId = 10;
                break;
            case 15:
                toActivityId = 33;
                break;
        }
        // The source list screen is quit only when the target differs, so returning to the same
        // list keeps its existing instance.
        if (fromActivityId != toActivityId) {
            switch (fromActivityId) {
                case 44://LocalMusicActivity
                    LocalMusicActivity.quit();
                    break;
                case 45://LocalFolderMusicActivity
                    LocalFolderMusicActivity.quit();
                    break;
                case 51://OnlineMusicActivity
                    OnlineMusicActivity.quit();
                    break;
            }
        }
        // Only ids 44, 45 and 51 open a screen from here; any other target closes the player and
        // falls back to whatever activity lies beneath it.
        switch (toActivityId) {
            case 44://LocalMusicActivity
                startActivity(new Intent(this, LocalMusicActivity.class));
                break;
            case 45://LocalFolderMusicActivity
                startActivity(new Intent(this, LocalFolderMusicActivity.class));
                break;
            case 51://OnlineMusicActivity
                startActivity(new Intent(this, OnlineMusicActivity.class));
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Cycles Repeat to Shuffle to RepeatSingle and back to Repeat, updating the icon and showing a
     * toast for the new mode.
     */
    public void switchPlayMode(View view) {
        switch (Constant.playbackMode) {
            case PlaybackMode.Repeat:
                playbackModeImage.setImageResource(R.drawable.button_playmode_random);
                Constant.playbackMode = PlaybackMode.Shuffle;
                application.showToast("随机播放", "MediaPlayerActivity", true);
                break;
            case PlaybackMode.Shuffle:
                playbackModeImage.setImageResource(R.drawable.button_playmode_single_loop);
                Constant.playbackMode = PlaybackMode.RepeatSingle;
                application.showToast("单曲循环", "MediaPlayerActivity", true);
                break;
            case PlaybackMode.RepeatSingle:
                Constant.playbackMode = PlaybackMode.Repeat;
                playbackModeImage.setImageResource(R.drawable.button_playmode_loop);
                application.showToast("循环播放", "MediaPlayerActivity", true);
                break;
        }
        // Saves the mode with commit, which writes synchronously, so it is on disk before the
        // method returns; any unmatched mode is saved unchanged.
        getSharedPreferences(CommonFunction.getSettingSharedPreferencesName(), MODE_PRIVATE).edit().putInt("PlaybackMode", Constant.playbackMode).commit();
    }

    /**
     * Only asks MusicFunction to toggle; the icon changes later when notifyUpdatePlayToggleState
     * redraws it from the player state.
     */
    public void playToggle(View view) {
        MusicFunction.playToggle();
    }

    /**
     * Ignores taps while the previous change is still being shown; the flag is set back to true
     * only in showNewMusicInformation.
     */
    public void playPrevious(View view) {
        if (getNewMusicInformationFinish) {
            getNewMusicInformationFinish = false;
            MusicFunction.previousMusic();
        }
    }

    public void playNext(View view) {
        if (getNewMusicInformationFinish) {
            getNewMusicInformationFinish = false;
            MusicFunction.nextMusic();
        }
    }

    /**
     * Converts a position chosen in the lyric view into a player seek; the seek bar catches up on
     * the next refresh.
     */
    private LrcView.OnSeekToListener onSeekToListener = new LrcView.OnSeekToListener() {

        @Override
        public void onSeekTo(int position) {
            MusicFunction.seekTo(position);
        }
    };

    /**
     * Routes a playback position to whichever lyric page is showing. The scrolling view also takes
     * the force and drag flags, while the section view takes only the position.
     */
    private void setLyric(final int progress, final boolean forceSet, final boolean fromSeekBar) {
        switch (currentLyricPageIndex) {
            case lyricPage:
                lyricView.seekTo(progress, forceSet, fromSeekBar);
                break;
            case lyricSectionPage:
                lyricSectionView.seekTo(progress);
                break;
        }
    }

    /**
     * Collecting is delegated to CommandService with action "11" and fromHand set; this method
     * leaves the collect icons alone, and showCollectState redraws them when an update arrives.
     */
    public void collectMusic(View view) {
        Intent intent = new Intent(this, CommandService.class);
        intent.putExtra("fromHand", true);
        intent.setAction("11");
        startService(intent);
    }

    public void watchSongFriendMusicDiary(View view) {
        // The diary is handed over through the shared Constant field, so it must be set before the
        // detail screen is started.
        Constant.DetailMusicDiary = MusicFunction.getPlayingMusicDiary();
        Intent intent = new Intent(this, MusicDiaryDetailActivity.class);
        intent.putExtra("SongType", 9);
        intent.putExtra("position", Constant.playingMusicIndex);
        startActivity(intent);
    }

    /**
     * Only GONE counts as hidden; a layout that is VISIBLE or INVISIBLE is set to GONE.
     */
    public void switchLyricState(View view) {
        if (lyricLayout.getVisibility() == LinearLayout.GONE)
            lyricLayout.setVisibility(LinearLayout.VISIBLE);
        else
            lyricLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * Moves the seek bar each second and reposts itself. Its onProgressChanged listener updates
     * the lyrics and time label in turn. showPlayToggleState and onDestroy stop it.
     */
    private Runnable refreshPlayerState = new Runnable() {

        @Override
        public void run() {
            musicSeekBar.setProgress(MusicFunction.getCurrentPosition());
            seekBarHandler.postDelayed(refreshPlayerState, Constant.oneSecond);
        }
    };

    /**
     * Each private update method only queues its what-code; the redraw happens when
     * musicPlayerHandler handles it.
     */
    private void updatePlayToggleState() {
        Message.obtain(musicPlayerHandler, updatePlayToggleState).sendToTarget();
    }

    /**
     * Static entry points let playback code refresh this screen without holding it; each does
     * nothing unless CommonFunction.isActivityEnable accepts the stored instance.
     */
    public static void notifyUpdatePlayToggleState() {
        if (CommonFunction.isActivityEnable(instance))
            instance.updatePlayToggleState();
    }

    private void updateNewMusicInformation() {
        Message.obtain(musicPlayerHandler, updateNewMusicInformation).sendToTarget();
    }

    public static void notifyUpdateNewMusicInformation() {
        if (CommonFunction.isActivityEnable(instance))
            instance.updateNewMusicInformation();
    }

    private void updateMusicProgress() {
        Message.obtain(musicPlayerHandler, updateMusicProgress).sendToTarget();
    }

    public static void notifyUpdateMusicProgress() {
        if (CommonFunction.isActivityEnable(instance))
            instance.updateMusicProgress();
    }

    private void updateMusicImage() {
        Message.obtain(musicPlayerHandler, updateMusicImage).sendToTarget();
    }

    public static void notifyUpdateMusicImage() {
        if (CommonFunction.isActivityEnable(instance))
            instance.updateMusicImage();
    }

    private void updateCollectState() {
        Message.obtain(musicPlayerHandler, updateCollectState).sendToTarget();
    }

    public static void notifyUpdateCollectState() {
        if (CommonFunction.isActivityEnable(instance))
            instance.updateCollectState();
    }

    /**
     * Stores the list before queuing the message, so showLyric reads the new list when the handler
     * runs.
     */
    private void getLyricSuccess(List<LyricRow> lyricRowList) {
        this.lyricRowList = lyricRowList;
        Message.obtain(musicPlayerHandler, getLyricSuccess).sendToTarget();
    }

    /**
     * Lyric lists found after the screen is shown arrive here and replace the locally loaded list.
     */
    public static void notifyGetLyricSuccess(List<LyricRow> lyricRowList) {
        if (CommonFunction.isActivityEnable(instance))
            instance.getLyricSuccess(lyricRowList);
    }
}
