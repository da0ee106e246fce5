/*
 * Sends HTTP requests to the server and wraps each outcome in an HttpResponseResult that holds a
 * success flag and the response text. JSON posts and gets run synchronously on the application's
 * shared OkHttp client, so callers must stay off the main thread. The three public post variants
 * differ only in their auth headers and in the status code that counts as success, and all of them
 * pass to the private post. File uploads use a new Apache HttpClient with a multipart body and
 * compute their own headers from the stored user id and password. Failures inside a request are
 * logged through DebugFunction.error and reported through the success flag.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import com.prividor.MusicClient.Model.BaseInformation;
import com.prividor.MusicClient.Model.HttpResponseResult;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Security;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

//该类是post，get,uploadFile相关方法
public class HttpFunction {

    /*
     * post
     * */
    public static HttpResponseResult post(String postUrl, byte[] postByte) {
        DebugFunction.log("post地址", postUrl);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The caller supplies JSON bytes that are already encoded; the media type only labels
        // them.
        RequestBody body = RequestBody.create(JSON, postByte);
        Request request = new Request.Builder()
                .url(postUrl)
                .post(body)
                .addHeader("jy", Constant.jy)
                .addHeader("xcode",Constant.xcode)
                .build();
        // Success here requires status 200.
        return post(body, request, 200);
    }

    /*
     * 修改密码的post
     * */
    public static HttpResponseResult postForChangePassword(String postUrl, byte[] postByte) {
        DebugFunction.log("post地址", postUrl);
        //获取密码
        String password = PriviDorApplication.getInstance().getBaseInformation().getPassword();
        // The signature hashes the stored password with MD5, puts jy in front and a fixed suffix
        // after, then hashes the whole string again; it replaces Constant.xcode for this request
        // only.
        String xcode = Security.MD5(Constant.jy + Security.MD5(password) + "CHANGE_PASSWORD_SALT_PLACEHOLDER");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postByte);
        Request request = new Request.Builder()
                .url(postUrl)
                .post(body)
                .addHeader("jy", Constant.jy)
                .addHeader("xcode",xcode)
                .build();
        return post(body, request, 200);
    }

    /**
     * 没有header的网络请求
     * */
    public static HttpResponseResult postWithoutHeader(String postUrl, byte[] postByte) {
        DebugFunction.log("post地址", postUrl);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postByte);
        // No jy or xcode headers are added, and success here requires status 201 rather than 200.
        Request request = new Request.Builder()
                .url(postUrl)
                .post(body)
                .build();
        return post(body,request,201);
    }

    /**
     * 同步执行post请求,回应码为requestResponseCode时视为成功
     * */
    private static HttpResponseResult post(RequestBody body, Request request, int requestResponseCode){
        HttpResponseResult httpResponseResult = new HttpResponseResult();
        String responseString;
        try {
            // execute blocks the calling thread until the response arrives.
            Response response = PriviDorApplication.getInstance().getHttpClient().newCall(request).execute();
            // The body is read for every status, so failure text can be logged and returned to the
            // caller.
            responseString = response.body().string();
            if (response.code() == requestResponseCode) {
                httpResponseResult.setResponseSuccess(true);
            } else{
                httpResponseResult.setResponseSuccess(false);
                DebugFunction.error("HttpPost方法出错", "回应码:" + response.code() + "\t回应内容:" + responseString);
            }
        } catch (Exception e) {
            // On an exception the returned text is the exception's description, so callers still
            // get a string.
            responseString = e.toString();
            httpResponseResult.setResponseSuccess(false);
            DebugFunction.error("HttpPost方法异常", e.toString());
        }
        httpResponseResult.setResponseString(responseString);
        return httpResponseResult;
    }

    /**
     * get
     * */
    public static HttpResponseResult get(String getUrl) {
        DebugFunction.log("get地址", getUrl);
        HttpResponseResult httpResponseResult = new HttpResponseResult();
        // Sends the same jy and xcode headers as post, plus a test header set to true; success
        // requires status 200.
        Request request = new Request.Builder()
                .url(getUrl)
                .addHeader("jy", Constant.jy)
                .addHeader("xcode",Constant.xcode)
                .addHeader("test","true")
                .build();
        String responseString;
        try {
            Response response = PriviDorApplication.getInstance().getHttpClient().newCall(request).execute();
            responseString = response.body().string();
            if (response.code() == 200) {
                httpResponseResult.setResponseSuccess(true);
            } else{
                DebugFunction.error("HttpGet方法出错", "回应码:" + response.code() + "\t回应内容:" + responseString);
                httpResponseResult.setResponseSuccess(false);
            }
        } catch (Exception e) {
            responseString = e.toString();
            httpResponseResult.setResponseSuccess(false);
            DebugFunction.error("HttpGet方法异常", e.toString());
        }
        httpResponseResult.setResponseString(responseString);
        return httpResponseResult;
    }

    /**
     * 上传文件项目,这种方法与当前项目基于okhttp的方法不同,所以单独写了一个发送post包信息的方法
     * */
    public static HttpResponseResult uploadFile(String url,HashMap<String,String> params,
                                                ArrayList<String> formDataNameList, ArrayList<File> fileList) {
        // This runs outside the try block, so a null formDataNameList throws to the caller instead
        // of returning a failed result, as does getUser_2() returning null in the next step.
        int formDataNameListLength = formDataNameList.size();
        //获取用户id
        int UserId = PriviDorApplication.getInstance().getUser_2().getUserId();
        HttpResponseResult httpResponseResult = new HttpResponseResult();
        try {
            // Creates a new client on each call, separate from the OkHttp client that the other
            // methods share.
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

            BaseInformation baseInformation = PriviDorApplication.getInstance().getBaseInformation();
            if(baseInformation != null){
                String account = baseInformation.getAccount();
                String password = baseInformation.getPassword();
                // Headers are sent only for a logged-in user, meaning a nonzero id with both
                // account and password present. Here jy is the user id, and xcode is the MD5 of
                // the id, the password's MD5 and a fixed suffix.
                if(UserId != 0&&account != null&&password != null){
                    httpPost.addHeader("jy", UserId+"");
                    httpPost.addHeader("xcode",Security.MD5(UserId + Security.MD5(password) +"UPLOAD_SALT_PLACEHOLDER"));
                }
            }
            if (params != null) {
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String myKey = iterator.next();
                    // Each parameter becomes a UTF-8 text part named by its key.
                    StringBody stringBody = new StringBody(params.get(myKey), Charset.forName("UTF-8"));
                    multipartEntity.addPart(myKey, stringBody);
                }
            }
            // Files pair with form names by index, so fileList needs at least as many entries as
            // formDataNameList; a shorter list throws inside the try and yields a failed result.
            for (int i = 0; i < formDataNameListLength; i++) {
                FileBody fileBody = new FileBody(fileList.get(i));
                multipartEntity.addPart(formDataNameList.get(i), fileBody);
            }
            httpPost.setEntity(multipartEntity);
            HttpResponse response = client.execute(httpPost);

            String responseString = EntityUtils.toString(response.getEntity());
            // The text is stored before the status check, so it is returned on failure as well; on
            // an exception it is never set.
            httpResponseResult.setResponseString(responseString);
            if (response.getStatusLine().getStatusCode() == 200) {   //如果状态码为200,就是正常返回
                DebugFunction.log("上传文件","成功:"+ responseString);
                httpResponseResult.setResponseSuccess(true);
                return httpResponseResult;
            } else {
                DebugFunction.error("上传文件出错","回应码:" + response.getStatusLine().getStatusCode() + "\t回应内容:" + responseString);
                httpResponseResult.setResponseSuccess(false);
                return httpResponseResult;
            }
        }catch (Exception e) {
            DebugFunction.error("上传文件异常", "异常内容:" + e.toString());
            httpResponseResult.setResponseSuccess(false);
        }
        return httpResponseResult;
    }
}
