/*
 * Shows the song friends the user follows in a pull-to-refresh list, and lets the user follow,
 * unfollow or blacklist them. Other code reaches the screen only through the static notify
 * methods. These forward to the instance that onResume stores and onDestroy clears. Each request
 * starts here and shows the progress dialog. Its result comes back through a notify...Finish or
 * notifyUpdateFollowSongFriend method, which posts a Message so a handler can refresh the adapter,
 * dismiss the dialog and show a toast. Unfollowing first waits for the confirm dialog, which ends
 * in ok().
 */
package com.prividor.MusicClient.Control.User.FollowSongFriend;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshBase;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Model.PriviDorSongFriend;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.Thread.RemoveFromBlacklistThread;
import com.prividor.MusicClient.Tool.Data.DialogState;

public class FollowSongFriendActivity extends PriviDorAdvanceActivity{
    /**
     * Set in onResume and nulled in onDestroy. The static notify methods use it only when
     * CommonFunction.isActivityEnable accepts it, so calls made while no screen is live are
     * dropped.
     */
    private static FollowSongFriendActivity instance;

    private TextView titleView;
    private ImageView backImage;
    private RelativeLayout backLayout,titleLayout;
    private PullToRefreshListView followSongFriendListView;
    private FollowSongFriendAdapter followSongFriendAdapter;

    /**
     * followSongFriendHandler handles only list refreshes. operateSongFriendHandler handles
     * follow, unfollow and blacklist results, and dismisses progressDialog for every message it
     * receives.
     */
    private PriviDorHandler followSongFriendHandler,operateSongFriendHandler;
    /**
     * Holds the friend picked in cancelConcern until the user confirms in ok(), since the dialog
     * callback gets no argument.
     */
    private SongFriend cancelConcernSongFriend;
    /**
     * These codes go only to operateSongFriendHandler, so updateFollowSongFriend below can reuse 0
     * without a clash.
     */
    private final int concernSuccess = 0, concernFail = 1;
    private final int cancelConcernSuccess = 2, cancelConcernFail = 3;
    private final int addToBlacklistSuccess = 4, addToBlacklistFail = 5;

