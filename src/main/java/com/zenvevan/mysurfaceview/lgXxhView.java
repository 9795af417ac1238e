package com.zenvevan.mysurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.widget.ImageView;

import com.zenvevan.lgwifilib.LogicWiFi;

import java.io.IOException;

/**
 * Shows the drone's picture. Each frame is Width x Height RGBA pixels; while EnableVR is set it is
 * shown twice side by side. While a hardware encoder runs, every frame is also drawn onto the
 * encoder's input surface.
 */
public class lgXxhView extends ImageView {
    private static final String TAG = "lgXxhView";

    public boolean EnableVR = false;

    private lgHwEncoder mEncoder;
    private int mEncW;
    private int mEncH;

    public lgXxhView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /** Called on the library's thread for each frame. */
    public void doFrame(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
        int w = InFo.Width;
        int h = InFo.Height;
        int copies = EnableVR ? 2 : 1;
        int[] argb = new int[w * copies * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * 4;
                int c = (FrameBuf[i + 3] & 0xff) << 24 | (FrameBuf[i] & 0xff) << 16
                        | (FrameBuf[i + 1] & 0xff) << 8 | (FrameBuf[i + 2] & 0xff);
                for (int k = 0; k < copies; k++) {
                    argb[y * w * copies + k * w + x] = c;
                }
            }
        }
        final Bitmap frame = Bitmap.createBitmap(argb, w * copies, h, Bitmap.Config.ARGB_8888);
        feedEncoder(frame, w, h);
        post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(frame);
            }
        });
    }

    // Draws the frame's first w x h pixels onto the encoder's input surface, if there is one.
    private synchronized void feedEncoder(Bitmap frame, int w, int h) {
        if (mEncoder == null) {
            return;
        }
        Surface surface = mEncoder.getInputSurface();
        if (surface == null) {
            return;
        }
        Canvas canvas = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
        canvas.drawBitmap(frame, new Rect(0, 0, w, h), new Rect(0, 0, mEncW, mEncH), null);
        surface.unlockCanvasAndPost(canvas);
    }

    /** Starts an encoder of w x h that reports to iface; the frames that follow feed it. */
    public synchronized void startHwEncoder(int w, int h, lgHwEncoder.lgHwEncoderInterface iface) {
        if (mEncoder != null) {
            return;
        }
        try {
            mEncoder = new lgHwEncoder(w, h, null);
        } catch (IOException e) {
            Log.e(TAG, "startHwEncoder: " + e);
            return;
        }
        mEncoder.Interface = iface;
        mEncW = w;
        mEncH = h;
    }

    public synchronized void stopHwEncoder() {
        if (mEncoder != null) {
            mEncoder.destroy();
            mEncoder = null;
        }
    }
}
