/*
 * Tests the free-flight screen and its widgets under Robolectric. A screen opened by open() is
 * driven by clicks, touches and accelerometer events from the shadow sensor manager. It is checked
 * through the 10-byte control packets LogicWiFi builds, read with FlightTestSupport.awaitPacket:
 * this polls in real time while idling the main looper, because packets are built off the UI
 * thread. setUp zeroes the static packet array and registers an accelerometer; close stops the
 * view's hardware encoder before finishing the lifecycle. The last tests check single rules: the
 * checksum, slider folding, stick mapping in both hands, GravitySensor, lgHwEncoder draining and
 * lgCarSlider limits.
 */
package com.dalritix.activity;

import static com.dalritix.activity.FlightTestSupport.awaitPacket;
import static com.dalritix.activity.FlightTestSupport.checksum;
import static com.dalritix.activity.FlightTestSupport.click;
import static com.dalritix.activity.FlightTestSupport.context;
import static com.dalritix.activity.FlightTestSupport.idle;
import static com.dalritix.activity.FlightTestSupport.idleFor;
import static com.dalritix.activity.FlightTestSupport.push;
import static com.dalritix.activity.FlightTestSupport.touch;
import static com.dalritix.activity.FlightTestSupport.u;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalritix.utils.SPUtils;
import com.dalritix.widget.GravitySensor;
import com.dalritix.widget.MyTarckView;
import com.dalritix.widget.RockerView;
import com.dalritix.widget.lgCarSlider;
import com.yanzhenjie.permission.PermissionActivity;
import com.zenvevan.R;
import com.zenvevan.lgwifilib.LogicGuest;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.mysurfaceview.lgHwEncoder;
import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FreeFlyActivityTest {
    /**
     * Singletons shared by the tests and the screen; counters such as CtrlDataCount and
     * SdPhotoCount are only ever compared with a value read earlier in the same test.
     */
    private final LogicWiFi wifi = LogicWiFi.getInstance();
    private final LogicGuest guest = LogicGuest.getInstance();
    /**
     * Set by open(); it stays null in tests that never open the screen, which close() relies on.
     */
    private ActivityController<FreeFlyActivity> controller;
    private FreeFlyActivity activity;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // The packet array is static, so flags of an earlier screen would carry over.
        Arrays.fill(FreeFlyActivity.datas, (byte) 0);
        // Opened from MainActivity on an address that is not 192.168.199.x.
        MainActivity.ipId = 0;
        // The accelerometer is registered so the screen and GravitySensor have one to listen to,
        // and tilt() can send events to their listeners.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
    }

    @After
    public void close() {
        // Tests that only build the activity or test a widget never set controller, so there is
        // nothing to tear down.
        if (controller != null) {
            activity.lgplayview1.stopHwEncoder();
            controller.pause().stop().destroy();
        }
    }

    /** Opens the screen and waits until the stand-in drone has linked and packets flow. */
    private FreeFlyActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(FreeFlyActivity.class).setup();
        activity = controller.get();
        // Moving the looper clock 100 ms lets the screen's short delayed startup tasks run.
        idleFor(100);
        // Blocks until packets are being counted, and fails after 5 s if the link never starts.
        awaitPacket(p -> true);
        return activity;
    }

    private static SensorManager sensors() {
        return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Waits (real time, idling the UI thread) until the condition holds. */
    private static void waitFor(String what, long ms, BooleanSupplier condition) throws InterruptedException {
        // This uses the wall clock with 10 ms sleeps because recording, frames and photos finish
        // on other threads; idling on each pass runs whatever they post back.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    private static void release(RockerView stick) {
        // Lifting the finger at the centre lets the stick spring back, which should return its
        // bytes to 0x80.
        touch(stick, MotionEvent.ACTION_UP, stick.getWidth() / 2f, stick.getHeight() / 2f);
    }

    /** The folder's files of that kind, oldest first (names are times). */
    private static List<File> files(String dir, String ext) {
        List<File> list = new ArrayList<>();
        // listFiles gives null for a missing folder, which yields an empty list rather than an
        // error.
        File[] all = new File(dir).listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.getName().endsWith(ext)) {
                    list.add(f);
                }
            }
        }
        // sort(null) uses File's natural order, which compares path names.
        list.sort(null);
        return list;
    }

    private void tilt(float forwardBack, float leftRight) {
        // Values are {forward/back, left/right, 9.8}: the z value stands for gravity on a phone
        // lying flat.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{forwardBack, leftRight, 9.8f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    private Bitmap picture() {
        // Null until the view shows a BitmapDrawable, which lets waitFor poll for the first frame.
        return activity.lgplayview1.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) activity.lgplayview1.getDrawable()).getBitmap() : null;
    }

    /** The generated picture grows greener downwards; turned over, it grows greener upwards. */
    private static boolean upright(Bitmap b) {
        // Columns 0 and 160 are tried in turn; the first with different green at top and bottom
        // decides, and the picture is upright when the bottom is greener.
        for (int x : new int[]{0, 160}) {
            int top = Color.green(b.getPixel(x, 0));
            int bottom = Color.green(b.getPixel(x, b.getHeight() - 1));
            if (top != bottom) {
                return top < bottom;
            }
        }
        throw new AssertionError("flat picture");
    }

    // --- the jobs ---

    @Test
    public void linkedScreenSendsTheSticksAndSlidersEvery40ms() throws Exception {
        // An idle packet: the length is 10, bytes 1-3 are the centred sticks at 0x80, byte 4 is
        // 0x20, and byte 9 holds the checksum.
        open();
        byte[] p = awaitPacket(q -> true);
        assertEquals(10, p.length);
        assertEquals(0x80, u(p[1]));
        assertEquals(0x80, u(p[2]));
        assertEquals(0x80, u(p[3]));
        assertEquals(0x20, u(p[4]));
        assertEquals(checksum(p), u(p[9]));

        // 25 packets a second.
        int from = wifi.CtrlDataCount;
        Thread.sleep(1000);
        int sent = wifi.CtrlDataCount - from;
        // One second at 40 ms is 25 packets; the 15-30 range allows for thread scheduling on the
        // test machine.
        assertTrue("sent " + sent, sent >= 15 && sent <= 30);

        // Right stick right: byte 3; left stick up: byte 0.
        push(activity.rock2, 1000, 0);
        push(activity.rock1, 0, -1000);
        p = awaitPacket(q -> u(q[3]) == 0xff && u(q[0]) == 0xff);
        assertEquals(0x80, u(p[1]));
        assertEquals(0x80, u(p[2]));
        release(activity.rock2);
        release(activity.rock1);
        // On release both bytes go back to the centre value 0x80.
        awaitPacket(q -> u(q[3]) == 0x80 && u(q[0]) == 0x80);

        // A tap on a slider's right half steps it up, on its left half down.
        lgCarSlider s1 = activity.findViewById(R.id.seekbar1);
        lgCarSlider s2 = activity.findViewById(R.id.seekbar2);
        lgCarSlider s3 = activity.findViewById(R.id.seekbar3);
        // Slider taps are placed from the layout width, since the assertions need each tap on a
        // known half.
        touch(s1, MotionEvent.ACTION_DOWN, s1.getLayoutParams().width - 5, 5);
        touch(s2, MotionEvent.ACTION_DOWN, 5, 5);
        touch(s3, MotionEvent.ACTION_DOWN, s3.getLayoutParams().width - 5, 5);
        touch(s3, MotionEvent.ACTION_DOWN, s3.getLayoutParams().width - 5, 5);
        // Bytes 5 to 7 carry the sliders, which the reset button sets to 32. The test waits for a
        // packet with byte 6 at 32, then checks 33 in byte 5 and 1 in byte 7.
        p = awaitPacket(q -> q[6] == 32);
        assertEquals(1, p[7]);
        assertEquals(33, p[5]);
        assertEquals(checksum(p), u(p[9]));
    }

    @Test
    public void buttonsSetTheirBitsAndTheOneSecondOnesClear() throws Exception {
        open();
        click(activity.icTakeup);
        // Take-off sets the top bit of byte 5; one second of looper time later it is cleared.
        assertEquals(0x80, u(awaitPacket(q -> true)[5]) & 0x80);
        idleFor(1000);
        assertEquals(0, awaitPacket(q -> true)[5] & 0x80);

        // Descend and stop clear only their own bit a second later: headless stays on.
        click(activity.ivNohead);
        // Byte 8 holds the flags: headless 0x01, descend 0x08, stop 0x10. So 0x09 is headless plus
        // descend, and the timer later clears only 0x08.
        assertEquals(0x01, awaitPacket(q -> true)[8]);
        click(activity.icTakedown);
        assertEquals(0x09, awaitPacket(q -> true)[8]);
        idleFor(1000);
        assertEquals(0x01, awaitPacket(q -> true)[8]);
        click(activity.tvStop);
        assertEquals(0x11, awaitPacket(q -> true)[8]);
        idleFor(1000);
        assertEquals(0x01, awaitPacket(q -> true)[8]);
        click(activity.ivNohead);
        assertEquals(0x00, awaitPacket(q -> true)[8]);

        // Three clicks on the speed button step byte 7 through 0x40, 0x80 and back to 0x00.
        click(activity.tvSpeed);
        assertEquals(0x40, awaitPacket(q -> true)[7]);
        click(activity.tvSpeed);
        assertEquals(0x80, u(awaitPacket(q -> true)[7]));
        click(activity.tvSpeed);
        assertEquals(0x00, awaitPacket(q -> true)[7]);

        // Reset sets 0x20 in byte 8 and puts all three slider bytes back to 32; the flag clears a
        // second later.
        click(activity.ivReset);
        byte[] p = awaitPacket(q -> true);
        assertEquals(0x20, p[8]);
        assertArrayEquals(new byte[]{32, 32, 32}, Arrays.copyOfRange(p, 5, 8));
        idleFor(1000);
        assertEquals(0, awaitPacket(q -> true)[8]);
    }

    @Test
    public void turn360EndsAfterItsTimeOrOnALargeDeflection() throws Exception {
        open();
        click(activity.ic360);
        // The 360 turn raises byte 4 from 0x20 to 0x60 until 2.5 s of looper time have passed.
        awaitPacket(q -> q[4] == 0x60);
        idleFor(2500);
        awaitPacket(q -> q[4] == 0x20);

        // Full forward on the right stick ends it at once.
        click(activity.ic360);
        awaitPacket(q -> q[4] == 0x60);
        // A full push forward on the right stick ends the turn without waiting.
        push(activity.rock2, 0, -1000);
        awaitPacket(q -> q[4] == 0x20);
    }

    @Test
    public void highPinsTheThrottleMenuAndHideToggleTheirViews() throws Exception {
        open();
        click(activity.ivHigh);
        // Pinning first drops the throttle, byte 0, to 0.
        awaitPacket(q -> q[0] == 0);
        // Pinned: the throttle stays where it is let go.
        push(activity.rock1, 0, -1000);
        release(activity.rock1);
        // While pinned, releasing the left stick leaves byte 0 at 0xff instead of springing back
        // to 0x80.
        assertEquals(0xff, u(awaitPacket(q -> true)[0]));
        click(activity.ivHigh);
        awaitPacket(q -> u(q[0]) == 0x80);

        lgCarSlider s3 = activity.findViewById(R.id.seekbar3);
        click(activity.icMenu);
        assertEquals(View.VISIBLE, activity.settinglayoutRight.getVisibility());
        // The menu hides seekbar3 with INVISIBLE, not GONE, so the layout keeps its place.
        assertEquals(View.INVISIBLE, s3.getVisibility());
        click(activity.icMenu);
        assertEquals(View.GONE, activity.settinglayoutRight.getVisibility());
        assertEquals(View.VISIBLE, s3.getVisibility());

        click(activity.ivEyes);
        assertEquals(View.GONE, activity.rock1.getVisibility());
        assertEquals(View.GONE, activity.topLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.touch_iv.getVisibility());
        // The 100 ms sleep lets any packet already in progress finish, so the count must then stay
        // the same for 300 ms while hidden.
        Thread.sleep(100);
        int stopped = wifi.CtrlDataCount;
        Thread.sleep(300);
        assertEquals(stopped, wifi.CtrlDataCount);
        click(activity.touch_iv);
        assertEquals(View.VISIBLE, activity.rock1.getVisibility());
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        assertEquals(View.GONE, activity.touch_iv.getVisibility());
        // Once the controls are shown again, packets start flowing again.
        awaitPacket(q -> true);
    }

    @Test
    public void heldSensorTipsLetTheTiltDriveTheRightStickBytes() throws Exception {
        open();
        click(activity.icGracity);
        assertEquals(View.GONE, activity.rock2.getVisibility());
        assertEquals(View.VISIBLE, activity.rightTips.getVisibility());

        // Tilt reaches the packet only while the tips are held down.
        touch(activity.rightTips, MotionEvent.ACTION_DOWN, 10, 10);
        tilt(-3, 3);
        byte[] p = awaitPacket(q -> q[1] == 63);
        // A tilt of (-3, 3) gives 63 in byte 1 and 191 in byte 3. Lifting the finger returns both
        // bytes to 0x80.
        assertEquals(191, u(p[3]));
        touch(activity.rightTips, MotionEvent.ACTION_UP, 10, 10);
        awaitPacket(q -> u(q[1]) == 0x80 && u(q[3]) == 0x80);

        click(activity.icGracity);
        assertEquals(View.VISIBLE, activity.rock2.getVisibility());
    }

    @Test
    public void drawnTrackFliesTheBallAndDrivesBytes1And3() throws Exception {
        open();
        click(activity.icTrack);
        // Looper time lets the track view finish its layout before it is drawn on.
        idleFor(100);
        assertEquals(View.VISIBLE, activity.trackLayout.getVisibility());
        assertEquals(View.GONE, activity.rock2.getVisibility());

        MyTarckView track = activity.trackview;
        // A stroke to the right along y = 100, in three 40 px steps.
        touch(track, MotionEvent.ACTION_DOWN, 100, 100);
        touch(track, MotionEvent.ACTION_MOVE, 140, 100);
        touch(track, MotionEvent.ACTION_MOVE, 180, 100);
        touch(track, MotionEvent.ACTION_UP, 220, 100);
        // Robolectric flies the whole path once the UI thread idles, so start only its first segment.
        for (int i = 0; i < 20 && track.getTrackValueX() == 64; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Flying right: byte 3 near full right, byte 1 centred.
        byte[] p = awaitPacket(q -> u(q[3]) == 0xfe, false);
        assertEquals(0x80, u(p[1]));
        assertEquals(View.VISIBLE, FreeFlyActivity.trackball.getVisibility());
        // Three seconds of looper time finish the flight; byte 3 returns to 0x80 and the ball is
        // hidden.
        idleFor(3000);
        awaitPacket(q -> u(q[3]) == 0x80);
        assertEquals(View.GONE, FreeFlyActivity.trackball.getVisibility());

        String[] shown = {"1 : 2", "1 : 3", "1 : 1"};
        double[] times = {6, 9, 3};
        // Each click moves to the next ratio label and its Translate_Time: "1 : 2" is 6, "1 : 3"
        // is 9 and "1 : 1" is 3.
        for (int i = 0; i < 3; i++) {
            click(activity.icTrackspeed);
            assertEquals(shown[i], activity.tvTrackspeed.getText().toString());
            assertEquals(times[i], MyTarckView.Translate_Time, 0);
        }
    }

    @Test
    public void photoWritesA1920x1080JpegAndSaysSo() throws Exception {
        open();
        String dir = FileManageSys.get_snapshot_path();
        // Counts are taken before the click because earlier tests may leave files in the shared
        // folder.
        int before = files(dir, ".jpg").size();
        int sdPhotos = wifi.SdPhotoCount;
        click(activity.icTakephoto);
        List<File> photos = files(dir, ".jpg");
        assertEquals(before + 1, photos.size());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without decoding the pixels.
        o.inJustDecodeBounds = true;
        // Name order puts the newest photo last.
        BitmapFactory.decodeFile(photos.get(photos.size() - 1).getPath(), o);
        assertEquals(1920, o.outWidth);
        assertEquals(1080, o.outHeight);
        assertEquals("Save successfully ...", ShadowToast.getTextOfLatestToast());
        // The photo also bumps SdPhotoCount by one.
        assertEquals(sdPhotos + 1, wifi.SdPhotoCount);
    }

    @Test
    public void videoWritesItsThumbnailRunsTheTimerAndRecordsFromSpsPpsToStop() throws Exception {
        open();
        String dir = FileManageSys.get_record_path();
        int thumbs = files(dir, ".jpg").size();
        int videos = files(dir, ".mp4").size();
        click(activity.icTakevideo);
        // The thumbnail is written as soon as recording starts, before any video is saved.
        assertEquals(thumbs + 1, files(dir, ".jpg").size());
        assertEquals(View.VISIBLE, activity.record_time.getVisibility());
        assertTrue(wifi.SdRecording);
        // RecordState 2 means the app itself is recording; 0 means it has stopped.
        waitFor("app recording", 5000, () -> wifi.RecordState() == 2);
        waitFor("timer", 4000, () -> !"00:00".contentEquals(activity.record_time.getText()));

        // A second press stops recording, hides the timer and resets it to 00:00.
        click(activity.icTakevideo);
        assertEquals(0, wifi.RecordState());
        assertFalse(wifi.SdRecording);
        assertEquals(View.GONE, activity.record_time.getVisibility());
        assertEquals("00:00", activity.record_time.getText().toString());
        List<File> mp4 = files(dir, ".mp4");
        assertEquals(videos + 1, mp4.size());
        // The stream starts with the encoder's SPS.
        byte[] data = Files.readAllBytes(mp4.get(mp4.size() - 1).toPath());
        // Four bytes 0, 0, 0, 1 are the Annex B start code, followed by the NAL header byte.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, Arrays.copyOf(data, 5));
    }

    @Test
    public void pausingARecordingEndsItSoTheNextPressStartsOne() throws Exception {
        open();
        click(activity.icTakevideo);
        waitFor("app recording", 5000, () -> wifi.RecordState() == 2);
        // Pausing the screen ends the recording on its own, so the button's state must reset with
        // it.
        controller.pause();
        assertEquals(0, wifi.RecordState());
        controller.resume();
        // After resume, one press must start a new recording, not stop one that is already gone.
        click(activity.icTakevideo);
        assertEquals(View.VISIBLE, activity.record_time.getVisibility());
        waitFor("app recording again", 5000, () -> wifi.RecordState() == 2);
    }

    @Test
    public void gesturesCountDownThenPhotoHandOverrideAndVideo() throws Exception {
        open();
        click(activity.changecamrea);
        // The camera switch sets bit 0x02 of byte 8 and starts guest detection.
        assertEquals(0x02, awaitPacket(q -> true)[8] & 0x02);
        assertTrue(guest.Running);

        String photos = FileManageSys.get_snapshot_path();
        int before = files(photos, ".jpg").size();
        // The listener is called directly; a recognised gesture pauses detection while it is
        // handled.
        guest.Listener.CallbackGuestState(LogicGuest.GUEST_YES);
        assertFalse(guest.Running);
        TextView countdown = activity.guest_time;
        assertEquals(View.VISIBLE, countdown.getVisibility());
        List<String> seen = new ArrayList<>();
        // Each distinct text is collected while the countdown is visible, until the save toast
        // appears.
        waitFor("photo", 5000, () -> {
            String t = countdown.getText().toString();
            if (countdown.getVisibility() == View.VISIBLE && !seen.contains(t)) {
                seen.add(t);
            }
            return "Save successfully ...".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(Arrays.asList("3", "2", "1"), seen);
        assertEquals(before + 1, files(photos, ".jpg").size());
        idle();
        assertEquals(View.GONE, countdown.getVisibility());
        // One second of looper time later, detection runs again.
        idleFor(1000);
        assertTrue(guest.Running);

        // The open hand sends 0x60 in byte 1 (camera on) for about a second.
        guest.Listener.CallbackGuestState(LogicGuest.GUEST_SHOUZHANG);
        awaitPacket(q -> q[1] == 0x60);
        idleFor(1000);
        awaitPacket(q -> u(q[1]) == 0x80);

        // This gesture starts a recording; the 6 s limit covers the countdown and the start of
        // recording.
        guest.Listener.CallbackGuestState(LogicGuest.GUEST_OK);
        waitFor("recording", 6000, () -> wifi.RecordState() == 2);
        assertEquals(View.VISIBLE, activity.record_time.getVisibility());
    }

    @Test
    public void framesShowTwiceInVrAndRotateTurnsThePictureOver() throws Exception {
        open();
        waitFor("a frame", 3000, () -> picture() != null);
        Bitmap frame = picture();
        // A plain frame is 320 px wide and upright.
        assertEquals(320, frame.getWidth());
        assertTrue(upright(frame));

        click(activity.ivVr);
        // VR mode shows the frame twice side by side, so the width doubles to 640.
        waitFor("a VR frame", 3000, () -> picture().getWidth() == 640);
        Bitmap vr = picture();
        // Row 90 is sampled every 40 px; each pixel on the left must equal the one 320 px to its
        // right.
        for (int x = 0; x < 320; x += 40) {
            assertEquals(vr.getPixel(x, 90), vr.getPixel(x + 320, 90));
        }
        click(activity.ivVr);
        waitFor("a plain frame", 3000, () -> picture().getWidth() == 320);

        // Rotating turns the picture upside down; a second click sets it upright again.
        click(activity.ivRotaryscreen);
        waitFor("a turned frame", 3000, () -> !upright(picture()));
        click(activity.ivRotaryscreen);
        waitFor("an upright frame", 3000, () -> upright(picture()));
    }

    @Test
    public void opensAskingForStorageAndAfterARefusalShowsTheRationale() throws Exception {
        // With storage permission denied, opening the screen starts PermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // No rationale yet: the request goes straight to the system.
        PermissionActivity first = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        PermissionActivity second = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(second).getLastRequestedPermission().requestedPermissions);
        assertTrue(first.isFinishing());
        // Granted, the screen's listener hears of it under the code it asked with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered under the request code that was asked with, as the system would
        // do after a grant.
        second.onRequestPermissionsResult(shadowOf(second).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // The first screen is closed, so the second open() makes a new controller, which close()
        // will tear down.
        controller.pause().stop().destroy();

        // Refused once, the next opening explains first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once rationale is turned on, PermissionActivity shows an alert dialog before asking.
        shadowOf(context().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        open();
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("友好提醒", shadowOf(dialog).getTitle().toString());
    }

    // --- the rules ---

    @Test
    public void checksumIsXorOfBytes0To8Plus0x55KeepingTheLowByte() throws Exception {
        open();
        byte[] p = awaitPacket(q -> true);
        // 0x75 - 0x55 = 0x20, so bytes 0-8 of the idle packet XOR to 0x20.
        assertEquals(0x75, u(p[9]));
        // Throttle pinned at 0 with the stop flag: XOR 0xB0 + 0x55 = 0x105, sent as 0x05.
        click(activity.ivHigh);
        click(activity.tvStop);
        // The stop flag clears a second later, so the matching packet is taken while 0x10 is still
        // set.
        p = awaitPacket(q -> q[0] == 0 && q[8] == 0x10);
        assertEquals(0x05, u(p[9]));
    }

    @Test
    public void seekbarValueFoldsTheLowerHalf() {
        // The activity is only built, not set up, so getSeekbarValue is tested without the screen
        // running; controller stays null and close() does nothing.
        FreeFlyActivity a = Robolectric.buildActivity(FreeFlyActivity.class).get();
        // Values from 32 up pass through unchanged. Lower ones are mirrored: 31 and 31.5 give 0,
        // 20 gives 11 and 0 gives 31.
        float[] in = {0, 20, 31, 31.5f, 32, 63};
        int[] out = {31, 11, 0, 0, 32, 63};
        for (int i = 0; i < in.length; i++) {
            assertEquals("value " + in[i], out[i], a.getSeekbarValue(in[i]));
        }
    }

    @Test
    public void sticksAtTheirEdgesInBothHands() throws Exception {
        // {stick, dx, dy, byte, expected}: rock1 is the left stick, rock2 the right.
        int[][] left = {
                {1, 0, -1, 0, 0xff}, {1, 0, 1, 0, 0x00}, {1, -1, 0, 2, 0x7f}, {1, 1, 0, 2, 0xff},
                {2, 0, -1, 1, 0x7f}, {2, 0, 1, 1, 0xff}, {2, -1, 0, 3, 0x7f}, {2, 1, 0, 3, 0xff}};
        // Right-handed, the sticks swap, and so do the bytes their X drives.
        int[][] right = {
                {2, 0, -1, 0, 0xff}, {2, -1, 0, 3, 0x7f}, {2, 1, 0, 3, 0xff},
                {1, 0, -1, 1, 0x7f}, {1, 0, 1, 1, 0xff}, {1, -1, 0, 2, 0x7f}, {1, 1, 0, 2, 0xff}};
        for (int[][] cases : new int[][][]{left, right}) {
            // Handedness is read when the screen opens, so the left-handed screen is destroyed,
            // isRight is saved, and a new screen is opened.
            if (cases == right) {
                controller.pause().stop().destroy();
                SPUtils.put(context(), "isRight", true);
            }
            open();
            for (int[] c : cases) {
                RockerView stick = c[0] == 1 ? activity.rock1 : activity.rock2;
                // Each case pushes to the rim, reads the next packet, checks one byte, then
                // releases so the next case starts from the centre.
                push(stick, c[1] * 1000, c[2] * 1000);
                byte[] p = awaitPacket(q -> true);
                assertEquals(Arrays.toString(c), c[4], u(p[c[3]]));
                release(stick);
            }
        }
    }

    @Test
    public void gravitySensorHasADeadZoneAndSaturates() {
        // The sensor is tested alone, without the screen.
        GravitySensor g = new GravitySensor(context());
        g.startGravity();
        // {forward/back, left/right, Y, X}
        float[][] cases = {
                {0.9f, -0.9f, 128, 128}, {-0.9f, 0.9f, 128, 128}, {-1, 1, 128, 128},
                {-3, 3, 191, 191}, {3, -3, 64, 64},
                {-5, 5, 255, 255}, {5, -5, 1, 1}, {-9, 9, 255, 255}, {9, -9, 1, 1}};
        // Tilts of 1 or less stay at 128, a tilt of 3 gives 191 or 64, and 5 or more gives 255 or
        // 1.
        for (float[] c : cases) {
            tilt(c[0], c[1]);
            assertEquals(Arrays.toString(c), (int) c[2], g.getY());
            assertEquals(Arrays.toString(c), (int) c[3], g.getX());
        }
        // After endGravity, tilt(-9, 9) leaves Y at 1, the value from the last case, showing
        // events no longer reach the sensor.
        g.endGravity();
        tilt(-9, 9);
        assertEquals(1, g.getY());
    }

    @Test
    public void encoderHandsOnTheFramesItStillHoldsWhenDestroyed() throws Exception {
        List<byte[]> frames = new ArrayList<>();
        // The third argument is null here, so only the encoder's codec and Interface are used.
        lgHwEncoder encoder = new lgHwEncoder(64, 64, null);
        encoder.Interface = new lgHwEncoder.lgHwEncoderInterface() {
            @Override
            public void lgHwEncoderSpsPps(byte[] sps, byte[] pps, int w, int h) {
            }

            @Override
            public void lgHwEncoderH264(byte[] data, long pts, int flags) {
                frames.add(data);
            }

            @Override
            public void lgHwEncoderStop() {
            }
        };
        // Robolectric's encoder has no input surface, so nine frames go in as buffers; all of them
        // are still in the encoder when it is destroyed.
        MediaCodec codec = ReflectionHelpers.getField(encoder, "mVEncoder");
        for (int i = 0; i < 9; i++) {
            // A timeout of -1 waits until a buffer is free. The timestamps are 1000 µs, 2000 µs
            // and so on.
            int in = codec.dequeueInputBuffer(-1);
            codec.getInputBuffer(in).put(new byte[]{0, 0, 0, 1, 0x65});
            codec.queueInputBuffer(in, 0, 5, 1000L * (i + 1), 0);
        }
        // destroy must drain the encoder and pass all nine queued frames to lgHwEncoderH264 before
        // it returns.
        encoder.destroy();
        assertEquals(9, frames.size());
    }

    @Test
    public void carSliderStaysWithin0To63AndPlacesItsThumb() {
        lgCarSlider s = new lgCarSlider(context(), null);
        s.setLayoutParams(new FrameLayout.LayoutParams(700, 70));
        View thumb = s.findViewById(R.id.sliderth_layout);
        // The slider clamps to the 0-63 range. The thumb sits at 58.4 px at 0 and at 576 px at 63,
        // so the ends are 517.6 px apart.
        s.setValue(-5);
        assertEquals(0, s.getValue(), 0);
        assertEquals(58.4f, thumb.getX(), 0.1f);
        // A tap on the left half when the value is already 0 leaves it at 0.
        touch(s, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(0, s.getValue(), 0);
        s.setValue(100);
        assertEquals(63, s.getValue(), 0);
        assertEquals(576f, thumb.getX(), 0.1f);
        // A tap on the right half at 63 leaves it at 63, and the label shows the value.
        touch(s, MotionEvent.ACTION_DOWN, 690, 10);
        assertEquals(63, s.getValue(), 0);
        assertEquals("63", ((TextView) s.findViewById(R.id.slidertext)).getText().toString());
        // A tap on the left half below the maximum steps the value down by one.
        touch(s, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(62, s.getValue(), 0);
    }
}
