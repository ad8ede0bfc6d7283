/*
 * Keeps one process-wide map, reached through getInstance, from drawable resource id to decoded
 * Bitmap, and getBitmap decodes only on a miss.
 */
package com.zaldalor.english;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * One shared store of decoded drawable resources, so each picture of the guide is decoded once.
 */
public class BitmapCache {
	
	private static BitmapCache instance;
	
	/**
	 * Nothing is ever removed, so each decoded picture stays held while the instance lives.
	 */
	private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	
	public static synchronized BitmapCache getInstance(){
		if(instance == null){
			instance = new BitmapCache();
		}
		return instance;
	}
	
	/**
	 * Decodes the drawable resId on its first call and gives the same Bitmap on every later one.
	 */
	public synchronized Bitmap getBitmap(int resId, Context context){
		Bitmap bitmap = bitmaps.get(resId);
		// A null decode result is stored too, but it reads as a miss, so the next call decodes
		// again.
		if(bitmap == null){
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}
}
