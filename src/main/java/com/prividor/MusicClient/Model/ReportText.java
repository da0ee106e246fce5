/*
 * Describes one user's report against another user and posts it to the server as JSON.
 * UploadReportText serializes the public fields with Gson, sends them to
 * Constant.PostReportTextUrl through the shared Volley queue, and tells ReportActivity whether the
 * report went through.
 */
package com.prividor.MusicClient.Model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringObjectRequest;
import com.google.gson.Gson;
import com.prividor.MusicClient.Control.Report.ReportActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

/**
 * 举报内容
 */
public class ReportText {
    /**
     * 发起举报用户userId
     */
    public int UserId;
    /**
     * 举报对象userId
     */
    public int ReportObjectUserId;
    /**
     * 举报内容
     */
    public String ReportContent;
    /**
     * 举报理由
     */
    public String ReportReason;

    /**
     * 上传举报内容
     */
    public void UploadReportText() {
        Gson gson = new Gson();
        PriviDorApplication application = PriviDorApplication.getInstance();
        DebugFunction.log("举报", "请求数据" + gson.toJson(this));
        // The body is the same JSON logged just above, built again from the current field values.
        StringObjectRequest stringRequest = new StringObjectRequest(Constant.PostReportTextUrl,
                gson.toJson(this), new Response.Listener<String>() {
            public void onResponse(String response) {
                DebugFunction.log("举报", "服务器返回" + response);
                ReportActivity.reportSuccess();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // The activity is told of the failure before any logging, and for every error,
                // even when no network response exists.
                ReportActivity.reportFail();
                if (error.networkResponse != null) {
                    int failureCode = error.networkResponse.statusCode;
                    String failureMsg = new String(error.networkResponse.data);
                    DebugFunction.error("举报失败码", String.valueOf(failureCode));
                    DebugFunction.error("举报失败", failureMsg);
                }
            }
        });
        application.getRequestQueue().add(stringRequest);
    }

    @Override
    public String toString() {
        // The reporter's UserId is left out; only the target, content and reason appear, one per
        // line.
        return "举报对象UserId:" + ReportObjectUserId + "\n" +
                "举报内容:" + ReportContent + "\n" +
                "举报原因:" + ReportReason;
    }
}
