/*
 * Defines integer folder type codes: the collection folder is 0 and user-defined folders are 1.
 */
package com.prividor.MusicClient.Tool.Data;

/**
 * 收藏夹的类型
 * 1、我的收藏
 * 2、用户定义
 */
public class FolderType {

    public static final int CollectFolder = 0;
    public static final int UserDefineFolder = 1;
}
