/*
 * Computes LinearLayout sizes for an image from a ratio, using the bitmap's own width and height
 * for the width.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;

/**
 * 应用Drawable布局
 */
public class DrawableLayoutUtils {
	
	/**
	 * 创建图片的LayoutParams
	 * 
	 * @param image 传入的图片
	 * @param ratio 图片垂直方向相对参照屏幕的大小(宽度参照)
	 * 
	 * @return LayoutParams
	 */
	public static LinearLayout.LayoutParams createImageLayoutParams(Context context, Drawable image, float ratio) {
		//图片大小
		int width = 0, height = 0;
		
		//选择状态的Drawable
		Drawable drawable;
			
		if(image instanceof StateListDrawable) {
			StateListDrawable stateDrawable = (StateListDrawable) image;
			// For a state list, the size comes from the drawable for its current state.
			drawable = stateDrawable.getCurrent();
		} else {
			drawable = image;
		}
			
		//计算图片大小
		if(drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			height = DensityUtils.toPixels(context, ratio);
			// Height comes from the ratio, and width from DensityUtils.getWidthRatio applied to
			// the bitmap's width, its height and the ratio.
			width = DensityUtils.toPixels(context, DensityUtils.getWidthRatio(bitmap.getWidth(), bitmap.getHeight(), ratio));
		}
			
		// A drawable that is not a bitmap leaves width and height at 0.
		return new LinearLayout.LayoutParams(width, height);
	}

}
