// Stand-in for the object-storage SDK's upload error.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception
{
	public OSSException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
