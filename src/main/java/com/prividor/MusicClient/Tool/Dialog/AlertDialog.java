/*
 * Shows a dialog-styled activity whose title, message, optional forwarded image and optional text
 * field are chosen by the launching Intent's extras, and reports the user's choice back through
 * the activity result. onCreate binds the views, then init sizes them from the width and height
 * inherited from the base activity before initData fills and wires them. Confirming returns
 * RESULT_OK with the entered text plus the "position" and "voicePath" extras echoed unchanged, and
 * also pushes that position to the chat screen's live instance. Cancelling, or a touch no view
 * consumes, finishes without setting a result.
 */
package com.prividor.MusicClient.Tool.Dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.ImageUtils;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;

import java.io.File;

public class AlertDialog extends PriviDorAdvanceActivity {
	private RelativeLayout contentLayout;

	private RelativeLayout editTextLayout;
	private TextView messageContent;
	private EditText messageEditText;
	private ImageView cleatEditTextImage;
	private ImageView messageImage;

	private Button okButton;
	private Button cancelButton;

	private TextView titleView;

	private RelativeLayout dialogLayout;
	private RelativeLayout operateLayout;

	private boolean isEditextShow;
	
	/**
	 * Echoed back on confirm; -1, the default when the extra is absent, means there is no message
	 * position to report to the chat screen.
	 */
	private int position;
	private String voicePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		okButton = (Button) findViewById(R.id.okButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		messageEditText = (EditText) findViewById(R.id.messageEditText);
		titleView = (TextView) findViewById(R.id.titleView);
		messageContent = (TextView) findViewById(R.id.messageContentView);
		messageImage = (ImageView) findViewById(R.id.messageImage);
		cleatEditTextImage = (ImageView) findViewById(R.id.cleatEditTextImage);
		dialogLayout = (RelativeLayout) findViewById(R.id.dialogLayout);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		editTextLayout = (RelativeLayout) findViewById(R.id.editTextLayout);
		operateLayout = (RelativeLayout) findViewById(R.id.operateLayout);
		init();
	}

