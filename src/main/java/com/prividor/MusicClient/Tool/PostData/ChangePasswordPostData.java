/*
 * Carries the user id and the new password sent when changing a password.
 */
package com.prividor.MusicClient.Tool.PostData;

/**
 * 修改密码的发送post包
 */
public class ChangePasswordPostData {
    public int UserId;//用户id
    public String Password;//修改后的密码
}
