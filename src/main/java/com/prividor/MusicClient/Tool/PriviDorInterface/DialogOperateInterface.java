package com.prividor.MusicClient.Tool.PriviDorInterface;

import com.prividor.MusicClient.Control.Information.InformationAdapter;

/**
 * Each shorter overload drops trailing arguments of a longer one. What the omitted values become
 * is up to the implementer.
 */
public interface DialogOperateInterface
{
	public abstract void showEditDialog(String title, int type);

	public abstract void showEditDialog(String title, int type, String content);

	public abstract void showEditDialog(String title, int type, String content,
			boolean closeEnable);

	/**
	 * The single-adapter form carries one type code with its adapter.
	 */
	public abstract void showListDialog(InformationAdapter adapter,
			String message, int type, int choosedItem);

	/**
	 * Adapters pair with typeOne, typeTwo and typeThree by position, so the argument order must
	 * match.
	 */
	public abstract void showListDialog(InformationAdapter adapterOne,
			InformationAdapter adapterTwo, InformationAdapter adapterThree,
			String message, int typeOne, int typeTwo, int typeThree,
			int choosedItem);

	public abstract void showTextDialog(String title, String hintText);

	public abstract void showTextDialog(String title, String hintText,
			int dialogType);

	public abstract void showTextDialog(String title, String hintText,
			int dialogType, int type);

	public abstract void showTextDialog(String title, String hintText,
			int dialogType, int type, boolean optionType);

	/**
	 * These variants add an option string between hintText and the type arguments.
	 */
	public abstract void showTextDialogWitchOption(String title,
			String hintText, String option, int type);

	public abstract void showTextDialogWitchOption(String title,
			String hintText, String option, int dialogType, int type);

	public abstract void showTextDialogWitchOption(String title,
			String hintText, String option, int dialogType, int type,
			boolean optionType);
}
