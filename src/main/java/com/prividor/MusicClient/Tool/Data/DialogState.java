package com.prividor.MusicClient.Tool.Data;

/**
 * Dialog states numbered 0 to 9 in hexadecimal form, followed by plain decimal 10.
 */
public class DialogState {
    // dialog_nothing 表示什么都不干
    public static final int dialog_nothing = 0x0000000;
    // dialog_quit 表示退出当前activity
    public static final int dialog_quit = 0x0000001;
    // dialog_notice 表示弹出注意框
    public static final int dialog_notice = 0x0000002;
    // dialog_finish 表示弹出完成框
    public static final int dialog_finish = 0x0000003;
    // dialog_conflict 表示弹出冲突
    public static final int dialog_conflict = 0x0000004;
    // dialog_edit 表示编辑的弹出框
    public static final int dialog_edit = 0x0000005;
    // dialog_getVerifyCode 表示获取验证码的Dialog
    public static final int dialog_getVerifyCode = 0x0000006;
    // dialog_openBluetooth 表示打开蓝牙
    public static final int dialog_openBluetooth = 0x0000007;
    // dialog_changeSetting 表示更改系统设置的弹窗
    public static final int dialog_changeSetting = 0x0000008;
    // dialog_showInformation 表示展示信息
    public static final int dialog_showInformation = 0x0000009;
    // dialog_add_to_blacklist 表示加入黑名单确定
    public static final int dialog_add_to_blacklist = 10;
    // dialog_cancel_concern 表示取消关注
    public static final int dialog_cancel_concern = 10;
}
