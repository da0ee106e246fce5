/*
 * Writes debug and error messages. log goes to Logcat only when Constant.debug is set. error
 * always appends a timestamped line to the error log file, and also goes to Logcat in debug mode.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.util.Log;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;

import java.io.BufferedWriter;
import java.io.File;

/**
 *debug功能
 */
public class DebugFunction{
	//显示一般的调试信息
	public static void log(String type,String log){
		if(Constant.debug){
			try{
				Log.d("敲敲:"+type,log);
			}catch (Exception e){
				Log.e("打印log数据",e.toString());
			}
		}
	}
	//显示错误信息
	public static void error(String type,String error){
		//写入error log 信息
		BufferedWriter errorOutputStream = PriviDorApplication.getInstance().getErrorOutputStream();
		if(Constant.debug) Log.e("敲敲:"+type,error);
		try{
			//检查error log文件是否被删除了，如果是的话则重新创建
			if(errorOutputStream == null || !new File(Constant.ErrorLogPath).exists()){
				// A null stream or a deleted log file makes the application recreate the stream
				// before the write.
				PriviDorApplication.getInstance().refreshErrorOutputStream();
				errorOutputStream = PriviDorApplication.getInstance().getErrorOutputStream();
			}
			errorOutputStream.write(CommonFunction.getDate() + "   " + type +":" + error +"\r\n");
			errorOutputStream.flush();
		}catch (Exception e){
			Log.e("打印error数据",e.toString());
		}
	}
	
}
