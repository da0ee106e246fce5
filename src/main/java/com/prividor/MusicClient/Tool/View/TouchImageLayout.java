/*
 * Movable picture widget: a square RotationImageView with a close button above-left of it and a
 * pull handle below-right, all from an inflated layout. The constructor inflates the views and
 * creates empty layout params; setTouchImage must come next, since it sizes and chains the views,
 * installs the close action and the pull listener, and stores the callback that listener uses.
 * addToRelativeLayout puts the widget into a parent and remembers it for later removal. Dragging
 * the handle sideways resizes the picture, and show, hide and switchShowState toggle both buttons
 * together with the showing flag.
 */
package com.prividor.MusicClient.Tool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.PriviDorInterface.OperateTouchImageLayoutInterface;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class TouchImageLayout extends RelativeLayout {	
	
	private RelativeLayout relativeLayout;
	private RotationImageView touchImageView;
	private OperateTouchImageLayoutInterface operateTouchImageLayoutInterface;
	private ImageView closeImage;
	private ImageView pullImage;
	private RelativeLayout.LayoutParams closeImageParams,pullImageParams;
	private RelativeLayout.LayoutParams touchImageViewParams;
	private RelativeLayout.LayoutParams touchImageLayoutParams;
	private LayoutInflater inflater;
	private View touchImageLayoutView;
	private int rotationAngle;
	private Bitmap touchImage;
	private boolean canPullOut,canDelete,showing;
	private int operateImageSize,width,height;
	private int touchImageSize;
	private double circumference;
	
	public TouchImageLayout(Context context,int width,int height) {
		super(context);
		this.width=width;
		this.height=height;
		this.rotationAngle=-45;
		// Button size is 8% of the given width, truncated: a width of 1080 gives 86.
		this.operateImageSize=(int)(width*0.08);
		this.canPullOut=true;
		this.canDelete=false;
		this.showing=false;
		this.inflater = LayoutInflater.from(context);
		touchImageLayoutView=inflater.inflate(R.layout.layout_touch_image,null, false);
		closeImage=(ImageView)touchImageLayoutView.findViewById(R.id.closeImage);
		pullImage=(ImageView)touchImageLayoutView.findViewById(R.id.pullImage);
		touchImageView=(RotationImageView)touchImageLayoutView.findViewById(R.id.touchImageView);
		closeImage.setImageResource(R.drawable.edit_music_diary_close);
		pullImage.setImageResource(R.drawable.edit_music_diary_pull);
		touchImageView.setWidthAndHeight(width,height);
		addView(touchImageLayoutView);
		closeImageParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		pullImageParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		touchImageViewParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		touchImageLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}
	
	public void setTouchImage(int touchImageSize,Bitmap touchImage,OperateTouchImageLayoutInterface operateTouchImageLayoutInterface){
		this.touchImageSize=touchImageSize;
		this.touchImage=Bitmap.createBitmap(touchImage);
		this.operateTouchImageLayoutInterface=operateTouchImageLayoutInterface;
		touchImageView.setImageBitmap(this.touchImage);
		closeImageParams.width=operateImageSize;
		closeImageParams.height=closeImageParams.width;
		pullImageParams.width=closeImageParams.width;
		pullImageParams.height=closeImageParams.width;
		// The chain of close button, then image right of and below it, then handle right of and
		// below the image keeps both buttons at opposite corners as the image resizes.
		pullImageParams.addRule(RelativeLayout.RIGHT_OF, R.id.touchImageView);
		pullImageParams.addRule(RelativeLayout.BELOW, R.id.touchImageView);
		touchImageViewParams.width=touchImageSize;
		touchImageViewParams.height=touchImageViewParams.width;
		touchImageViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.closeImage);
		touchImageViewParams.addRule(RelativeLayout.BELOW, R.id.closeImage);
		touchImageView.setLayoutParams(touchImageViewParams);
		closeImage.setLayoutParams(closeImageParams);
		pullImage.setLayoutParams(pullImageParams);
		setLayoutParams(touchImageLayoutParams);
		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				removeFromLayout();
			}
		});
		// Half the diagonal of the square: size 200 gives about 141.4.
		circumference=Math.sqrt(2.0*Math.pow(touchImageSize, 2.0))/2.0;
		// Width is passed for both, so the drag limits treat the layout area as a square of the
		// given width.
		setLayoutWidthAndHeight(width,width);
	}
	
	public void setLayoutWidthAndHeight(int layoutWidth,int layoutHeight){
		pullImage.setOnTouchListener(new PullImageOnTouchListener(layoutWidth,layoutHeight));
	}
	
	public Bitmap getImage(){
		// The bitmap is taken before destroyDrawingCache releases the cache.
		touchImageView.setDrawingCacheEnabled(true);
		touchImageView.buildDrawingCache(true);
		Bitmap resizeTouchImage=Bitmap.createBitmap(touchImageView.getDrawingCache());
		touchImageView.destroyDrawingCache();
		return resizeTouchImage;
	}
	
	public void addToRelativeLayout(RelativeLayout relativeLayout){
		this.relativeLayout=relativeLayout;
		this.relativeLayout.addView(this);
		// Only the flag changes here; button visibility is left as it was.
		this.showing=true;
	}
	
	public boolean isShowing(){
		return this.showing;
	}
	
	public void show(){
		this.showing=true;
		this.closeImage.setVisibility(View.VISIBLE);
		this.pullImage.setVisibility(View.VISIBLE);
	}
	
	public void hide(){
		this.showing=false;
		this.closeImage.setVisibility(View.GONE);
		this.pullImage.setVisibility(View.GONE);
	}
	
	public void switchShowState(){
		if(this.showing){
			hide();
		}else{
			show();
		}
	}
	
	public void enableCanPullOut(){
		this.canPullOut=true;
	}
	
	public void disableCanPullOut(){
		this.canPullOut=false;
	}
	
	public class PullImageOnTouchListener implements OnTouchListener{
		
	    private int lastX,lastY,layoutWidth,layoutHeight,downX,downY;
	    
	    public PullImageOnTouchListener(int layoutWidth,int layoutHeight){
	    	this.layoutWidth=layoutWidth;
	    	this.layoutHeight=layoutHeight;
	    }

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The callback stored by setTouchImage must be set before any touch arrives here.
				operateTouchImageLayoutInterface.operateBegin();
				lastX=(int)event.getRawX();
				lastY=(int)event.getRawY();
				downX=(int)event.getRawX();
				downY=(int)event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int changeX=(int) event.getRawX()-lastX;
				int changeY=(int) event.getRawY()-lastY;
				int limitR=view.getRight()+changeX;
				int limitD=view.getBottom()+changeY;
				// Resizing only works above a raw screen y limit: width 1080 and height 1920 give
				// 1080 + 420 - 86 = 1414.
				if(canPullOut&&event.getRawY()<=layoutHeight+(height-layoutHeight)/2-operateImageSize){
					// The side may not shrink to 10% of the layout width or less: with 1080 that
					// floor is 108, so 200 plus a change of -100 is ignored.
					if(touchImageSize+changeX>layoutWidth*0.1){
						touchImageSize=touchImageSize+changeX;
						adjustTouchImage(touchImageSize);
					}
				}
				// Updated even when the size did not change, so blocked moves do not pile up into
				// a jump later.
				lastX=(int)event.getRawX();
				lastY=(int)event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			// Consuming every event, the down included, is what lets this listener keep receiving
			// the move events.
			return true;
		}
	}
	
	private void adjustTouchImage(int size){
		this.touchImageSize=size;
		touchImageViewParams.width=touchImageSize;
		touchImageViewParams.height=touchImageViewParams.width;
		touchImageView.setLayoutParams(touchImageViewParams);
		// Reapplying the outer params asks the widget to lay out again around the new image size.
		setLayoutParams(touchImageLayoutParams);
	}
	
	private void removeFromLayout(){
		// relativeLayout is only set by addToRelativeLayout, which must have run before deleting.
		if(canDelete){
			this.relativeLayout.removeView(this);
		}else{
			// Unlike hide(), this leaves showing true, so a later switchShowState hides rather
			// than shows.
			this.closeImage.setVisibility(View.GONE);
			this.pullImage.setVisibility(View.GONE);
		}
	}
}
