package com.prividor.MusicClient.Tool.BaseClass;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本改变监听基类
 * 
 */
public class PriviDorTextWatcher implements TextWatcher {

	/**
	 * Every callback does nothing, so subclasses override only the one they need.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
