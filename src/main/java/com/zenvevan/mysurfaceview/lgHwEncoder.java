/*
 * Encodes frames drawn onto an input Surface into H.264 with a MediaCodec encoder. The output goes
 * to an MP4 MediaMuxer when a file path was given, to the lgHwEncoderInterface callbacks when
 * Interface is set, or to both. The constructor configures and starts the codec, opens the muxer
 * and starts lgEncoderThread, which drains output buffers until end of stream. The muxer track is
 * added only when the codec reports its output format, so RecordState goes from 1 to 2 at that
 * moment, and destroy() returns it to 0. Callers draw into getInputSurface() between construction
 * and destroy().
 */
package com.zenvevan.mysurfaceview;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class lgHwEncoder {
    private static final String TAG = "VideoEncoderCore";

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video
    /**
     * With FRAME_RATE 30 and IFRAME_INTERVAL 1, the encoder is asked for a key frame about every
     * 30 frames; BIT_RATE 8000000 is 8 Mbit/s.
     */
    private static final int FRAME_RATE = 30;               // 30fps
    private static final int IFRAME_INTERVAL = 1;          // 1 second between I-frames
    private static final int BIT_RATE = 8000000;            // encoding bitrate, in bps

    private MediaCodec       mVEncoder;                     // 基于Mediacodec实现的视频编码器
    private MediaCodec.BufferInfo mVBufferInfo;             // buffer 信息
    private MediaMuxer       mAVMuxer;                      // 视频混合器,用于混合音视频数据
    private Surface          mInputSurface;                 // 视频编码器的Surface对象
    private lgEncoderThread  lgEThread;
	
	/**
	 * The drain thread decrements this once per output buffer it releases, never below zero;
	 * nothing in this class raises it.
	 */
	public int EncoderCount = 0;
	/**
	 * Holds 0 before start and after destroy(), 1 once the codec and thread are running, and 2
	 * once the muxer has started.
	 */
	private int RecordState = 0;
    private boolean IsBusy = false;

    /**
     * Receives SPS/PPS on each output format change, then each forwarded frame, then one stop
     * call. All three run on the drain thread.
     */
    public interface lgHwEncoderInterface
    {
        void lgHwEncoderSpsPps(byte[] sps,byte[] pps,int Width,int Height);
        void lgHwEncoderH264(byte[] data,long TimeStamp,int flags);
        void lgHwEncoderStop();
    }
	
	/**
	 * The drain thread reads this field and clears it on exit, so no callback arrives after
	 * lgHwEncoderStop.
	 */
	public lgHwEncoderInterface Interface = null;
	
    public lgHwEncoder(int Width,int Height,String pathName) throws IOException {
        // A zero or negative size is rejected with ArithmeticException before any codec is
        // created.
        if (Width<=0 || Height<=0)
            throw new ArithmeticException("lgHwEncoder Error!");
        mVBufferInfo = new MediaCodec.BufferInfo();
        Log.d(TAG, "lgHwEncoder 硬编码尺寸 W:"+Width+"   H:"+Height);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, Width, Height);
        int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;  // 视频数据可以通过Surface对象输入
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        mVEncoder = MediaCodec.createEncoderByType(MIME_TYPE);              //使用硬编码器编码
        mVEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is created after configure and before start, as MediaCodec requires
        // for surface input.
        mInputSurface = mVEncoder.createInputSurface();
        mVEncoder.start();  //开始编码器

        if (pathName != null)
        {
            File outputfile = new File(pathName);
            //创建混合器对象,用于混合音视频数据
            try {
                mAVMuxer = new MediaMuxer(outputfile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                // No destroy() follows a failed constructor, so the started encoder is released here.
                if (mInputSurface != null)
                    mInputSurface.release();
                mVEncoder.release();
                throw e;
            }
        }else
        {
            mAVMuxer = null;
        }

        //开启编码器线程
        lgEThread = new lgEncoderThread();
        // The thread starts draining at once. With a null path, the output reaches only Interface.
        lgEThread.start();
        RecordState = 1;
    }

    /**
     * The order matters. End of stream is signalled first so the drain thread can finish: it gets
     * up to a second to write and forward the last frames and leave on the end-of-stream buffer
     * before it is told to stop. The codec is stopped only after the thread has exited, because
     * that thread keeps calling dequeueOutputBuffer on it.
     */
    public void destroy()
    {
		//发送终止通知
		EndOfInputStream();

		//关闭线程
        if (lgEThread != null)
        {
            // Polls every 2 ms for at most 500 rounds, about one second, giving the thread time to
            // leave on its own after end of stream.
            for (int i = 0; i < 500 && lgEThread.IsRuning > 0; i++) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If the thread is still running, its loop flag is cleared and the thread is
            // interrupted, which also cuts short its 1 ms sleep.
            if (lgEThread.IsRuning>0)
            {
                lgEThread.IsRuning = 0;
                lgEThread.interrupt();
            }

            // Waits with no time limit until run() sets IsRuning to -1, its last step. This
            // ensures the codec is not stopped while the thread may still dequeue from it.
            while (lgEThread.IsRuning>= 0) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //关闭编码器
        if (mVEncoder != null)
        {
            mVEncoder.stop();
            mVEncoder.release();
            mVEncoder = null;
        }

        //关闭混合器
        if (mAVMuxer != null)
        {
            // MediaMuxer.stop is valid only after start, which happened only if a track was added;
            // otherwise the muxer is just released.
            if (lgEThread.mTrackIndex!=-1)
                mAVMuxer.stop();
            mAVMuxer.release();
            mAVMuxer = null;
        }
        IsBusy = false;
        RecordState = 0;
        lgEThread = null;
        mInputSurface = null;
        Log.d(TAG, "释放编码器!");
    }
	
	public void EndOfInputStream()
	{
		if (mVEncoder!=null)
			mVEncoder.signalEndOfInputStream();
	}
	
	public int getRecordState()
	{
		return RecordState;
	}	
	
    public Surface getInputSurface() {
        return mInputSurface;
    }

    public class lgEncoderThread extends Thread
    {
        /**
         * Holds 0 before run, 1 while draining and -1 once run has finished. destroy() writes 0 to
         * ask the thread to stop, so the field is volatile.
         */
        public volatile int IsRuning = 0;
        private int mTrackIndex = -1;
        @Override
        public void run() {
            Log.i(TAG, "开起编码线程");
            IsRuning = 1;
            mTrackIndex = -1;
			int  status = 0;
			ByteBuffer[] encoderOutputBuffers;

			// Uses the older buffer-array API; the array is refreshed when the codec reports
			// INFO_OUTPUT_BUFFERS_CHANGED.
			encoderOutputBuffers = mVEncoder.getOutputBuffers();	
            while (IsRuning> 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 获取编码后的视频数据
                status = mVEncoder.dequeueOutputBuffer(mVBufferInfo,5000);
				// Negative results are status codes, not buffer indexes. A 5000 microsecond wait
				// that yields nothing returns INFO_TRY_AGAIN_LATER, and the loop simply polls
				// again.
				if (status < 0) {
				    if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
				        // no output available yet
				    } else if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				        encoderOutputBuffers = mVEncoder.getOutputBuffers();
				    } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				        MediaFormat newFormat = mVEncoder.getOutputFormat();
                        if (mAVMuxer != null) {
                            // The format change arrives before the first encoded frame, so the
                            // track is added and the muxer started before any sample is written.
                            mTrackIndex = mAVMuxer.addTrack(newFormat);
                            mAVMuxer.start();
                            RecordState = 2;
                        }
                        if (Interface != null)
                        {
                            // For H.264 the format carries the SPS in csd-0 and the PPS in csd-1.
                            // They are copied out and sent along with the reported width and
                            // height.
                            ByteBuffer SpsBuf = newFormat.getByteBuffer("csd-0");
                            ByteBuffer PpsBuf = newFormat.getByteBuffer("csd-1");
                            byte[] sps = new byte[SpsBuf.remaining()];
                            SpsBuf.get(sps);
                            byte[] pps = new byte[PpsBuf.remaining()];
                            PpsBuf.get(pps);
                            Interface.lgHwEncoderSpsPps(sps,pps,
                                    newFormat.getInteger(MediaFormat.KEY_WIDTH),
                                    newFormat.getInteger(MediaFormat.KEY_HEIGHT));
                        }
				    }
				} else {
				    ByteBuffer encodedData = encoderOutputBuffers[status];
				    if (encodedData == null) {
				    	continue;
				    }

                    // codec config data (SPS/PPS) is not written as a sample
                    if ((mVBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Zeroing the size also keeps the buffer from reaching Interface, which
                        // has already received SPS/PPS from the format change.
                        mVBufferInfo.size = 0;
                    }

				    if (mVBufferInfo.size > 0) {
                        // Position and limit frame exactly this sample's bytes; for example,
                        // offset 0 and size 4000 give the window 0 to 4000.
                        encodedData.position(mVBufferInfo.offset);
                        encodedData.limit(mVBufferInfo.offset + mVBufferInfo.size);
                        if (mAVMuxer!=null && mTrackIndex>=0)
                            mAVMuxer.writeSampleData(mTrackIndex, encodedData, mVBufferInfo);
                        // Only buffers whose flags equal exactly KEY_FRAME or 0 are forwarded. A
                        // buffer carrying other flags as well, such as end of stream, can still be
                        // written to the file but is not sent to Interface.
                        if (Interface!=null && (mVBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME || mVBufferInfo.flags == 0))
                        {
                            // The position is reset to the offset before copying, so the copy
                            // covers the whole sample whether or not the muxer write moved it.
                            encodedData.position(mVBufferInfo.offset);
                            byte[] h264 = new byte[encodedData.remaining()];
                            encodedData.get(h264);
                            Interface.lgHwEncoderH264(h264,mVBufferInfo.presentationTimeUs,mVBufferInfo.flags);
                        }
                    }
				    // The buffer goes back to the codec only after both consumers are done with
				    // it, because the codec reuses it for later output.
				    mVEncoder.releaseOutputBuffer(status, false);
                    if (EncoderCount>0)
                        EncoderCount--;
				    // End of stream follows the signalEndOfInputStream call in destroy(); leaving
				    // the loop here lets destroy() finish its wait without forcing the thread.
				    if ((mVBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				        break;      // out of while
				    }
				}
			}

            // On leaving the loop, the stop callback fires, then Interface is cleared, and
            // IsRuning is set to -1 last because destroy() waits for that value.
            if (Interface!=null)
                Interface.lgHwEncoderStop();
            Interface = null;
            IsRuning = -1;
            Log.i(TAG, "退出编码线程");
        }
    }
}
