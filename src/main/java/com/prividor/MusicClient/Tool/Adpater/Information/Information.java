package com.prividor.MusicClient.Tool.Adpater.Information;

/*
 Information
 Information类存储value，供InformationAdapter显示
 */
public class Information {
    //value的值
    public String  value;
}
