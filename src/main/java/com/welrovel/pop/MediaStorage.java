/*
 * At startup, creates the app's directory under external storage and its cache and media
 * subdirectories, and keeps their paths, ending in slashes, in static fields. saveBitmap writes
 * JPEG files into the cache directory.
 */
package com.welrovel.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class MediaStorage {
	// Should call this after starting the app
	public static void initDirectories(Context context)
	{
		File exRoot = Environment.getExternalStorageDirectory();
		String root = exRoot.getParent() + File.separator + exRoot.getName() + "/Android/data/" + context.getPackageName();
		File file = new File(root);
		// mkdir makes one level only, so each parent is created before its child.
		if(!file.exists())
		{
			file.mkdir();
		}
		
		cacheDir = root+"/cache/";
		file = new File(cacheDir);
		if(!file.exists())
		{
			file.mkdir();
		}
		
		mediaDir = cacheDir+"media/";
		file = new File(mediaDir);
		if(!file.exists())
		{
			file.mkdir();
		}
		
	}
	
	/**
	 * Returns "" for a null or recycled bitmap; otherwise it returns the path of a new randomly
	 * named file at JPEG quality 80, even if the write threw.
	 */
	public static String saveBitmap(Bitmap bit)
	{
		if(bit==null || bit.isRecycled())
			return "";
		
		String path = cacheDir+UUID.randomUUID().toString();
		File file = new File(path);
		try 
		{
			file.createNewFile();
		
			try (FileOutputStream fOut = new FileOutputStream(file)) {
				bit.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
				fOut.flush();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return path;
	}
	
	/**
	 * Null until initDirectories runs.
	 */
	public static String mediaDir;
	public static String cacheDir;
}
