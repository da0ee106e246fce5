/*
 * Describes five sharing platforms through parallel arrays indexed by the platform ids below, so
 * index 0 is Sina Weibo in every array and index 4 is WeChat Moments. The English name array
 * repeats QQ and Wechat, so it names the service family rather than the exact target. Each id must
 * stay equal to its platform's array position, or lookups by id return the wrong platform.
 */
package com.prividor.MusicClient.Tool.Data;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ThirdPlatform {
    /**
     * 第三方平台名称
     */
    public final static String[] platform = new String[]{SinaWeibo.NAME, QQ.NAME,
            QZone.NAME, Wechat.NAME, WechatMoments.NAME};
    /**
     * 第三方平台名称（英文）
     */
    public final static String[] platformName = new String[]{"SinaMicroBlog", "QQ", "QQ", "Wechat", "Wechat"};
    /**
     * 第三方平台名称（中文）
     */
    public final static String[] platformNameInChinese = new String[]{"新浪微博", "QQ好友", "QQ空间", "微信好友", "微信朋友圈"};
    /**
     * 第三方平台Id新浪微博
     */
    public final static int SinaMicroBlogId = 0;
    /**
     * 第三方平台IdQQ好友
     */
    public final static int QQId = 1;
    /**
     * 第三方平台QQ空间
     */
    public final static int QZoneId = 2;
    /**
     * 第三方平台微信好友
     */
    public final static int WeChatId = 3;
    /**
     * 第三方平台微信朋友圈
     */
    public final static int WeChatMomentId = 4;
}
