/*
 * Ends or answers a phone call through reflection. It reaches the internal telephony object that
 * TelephonyManager exposes through its non-public getITelephony method, then invokes endCall or
 * answerRingingCall on that object by name. Both public methods share getTelephonyObject and do
 * nothing when it returns null. Every reflective failure is logged and never rethrown.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 描述：电话功能类\n
 */
public class PhoneFunction {

    /**
     * 获取电话管理对象
     */
    private static Object getTelephonyObject(Context context)
    {
        Object objTelephony = null;
        try {
            //取得TelephonyManager类
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //取得TelephonyManager类的Class对像
            Class<? extends TelephonyManager> telManager = telephonyManager.getClass();
            //取得getITelephony方法
            Method getITelephony = telManager.getDeclaredMethod("getITelephony");
            //重新设置getITelephony方法的允许访问级别，因为私有方法要访问的话会出错，这里取消掉安全检测
            getITelephony.setAccessible(true);
            //执行getITelephony方法并返回给Object对像
            objTelephony = getITelephony.invoke(telephonyManager);
        } catch (Exception e) {
            DebugFunction.error("获取Telephony对象出错",e.toString());
        }
        //返回Object类
        return objTelephony;
    }

    /**
     * 结束通话
     */
    public static void endCall(Context context)
    {
        try {
            Object object = getTelephonyObject(context);
            if (null != object){
                Class<? extends Object> telephonyClass = object.getClass();
                // getMethod finds only public methods, including inherited ones, of the returned
                // object's class. A missing method throws, and the catch below logs it.
                Method endCallMethod = telephonyClass.getMethod("endCall");
                endCallMethod.setAccessible(true);
                endCallMethod.invoke(object);
            }
        } catch (Exception e) {
            DebugFunction.error("结束通话对象出错",e.toString());
        }
    }

    /**
     * 接听来电
     */
    public static void answerRingCall(Context context)
    {
        try {
            Object object = getTelephonyObject(context);
            if (null != object){
                Class<? extends Object> telephonyClass = object.getClass();
                // The method is looked up by the exact name answerRingingCall, and any mismatch
                // ends in the logged catch.
                Method answerCallMethod = telephonyClass.getMethod("answerRingingCall");
                answerCallMethod.setAccessible(true);
                answerCallMethod.invoke(object);
            }
        } catch (Exception e) {
            DebugFunction.error("接通电话出错",e.toString());
        }
    }
}
