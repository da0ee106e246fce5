package com.prividor.MusicClient.Tool;

/**
 * 服务器返回的错误信息
 * Parsed with Gson from the body of a failed request, e.g. {"Message":"用户不存在"}.
 */
public class ServerErrorMessage {
	// 错误信息
	private String Message;

	public String getMessage() {
		return Message;
	}
}
