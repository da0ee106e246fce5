/*
 * Shows a fixed block of introductory text under a title bar. onCreate binds the views, initView
 * scales the title bar, back icon and text margins from the inherited width and height, and
 * initData sets the title and fills the text view.
 */
package com.prividor.MusicClient.Control.Setting.System;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;

public class IntroductionActivity extends PriviDorAdvanceActivity {
    private ImageView backImage;
    private TextView titleView;
    private TextView introductionView;
    private String introduction;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        titleView = (TextView) findViewById(R.id.titleView);
        introductionView = (TextView) findViewById(R.id.introductionView);
        backImage = (ImageView) findViewById(R.id.backImage);
        titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        init();
    }

    private void init(){
        initView();
        initData();
    }

    private void initView(){
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int)(height * 0.08);
        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int)(width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)introductionView.getLayoutParams()).topMargin = (int)(height * 0.03);
        ((RelativeLayout.LayoutParams)introductionView.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)introductionView.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)introductionView.getLayoutParams()).leftMargin;
        titleView.setTextSize(20.0f);
        introductionView.setTextSize(16.0f);
    }

    private void initData(){
        activityId = 30;
        titleView.setText(R.string.company_name);
        // Each paragraph starts with eight spaces as a first-line indent and ends with a newline,
        // except the last, so no empty line trails the text.
        introduction = "        欢迎来到击音的世界！我们是击音超级耳机的缔造者：示例公司 。\n";
        introduction += "        示例公司（北京）有限公司成立于2012年，与全球顶尖的音响设备工厂深度合作。\n";
        introduction += "        团队成员来自联想、新浪等互联网及软硬件科技公司及相关领域， " +
                "在声学、多媒体、社交、大数据、人工智能、人机交互等软硬件领域拥有丰富沉淀和经验。\n";
        introduction += "        示例公司的愿景是成为全球顶尖智能音响品牌，让科技与音乐完美融合！";
        // The field only holds the text while it is built; nothing else reads it.
        introductionView.setText(introduction);
    }


}
