/*
 * Shows a static company introduction page under a title bar. onCreate binds the views, and
 * initView then scales them to the screen width and height. initData fills in the title and text,
 * and onResume records this screen as the current activity.
 */
package com.prividor.MusicClient.Control.Setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ActivityId;

public class IntroductionActivity extends PriviDorAdvanceActivity {
    private TextView titleView;
    private TextView introductionView;
    private ImageView backImage;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;

    private String introduction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        titleView = findViewById(R.id.titleView);
        introductionView = findViewById(R.id.introductionView);
        backImage = findViewById(R.id.backImage);
        titleLayout = findViewById(R.id.titleLayout);
        backLayout = findViewById(R.id.backLayout);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        // Title bar and back button use the same proportions as the other setting screens: on
        // 1080x1920 that gives a 153 px bar and a 64x64 icon.
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.08);
        backLayout.getLayoutParams().width = (int) (width * 0.14);
        backImage.getLayoutParams().width = (int) (width * 0.06);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)(introductionView.getLayoutParams())).topMargin = (int) (height * 0.03);
        ((RelativeLayout.LayoutParams)(introductionView.getLayoutParams())).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams)(introductionView.getLayoutParams())).rightMargin = ((RelativeLayout.LayoutParams)(introductionView.getLayoutParams())).leftMargin;
        titleView.setTextSize(Constant.titleSize);
        introductionView.setTextSize(Constant.introductionTextSize);
    }

    private void initData() {
        titleView.setText(R.string.company_name);
        // The leading spaces and "\n" breaks indent each paragraph, since the text is set as one
        // plain string.
        introduction = "        欢迎来到击音的世界！我们是击音超级耳机的缔造者：示例音频 。\n" +
                "        示例音频（北京）有限公司成立于2012年，与全球顶尖的音响设备工厂深度合作。\n" +
                "        团队成员来自联想、新浪等互联网及软硬件科技公司及相关领域， 在声学、多媒体、社交、大数据、人工智能、人机交互等软硬件领域拥有丰富沉淀和经验。\n" +
                "        示例音频的愿景是成为全球顶尖智能音响品牌，让科技与音乐完美融合！";
        introductionView.setText(introduction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen as the front one in the shared Constant state.
        Constant.currentActivityId = ActivityId.IntroductionActivityId;
    }
}
