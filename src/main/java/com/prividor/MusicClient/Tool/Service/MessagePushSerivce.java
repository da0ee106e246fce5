/*
 * Receives Umeng push messages: the JSON text in the intent's "body" extra is parsed into a
 * UMessage, and both the raw text and its custom field are logged.
 */
package com.prividor.MusicClient.Tool.Service;

import android.content.Context;
import android.content.Intent;

import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.umeng.common.message.Log;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MessagePushSerivce extends UmengBaseIntentService
{
    @Override
    protected void onMessage(Context context, Intent intent)
    {
        super.onMessage(context, intent);
        try
        {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            DebugFunction.log("友盟PushSerivce", "message=" + message); // 系统收到的消息
            Log.d("敲敲:友盟PushSerivce", "custom=" + msg.custom); // 自定义消息的内容，用户自定义消息
        }
        catch (Exception e)
        {
            // Any failure to read or parse the body is logged here, so it does not propagate out
            // of onMessage.
            DebugFunction.error("友盟PushSerivce", e.toString());
        }
    }

}
