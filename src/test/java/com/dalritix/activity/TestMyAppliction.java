package com.dalritix.activity;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;

import com.zenvevan.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;

/**
 * The host's part, which Robolectric runs for every test and for the start (AppHost) in place of
 * MyAppliction: it tells Robolectric's MediaPlayer of the looping music and gives it an H.264
 * encoder whose output format carries SPS/PPS and whose stream ends with an end-of-stream buffer
 * (ShadowEndingMediaCodec, named in robolectric.properties), as a device would, then creates the
 * application.
 */
public class TestMyAppliction extends MyAppliction {
    @Override
    public void onCreate() {
        Uri music = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.music);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this, music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1f}));
                        format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80}));
                    }
                }));
        super.onCreate();
    }

    /** Answers the end of input with an end-of-stream buffer, which Robolectric's codec leaves out. */
    @Implements(MediaCodec.class)
    public static class ShadowEndingMediaCodec extends ShadowMediaCodec {
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected void signalEndOfInputStream() {
            codec.queueInputBuffer(codec.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }
}
