/*
 * Post body pairing a music diary id with its new view permission.
 */
package com.prividor.MusicClient.Tool.PostData;

/**
 * 更新查看权限的post数据
 */
public class UpdateCheckPermissionData {
    public int MusicDiaryId;//音乐日记id
    public int CheckPermission;//查看权限,查看权限（1私有,2陌生人不可见,3可见）
}
