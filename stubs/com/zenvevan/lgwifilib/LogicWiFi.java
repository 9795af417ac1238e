/*
 * Stand-in for the maker's Wi-Fi library (lgwifilib LogicWiFi) together with the drone it talks
 * to. The real library is a closed native package that no registry serves. This plain stand-in
 * has only the members the app calls: it links to a simulated drone, sends a generated picture,
 * keeps the control packets it is given, writes photos and app recordings, and keeps an SD card
 * that is present and not full.
 */
package com.zenvevan.lgwifilib;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LogicWiFi {
    private static final LogicWiFi instance = new LogicWiFi();

    private static final int FRAME_W = 320;
    private static final int FRAME_H = 180;
    private static final int FRAME_MS = 200;    // 5 frames a second
    private static final int KEY_RESOLUTION = 1;
    private static final int KEY_MIRROR = 2;

    public interface LogicWiFiInterface {
        void CallbackSdCarState(lgSdCarStatusInFo SCSInFo);
        void CallbackSdCarBasicInFo(lgSdCarBasicInFo InFo);
        void CallbackSdCarDlState(lgSdCarDlState ScdlStatus);
        void CallbackSdCarFileInFo(lgSdCarFileInFo FileNodeArray);
        void CallbackBroadcastInFo(lgBroadcastInFo bInFo);
        void CallbackConnectState(int Status);
        void CallbackParameters(lgRecvInFo[] RecvInFoArray);
        void CallbackStream(lgFrameInFo InFo, byte[] FrameBuf);
        void CallbackCapturePhoto(String PhotoName);
        void CallbackH264Stream(lgH264StreamInFo InFo, byte[] Data);
        void CallbackRecYuv(byte[] Data, int W, int H);
        void CallbackUpgrade(int Percent, int Status);
    }

    /** A picture frame: Width x Height RGBA pixels when StreamFormat is 0. */
    public static class lgFrameInFo {
        public int Width;
        public int Height;
        public int StreamFormat;
    }

    /** One parameter: its key and value. */
    public class lgRecvInFo {
        final int KId;
        final byte[] Data;

        public lgRecvInFo(int KId, byte[] Data) {
            this.KId = KId;
            this.Data = Data;
        }
    }

    public static class lgSdCarStatusInFo {
    }

    public static class lgSdCarBasicInFo {
    }

    public static class lgSdCarDlState {
    }

    public static class lgSdCarFileInFo {
    }

    public static class lgBroadcastInFo {
    }

    public static class lgH264StreamInFo {
    }

    // Settings the app sets before StartPlay
    public volatile LogicWiFiInterface Interface;
    public int ConnetTimeOut;
    public int RecvTimeOutMs;
    public int DecodeType;
    public int ListBufferType;
    public int ListCount;
    public volatile boolean EnableSendData;
    public int AudioPlay;
    public boolean AudioCapture;
    public int AudioRecType;
    public int AudioPushType;
    public boolean AutoGetPriv;
    public boolean EableFlyDbugData;

    /** The last control packet the drone received, and how many it has received. */
    public volatile byte[] LastCtrlData;
    public volatile int CtrlDataCount;

    /** The drone's SD card: recording or not, and photos taken. */
    public volatile boolean SdRecording;
    public volatile int SdPhotoCount;

    private volatile int mConnect;
    private volatile Thread mLink;
    private volatile boolean mMirror;
    private volatile byte[] mPicture;
    private FileOutputStream mRecord;
    private long mRecordStart;

    public static LogicWiFi getInstance() {
        return instance;
    }

    /** Links to the drone: reports state 1 from the link's thread, then streams the picture. */
    public synchronized void StartPlay(int Type, int Flag) {
        if (mLink != null) {
            return;
        }
        mLink = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LogicWiFi.this) {
                    if (mLink != Thread.currentThread()) {
                        return;
                    }
                    mConnect = 1;
                }
                LogicWiFiInterface cb = Interface;
                if (cb != null) {
                    cb.CallbackConnectState(1);
                }
                int n = 0;
                while (mLink == Thread.currentThread()) {
                    byte[] frame = makePicture(n++);
                    mPicture = frame;
                    cb = Interface;
                    if (cb != null) {
                        lgFrameInFo info = new lgFrameInFo();
                        info.Width = FRAME_W;
                        info.Height = FRAME_H;
                        cb.CallbackStream(info, frame);
                    }
                    try {
                        Thread.sleep(FRAME_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, "LogicWiFi-drone");
        mLink.setDaemon(true);
        mLink.start();
    }

    public void StopPlay() {
        Thread link;
        synchronized (this) {
            link = mLink;
            mLink = null;
            mConnect = 0;
        }
        if (link != null) {
            link.interrupt();
            try {
                link.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** 1 while linked, else 0. */
    public int IsConnect() {
        return mConnect;
    }

    public int BoardID() {
        return 0x20002;
    }

    public void SendCtrlData(byte[] Data, int Len) {
        if (!EnableSendData) {
            return;
        }
        byte[] copy = new byte[Len];
        System.arraycopy(Data, 0, copy, 0, Len);
        LastCtrlData = copy;
        CtrlDataCount++;
    }

    public int getStResolutionKId() {
        return KEY_RESOLUTION;
    }

    public int getStMirrorImgKId() {
        return KEY_MIRROR;
    }

    /** The mirror key turns the picture over; other keys are accepted and change nothing. */
    public void SetParameters(ArrayList<lgRecvInFo> Array) {
        for (lgRecvInFo p : Array) {
            if (p.KId == KEY_MIRROR) {
                mMirror = !mMirror;
            }
        }
    }

    /** Writes the current picture as a JPEG, scaled to W x H when both are set. */
    public void CapturePhoto(String PathName, int W, int H) {
        byte[] rgba = mPicture;
        if (rgba == null) {
            rgba = makePicture(0);
        }
        int[] argb = new int[FRAME_W * FRAME_H];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = 0xff000000 | (rgba[i * 4] & 0xff) << 16 | (rgba[i * 4 + 1] & 0xff) << 8 | (rgba[i * 4 + 2] & 0xff);
        }
        Bitmap bm = Bitmap.createBitmap(argb, FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
        if (W > 0 && H > 0) {
            bm = Bitmap.createScaledBitmap(bm, W, H, true);
        }
        String name = PathName;
        try (FileOutputStream out = new FileOutputStream(PathName)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            name = null;
        }
        LogicWiFiInterface cb = Interface;
        if (cb != null) {
            cb.CallbackCapturePhoto(name);
        }
    }

    /** Opens the app recording; the H.264 stream is appended to it. 0 on success, -1 if not. */
    public synchronized int StartAppRecord(int W, int H, boolean Flag, String PathName) {
        try {
            mRecord = new FileOutputStream(PathName);
        } catch (IOException e) {
            return -1;
        }
        mRecordStart = System.currentTimeMillis();
        return 0;
    }

    public synchronized void RecSpsPps(byte[] Sps, byte[] Pps) {
        write(Sps);
        write(Pps);
    }

    public synchronized void RecH26(byte[] Data, long TimeStamp, int Flags) {
        write(Data);
    }

    private void write(byte[] data) {
        if (mRecord != null) {
            try {
                mRecord.write(data);
            } catch (IOException e) {
                StopRecord();
            }
        }
    }

    public synchronized void StopRecord() {
        if (mRecord != null) {
            try {
                mRecord.close();
            } catch (IOException e) {
                // the file is kept as far as it was written
            }
            mRecord = null;
        }
    }

    /** 2 while the app recording is open, else 0. */
    public synchronized int RecordState() {
        return mRecord != null ? 2 : 0;
    }

    /** Length of the app recording in ms. */
    public synchronized long RecordTimes() {
        return mRecord != null ? System.currentTimeMillis() - mRecordStart : 0;
    }

    /** Record model 1: the app hands the encoded stream in through RecSpsPps and RecH26. */
    public int GetAVRecModel() {
        return 1;
    }

    public boolean SdOnLine() {
        return true;
    }

    public boolean SdIsFull() {
        return false;
    }

    public void StartSdCarRecord() {
        SdRecording = true;
    }

    public void StopSdCarRecord() {
        SdRecording = false;
    }

    public void SdCarGeneralPhoto(int Count) {
        SdPhotoCount += Count;
    }

    /** The card records in whatever format it is given. */
    public void SetSdCarFileFormat(int Type, String Ext) {
    }

    // A colour ramp with a bar that moves a little each frame; turned over while mirrored.
    private byte[] makePicture(int n) {
        byte[] rgba = new byte[FRAME_W * FRAME_H * 4];
        int bar = (n * 8) % FRAME_W;
        for (int y = 0; y < FRAME_H; y++) {
            for (int x = 0; x < FRAME_W; x++) {
                int sx = mMirror ? FRAME_W - 1 - x : x;
                int sy = mMirror ? FRAME_H - 1 - y : y;
                int i = (y * FRAME_W + x) * 4;
                boolean onBar = sx >= bar && sx < bar + 8;
                rgba[i] = (byte) (onBar ? 255 : sx * 255 / FRAME_W);
                rgba[i + 1] = (byte) (onBar ? 255 : sy * 255 / FRAME_H);
                rgba[i + 2] = (byte) (onBar ? 255 : 96);
                rgba[i + 3] = (byte) 255;
            }
        }
        return rgba;
    }
}
