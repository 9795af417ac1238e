package com.dalritix.activity;

import static com.dalritix.activity.FlightTestSupport.awaitPacket;
import static com.dalritix.activity.FlightTestSupport.click;
import static com.dalritix.activity.FlightTestSupport.context;
import static com.dalritix.activity.FlightTestSupport.idleFor;
import static com.dalritix.activity.FlightTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;

import com.dalritix.utils.SPUtils;
import com.dalritix.widget.CustomItemLatout;
import com.dalritix.widget.NewRockerView;
import com.zenvevan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    private ActivityController<CustomActivity> controller;
    private CustomActivity activity;

    /**
     * Opens the screen and waits until the stand-in drone has linked and packets flow. From then
     * on, frames (and so the strip's animations) advance only with idleFor.
     */
    private CustomActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
        ShadowChoreographer.setPaused(true);
        activity = controller.get();
        awaitPacket(p -> true);
        return activity;
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Lets the end flag a sequence leaves in the shared packet clear again.
            idleFor(2000);
        }
    }

    /** Moves the clock on in 50 ms steps until the condition holds, for at most 3 s. */
    private static void idleUntil(BooleanSupplier condition) {
        for (int ms = 0; !condition.getAsBoolean(); ms += 50) {
            assertTrue("not reached in 3 s", ms < 3000);
            idleFor(50);
        }
    }

    private List<Integer> indices() {
        List<Integer> list = new ArrayList<>();
        for (CustomItemLatout item : activity.itemlist) {
            list.add(item.getIndex());
        }
        assertEquals(list.size(), activity.customLayout.getChildCount());
        return list;
    }

    /** What an item is: its action, time, picture and line width. */
    private static String describe(CustomItemLatout item) {
        return item.getIndex() + "/" + item.getTime() + "/"
                + shadowOf(item.getImg().getDrawable()).getCreatedFromResId() + "/"
                + item.findViewById(R.id.line).getLayoutParams().width;
    }

    private static MediaPlayer music() {
        return ReflectionHelpers.getStaticField(MyAppliction.class, "mediaPlayer");
    }

    // --- the jobs ---

    @Test
    public void opensWithTakeoffAndActionTapsBuildAndEditTheList() throws Exception {
        open();
        assertEquals(Arrays.asList(0), indices());

        click(activity.icUpdown, activity.icLuoxuan);
        assertEquals(Arrays.asList(0, 1, 2), indices());
        assertTrue(activity.icCusstart.isClickable());

        // Tapping the last item removes it; takeoff can't be removed.
        click(activity.itemlist.get(2).getImg(), activity.itemlist.get(0).getImg());
        assertEquals(Arrays.asList(0, 1), indices());

        // While the trick menu is open, action icons add nothing; back closes it first.
        click(activity.icCusmenuopen);
        assertEquals(View.VISIBLE, activity.trickmenulayout.getVisibility());
        click(activity.icSup);
        assertEquals(Arrays.asList(0, 1), indices());
        click(activity.icCusback);
        assertEquals(View.GONE, activity.trickmenulayout.getVisibility());
        assertFalse(activity.isFinishing());
        click(activity.icSup);
        assertEquals(Arrays.asList(0, 1, 3), indices());
    }

    @Test
    public void saveStoresTheIdsInASlotAndTappingTheSlotLoadsThem() throws Exception {
        SPUtils.put(context(), "isEnglish", true);
        open();
        assertEquals("Up/Down", activity.mTv01.getText().toString());
        assertEquals("Design Action Ⅰ", activity.tvCus01.getText().toString());

        click(activity.icUpdown, activity.icQianhoufly, activity.icCussave);
        assertEquals(View.VISIBLE, activity.layout_menu.getVisibility());
        click(activity.tvCus01);
        assertEquals("Save Design Action 1", ShadowToast.getTextOfLatestToast());
        assertEquals("0,1,7,", SPUtils.get(context(), "cusTv01", ""));
        assertEquals(Color.WHITE, activity.tvCus01.getCurrentTextColor());
        assertEquals(View.GONE, activity.layout_menu.getVisibility());

        // The next slot tap loads rather than saves.
        click(activity.itemlist.get(1).getImg());
        assertEquals(Arrays.asList(0), indices());
        click(activity.icCusmenu, activity.tvCus01);
        assertEquals(Arrays.asList(0, 1, 7), indices());
        assertEquals("0,1,7,", SPUtils.get(context(), "cusTv01", ""));

        // Reopened, the filled slot is white and the empty ones are not.
        controller.pause().stop().destroy();
        open();
        assertEquals(Color.WHITE, activity.tvCus01.getCurrentTextColor());
        assertNotEquals(Color.WHITE, activity.tvCus02.getCurrentTextColor());
    }

    @Test
    public void demoReplacesTheList() throws Exception {
        open();
        click(activity.icUpdown, activity.icCusmenu, activity.tvShow03);
        assertEquals(Arrays.asList(0, 5, 6, 4), indices());
        assertEquals(View.GONE, activity.layout_menu.getVisibility());
        click(activity.icCusmenu, activity.tvShow01);
        assertEquals(Arrays.asList(0, 14, 13, 7), indices());
    }

    @Test
    public void startPlaysTheMusicAndEachItemsPacketThenTheEndFlag() throws Exception {
        // The link values stored under the Wi-Fi name key fill bytes 5 to 7.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("FPV_drone");
        shadowOf((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        SPUtils.put(context(), "true", "FPV/40/50/28");
        open();
        byte[] p = awaitPacket(q -> q[5] == 40);
        assertEquals(50, p[6]);
        assertEquals(28, p[7]);
        assertEquals(4, p[8] & 0x04);

        click(activity.icCus360, activity.icCusstart);
        assertTrue(music().isPlaying());
        assertFalse(activity.icCusstart.isClickable());
        // Takeoff, from the strip's first frame: 0x40 over byte 7 for one second, sticks centred.
        idleFor(20);
        p = awaitPacket(q -> q[7] == 28 + 0x40);
        assertArrayEquals4(new byte[]{(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x20}, p);
        idleFor(1000);
        awaitPacket(q -> q[7] == 28);

        // Takeoff lasts 5 s, then after a 500 ms gap the 360 roll.
        idleFor(3500);
        assertEquals(0, activity.currentItemIndex);
        idleUntil(() -> activity.currentItemIndex == 1);
        idleFor(50);
        p = awaitPacket(q -> q[4] == 0x64);
        assertEquals(0, p[8] & 0x08);
        assertEquals((byte) ((p[0] ^ p[1] ^ p[2] ^ p[3] ^ p[4] ^ p[5] ^ p[6] ^ p[7] ^ p[8]) + 0x55), p[9]);

        // At the end: baseline with 0x08 in byte 8 for one second, and the music stops.
        idleFor(4000);
        assertTrue(music().isPlaying());
        idleUntil(() -> activity.icCusstart.isClickable());
        p = awaitPacket(q -> (q[8] & 0x08) != 0);
        assertArrayEquals4(new byte[]{(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x20}, p);
        assertFalse(music().isPlaying());
        idleFor(1000);
        awaitPacket(q -> (q[8] & 0x08) == 0 && q[4] == 0x20);
    }

    private static void assertArrayEquals4(byte[] head, byte[] packet) {
        assertEquals(Arrays.toString(head), Arrays.toString(Arrays.copyOf(packet, head.length)));
    }

    @Test
    public void holdingTheStickPausesTheItemAndSendsTheStick() throws Exception {
        open();
        click(activity.icUpdown, activity.icCusstart);
        idleFor(500);
        NewRockerView stick = activity.newrockview;
        float w = stick.getWidth();
        float h = stick.getHeight();

        // Right: byte 3 is the stick X (255), byte 1 stays centred.
        touch(stick, MotionEvent.ACTION_DOWN, w, h / 2);
        assertTrue(stick.mRockerSure);
        byte[] p = awaitPacket(q -> q[3] == (byte) 0xff);
        assertEquals((byte) 0x80, p[1]);
        assertEquals(0x20, p[4]);
        // Up: byte 1 is Y - 128 (127).
        touch(stick, MotionEvent.ACTION_MOVE, w / 2, 0);
        p = awaitPacket(q -> q[1] == 127);
        assertEquals((byte) 0x80, p[3]);

        float held = activity.itemlistLayout.getTranslationX();
        idleFor(1000);
        assertEquals(held, activity.itemlistLayout.getTranslationX(), 0f);

        // Released, the item resumes from the baseline.
        touch(stick, MotionEvent.ACTION_UP, w / 2, 0);
        assertFalse(stick.mRockerSure);
        awaitPacket(q -> q[1] == (byte) 0x80 && q[3] == (byte) 0x80);
        idleFor(500);
        assertTrue(activity.itemlistLayout.getTranslationX() < held);

        // Stop ends the sequence early: the music stops and the end flag goes out.
        click(activity.icCusstop);
        assertFalse(music().isPlaying());
        idleFor(600);
        awaitPacket(q -> (q[8] & 0x08) != 0);
        assertTrue(activity.icCusstart.isClickable());
    }

    // --- the rules ---

    @Test
    public void stopInTheGapBetweenTwoItemsEndsTheSequence() throws Exception {
        open();
        click(activity.icUpdown, activity.icCusstart);
        // Takeoff's 5 s are over once the strip has slid its 100 px (half of it in 2.5 s); the
        // next item would start 500 ms later.
        idleUntil(() -> activity.itemlistLayout.getTranslationX() <= -50f);
        idleUntil(() -> activity.itemlistLayout.getTranslationX() == -100f);
        click(activity.icCusstop);
        idleFor(600);
        awaitPacket(q -> (q[8] & 0x08) != 0 && q[4] == 0x20);
    }

    @Test
    public void savedIdsLoadBackAsTheSameItemsAndAnEmptyListSavesNothing() throws Exception {
        open();
        // Only takeoff: the slot stays empty, and loading it keeps the list.
        click(activity.icCussave, activity.tvCus02);
        assertEquals("", SPUtils.get(context(), "cusTv02", ""));
        click(activity.icUpdown, activity.icCusmenu, activity.tvCus02);
        assertEquals(Arrays.asList(0, 1), indices());

        // All fifteen actions after takeoff, saved and loaded back.
        click(activity.itemlist.get(1).getImg());
        click(activity.icLuoxuan, activity.icVacillatez, activity.icSup, activity.icCus360, activity.icQianhoujump,
                activity.icLeftrightjump, activity.icQianhoufly, activity.icLeftrightcefei,
                activity.icLeftrightzhuanwan, activity.icRightfly, activity.icLeftfly, activity.icSwing,
                activity.icVacillateleftright, activity.icVacillateqianhou, activity.icUpdown);
        List<String> built = new ArrayList<>();
        for (CustomItemLatout item : activity.itemlist.subList(1, 16)) {
            built.add(describe(item));
        }
        click(activity.icCussave, activity.tvCus03);
        assertEquals("0,2,15,3,4,5,6,7,8,9,10,11,12,13,14,1,", SPUtils.get(context(), "cusTv03", ""));

        click(activity.icCusmenu, activity.tvShow02, activity.icCusmenu, activity.tvCus03);
        List<String> loaded = new ArrayList<>();
        for (CustomItemLatout item : activity.itemlist.subList(1, 16)) {
            loaded.add(describe(item));
        }
        assertEquals(built, loaded);
        assertEquals(0, activity.itemlist.get(0).getIndex());
    }

    @Test
    public void tappingAnItemRemovesItAndEveryItemAfterIt() throws Exception {
        open();
        click(activity.icUpdown, activity.icLuoxuan, activity.icSup, activity.icCus360);
        CustomItemLatout second = activity.itemlist.get(1);
        click(activity.itemlist.get(2).getImg());
        assertEquals(Arrays.asList(0, 1), indices());
        assertEquals(second, activity.customLayout.getChildAt(1));
    }

    @Test
    public void theListHoldsAtMostSixteenItems() throws Exception {
        open();
        for (int i = 0; i < 20; i++) {
            click(activity.icUpdown);
        }
        assertEquals(16, indices().size());
    }
}
