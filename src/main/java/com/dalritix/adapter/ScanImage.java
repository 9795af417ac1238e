/*
 * Holds one media entry for the scan list: its file name, a thumbnail bitmap, photo and video
 * paths, a size, a duration, and an int load mode and progress. The two-argument constructor sets
 * only the name and bitmap. The five-argument constructor sets the paths, name, mode and progress.
 * Several fields have two accessor pairs with different letter case that read and write the same
 * field.
 */
package com.dalritix.adapter;

import android.graphics.Bitmap;

public class ScanImage {
	private String photoPath;

	public String mSdPath;
	private String videoPath;
	private String filename;
	public int nDuration;
	private int nSize;
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private Bitmap bitmap;
	
	
	
	public ScanImage(String fileName, Bitmap bitmap){
		this.filename = fileName;
		this.bitmap = bitmap;

	}
	
	
	public ScanImage(String photoPath,String videoPath,String filename,int loadmode,int loadProgress){
		this.photoPath = photoPath;
		this.videoPath = videoPath;
		this.filename = filename;
		// The loadmode argument is stored in completemode, which getLoadmode and setLoadmode read
		// and write.
		this.completemode=loadmode;
		this.loadprogress= loadProgress;
	}
	
	
	private int completemode,loadprogress;


	public String getPhotoPath() {
		return photoPath;
	}


	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}


	/**
	 * Same field as getFileName; likewise setLoadprogress and setLoadProgress both write
	 * loadprogress.
	 */
	public String getFilename() {
		return filename;
	}
	public void setLoadprogress(int loadprogress) {
		this.loadprogress = loadprogress;
	}


	public int getLoadprogress() {
		return loadprogress;
	}


	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setnSize(int nSize) {
		this.nSize = nSize;
	}

	public int getnSize() {
		return nSize;
	}

	public String getVideoPath() {
		return videoPath;
	}


	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getFileName() {
		return filename;
	}
	public void setFileName(String fileName) {
		this.filename=fileName;
	}
	public int getLoadmode() {
		return completemode;
	}

	public void setLoadmode(int loadmode) {
		this.completemode = loadmode;
	}

	public int getLoadProgress() {
		return loadprogress;
	}

	public void setLoadProgress(int loadProgress) {
		this.loadprogress=loadProgress;
	}
	
	/**
	 * Hash comes from photoPath alone. equals is not overridden, so hashed collections still match
	 * entries by identity.
	 */
	@Override
	public int hashCode() {
		return getPhotoPath().hashCode();
	}

}
