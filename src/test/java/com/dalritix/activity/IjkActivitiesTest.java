package com.dalritix.activity;

import static com.dalritix.activity.FlightTestSupport.checksum;
import static com.dalritix.activity.FlightTestSupport.click;
import static com.dalritix.activity.FlightTestSupport.context;
import static com.dalritix.activity.FlightTestSupport.idle;
import static com.dalritix.activity.FlightTestSupport.idleFor;
import static com.dalritix.activity.FlightTestSupport.push;
import static com.dalritix.activity.FlightTestSupport.u;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import com.dalritix.utils.SPUtils;
import com.zenvevan.R;
import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/** The RTSP variants of free and custom flight, opened from home on a 192.168.199.x network. */
@RunWith(RobolectricTestRunner.class)
public class IjkActivitiesTest {
    /**
     * Set only by open; it stays null in a test that never opens a screen, which is why close
     * checks it.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Set by openFree; the custom-flight test calls open directly and so sets it itself before
     * awaiting packets.
     */
    private IjkVideoView player;

    /** Starts home on the RTSP network, taps the icon and opens the screen it starts. */
    private <T extends Activity> T open(int icon, Class<T> screen) throws Exception {
        // The shadowed WifiManager reports this address and SSID, so this must be set before home
        // is built; home's routing test shows 192.168.199.x choosing the Ijk screens.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, (byte) 199, 20}));
        shadowOf(info).setSSID("FPV_drone");
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(icon).performClick();
        // This is the intent the tap queued; checking its class first makes the test fail here if
        // home routed to a non-RTSP screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so any extras home put in it reach the
        // screen. setup runs it through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controller = c;
        return c.get();
    }

    private IjkFreeFlyActivity openFree() throws Exception {
        IjkFreeFlyActivity a = open(R.id.iv_free, IjkFreeFlyActivity.class);
        player = a.mVideoView;
        // Blocks until the first control frame, so each test starts only once the player is
        // already sending.
        awaitPacket(p -> true);
        return a;
    }

    @After
    public void close() {
        if (controller != null) {
            // Tears the screen down in lifecycle order after every test, so no screen from one
            // test is left running into the next.
            controller.pause().stop().destroy();
        }
    }

    /** Lets ms pass in 16 ms frames, as a display would. */
    private static void frames(long ms) {
        // Time is rounded up to whole 16 ms frames: frames(20) runs two steps (32 ms) and
        // frames(1000) runs 63 steps (1008 ms).
        for (long t = 0; t < ms; t += 16) {
            idleFor(16);
        }
    }

    /** The next control frame the current player sends over RTCP after this call that matches. */
    private byte[] awaitPacket(Predicate<byte[]> match) throws InterruptedException {
        // Watches whatever player is current, so it must be set before this is called.
        return FlightTestSupport.awaitPacket(player, match);
    }

    /** Names in dir that are not in before, sorted. */
    private static List<String> added(String dir, List<String> before) {
        // Copied into an ArrayList because the list Arrays.asList returns has a fixed size, and
        // removeAll on it would throw.
        List<String> names = new ArrayList<>(Arrays.asList(new File(dir).list()));
        names.removeAll(before);
        // Sorting puts a clip's .jpg before its .mp4 of the same stem, since 'j' sorts before 'm';
        // the video test relies on that order.
        Collections.sort(names);
        return names;
    }

