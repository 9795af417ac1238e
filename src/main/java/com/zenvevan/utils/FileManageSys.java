/*
 * Offers static helpers for external storage: fixed picture and video folders under the storage
 * root, free and total space in megabytes, loading a raw resource as a bitmap, and writing bitmaps
 * as JPEG files. The folder paths are built once when the class loads.
 */
package com.zenvevan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

 @SuppressLint("SimpleDateFormat")
 public class FileManageSys {	

 	private final static String TAG = "FileManageSys";

	//storage path
   	public static String get_snapshot_path() {
		return snapshot_path;
   	}
	public static String get_record_path() {
		return record_path;
   	}
		
	//SD卡 相关接口	
	public static long get_available_size() {
		File path = Environment.getExternalStorageDirectory(); 
		StatFs sf = new StatFs(path.getPath());		
		long blockSize = sf.getBlockSize();
		// Returns free space in whole MiB while keeping back four blocks. With 4096-byte blocks
		// and 1,000,004 available, 1,000,000 × 4096 / 1024 / 1024 gives 3906, and the fraction is
		// dropped.
		long availCount = sf.getAvailableBlocks() - 4;

		return availCount*blockSize/1024/1024;
	}	
 	/**
 	 * Returns total size in whole MiB from block count times block size, with no blocks held back.
 	 */
 	public static long get_total_size() {
		File path = Environment.getExternalStorageDirectory(); 
		StatFs sf = new StatFs(path.getPath());		
		long blockSize = sf.getBlockSize();
		long totalBlockCount = sf.getBlockCount();

		return totalBlockCount*blockSize/1024/1024;
	}	
	
	/**
	 * Relative folders appended to the external storage root; get_snapshot_path and
	 * get_record_path return the absolute versions.
	 */
	public final static String DCIM_PATH = "/FLORLD/FLORLD_P/";
	public final static String VIDEO_PATH = "/FLORLD/FLORLD_V/";
	
	/**
	 * This pattern yields 17 digits, running from the year down to milliseconds.
	 */
	public static SimpleDateFormat y_sformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	private static String last_time = null; 
	
	private static String snapshot_path = Environment.getExternalStorageDirectory().getAbsolutePath() + DCIM_PATH;
	private static String record_path = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_PATH;
	

	//获取BitMap对象
	public static Bitmap ReadBitmapById(Context context, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of alpha and
		// colour depth.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// The stream is closed after decoding; if decoding fails, decodeStream returns null rather
		// than throwing.
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	// 指定路径保存图片
	public static boolean savePicture(Context context, Bitmap bitmap, String path) {
		// A null bitmap is reported and returns false without touching the file.
		if(bitmap == null) {
			System.out.println("-----bitmap null -----------");
			return false;
		}

		// True only when the file was opened and the picture written to it.
		return write_bitmap(path, context, bitmap);
	}

	/**
	 * Writes at JPEG quality 100 and returns the result of compress. Flush and close failures are
	 * only printed and do not change that result.
	 */
	public static boolean write_bitmap(String path, Context context, Bitmap bitmap) {
		File f = new File(path);  
		Log.e(TAG, "f path--->" + f.getPath());	
		
		try {
			// Parent directories are not created. If one is missing, opening the stream fails and
			// the method returns false without writing.
			f.createNewFile();
		} catch (IOException e1) { }
		
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (fOut == null) {
			return false;
		}

		boolean written = false;
		try {
			written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);  // 压缩图片
			Log.e(TAG, "压缩图片--->");	
		} catch (Exception e1) {
			e1.printStackTrace();		
		}

		try {
			fOut.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		try {
			fOut.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return written;
	}

	public static void write_cover(String path, Context context, Bitmap bitmap, String filename) {

		// Path and filename are joined with no separator, so path must end in one, as DCIM_PATH
		// and VIDEO_PATH do.
		File f = new File(path+filename);  
		System.out.println("------------save: " + f.getPath());	

		try {
			f.createNewFile();
		} catch (IOException e1) { }

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e .printStackTrace();
		}
		if (fOut == null) {
			return;
		}

		try {
			// Quality 15 gives a small, lossy cover image; unlike write_bitmap, this method does
			// not report the outcome to the caller.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 15, fOut);
		} catch(Exception e) {
			e.printStackTrace();
		}

		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
 }
