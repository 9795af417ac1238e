/*
 * Process-wide setup and sound helpers. onCreate records the screen size with the longer side as
 * width, loads the sound pool and a looping background track, and creates the snapshot and record
 * folders. The static play and stop methods share the context, player and pool that onCreate sets,
 * so they must not run before it. Both play methods do nothing when the "isVolume" preference is
 * false.
 */
package com.dalritix.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zenvevan.R;
import com.zenvevan.utils.FileManageSys;
import com.dalritix.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MyAppliction extends Application {
    public static int width;
    public static int height;
    private static MediaPlayer mediaPlayer;
    private static SoundPool mSoundPool;
    private static HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();
    private static Context context;
    /**
     * Static initialisers run at class load, before onCreate.
     */
    public static String photopath = FileManageSys.get_snapshot_path();
    public static String videopath = FileManageSys.get_record_path();
    public static boolean playing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //!!! 确保width是手机最长的边
        if (dm.widthPixels < dm.heightPixels) {
            width = dm.heightPixels;
            height = dm.widthPixels;
        } else {
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        initSound();
        initMediaPlayer();
        creatFiles();

    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            // Addresses the raw resource music through an android.resource URI built from the
            // package name.
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.music));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void playMp3() {
        boolean isVolume = (boolean) SPUtils.get(context, "isVolume", true);
        // Starts playback only when the track is not already playing, so repeated calls do not
        // restart it.
        if (isVolume && !mediaPlayer.isPlaying()) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    public static void stopPlayMp3() {
        if (mediaPlayer.isPlaying()) {
            // Pausing and then seeking to 0 makes the next playMp3 start from the beginning.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }

    private void creatFiles() {
        File photofolder = new File(photopath);
        File videofolder = new File(videopath);
        if (!photofolder.exists()) {
            photofolder.mkdirs();
        }
        if (!videofolder.exists()) {
            videofolder.mkdirs();
        }
    }

    // 判断是否为平板设备
    public static boolean isTabletDevice(Context context) {
        // The mask keeps only the screen size bits, so both LARGE and XLARGE count as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // At most four sounds play at once.
            builder.setMaxStreams(4);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 5);
        }
        // Maps this app's sound keys to pool sample ids. Only keys 1 to 5 and 8 are loaded, so
        // playSound must be given one of them.
        soundID.put(1, mSoundPool.load(this, R.raw.suoping, 1));
        soundID.put(2, mSoundPool.load(this, R.raw.button, 1));
        soundID.put(3, mSoundPool.load(this, R.raw.btn_middle, 1));
        soundID.put(4, mSoundPool.load(this, R.raw.speaknumber1, 1));
        soundID.put(5, mSoundPool.load(this, R.raw.takephoto, 1));
        soundID.put(8, mSoundPool.load(this, R.raw.waringroad2, 1));
    }

    public static int playSound(int sound, int loop) {
        boolean isVolume = (boolean) SPUtils.get(context, "isVolume", true);
        if (isVolume) {
            // Full volume on both channels, priority 0, rate 1. loop 0 plays once and -1 repeats.
            // Returns the pool's stream id, or 0 when muted.
            return mSoundPool.play(soundID.get(sound), 1, 1, 0, loop, 1);
        }

        return 0;
    }

    public static void stopSound(int sound) {
        // SoundPool.stop expects a stream id such as the one playSound returns, not a sound key.
        mSoundPool.stop(sound);
    }
}