    private static int shown(ImageView view) {
        // Compares by the resource the drawable was made from rather than by its pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // --- the jobs ---

    @Test
    public void freeFlightSendsThePlainScreensPacketsOverRtcpEvery40ms() throws Exception {
        IjkFreeFlyActivity a = openFree();
        // ipId 1 confirms home took the RTSP branch.
        assertEquals(1, MainActivity.ipId);
        byte[] p = awaitPacket(q -> true);
        // A resting frame: 10 bytes, 0x80 (centre) in bytes 1 to 3, 0x20 in byte 4, checksum in
        // byte 9.
        assertEquals(10, p.length);
        assertEquals(0x80, u(p[1]));
        assertEquals(0x80, u(p[2]));
        assertEquals(0x80, u(p[3]));
        assertEquals(0x20, u(p[4]));
        assertEquals(checksum(p), u(p[9]));

        // rtcpRrDataCount counts the frames sent. A second of real time at one frame per 40 ms is
        // 25 frames; 15 to 30 leaves room for thread scheduling.
        int from = player.rtcpRrDataCount;
        // Real time passes here, not the test clock, and no idle runs during it.
        Thread.sleep(1000);
        int sent = player.rtcpRrDataCount - from;
        assertTrue("sent " + sent, sent >= 15 && sent <= 30);

        // Full forward on the right stick is 0x7f in byte 1, full right on the left stick 0xff in byte 2.
        push(a.rock2, 0, -1000);
        push(a.rock1, 1000, 0);
        // The frame comes after the pushes, so it already carries the new stick values.
        p = awaitPacket(q -> true);
        assertEquals(0x7f, u(p[1]));
        assertEquals(0xff, u(p[2]));
        assertEquals(checksum(p), u(p[9]));
    }

    @Test
    public void photoWritesAPictureIntoThePhotoFolder() throws Exception {
        IjkFreeFlyActivity a = openFree();
        String dir = FileManageSys.get_snapshot_path();
        // Names present before the tap are taken away afterwards, so files left by earlier runs
        // don't count.
        List<String> before = Arrays.asList(new File(dir).list());
        click(a.icTakephoto);
        List<String> photos = added(dir, before);
        assertEquals(1, photos.size());
        // PIC, then 17 digits, then .jpg.
        assertTrue(photos.get(0), photos.get(0).matches("PIC\\d{17}\\.jpg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the picture's size, not its pixels.
        o.inJustDecodeBounds = true;
        // The name is joined to dir with no separator added.
        BitmapFactory.decodeFile(dir + photos.get(0), o);
        assertEquals(640, o.outWidth);
        assertEquals(480, o.outHeight);
        assertEquals("Save successfully ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoWritesThumbnailAndClipRunsTheTimerStopsAndIsListedInFiles() throws Exception {
        IjkFreeFlyActivity a = openFree();
        String dir = FileManageSys.get_record_path();
        List<String> before = Arrays.asList(new File(dir).list());
        // One tap adds two files, a thumbnail and the clip, with the same stem.
        click(a.icTakevideo);
        List<String> files = added(dir, before);
        assertEquals(2, files.size());
        String thumb = files.get(0);
        assertTrue(thumb, thumb.matches("REC\\d{17}\\.jpg"));
        assertEquals(thumb.replace(".jpg", ".mp4"), files.get(1));
        assertEquals(View.VISIBLE, a.record_time.getVisibility());
        // While recording, the button shows the pressed drawable.
        assertEquals(R.drawable.ic_video_pre, shadowOf(a.icTakevideo.getBackground()).getCreatedFromResId());
        // Waits up to 3 s of real time for the label to move past 00:00, idling each round so its
        // posted updates run; the test fails if it never moves.
        long end = System.currentTimeMillis() + 3000;
        while ("00:00".contentEquals(a.record_time.getText()) || a.record_time.getText().length() == 0) {
            assertTrue("timer", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }

        click(a.icTakevideo);
        // recording is private, so it is read by reflection.
        assertFalse(ReflectionHelpers.<Boolean>getField(a, "recording"));
        assertEquals(View.GONE, a.record_time.getVisibility());
        assertEquals("00:00", a.record_time.getText().toString());
        assertEquals(R.drawable.ic_video_nor, shadowOf(a.icTakevideo.getBackground()).getCreatedFromResId());

        // The Files screen lists the clip, with its picture as the tile.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FilesActivity filesScreen = Robolectric.buildActivity(FilesActivity.class).setup().get();
        click(filesScreen.icFlieVideo);
        // Built from the intent the Files screen's video icon started, just as a tap would open
        // it.
        LocalScanImageActivity scan = Robolectric.buildActivity(LocalScanImageActivity.class,
                shadowOf(filesScreen).getNextStartedActivity()).setup().get();
        idle();
        List<Object> tiles = new ArrayList<>();
        for (int i = 0; i < scan.grid.getAdapter().getCount(); i++) {
            tiles.add(scan.grid.getAdapter().getItem(i));
        }
        // Each grid item is a path; the clip appears as its thumbnail's absolute path.
        assertTrue(tiles.toString(), tiles.contains(new File(dir, thumb).getAbsolutePath()));
    }

    @Test
    public void recordTimerStopsAfterADoubleTapAndOnARecorderError() throws Exception {
        IjkFreeFlyActivity a = openFree();
        // Two taps before the recorder's first answer, then stop: no timer is left counting.
        a.icTakevideo.performClick();
        a.icTakevideo.performClick();
        idle();
        click(a.icTakevideo);
        assertFalse(ReflectionHelpers.<Boolean>getField(a, "recording"));
        // After 1.5 s of real time and an idle, a timer left counting would have changed the label
        // from 00:00.
        Thread.sleep(1500);
        idle();
        assertEquals("00:00", a.record_time.getText().toString());

        // Recording, the recorder reports an error: the timer and its label stop.
        click(a.icTakevideo);
        // Calls the listener directly, as the player would, with -1 as the result.
        player.onRecordVideoListener.onRecordVideo(player, -1, null);
        idle();
        assertEquals(View.GONE, a.record_time.getVisibility());
        Thread.sleep(1500);
        idle();
        assertEquals("00:00", a.record_time.getText().toString());
    }

    @Test
    public void a360PressDuringATurnGivesTheNewTurnItsOwnTime() throws Exception {
        IjkFreeFlyActivity a = openFree();
        // The first press turns: byte 4 becomes 0x60.
        click(a.ic360);
        awaitPacket(q -> q[4] == 0x60);
        idleFor(2000);
        // Pressed again 2000 ms later, during the turn.
        click(a.ic360);
        idleFor(1000);
        // At 3000 ms from the first press the frame still shows 0x60, and at 4500 ms (2500 ms
        // after the second press) it is back to 0x20, so the timing starts again from the second
        // press.
        awaitPacket(q -> q[4] == 0x60);
        idleFor(1500);
        awaitPacket(q -> q[4] == 0x20);
    }

    @Test
    public void vrAndRotateToggleThePlayer() throws Exception {
        IjkFreeFlyActivity a = openFree();
        click(a.ivVr);
        assertTrue(player.isVrMode());
        // The icon swaps with each tap, so the state can be read from the drawable.
        assertEquals(R.drawable.icon_vr_pre, shown(a.ivVr));
        click(a.ivVr);
        assertFalse(player.isVrMode());
        assertEquals(R.drawable.icon_vr_nor, shown(a.ivVr));
        click(a.ivRotaryscreen);
        assertTrue(player.isRotation180());
        click(a.ivRotaryscreen);
        assertFalse(player.isRotation180());
    }

    @Test
    public void aPlayerErrorRestartsPlayback500msLater() throws Exception {
        openFree();
        String path = player.videoPath;
        assertTrue(player.playing);
        // true means the screen handled the error itself.
        assertTrue(player.onErrorListener.onError(player, -10000, 0));
        idle();
        assertFalse(player.playing);
        // The player is stopped and released at once, without waiting for the clock.
        assertTrue(player.released);
        // Nothing at 499 ms and playback at exactly 500 ms, which pins the delay.
        idleFor(499);
        assertFalse(player.playing);
        idleFor(1);
        assertTrue(player.playing);
        // The restart reuses the same path and sets render 2 and aspect ratio 3 again.
        assertEquals(path, player.videoPath);
        assertEquals(2, player.render);
        assertEquals(3, player.aspectRatio);
        // Control frames start again with the new playback.
        awaitPacket(p -> true);
    }

    @Test
    public void customFlightPlaysASequenceOverRtcp() throws Exception {
        // Frames come at 16 ms steps of the clock, so the items take their own time.
        ShadowChoreographer.setPaused(true);
        // The link values stored under the Wi-Fi name key fill bytes 5 to 7.
        SPUtils.put(context(), "true", "FPV/40/50/28");
        IjkCustomActivity c = open(R.id.iv_chergo, IjkCustomActivity.class);
        player = c.mVideoView;
        // Waits for a frame with 40 in byte 5, then checks the other link value in byte 6 and the
        // 0x04 flag in byte 8.
        byte[] p = awaitPacket(q -> q[5] == 40);
        assertEquals(50, p[6]);
        assertEquals(4, p[8] & 0x04);

        // Chooses the 360 item, then starts the sequence.
        click(c.icCus360, c.icCusstart);
        frames(20);
        // The music player is a static field of the application class, so it is read by
        // reflection.
        MediaPlayer music = ReflectionHelpers.getStaticField(MyAppliction.class, "mediaPlayer");
        assertTrue(music.isPlaying());

        // Takeoff: 0x40 over byte 7 for one second, sticks centred.
        p = awaitPacket(q -> q[7] == 28 + 0x40);
        // Bytes 0 to 3 are 0x80 and byte 4 is 0x20; Arrays.toString prints signed bytes, so they
        // show as -128 and 32.
        assertEquals("[-128, -128, -128, -128, 32]", Arrays.toString(Arrays.copyOf(p, 5)));
        frames(1000);
        awaitPacket(q -> q[7] == 28);

        // Takeoff lasts 5 s, then after 500 ms the 360 roll.
        frames(4600);
        // 0x64 in byte 4 marks the roll.
        p = awaitPacket(q -> q[4] == 0x64);
        assertEquals(checksum(p), u(p[9]));

        // At the end: the baseline with 0x08 in byte 8, and the music stops.
        frames(5600);
        p = awaitPacket(q -> (q[8] & 0x08) != 0);
        assertEquals("[-128, -128, -128, -128, 32]", Arrays.toString(Arrays.copyOf(p, 5)));
        assertFalse(music.isPlaying());
    }
}
