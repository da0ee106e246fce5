/*
 * Plain holder that pairs a success flag with the response body string; the two stay false and
 * null until set.
 */
package com.prividor.MusicClient.Tool;

public class HttpResponseResult {

	private boolean    responseSuccess;      // 是否成功
	private String        responseString;       // 请求结果

	public HttpResponseResult(){
	}

	public boolean isResponseSuccess() {
		return responseSuccess;
	}

	public void setResponseSuccess(boolean responseSuccess) {
		this.responseSuccess = responseSuccess;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
}
