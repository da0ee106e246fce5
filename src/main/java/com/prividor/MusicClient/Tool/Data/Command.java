package com.prividor.MusicClient.Tool.Data;

/**
 * String tokens for headset input and vibration output.
 */
public class Command {
    // DevList 发现设备列表
    public final static String CMD_DEVLIST = "devlist";
    // BtnClk 音量键单击
    public final static String CMD_BTN_CLK = "btn.clk";
    // Up 上滑
    public final static String CMD_TCH_SLIDE_UP = "tch.slide.up";
    // Down 下滑
    public final static String CMD_TCH_SLIDE_DOWN = "tch.slide.down";
    // Front 前滑
    public final static String CMD_TCH_SLIDE_FONT = "tch.slide.font";
    // Back 后滑
    public final static String CMD_TCH_SLIDE_BACK= "tch.slide.back";
    //  SlideDelte 向左滑动
    public final static String CMD_TCH_SLIDE_DELTE = "tch.slide.delete";
    //  OnHead 戴上耳机
    public final static String CMD_ONHEAD = "onhead";
    // OffHead 拿下耳机
    public final static String CMD_OFFHEAD = "offhead";
    // (CMD_TCH_CLK = "tch.clk")触屏单击
    public final static String  CMD_TCH_CLK = "tch.clk";
    // uncover 耳机感应器移开
    public final static String CMD_TCH_UNCOVER = "tch.uncover";
    // tch.cover 耳机感应器盖住
    public final static String CMD_TCH_COVER = "tch.cover";
    //(CMD_TCH_DBCLK = "tch.dbclk") 触屏双击
    public final static String CMD_TCH_DBCLK = "tch.dbclk";
    // Tch.press.2sec 长按
    public final static String CMD_TCH_PRESS_2SEC = "tch.press.2sec";
    // qiao.2 双敲
    public final static String CMD_QIAO_2 = "qiao.2";
    // qiao.3 三敲
    public final static String CMD_QIAO_3 = "qiao.3";
    // motor.info 马达提示震动
    public final static String CMD_VIBRATE_ONE  = "motor.info";
    // motor.warning 马达警告震动
    public final static String CMD_VIBRATE_TWO = "motor.warning";

}
