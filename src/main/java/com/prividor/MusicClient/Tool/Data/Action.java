/*
 * Defines each player and headset action twice, as a String constant and an int constant with the
 * same number, with codes from 0 for volume lower up to 22 for refreshing the foreground state.
 */
package com.prividor.MusicClient.Tool.Data;

public class Action {
    // VolumeRaise 音量增加
    public final static String VolumeRaise = "1";
    /**
     * Each String and its Value twin must stay in step: VolumeRaise is "1" and VolumeRaiseValue is
     * 1, and changing one without the other makes the two forms disagree.
     */
    public final static int VolumeRaiseValue = 1;

    // VolumeLower 音量减少
    public final static String VolumeLower = "0";
    /**
     * Volume lower takes 0, below raise's 1, so the codes do not follow declaration order here;
     * from NextMusic on they rise by one per action.
     */
    public final static int VolumeLowerValue = 0;

    // NextMusic 下一首音乐
    public final static String NextMusic = "2";
    public final static int NextMusicValue = 2;

    // PreviousMusic 上一首音乐
    public final static String PreviousMusic = "3";
    public final static int PreviousMusicValue = 3;

    // NextFriend 下一位朋友
    public final static String NextFriend = "4";
    public final static int NextFriendValue = 4;

    // PreviousFriend 上一位朋友
    public final static String PreviousFriend = "5";
    public final static int PreviousFriendValue = 5;

    // NextMessage 下一条消息
    public final static String NextMessage = "6";
    public final static int NextMessageValue = 6;

    // PreviousMessage 上一条消息
    public final static String PreviousMessage = "7";
    public final static int PreviousMessageValue = 7;

    // OneClick 单击
    public final static String OneClick = "8";
    public final static int OneClickValue = 8;

    // DoubleClick 双击
    public final static String DoubleClick = "9";
    public final static int DoubleClickValue = 9;

    // LongClick 长按
    public final static String LongClick = "10";
    /**
     * From here the codes have two digits, so the String forms must be compared whole: "10" and
     * "1" differ even though one starts with the other.
     */
    public final static int LongClickValue = 10;

    // TwoKnock 敲两下
    public final static String TwoKnock = "11";
    public final static int TwoKnockValue = 11;

    // ThreeKnock 敲三下
    public final static String ThreeKnock = "12";
    public final static int ThreeKnockValue = 12;

    // HeadsetOn 戴上耳机
    public final static String HeadsetOn = "13";
    public final static int HeadsetOnValue = 13;

    // HeadsetOff 摘下耳机
    public final static String HeadsetOff = "14";
    public final static int HeadsetOffValue = 14;

    // OverHeadset 掀开耳机
    public final static String OverHeadset = "15";
    public final static int OverHeadsetValue = 15;

    // CoverLongHeadset 盖住耳机很长时间
    public final static String CoverLongHeadset = "16";
    public final static int CoverLongHeadsetValue = 16;

    // HandOffHeadset 手从耳机离开
    public final static String HandOffHeadset = "17";
    public final static int HandOffHeadsetValue = 17;

    // SelectFriend 选择朋友
    public final static String SelectFriend = "18";
    public final static int SelectFriendValue = 18;

    // SlidFrontToRear 划动前面到后面
    public final static String SlidFrontToRear = "19";
    public final static int SlidFrontToRearValue = 19;

    // CloseMusicNotification 关闭音乐通知
    public final static String CloseMusicNotification = "20";
    public final static int CloseMusicNotificationValue = 20;

    // ScanMusicCompleted 扫描音乐完成
    public final static String ScanMusicCompleted = "21";
    public final static int ScanMusicCompletedValue = 21;

    // refershStayForegroundState 刷新保持前台状态
    public final static String refershStayForegroundState = "22";
    /**
     * 22 is the largest code, and all 23 codes from 0 to 22 are used with no gaps.
     */
    public final static int refershStayForegroundStateValue = 22;
}
