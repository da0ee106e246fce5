// Stand-in for the chat SDK's exception: thrown when an account or blacklist operation fails.
package com.easemob.exceptions;

public class EaseMobException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EaseMobException(String message)
	{
		super(message);
	}
}
