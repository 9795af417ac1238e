/*
 * Shows a screen with a back icon and two icons that open LocalScanImageActivity, one in photo
 * mode and one in video mode. Each click first plays a sound through MyAppliction.playSound, then
 * either finishes the screen or starts the next one.
 */
package com.dalritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;

public class FilesActivity extends BaseActivity implements View.OnClickListener {
	

	/**
	 * Extra key that the next screen reads as a boolean: true selects photos and false selects
	 * videos.
	 */
	public static String ISLOCALPHOTO = "isPhoto";
	/**
	 * One Intent is reused for every launch; setClass and putExtra overwrite the previous values,
	 * so repeated clicks do not pile up extras.
	 */
	private  Intent intent = new Intent();
	@BindView(R.id.files_back)
	ImageView filesBack;
	@BindView(R.id.ic_file_photo)
	ImageView icFilePhoto;
	@BindView(R.id.ic_flie_video)
	ImageView icFlieVideo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_files);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		filesBack.setOnClickListener(this);
		icFilePhoto.setOnClickListener(this);
		icFlieVideo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		MyAppliction.playSound(1, 0);
		switch (v.getId()) {
			case R.id.files_back:
				finish();
				break;
			case R.id.ic_file_photo:
				nextLocalPage(true);
				break;
			case R.id.ic_flie_video:
				nextLocalPage(false);
				break;
		}
	}

	/**
	 *
	 * @param isLocalPhoto
	 *            true图片page,false视频page
	 */
	private void nextLocalPage(boolean isLocalPhoto) {
		intent.setClass(this, LocalScanImageActivity.class);
		intent.putExtra(ISLOCALPHOTO,isLocalPhoto);
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

}
