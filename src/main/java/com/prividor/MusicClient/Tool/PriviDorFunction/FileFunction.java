package com.prividor.MusicClient.Tool.PriviDorFunction;

import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;

/**
 * 文件相关函数
 * The work is done by CommonFunction; these take the arguments in the order their callers pass
 * them.
 */
public class FileFunction {

	/**
	 * 根据路径判断文件是否存在
	 */
	public static boolean isFileExists(String url) {
		return CommonFunction.isFileExists(url);
	}

	/**
	 * 判断是否存在sdcard卡
	 */
	public static boolean isExitsSdcard() {
		return CommonFunction.isExitsSdcard();
	}

	/**
	 * 创建用户的路径文件
	 */
	public static void createDirectory(int userId) {
		CommonFunction.createDirectory(userId);
	}

	/**
	 * 往OSS上传文件
	 * 
	 * @param localFileUrl 本地文件路径
	 * @param uploadName 上传后的对象名
	 * @param uploadFileInterface 上传结果回调
	 */
	public static void uploadOSSFile(String localFileUrl, String uploadName, UploadFileInterface uploadFileInterface) {
		CommonFunction.uploadOSSFile(uploadName, localFileUrl, uploadFileInterface);
	}
}
