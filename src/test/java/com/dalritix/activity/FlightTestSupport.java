package com.dalritix.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalritix.widget.RockerView;
import com.zenvevan.lgwifilib.LogicWiFi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/** Helpers the flight screens' tests share. */
final class FlightTestSupport {
    private FlightTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(View... views) {
        for (View v : views) {
            v.performClick();
        }
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags a stick's knob far towards (dx, dy), screen axes; it stops at the rim. */
    static void push(RockerView stick, float dx, float dy) {
        touch(stick, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f + dx, stick.getHeight() / 2f + dy);
    }

    static int u(byte b) {
        return b & 0xff;
    }

    static int checksum(byte[] p) {
        int x = 0;
        for (int i = 0; i < 9; i++) {
            x ^= p[i];
        }
        return (x + 0x55) & 0xff;
    }

    /** The next packet LogicWiFi builds after this call that matches, idling the UI thread meanwhile. */
    static byte[] awaitPacket(Predicate<byte[]> match) throws InterruptedException {
        return awaitPacket(match, true);
    }

    static byte[] awaitPacket(Predicate<byte[]> match, boolean idling) throws InterruptedException {
        LogicWiFi wifi = LogicWiFi.getInstance();
        return await(() -> wifi.CtrlDataCount, () -> wifi.LastCtrlData, idling, match);
    }

    /** The next control frame the player sends over RTCP after this call that matches, idling the UI thread meanwhile. */
    static byte[] awaitPacket(IjkVideoView player, Predicate<byte[]> match) throws InterruptedException {
        return await(() -> player.rtcpRrDataCount, () -> player.lastRtcpRrData, true, match);
    }

    /** Polls for up to 5 s until two more packets are counted (the last one built after the call) and it matches. */
    private static byte[] await(IntSupplier count, Supplier<byte[]> last, boolean idling, Predicate<byte[]> match)
            throws InterruptedException {
        int from = count.getAsInt();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (idling) {
                idle();
            }
            byte[] packet = last.get();
            if (count.getAsInt() > from + 1 && match.test(packet)) {
                return packet;
            }
            Thread.sleep(10);
        }
        fail("no matching packet, last " + Arrays.toString(last.get()));
        return null;
    }
}