	/**
	 * Views are sized before data is bound, and both rely on the fields assigned in onCreate, so
	 * init must run after every findViewById.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initView() {
		// Every size is a fraction of the inherited width or height, truncated by the int cast;
		// for a width of 1080 the dialog is 777 px wide and each button 226 px.
		dialogLayout.getLayoutParams().width = (int)(width * 0.72);
		((RelativeLayout.LayoutParams)titleView.getLayoutParams()).topMargin = (int)(height*0.025);
		((RelativeLayout.LayoutParams)titleView.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).topMargin;
		
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).leftMargin = (int)(width * 0.03);
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).topMargin = (int)(height*0.02);
		((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).bottomMargin = (int)(height*0.01);
		
		((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).leftMargin = (int)(width * 0.05);
		((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)editTextLayout.getLayoutParams()).topMargin = (int)(height*0.01);
		
		messageEditText.getLayoutParams().height = (int)(height*0.06);
		
		cleatEditTextImage.getLayoutParams().width = (int)(height*0.03);
		cleatEditTextImage.getLayoutParams().height = cleatEditTextImage.getLayoutParams().width;
		((RelativeLayout.LayoutParams)cleatEditTextImage.getLayoutParams()).leftMargin = (int)(width * 0.03);
		((RelativeLayout.LayoutParams)cleatEditTextImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)cleatEditTextImage.getLayoutParams()).leftMargin;
		operateLayout.getLayoutParams().width = (int)(width * 0.54);
		operateLayout.getLayoutParams().height = (int)(height * 0.096);
		okButton.getLayoutParams().width = (int)(width * 0.21);
		okButton.getLayoutParams().height = (int)(height * 0.045);
		cancelButton.getLayoutParams().width = okButton.getLayoutParams().width;
		cancelButton.getLayoutParams().height = okButton.getLayoutParams().height;
		
		titleView.setTextSize(Constant.dialogTitleSize);
		messageContent.setTextSize(Constant.dialogMessageSize);
		messageEditText.setTextSize(Constant.dialogMessageSize);
		okButton.setTextSize(Constant.dialogButtonTextSize);
		cancelButton.setTextSize(Constant.dialogButtonTextSize);
	}

	private void initData() {
		String msg = getIntent().getStringExtra("msg");
		String title = getIntent().getStringExtra("title");
		boolean isCanceTitle = getIntent().getBooleanExtra("titleIsCancel",
				false);
		isEditextShow = getIntent().getBooleanExtra("editTextShow", false);
		// When "forwardImage" is present, the dialog switches to image mode and the image replaces
		// the text message.
		String path = getIntent().getStringExtra("forwardImage");
		
		voicePath = getIntent().getStringExtra("voicePath");
		position = getIntent().getIntExtra("position", -1);

		if (msg != null) {
			messageContent.setText(msg);
		}
		if (title != null) {
			titleView.setText(title);
		}
		if (isCanceTitle) {
			titleView.setVisibility(View.GONE);
		}
		if (path != null) {
			// If the given file is missing, the path is rewritten to the "th"-prefixed sibling
			// from getThumbnailImagePath, and that file's existence is not checked again.
			if (!new File(path).exists())
				path = getThumbnailImagePath(path);
			messageImage.setVisibility(View.VISIBLE);
			messageContent.setVisibility(View.GONE);
			// The cache is keyed by the final path, so an original and its thumbnail are cached
			// separately. A miss decodes the file scaled to the 150 by 150 bounds and caches it
			// only if decoding produced a bitmap.
			Bitmap bitmap = ImageCache.getInstance().get(path);
			if (bitmap == null) {
				bitmap = ImageUtils.decodeScaleImage(path, 150, 150);
				if (bitmap != null) {
					ImageCache.getInstance().put(path, bitmap);
					messageImage.setImageBitmap(bitmap);
				}
			} else {
				messageImage.setImageBitmap(bitmap);
			}

		}
		if (isEditextShow)
			editTextLayout.setVisibility(View.VISIBLE);
		else
			editTextLayout.setVisibility(View.GONE);

		cleatEditTextImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageEditText.setText("");
			}
		});

		// The clear icon shows only while the field holds text; clicking it empties the field,
		// which fires this watcher again and hides the icon.
		messageEditText.addTextChangedListener(new PriviDorTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					if (cleatEditTextImage.getVisibility() != View.VISIBLE)
						cleatEditTextImage.setVisibility(View.VISIBLE);
				} else
					cleatEditTextImage.setVisibility(View.GONE);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确定
				ok();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				cancel();
			}
		});
	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so tapping outside the
	 * dialog's views closes it. No setResult runs on this path, so the caller sees
	 * RESULT_CANCELED.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Delegates to the overridden no-argument ok, so view-based and listener-based clicks produce
	 * the same result.
	 */
	public void ok(View v) {
		// 确定
		ok();
	}

	public void cancel(View v) {
		// 取消
		cancel();
	}

	
	@Override
	public void ok() {
		// The result carries the field's current text even when the input row is hidden.
		setResult(
				RESULT_OK,
				new Intent().putExtra("position", position).putExtra("edittext",
						messageEditText.getText().toString()).putExtra("voicePath", voicePath));
		// The chat screen is told directly only when a real position was passed and its static
		// instance exists; otherwise only the result Intent carries the position.
		if(position != -1 && ChatMessageActivity.getInstance() != null){
			ChatMessageActivity.getInstance().setResendPostion(position);
		}
		finish();
	}

	@Override
	public void cancel() {
		// Finishing without setResult leaves the default RESULT_CANCELED.
		finish();
	}
	
	/**
	 * Inserts "th" before the file name and keeps the directory, so "/sdcard/pic/a.jpg" becomes
	 * "/sdcard/pic/tha.jpg". With no slash, lastIndexOf gives -1, the prefix is empty and "a.jpg"
	 * becomes "tha.jpg"; a null path throws.
	 */
	public static String getThumbnailImagePath(String imagePath) {
		String thumbImagePath = imagePath.substring(0, imagePath.lastIndexOf("/") + 1);
		thumbImagePath += "th"
				+ imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
		DebugFunction.log("msg", "original image path:" + imagePath);
		DebugFunction.log("msg", "thum image path:" + thumbImagePath);
		return thumbImagePath;
	}
}
