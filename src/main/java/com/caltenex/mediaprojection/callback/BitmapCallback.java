/*
 * Callbacks for a screenshot request; both hooks do nothing unless a subclass overrides them.
 */
package com.caltenex.mediaprojection.callback;

import android.graphics.Bitmap;

/**
 * 位图回调
 * 
 */
public abstract class BitmapCallback {

	public void onStart() {
		
	}
	
	public void onBitmap(Bitmap bitmap) {
		
	}
	
	
}
