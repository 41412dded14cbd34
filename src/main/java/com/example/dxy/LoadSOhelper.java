/*
 * Loads a native module by name through the system library search path; LoadSO does not use its
 * context or abi arguments. The private helpers copy one asset file from an assets/<abi>/ folder
 * into an <abi> folder under the app's files directory, and skip the copy when the target file
 * already exists.
 */
package com.example.dxy;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadSOhelper {
	
	public static boolean LoadSO(Context context, String abi, String module)
	{
		// A library that is missing or fails to load gives false, so the caller's failure branch runs.
		try {
			System.loadLibrary(module);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private static boolean initAssetsFile(Context context, String abi, String srcfilename)
	{
		// Example: abi "armeabi-v7a" and file "libx.so" give <filesDir>/armeabi-v7a/libx.so.
		String targetpath = context.getFilesDir().toString() + "/" + abi + "/";
		String targetFilename = targetpath + srcfilename;
		if (!(new File(targetFilename)).exists())
		{
			return copyFilesFassets(context, abi, srcfilename, targetpath, srcfilename);
		}
		return true;
	}
	
	private static boolean copyFilesFassets(Context context, String assetsFilePath, String srcfile, String targetpath, String targetfile) {
		// Adds a trailing slash so the resource path below becomes "assets/armeabi-v7a/" plus the
		// file name; an empty string makes charAt throw StringIndexOutOfBoundsException.
		if (assetsFilePath.charAt(assetsFilePath.length() - 1) != '/')
			assetsFilePath += "/";
		if (targetpath.charAt(targetpath.length() - 1) != '/')
			targetpath += "/";
		
		try {
			int assetslength = context.getResources().getAssets().list("").length; // assets目录下的文件和文件夹数量
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reads the asset as a class-loader resource under "assets/"; a missing resource gives
		// null, the read below then throws, and the method returns false.
		InputStream is = context.getClassLoader().getResourceAsStream("assets/" + assetsFilePath + srcfile);
		File file = new File(targetpath);
		if (!(file.exists())) {
			// mkdir creates only the last folder level, which is enough because getFilesDir
			// already exists.
			file.mkdir();   // 目录不存在就创建
		}
		try {
			FileOutputStream stream = new FileOutputStream(new File(file, targetfile));
			byte[] tmp = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((len = is.read(tmp)) != -1) {
				stream.write(tmp, 0, len);
			}
			stream.flush();
			is.close();
			stream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
