package com.prividor.MusicClient.Tool.PriviDorFunction;

/**
 * 检查包含类
 */
public class CheckFunction {
    /**
     * 判断字符串是否合法:仅含数字和字母
     * @param name 检测字符串
     * @return 检测结果
     */
    public static boolean isLegal(String name) {
        String regex = "^([0-9a-zA-Z]*)$";
        return  name.matches(regex);
    }

    /**
     * 判断是否是合法的手机号码
     * @param phoneNumber 手机号码
     * @return 是否合法
     */
    public static boolean isPhoneNumber(String phoneNumber){
        String regex = "^((13)|(15)|(17)|(18)|(19))\\d{9}$";
        return phoneNumber.matches(regex);
    }

    /**
     * 判断是否是合法的邮箱地址(目前不做检查,总是视为合法)
     * @return 是否合法
     */
    public static boolean isEmailAddress(String emailAddress){
        return true;
    }

    /**
     * 检测昵称是否合法:数字,字母,汉字
     * @param nickName 检测昵称
     * @return 是否合法
     */
    public static boolean isNickNameLegal(String nickName){
        String reg = "^([0-9a-zA-Z\\u4e00-\\u9fa5]+)$";
        return nickName.matches(reg);
    }
}
