/*
 * Stand-in for the video view of the modified ijkplayer (tv.danmaku.ijk.media) that plays the
 * drone's RTSP stream and carries the control frames back over RTCP. No registry serves that
 * player. This plain stand-in, for the player and the stream behind it, has only the members the
 * app calls and opens no network connection: start() reports onPrepared, sendRtcpRrData keeps
 * the last frame, takePicture writes a blank picture, startRecordVideo opens an empty file.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IjkVideoView extends FrameLayout {

    public interface IVideoView {
        interface OnPreparedListener {
            void onPrepared(IjkVideoView videoView);
        }

        interface OnCompletionListener {
            void onCompletion(IjkVideoView videoView);
        }

        interface OnErrorListener {
            boolean onError(IjkVideoView videoView, int what, int extra);
        }

        interface OnReceivedRtcpSrDataListener {
            void onReceivedRtcpSrData(IjkVideoView videoView, byte[] data);
        }

        interface OnReceivedDataListener {
            void onReceivedData(IjkVideoView videoView, byte[] data);
        }

        /** resultCode 1: written, 0: taken, negative: failed. */
        interface OnTookPictureListener {
            void onTookPicture(IjkVideoView videoView, int resultCode, String fileName);
        }

        /** resultCode 0: started, positive: finished, negative: failed. */
        interface OnRecordVideoListener {
            void onRecordVideo(IjkVideoView videoView, int resultCode, String fileName);
        }
    }

    // Listeners as set by the app; a test fires player events through them.
    public IVideoView.OnPreparedListener onPreparedListener;
    public IVideoView.OnCompletionListener onCompletionListener;
    public IVideoView.OnErrorListener onErrorListener;
    public IVideoView.OnReceivedRtcpSrDataListener onReceivedRtcpSrDataListener;
    public IVideoView.OnReceivedDataListener onReceivedDataListener;
    public IVideoView.OnTookPictureListener onTookPictureListener;
    public IVideoView.OnRecordVideoListener onRecordVideoListener;

    // Player state, read by tests.
    public int render;
    public int aspectRatio;
    public IjkMpOptions options;
    public String videoPath;
    public volatile boolean playing;
    public boolean released;
    public boolean inBackground;
    private boolean vrMode;
    private boolean rotation180;

    // The last control frame sent over RTCP and how many were sent.
    public volatile byte[] lastRtcpRrData;
    public volatile int rtcpRrDataCount;

    private FileOutputStream recordStream;
    private String recordFile;

    public IjkVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(IVideoView.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IVideoView.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IVideoView.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnReceivedRtcpSrDataListener(IVideoView.OnReceivedRtcpSrDataListener l) {
        onReceivedRtcpSrDataListener = l;
    }

    public void setOnReceivedDataListener(IVideoView.OnReceivedDataListener l) {
        onReceivedDataListener = l;
    }

    public void setOnTookPictureListener(IVideoView.OnTookPictureListener l) {
        onTookPictureListener = l;
    }

    public void setOnRecordVideoListener(IVideoView.OnRecordVideoListener l) {
        onRecordVideoListener = l;
    }

    public void setRender(int render) {
        this.render = render;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setOptions(IjkMpOptions options) {
        this.options = options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        released = false;
    }

    /** The stand-in stream is ready at once. */
    public void start() {
        if (videoPath == null || released) {
            return;
        }
        playing = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release(boolean clearTargetState) {
        playing = false;
        released = true;
        if (clearTargetState) {
            videoPath = null;
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
        inBackground = true;
    }

    public void stopBackgroundPlay() {
        inBackground = false;
    }

    public void setVrMode(boolean vrMode) {
        this.vrMode = vrMode;
    }

    public boolean isVrMode() {
        return vrMode;
    }

    public void setRotation180(boolean rotation180) {
        this.rotation180 = rotation180;
    }

    public boolean isRotation180() {
        return rotation180;
    }

    /** Sends a control frame in an RTCP receiver report; only an open stream carries it. */
    public synchronized void sendRtcpRrData(byte[] data) {
        if (!playing) {
            return;
        }
        lastRtcpRrData = data.clone();
        rtcpRrDataCount++;
    }

    /** Writes the current picture (blank here) as dir/name.jpg at w x h. */
    public void takePicture(String dir, String name, int w, int h, int num) {
        File file = new File(dir, name + ".jpg");
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        int result = 1;
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            result = -1;
        }
        picture.recycle();
        if (onTookPictureListener != null) {
            onTookPictureListener.onTookPicture(this, result, file.getPath());
        }
    }

    /** Opens dir/name.mp4; the stand-in stream gives it no samples. */
    public void startRecordVideo(String dir, String name, int w, int h) {
        File file = new File(dir, name + ".mp4");
        int result = 0;
        try {
            recordStream = new FileOutputStream(file);
            recordFile = file.getPath();
        } catch (IOException e) {
            result = -1;
        }
        if (onRecordVideoListener != null) {
            onRecordVideoListener.onRecordVideo(this, result, file.getPath());
        }
    }

    public void stopRecordVideo() {
        if (recordStream == null) {
            return;
        }
        int result = 1;
        try {
            recordStream.close();
        } catch (IOException e) {
            result = -1;
        }
        recordStream = null;
        if (onRecordVideoListener != null) {
            onRecordVideoListener.onRecordVideo(this, result, recordFile);
        }
    }
}
