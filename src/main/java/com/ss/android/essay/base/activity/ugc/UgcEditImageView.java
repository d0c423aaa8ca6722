/*
 * Shows a bitmap shrunk to fit the view, centred, and rotated about the view's centre by a
 * hand-built image matrix. setImageBitmap records the image size, onLayout records the view size,
 * and rotateImage records the angle. Only onLayout and rotateImage rebuild the matrix, so a new
 * bitmap is fitted at the next layout or rotation.
 */
package com.ss.android.essay.base.activity.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UgcEditImageView extends ImageView
{

	private int imageWidth;
	private int imageHeight;
	private int viewWidth;
	private int viewHeight;
	private int rotation = 0;
	
	public UgcEditImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	private void updateImageMatrix()
	{
		// Skips the rebuild while the view has not been laid out or no bitmap size is known,
		// because any zero factor makes the product zero.
		if(0 == (viewWidth * viewHeight * imageHeight * imageWidth))
			return;
		Matrix matrix = new Matrix();
		int w = imageWidth;
		int h = imageHeight;
		// At 90 or 270 degrees the rotated image takes up swapped extents, so the fit is computed
		// against swapped width and height.
		if(rotation == 90 || rotation == 270)
		{
			w = imageHeight;
			h = imageWidth;
		}
		// Both scales start at 1, so an image smaller than the view is never enlarged, only
		// shrunk.
		float wScale = 1.0f;
		float hScale = 1.0f;
		if(w > viewWidth)
			wScale = 1.0f * viewWidth / w;
		if(h > viewHeight)
			hScale = 1.0f * viewHeight / h;
		// The smaller scale wins so that both dimensions fit. Example: a 2000x1000 image at 90
		// degrees in a 1000x1000 view gives w=1000 and h=2000, so wScale=1, hScale=0.5 and
		// scale=0.5.
		float scale = wScale > hScale ? hScale : wScale;
		matrix.postScale(scale, scale);
		// Centring uses the unrotated scaled size because rotation is applied last. Continuing the
		// example, 1000x500 is placed at dx=0, dy=250, then turned 90 degrees about (500,500) to
		// fill x 250..750 and y 0..1000.
		w = (int)(scale * imageWidth);
		h = (int)(scale * imageHeight);
		float dx = (viewWidth - w) / 2.0f;
		float dy = (viewHeight - h) / 2.0f;
		matrix.postTranslate(dx, dy);
		matrix.postRotate(rotation, viewWidth / 2, viewHeight / 2);
		setImageMatrix(matrix);
	}
	
	public void rotateImage(int rotation)
	{
		// Any angle is passed on to postRotate, but only 90 and 270 swap the fitted box.
		this.rotation = rotation;
		updateImageMatrix();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		updateImageMatrix();
	}
	
	@Override
    public void setImageBitmap(Bitmap bitmap)
    {
	    super.setImageBitmap(bitmap);
	    // A null bitmap keeps the previous dimensions.
	    if(bitmap != null)
	    {
	    	imageWidth = bitmap.getWidth();
	    	imageHeight = bitmap.getHeight();
	    }
    }
}
