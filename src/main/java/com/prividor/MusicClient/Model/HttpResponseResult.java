/*
 * Pairs a success flag with the raw response text of an HTTP request, so both can be passed
 * together; they start as false and null.
 */
package com.prividor.MusicClient.Model;

public class HttpResponseResult {
	
	/** http请求是否成功 */
	private boolean responseSuccess;
	/** http返回的数据 */
	private String responseString;
	
	public boolean isResponseSuccess()
	{
		return responseSuccess;
	}
	
	public void setResponseSuccess(boolean responseSuccess)
	{
		this.responseSuccess = responseSuccess;
	}
	
	public String getResponseString()
	{
		return responseString;
	}
	
	public void setResponseString(String responseString)
	{
		this.responseString = responseString;
	}
	
}