    private final int updateFollowSongFriend = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_follow_song_friend);

        titleView = (TextView) findViewById(R.id.titleView);
        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        followSongFriendListView = (PullToRefreshListView) findViewById(R.id.followSongFriendListView);

        // The views must be found before init runs, because initView sizes them and initData
        // attaches the adapter and listeners.
        init();
    }


    private void init(){
        initView();
        initData();
    }


    private void initView(){
        // Sizes derive from the inherited screen width and height. For example, a height of 1920
        // gives a title bar of 153 and a width of 1080 gives a back area of 151.
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * .08);

        backLayout.getLayoutParams().width = (int) (width * .14);
        backImage.getLayoutParams().width = (int) (width * .06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        titleView.setTextSize(20f);
    }


    private void initData(){
        // This value is passed to each server call and thread started here, along with the song
        // friend data.
        activityId = 56;
        titleView.setText(R.string.follow_song_friend);

        // The adapter wraps the list from getFollowSongFriendList(). Server loads fill that list,
        // and notifyDataSetChanged then redraws it.
        followSongFriendAdapter = new FollowSongFriendAdapter(this,application.getUser_2().getFollowSongFriendList(),width,height);
        followSongFriendListView.setAdapter(followSongFriendAdapter);


        // Fetches page 1 only when the list is empty. Otherwise the cached entries are shown and
        // the user pulls to reload.
        if(application.getUser_2().getFollowSongFriendList().size() == 0){
            PriviDorSongFriend.getFollowSongFriendFromServer(1);
        }

        followSongFriendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PriviDorSongFriend.getFollowSongFriendFromServer(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Treats pages as ten entries and asks for the next one. With 23 entries, 23/10 +
                // 1 asks for page 3; with 0 entries it asks for page 1.
                PriviDorSongFriend.getFollowSongFriendFromServer(application.getUser_2().getFollowSongFriendList().size()/ 10 + 1);
            }
        });

        followSongFriendHandler = new PriviDorHandler(this){
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case updateFollowSongFriend:
                        // Stops the refresh indicator before redrawing; a pull would otherwise
                        // keep spinning after the data arrives.
                        followSongFriendListView.onRefreshComplete();
                        showFollowSongFriend();
                        break;
                }
            }
        };

        operateSongFriendHandler = new PriviDorHandler(this){
            @Override
            public void handleMessage(Message message) {
                progressDialog.dismiss();
                switch (message.what) {
                    case concernSuccess:
                        followSongFriendAdapter.notifyDataSetChanged();
                        application.showToast("关注成功", "SongFriendListActivity", false);
                        break;

                    case concernFail:
                        application.showToast("关注失败,请检查您的网络连接", "SongFriendListActivity", false);
                        break;

                    case cancelConcernSuccess:
                        followSongFriendAdapter.notifyDataSetChanged();
                        application.showToast("取消关注成功", "SongFriendListActivity", false);
                        break;

                    case cancelConcernFail:
                        application.showToast("取消关注失败,请检查您的网络连接", "SongFriendListActivity", false);
                        break;

                    case addToBlacklistSuccess:
                        followSongFriendAdapter.notifyDataSetChanged();
                        application.showToast("拉黑成功", "SongFriendListActivity", false);
                        break;

                    case addToBlacklistFail:
                        application.showToast("拉黑失败,请检查您的网络连接", "SongFriendListActivity", false);
                        break;
                }
            }
        };
    }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each return so that changes made on other screens show up.
        showFollowSongFriend();
        // The instance is published only while the screen is resumed, so notify calls made before
        // the first onResume are ignored.
        instance = this;
    }


    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }


    private void showFollowSongFriend(){
        followSongFriendAdapter.notifyDataSetChanged();
    }



    /**
     *
     * @param songFriendUserId
     * 关注某个歌友异步
     */
    private void concern(int songFriendUserId){
        // A user id of 0 is ignored, and no dialog is shown.
        if(songFriendUserId == 0){
            return;
        }

        SongFriend songFriend = Constant.songFriendSparseArray.get(songFriendUserId);

        // An entry with isPass 2 in Constant.songFriendSparseArray is routed through
        // RemoveFromBlacklistThread. Any other or missing entry goes through
        // getSongFriendInformation. Both calls receive true.
        if(songFriend != null && songFriend.getIsPass() == 2){
            RemoveFromBlacklistThread.startThread(songFriend,activityId,true);
        }
        else {
            PriviDorSongFriend.getSongFriendInformation(activityId, songFriendUserId, true);
        }

        // The dialog is shown after the request starts and stays up until operateSongFriendHandler
        // gets a concern result.
        progressDialog.setMessage("正在关注...");
        progressDialog.show();
    }



    /**
     * Called from the adapter's follow button with the row's user id.
     */
    public static void notifyConcern(int songFriendUserId){
        if(CommonFunction.isActivityEnable(instance)){
            instance.concern(songFriendUserId);
        }
    }





    /**
     *
     * @param cancelConcernSongFriend
     * 取消关注弹出对话框提示
     */
    private void cancelConcern(SongFriend cancelConcernSongFriend){
        if(cancelConcernSongFriend == null){
            return;
        }

        // The friend must be stored before the dialog opens, because ok() reads this field rather
        // than an argument.
        this.cancelConcernSongFriend = cancelConcernSongFriend;

        showTextDialog("取消关注","是否取消关注",DialogState.dialog_cancel_concern);
    }

    public static void notifyCancelConcern(SongFriend cancelConcernSongFriend){
        if(CommonFunction.isActivityEnable(instance)){
            instance.cancelConcern(cancelConcernSongFriend);
        }
    }


    /**
     * Unlike concern and cancelConcern, this method does not check for null before it calls
     * addToBlackList.
     */
    private void addToBlacklist(PriviDorSongFriend songFriend){
        songFriend.addToBlackList(activityId);
        progressDialog.setMessage("正在拉黑歌友...");
        progressDialog.show();
    }


    public static void notifyAddToBlacklist(PriviDorSongFriend songFriend){
        if(CommonFunction.isActivityEnable(instance)){
            instance.addToBlacklist(songFriend);
        }
    }



    /**
     * The result becomes a Message, so the toast and adapter refresh run in handleMessage rather
     * than in the caller.
     */
    private void concernFinish(boolean success){
        if(success){
            Message.obtain(operateSongFriendHandler,concernSuccess).sendToTarget();
        }
        else{
            Message.obtain(operateSongFriendHandler,concernFail).sendToTarget();
        }
    }


    /**
     * Entry point for the code that completes a follow request. Results that arrive after
     * onDestroy are dropped.
     */
    public static void notifyConcernFinish(boolean success){
        if(CommonFunction.isActivityEnable(instance)){
            instance.concernFinish(success);
        }
    }


    private void cancelConcernFinish(boolean success){
        if(success){
            Message.obtain(operateSongFriendHandler,cancelConcernSuccess).sendToTarget();
        }
        else{
            Message.obtain(operateSongFriendHandler,cancelConcernFail).sendToTarget();
        }
    }


    public static void notifyCancelConcernFinish(boolean success){
        if(CommonFunction.isActivityEnable(instance)){
            instance.cancelConcernFinish(success);
        }
    }



    private void addToBlacklistFinish(boolean success){
        if(success){
            Message.obtain(operateSongFriendHandler,addToBlacklistSuccess).sendToTarget();
        }
        else{
            Message.obtain(operateSongFriendHandler,addToBlacklistFail).sendToTarget();
        }
    }


    public static void notifyAddToBlacklistFinish(boolean success){
        if(CommonFunction.isActivityEnable(instance)){
            instance.addToBlacklistFinish(success);
        }
    }



    /**
     * Posts the refresh code. followSongFriendHandler then ends the pull animation and redraws the
     * list.
     */
    private void updateFollowSongFriend(){
        Message.obtain(followSongFriendHandler,updateFollowSongFriend).sendToTarget();
    }


    public static void notifyUpdateFollowSongFriend(){
        if(CommonFunction.isActivityEnable(instance)){
            instance.updateFollowSongFriend();
        }
    }



    /**
     * Dialog confirm callback. It acts only when the open dialog is the cancel-concern one and a
     * friend was stored by cancelConcern.
     */
    @Override
    public void ok(){
        switch (normalDialogState){
            case DialogState.dialog_cancel_concern:
                if(cancelConcernSongFriend != null){
                    progressDialog.setMessage("正在取消关注...");
                    progressDialog.show();
                    cancelConcernSongFriend.cancelConcern(activityId);
                }
                break;
        }
    }
}
