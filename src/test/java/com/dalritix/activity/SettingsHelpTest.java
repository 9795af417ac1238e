/*
 * Tests the settings screen and the help pager. The settings test flips all four switches, checks
 * the stored values and that sound is muted, then opens a new screen to see the stored choices
 * shown. The help tests swipe the vertical pager page by page, check which dot is marked, and
 * check that the English choice switches the title and pictures.
 */
package com.dalritix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalritix.utils.SPUtils;
import com.dalritix.widget.VerticalViewPager;
import com.zenvevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {

    /**
     * Compares by the resource the drawable was made from.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * A vertical drag at x 100 over 100 ms: down, a move to the midpoint, then up. Dragging from
     * 300 to 100 moves up and shows the next page; 100 to 300 goes back.
     */
    private static void swipe(VerticalViewPager pager, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void settingsAreStoredShownAgainAndVolumeOffMutes() {
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Defaults: mode and language off, auto-save and volume on; playSound returns non-zero
        // while volume is on.
        assertEquals(R.drawable.off, shown(first.modeOnoff));
        assertEquals(R.drawable.off, shown(first.changelanguageOnoff));
        assertEquals(R.drawable.on, shown(first.autosaveOnoff));
        assertEquals(R.drawable.on, shown(first.volumeOnoff));
        assertNotEquals(0, MyAppliction.playSound(2, 0));

        // Each tap flips one switch and stores it under its key.
        first.modeOnoff.performClick();
        first.changelanguageOnoff.performClick();
        first.autosaveOnoff.performClick();
        first.volumeOnoff.performClick();
        assertEquals(true, SPUtils.get(first, "isRight", false));
        assertEquals(true, SPUtils.get(first, "isEnglish", false));
        assertEquals(false, SPUtils.get(first, "isAutoSave", true));
        assertEquals(false, SPUtils.get(first, "isVolume", true));
        // With volume off, playSound returns 0.
        assertEquals(0, MyAppliction.playSound(2, 0));

        first.settingBack.performClick();
        assertTrue(first.isFinishing());

        // A new screen shows the stored values, all four the opposite of the defaults.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.on, shown(again.modeOnoff));
        assertEquals(R.drawable.on, shown(again.changelanguageOnoff));
        assertEquals(R.drawable.off, shown(again.autosaveOnoff));
        assertEquals(R.drawable.off, shown(again.volumeOnoff));
    }

    @Test
    public void helpPagesMoveWithSwipesAndMarkTheirDot() {
        HelpFreeActivity help = Robolectric.buildActivity(HelpFreeActivity.class).setup().get();
        // Chinese title and pictures unless English is stored.
        assertEquals("帮助", help.mTvHelp.getText().toString());
        assertEquals(R.drawable.help1_cn, shown((ImageView) help.viewpager.getChildAt(0)));
        assertEquals(R.drawable.helppoint_pre, shown(help.point01));
        assertEquals(R.drawable.helppoint_nor, shown(help.point02));

        // One swipe up moves the mark from the first dot to the second.
        swipe(help.viewpager, 300, 100);
        assertEquals(R.drawable.helppoint_nor, shown(help.point01));
        assertEquals(R.drawable.helppoint_pre, shown(help.point02));

        swipe(help.viewpager, 100, 300);
        assertEquals(R.drawable.helppoint_pre, shown(help.point01));
        assertEquals(R.drawable.helppoint_nor, shown(help.point02));

        // Swiping down on the first page stays there.
        swipe(help.viewpager, 100, 300);
        assertEquals(R.drawable.helppoint_pre, shown(help.point01));

        // Five swipes up reach the sixth and last page.
        for (int i = 0; i < 5; i++) {
            swipe(help.viewpager, 300, 100);
        }
        assertEquals(R.drawable.helppoint_nor, shown(help.point05));
        assertEquals(R.drawable.helppoint_pre, shown(help.point06));

        help.ivBack.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpIsInEnglishWhenChosen() {
        // Stored before the screen is built, so it reads English at start.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isEnglish", true);
        HelpFreeActivity help = Robolectric.buildActivity(HelpFreeActivity.class).setup().get();
        assertEquals("HELP", help.mTvHelp.getText().toString());
        assertEquals(R.drawable.help1_en, shown((ImageView) help.viewpager.getChildAt(0)));
        // Child 5 is the sixth and last page.
        assertEquals(R.drawable.help6_en, shown((ImageView) help.viewpager.getChildAt(5)));
    }
}
