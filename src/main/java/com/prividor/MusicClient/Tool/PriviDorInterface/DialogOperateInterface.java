package com.prividor.MusicClient.Tool.PriviDorInterface;

import com.prividor.MusicClient.Control.Information.InformationAdapter;

/**
 * Each shorter overload drops trailing arguments of a longer one. What the omitted values become
 * is up to the implementer.
 */
public interface DialogOperateInterface
{
	public abstract void showEditDialog(String title, int normalDialogState);

	public abstract void showEditDialog(String title, int normalDialogState, String content);

	public abstract void showEditDialog(String title, int normalDialogState, String content,
			boolean singleLine);

	/**
	 * The single-adapter form carries the list dialog's state and the chosen position in its
	 * adapter.
	 */
	public abstract void showListDialog(InformationAdapter adapter,
			String message, int listDialogState, int firstPosition);

	/**
	 * Adapters pair with firstPosition, secondPosition and thirdPosition by position, so the
	 * argument order must match.
	 */
	public abstract void showListDialog(InformationAdapter adapterOne,
			InformationAdapter adapterTwo, InformationAdapter adapterThree,
			String message, int listDialogState, int firstPosition, int secondPosition,
			int thirdPosition);

	public abstract void showTextDialog(String title, String hintText);

	public abstract void showTextDialog(String title, String hintText,
			int normalDialogState);

	public abstract void showTextDialog(String title, String hintText,
			int normalDialogState, int level);

	public abstract void showTextDialog(String title, String hintText,
			int normalDialogState, int level, boolean center);

	/**
	 * These variants add an option string between hintText and the state and level arguments.
	 */
	public abstract void showTextDialogWitchOption(String title,
			String hintText, String option, int normalDialogState);

	public abstract void showTextDialogWitchOption(String title,
			String hintText, String option, int normalDialogState, int level);

	public abstract void showTextDialogWitchOption(String title,
			String hintText, String option, int normalDialogState, int level,
			boolean center);
}
