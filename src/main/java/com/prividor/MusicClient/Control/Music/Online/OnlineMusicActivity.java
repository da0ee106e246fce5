/*
 * Shows the shared online music list in a ListView and runs its multiple-choice mode. Item clicks,
 * select-all, delete and collect are passed to the adapter, while this activity toggles the
 * overlay layouts and the select-all checkbox images. Other code reaches the live screen only
 * through static methods that check the static instance, and list refreshes are posted to the
 * handler instead of running inside the caller. onCreate binds the views before init sizes them
 * and builds the adapter and handler. onResume refreshes the list and publishes the instance, and
 * onDestroy clears it.
 */
package com.prividor.MusicClient.Control.Music.Online;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;

//在线音乐主页界面
public class OnlineMusicActivity extends PriviDorAdvanceActivity
        implements MultipleChooseActivityInterface {
    /**
     * Set in onResume and cleared in onDestroy. The static quit and notify methods use it only
     * after CommonFunction.isActivityEnable accepts it, and do nothing otherwise.
     */
    private static OnlineMusicActivity instance = null;
    private PriviDorHandler handler;
    private OnlineMusicAdapter onlineMusicAdapter;
    private ImageView backImage;
    private ImageView switchOperateFrameImage;//切换操作框图标
    private ImageView multipleChooseImage;//多选图标
    private ImageView checkboxImage;//选框
    private ImageView checkboxCheckedImage;//选框已选
    private ImageView multipleDeleteImage;//多选删除图标
    private ImageView multipleCollectImage;//多选收藏图标
    private TextView multipleChooseText;//多选文本
    private TextView chosenMusicNumberText;//选中的音乐数目文本
    private TextView cancelText;//取消文本
    private TextView titleView;//标题
    private TextView multipleDeleteText;//多选删除文本
    private TextView multipleCollectText;//多选收藏文本
    private RelativeLayout titleLayout;//标题布局
    private RelativeLayout backLayout;//返回布局
    private RelativeLayout switchOperateFrameLayout;//切换操作框布局
    private RelativeLayout operateLayout;//操作布局
    private RelativeLayout multipleChooseLayout;//多选布局
    private RelativeLayout checkboxLayout;//选框布局
    private RelativeLayout cancelLayout;//取消布局
    private LinearLayout multipleOperationLayout;//多选操作布局
    private RelativeLayout multipleChooseControlLayout;//多选控制布局
    private ListView onlineMusicListView;
    /**
     * Message codes read in the handler's switch. The private methods with the same names post
     * them.
     */
    private final int updateOnlineMusic=0,reloadOnlineMusic=1;//更新在线音乐,重新加载在线音乐
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);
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
        multipleOperationLayout=(LinearLayout)findViewById(R.id.multipleOperationLayout);
        onlineMusicListView=(ListView)findViewById(R.id.onlineMusicListView);
        // Must run after every lookup above, because initView dereferences each of these fields.
        init();
    }

    private void init()
    {
        initView();
        initData();
    }

    public void initView()
    {
        // Sizes are fractions of the inherited width and height, truncated to int. With 1080 by
        // 1920, the title bar is 1080 by 153 (1920*0.08=153.6) and the back icon is 64
        // (1080*0.06=64.8).
        titleLayout.getLayoutParams().width=width;
        titleLayout.getLayoutParams().height=(int)(height*0.08);
        titleView.getLayoutParams().width=(int)(width*0.6);
        backLayout.getLayoutParams().width=(int)(width*0.14);
        backImage.getLayoutParams().width=(int)(width*0.06);
        // Icons are made square by copying the computed width into the height.
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);
        switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
        switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;
        checkboxLayout.getLayoutParams().width=(int)(width*0.135);
        // 1080*0.0675=72.9 gives 72. The checked image copies this size, so swapping the two by
        // visibility in check and cancelCheck keeps the layout from shifting.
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
        // The operation bar takes the same height as the control bar, 7.5% of the screen height.
        multipleOperationLayout.getLayoutParams().height=multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width=(int)(width*0.072);
        multipleDeleteImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().width=multipleDeleteImage.getLayoutParams().width;
        multipleCollectImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;
        RelativeLayout.LayoutParams layoutParams;
        // The cast assumes the text's parent is a RelativeLayout. The same small left margin is
        // then copied to the collect text.
        layoutParams=(RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams();
        layoutParams.leftMargin=(int)(width*0.01);
        ((RelativeLayout.LayoutParams)multipleCollectText.getLayoutParams()).leftMargin=layoutParams.leftMargin;
        // The one-argument setTextSize takes scaled pixels, so text follows the user's font scale
        // while boxes follow screen size.
        titleView.setTextSize(20);
        multipleChooseText.setTextSize(15);
        chosenMusicNumberText.setTextSize(16.5f);
        cancelText.setTextSize(15);
        multipleDeleteText.setTextSize(16.5f);
        multipleCollectText.setTextSize(16.5f);
    }

    private void initData()
    {
        activityId=51;
        titleView.setText(R.string.song_history);
        // Shows the button whose handler, switchOperateFrameState, opens and closes operateLayout.
        switchOperateFrameLayout.setVisibility(View.VISIBLE);
        // The adapter gets the shared Constant.onlineMusicList and the screen size.
        // showReloadOnlineMusic builds it again the same way.
        onlineMusicAdapter = new OnlineMusicAdapter(this, Constant.onlineMusicList, width, height, 8);
        onlineMusicListView.setAdapter(onlineMusicAdapter);
        // A tap passes only the row position. How the choice is applied is up to the adapter.
        onlineMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中
                onlineMusicAdapter.chooseItem(position);
            }
        });
        // Built after the adapter, so both exist before onResume publishes the instance that the
        // notify methods need.
        handler=new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Codes other than the two constants are ignored.
                switch (msg.what) {
                    case updateOnlineMusic:
                        showOnlineMusic();
                        break;
                    case reloadOnlineMusic:
                        showReloadOnlineMusic();
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume shows changes made to the shared list while this screen was
        // hidden. The instance stays published from here until onDestroy.
        showOnlineMusic();
        instance=this;
    }

    @Override
    public void onBackPressed() {
        //如果多选控制布局可见,则完成多选
        if(multipleChooseControlLayout.getVisibility()== View.VISIBLE)
        {
            // Back closes the innermost layer first: multiple-choice mode, then the operate menu,
            // and only then the activity.
            finishMultipleChoose();
        }
        //如果操作布局可见,则隐藏操作布局
        else
        if(operateLayout.getVisibility()== View.VISIBLE)
        {
            operateLayout.setVisibility(View.GONE);
        }else {
            // Reached only when neither overlay is visible.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown so that static calls stop reaching this activity.
        instance=null;
        super.onDestroy();
    }

    public static OnlineMusicActivity getInstance()
    {
        // Returns null before the first onResume and after onDestroy.
        return instance;
    }

    //关闭Activity
    public static void quit()
    {
        // Finishes the screen only if the published instance passes the check.
        if(CommonFunction.isActivityEnable(instance))
        {
            instance.finish();
        }
    }

    //显示在线音乐
    private void showOnlineMusic()
    {
        // Asks the list to redraw from the adapter's current data. This suits in-place edits to
        // the list the adapter already holds.
        onlineMusicAdapter.notifyDataSetChanged();
    }

    //显示重新加载在线音乐
    private void showReloadOnlineMusic()
    {
        //清除原有的音乐列表
        onlineMusicAdapter.clear();
        // Builds a fresh adapter over the shared list after clearing the old one. Whatever state
        // the old adapter held does not carry over. `instance` is this activity while the handler
        // is running here.
        onlineMusicAdapter = new OnlineMusicAdapter(instance, Constant.onlineMusicList, width, height, 8);
        //设置适配器
        onlineMusicListView.setAdapter(onlineMusicAdapter);
    }

    //更新在线音乐
    private void updateOnlineMusic()
    {
        // Posts the code to the handler rather than calling showOnlineMusic directly, so the
        // refresh runs when the handler processes the message.
        Message.obtain(handler, updateOnlineMusic).sendToTarget();
    }
    //通知更新在线音乐
    public static void notifyUpdateOnlineMusic()
    {
        // Entry point for code without a reference to the activity. Calls made when no instance
        // passes the check are dropped.
        if(CommonFunction.isActivityEnable(instance))
        {
            instance.updateOnlineMusic();
        }
    }

    //重新加载在线音乐
    private void reloadOnlineMusic()
    {
        // Posts the reload code. The adapter is replaced in showReloadOnlineMusic when the handler
        // processes it.
        Message.obtain(handler, reloadOnlineMusic).sendToTarget();
    }
    //通知重新加载在线音乐
    public static void notifyReloadOnlineMusic()
    {
        if(CommonFunction.isActivityEnable(instance))
        {
            instance.reloadOnlineMusic();
        }
    }

    //删除
    public void delete(View view)
    {
        // After the adapter acts on the chosen rows, only the select-all box is reset.
        // Multiple-choice mode stays on.
        onlineMusicAdapter.delete();
        cancelCheck();
    }

    //收藏
    public void collect(View view)
    {
        onlineMusicAdapter.collect();
        // Same pattern as delete: the adapter acts, then the select-all box is unchecked.
        cancelCheck();
    }

    //切换操作框状态
    @Override
    public void switchOperateFrameState(View view)
    {
        // Only GONE counts as hidden. Any other visibility sends the menu to GONE.
        if(operateLayout.getVisibility()== View.GONE)
        {
            operateLayout.setVisibility(View.VISIBLE);
        }else
        {
            operateLayout.setVisibility(View.GONE);
        }
    }

    //多选
    @Override
    public void multipleChoose(View view)
    {
        // The menu is hidden whether this call enters or leaves the mode.
        operateLayout.setVisibility(View.GONE);
        if(multipleChooseControlLayout.getVisibility()!=View.VISIBLE)
        {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            // On entry the adapter is switched into check mode and the counter is reset to 0
            // through the static notifier.
            onlineMusicAdapter.check();
            notifyUpdateMultipleChosenNumber(0);
        }else
        {
            finishMultipleChoose();
        }
    }

    //完成多选
    @Override
    public void finishMultipleChoose()
    {
        // Resets the select-all box, hides both bars, then takes the adapter out of check mode.
        // cancel and the back key both end here.
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        onlineMusicAdapter.disableCheck();
    }

    //选择所有
    @Override
    public void chooseAll(View view)
    {
        // The current state is read from which checkbox image is shown. The first tap selects
        // every row and shows the checked box, and the next tap clears all rows and restores the
        // empty box.
        if(!isCheck())
        {
            onlineMusicAdapter.chooseAll();
            check();
        }else {
            onlineMusicAdapter.clearAll();
            cancelCheck();
        }
    }

    //取消
    @Override
    public void cancel(View view)
    {
        finishMultipleChoose();
    }

    //是否已选
    @Override
    public boolean isCheck()
    {
        // Selection state lives only in the views' visibility, with no separate field.
        return checkboxCheckedImage.getVisibility()== View.VISIBLE;
    }

    //选中
    @Override
    public void check() {
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    //取消选中
    @Override
    public void cancelCheck() {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    //更新多选项目数目
    @Override
    public void updateMultipleChosenNumber(int number) {
        // Builds the counter text around the number, so 3 gives "已选3首".
        chosenMusicNumberText.setText("已选" + number + "首");
    }
    //通知到多选项目数目
    public static void notifyUpdateMultipleChosenNumber(int number) {
        // Static, so code without a reference to the activity can update the counter. Nothing
        // happens when the instance check fails.
        if(CommonFunction.isActivityEnable(instance)) {
            instance.updateMultipleChosenNumber(number);
        }
    }
}
