/*
 * ImageView that keeps a bitmap, an angle, a size and matrix and gesture fields, but draws only
 * through ImageView's own onDraw, so what shows on screen is the drawable set through ImageView
 * methods such as setImageBitmap. TouchImageLayout gives it its size and image.
 */
package com.prividor.MusicClient.Tool.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prividor.MusicClient.R;

public class RotationImageView extends ImageView {
	
	private int rotationAngle;
	private int width,height;
	private Bitmap bitmap;
	private Matrix matrix,newMatrix,savedMatrix;
	private PointF mid;
	private boolean matrixCheck;
	private float downX,downY,oldDist,oldRotation;  
	private int mode;
    /**
     * Gesture mode values held in mode, which init sets to none.
     */
    private static final int none = 0;   
    private static final int drag = 1;   
    private static final int zoom = 2;   
    
    public RotationImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
    
    public RotationImageView(Context context) {
		super(context);
		init();
	}
    
    /**
     * Both constructors call this, so every instance starts with the logo decoded as its bitmap
     * and fresh matrices.
     */
    private void init() {
		this.bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		this.rotationAngle=0;
		this.matrixCheck=false;
		this.downX=0;
		this.downY=0;
		this.oldDist=1f;
        this.oldRotation = 0;
        this.matrix = new Matrix();  //矩阵
        this.newMatrix = new Matrix();
        this.savedMatrix = new Matrix();  // 矩阵
        this.mid = new PointF();  
        this.mode=none;
	}  
    
    public void setWidthAndHeight(int width,int height){
    	setWidth(width);
    	setHeight(height);
    }
    
    public void setWidth(int width){
    	this.width=width;
    }
    
    public void setHeight(int height){
    	this.height=height;
    }
    
    /**
     * Taking an int, this overload is chosen for int arguments over View's float setRotation; it
     * only stores the angle and redraws.
     */
    public void setRotation(int angle){
    	rotationAngle=angle;
    	this.invalidate();
    }

    public void setBitmap(Bitmap bitmap){
    	this.bitmap=bitmap;
    	this.invalidate();
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
	}
}
