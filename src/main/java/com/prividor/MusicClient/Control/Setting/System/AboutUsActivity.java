/*
 * Shows an About screen with two rows: one opens IntroductionActivity, the other shows a text
 * dialog with a fixed title and text. onCreate looks up the views, then initView sizes them as
 * fractions of the inherited screen width and height, and initData sets activityId and the title.
 * The two public methods each take a View, the signature used for click handlers.
 */
package com.prividor.MusicClient.Control.Setting.System;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;

public class AboutUsActivity extends PriviDorAdvanceActivity {
    private RelativeLayout titleLayout, backLayout, aboutUsLayout, introductionLayout, aboutLayout;

    private TextView titleView, introductionText, aboutText;

    private ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        backImage = (ImageView) findViewById(R.id.backImage);

        titleView = (TextView) findViewById(R.id.titleView);
        introductionText = (TextView) findViewById(R.id.introductionText);
        aboutText = (TextView) findViewById(R.id.aboutText);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.aboutUsLayout);
        introductionLayout = (RelativeLayout) findViewById(R.id.introductionLayout);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);

        init();
    }

    private void init() {
        initView();
        initData();
    }

    /**
     * Example on a 1080x1920 screen: the title bar is 153 px high (1920*0.08 = 153.6 truncated),
     * the back area 151 px wide, the back icon 64 px square, and the side margins 43 px (1080*0.04
     * = 43.2).
     */
    private void initView() {
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int)(height * 0.08);

        backLayout.getLayoutParams().width = (int)(width * 0.14);
        backImage.getLayoutParams().width = (int)(width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).leftMargin = (int)(width * 0.04);
        ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)aboutUsLayout.getLayoutParams()).topMargin = (int)(height * 0.025);

        introductionLayout.getLayoutParams().height = (int)(height * 0.08);

        // aboutLayout copies the height just set on introductionLayout so both rows match, which
        // is why this line must come after it.
        aboutLayout.getLayoutParams().height = introductionLayout.getLayoutParams().height;

        ((RelativeLayout.LayoutParams)introductionText.getLayoutParams()).leftMargin = (int)(width * 0.04);

        ((RelativeLayout.LayoutParams)aboutText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)introductionText.getLayoutParams()).leftMargin;

        titleView.setTextSize(20);
        introductionText.setTextSize(16);
        aboutText.setTextSize(16);
    }

    private void initData() {
        // activityId is an inherited field; this screen sets 25, where the synchronize-share
        // screen sets 19.
        activityId = 25;

        titleView.setText(R.string.about_us);
    }

    public void introduce(View view) {
        startActivity(new Intent(this, IntroductionActivity.class));
    }

    public void about(View view) {
        // showTextDialog is inherited; the 2 and 0 are passed to it as they stand.
        showTextDialog("关于", "虾米音乐定制版", 2, 0);
    }
}
