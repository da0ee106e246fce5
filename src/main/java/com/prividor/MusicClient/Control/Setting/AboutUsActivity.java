/*
 * Shows the about screen. onCreate inflates the layout, looks up each view and calls init, which
 * sizes the views as fractions of the inherited width and height and then sets the title. The
 * public introduce and about methods take a View, the signature Android uses for click handlers
 * named in a layout's onClick attribute. introduce opens IntroductionActivity and about shows a
 * notice dialog. onResume records this screen's id in the shared Constant.currentActivityId.
 */
package com.prividor.MusicClient.Control.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * 关于界面
 */
public class AboutUsActivity extends PriviDorAdvanceActivity
{
    //布局控件
    private TextView titleView, introductionText, aboutText;//标题, 简介文字, 关于文字
    private ImageView backImage;//返回按钮
    private RelativeLayout titleLayout, backLayout, aboutUsLayout, introductionLayout, aboutLayout;//标题, 返回按钮, 关于布局, 简介布局, 关于布局

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call; otherwise every lookup below
        // returns null.
        setContentView(R.layout.activity_about_us);

        //初始化控件
        backImage = (ImageView) findViewById(R.id.backImage);
        titleView = (TextView) findViewById(R.id.titleView);
        introductionText = (TextView) findViewById(R.id.introductionText);
        aboutText = (TextView) findViewById(R.id.aboutText);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.aboutUsLayout);
        introductionLayout = (RelativeLayout) findViewById(R.id.introductionLayout);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);

        // init runs only after every view is looked up, because initView dereferences the layout
        // params of each of them.
        init();
    }

    /**
     * 初始化界面布局和数据
     */
    private void init()
    {
        //调整界面布局
        initView();

        //初始化数据
        initData();
    }

    /**
     * 调整布局
     */
    private void initView()
    {
        //标题布局
        titleLayout.getLayoutParams().width = width;
        // The title bar is 8% of the inherited height, truncated by the int cast; for example, a
        // height of 1920 gives 153.
        titleLayout.getLayoutParams().height = (int) (height * 0.08);

        //返回按钮布局
        backLayout.getLayoutParams().width = (int) (width * 0.14);

        //返回按钮图片
        backImage.getLayoutParams().width = (int) (width * 0.06);
        // The back icon is kept square: its width is 6% of width, and the height copies it, so a
        // width of 1080 gives 64 by 64.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        //设置布局的布局
        ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).topMargin = (int) (height * 0.025);

        //简介布局
        introductionLayout.getLayoutParams().height = (int) (height * 0.08);

        //关于布局
        aboutLayout.getLayoutParams().height = introductionLayout.getLayoutParams().height;

        //简介文字
        ((RelativeLayout.LayoutParams)introductionText.getLayoutParams()).leftMargin = (int) (width * 0.04);

        //关于文字
        ((RelativeLayout.LayoutParams)aboutText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)introductionText.getLayoutParams()).leftMargin;

        //设置文字大小
        titleView.setTextSize(Constant.titleSize);
        // Both rows use the same Constant.settingTextSize, so they match the other setting
        // screens; setTextSize with one argument reads the value as sp.
        introductionText.setTextSize(Constant.settingTextSize);
        aboutText.setTextSize(Constant.settingTextSize);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        //获取标题名称
        titleView.setText(R.string.about_us);
    }

    /**
     * 简介按钮点击事件，用于跳转到介绍界面
     * @param view 控件
     */
    public void introduce(View view)
    {
        // The new activity is pushed on top, so going back returns to this screen.
        startActivity(new Intent(this, IntroductionActivity.class));
    }

    /**
     * 关于按钮，显示应用关于信息
     * @param view 控件
     */
    public void about(View view)
    {
        // dialog comes from the base activity; the title and body are fixed strings, and the
        // screen has no other state to show.
        dialog.showText("关于", "虾米音乐定制版", DialogState.dialog_notice, DialogLevel.dialog_common);
    }

    @Override
    public void onResume()
    {
        // currentActivityId is set on every resume, not just in onCreate, so it names this screen
        // again after returning from IntroductionActivity.
        super.onResume();

        //保持当前界面的id
        Constant.currentActivityId = ActivityId.AboutUsActivityId;
    }
}
