/*
 * Returns the external storage directory path as a string when storage is mounted, and null for
 * any other state.
 */
package com.zaldalor.english;

import android.os.Environment;

public class SDCard {
	public static String getSDCardPath(){
		String sdCardPath = null;
		String sdStatus = Environment.getExternalStorageState(); 
		// 检测sd是否可用 
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)){ 
			sdCardPath = null;
		}else{
			sdCardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdCardPath;
	}
}
