/*
 * Callbacks for a screen recording request; both hooks do nothing until a subclass overrides them.
 */
package com.caltenex.mediaprojection.callback;

import java.io.File;

/**
 * 文件回调
 * 
 */
public abstract class FileCallback {

	public void onStart() {
		
	}
	
	public void onFile(File file) {
		
	}
}
