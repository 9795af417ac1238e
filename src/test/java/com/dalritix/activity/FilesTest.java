/*
 * Tests the local photo and video browser under Robolectric. Each test writes dated files into the
 * folders FileManageSys reports and opens FilesActivity. It clicks the photo or video icon and
 * starts the LocalScanImageActivity that click launched. It then checks the grid adapter's count,
 * order and tiles, what taps start, the selection and delete flow, and the toasts. The folders and
 * LocalScanAdapter.picList are shared by every test, so setUp must empty them first. open() idles
 * the main looper so the scan's results reach the grid before anything is asserted.
 */
package com.dalritix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dalritix.adapter.LocalScanAdapter;
import com.dalritix.utils.SPUtils;
import com.dalritix.widget.MyVideoPlayer;
import com.zenvevan.R;
import com.zenvevan.utils.FileManageSys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Set in setUp from FileManageSys's snapshot and record paths; tests write fixtures into them
     * and check afterwards which files still exist.
     */
    private File photoDir, videoDir;

    @Before
    public void setUp() {
        // The folder scan runs inline; its results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileManageSys fixes its folders when it first loads, so later tests share the first
        // test's folders: empty them, and the static tile list, before each test.
        photoDir = new File(FileManageSys.get_snapshot_path());
        // The record folder holds the video clips and the pictures paired with them, as the video
        // tests expect.
        videoDir = new File(FileManageSys.get_record_path());
        for (File dir : new File[]{photoDir, videoDir}) {
            // mkdirs comes first because listFiles returns null for a folder that does not exist,
            // and the inner loop would then throw.
            dir.mkdirs();
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        // The viewer test compares a page bitmap with picList.get(1), so bitmaps left by an
        // earlier test would give the wrong entry.
        LocalScanAdapter.picList.clear();
    }

    /** Writes a file (a real picture for .jpg/.png) that is ageSeconds old. */
    private static String put(File dir, String name, int ageSeconds) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg") || name.endsWith(".png")) {
                // A real 8x8 bitmap is compressed so the scan and the viewer can decode it; any
                // other extension just gets three bytes.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(
                        name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // A fixed base keeps ordering independent of the clock: age 30 gives 1_699_999_970_000 and
        // age 10 gives 1_699_999_990_000, so a smaller age means a newer file.
        file.setLastModified(1_700_000_000_000L - ageSeconds * 1000L);
        return file.getAbsolutePath();
    }

    private static LocalScanImageActivity open(boolean photos) {
        // setup() runs the full create-start-resume lifecycle, so the icons exist and their click
        // listeners are set before the click.
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class).setup().get();
        (photos ? files.icFilePhoto : files.icFlieVideo).performClick();
        // The scan screen is built from the exact intent FilesActivity started, so any extras that
        // choose photos or videos go with it.
        Intent intent = shadowOf(files).getNextStartedActivity();
        LocalScanImageActivity scan = Robolectric.buildActivity(LocalScanImageActivity.class, intent).setup().get();
        // Idling delivers the scan's results, which are posted to the main looper even though the
        // scan itself runs inline.
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    private static View tile(LocalScanImageActivity scan, int position) {
        // A null convertView makes the adapter inflate a fresh tile, so the tile shows the
        // adapter's state at the moment of the call.
        return scan.grid.getAdapter().getView(position, null, scan.grid);
    }

    private static void tap(LocalScanImageActivity scan, int position) {
        // The position is passed as both position and id, so the item click listener gets the same
        // index either way.
        scan.grid.performItemClick(tile(scan, position), position, position);
    }

    private static int shown(ImageView view) {
        // Returns the resource id the shadow recorded for the drawable; this is how the tests tell
        // the normal icons from the selected ones.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void photoListShowsPicturesNewestFirst() throws IOException {
        // Only the .jpg and .png files count, so the expected total is 3. Newest first gives b (10
        // s), then c (20 s), then a (30 s).
        String a = put(photoDir, "a.jpg", 30);
        String b = put(photoDir, "b.png", 10);
        String c = put(photoDir, "c.jpg", 20);
        put(photoDir, "notes.txt", 0);
        put(photoDir, "clip.mp4", 5);

        LocalScanImageActivity scan = open(true);
        assertEquals(3, scan.grid.getAdapter().getCount());
        assertEquals(b, scan.grid.getAdapter().getItem(0));
        assertEquals(c, scan.grid.getAdapter().getItem(1));
        assertEquals(a, scan.grid.getAdapter().getItem(2));
        // Photo tiles hide flag_image; the video test expects it to be visible on clip tiles.
        assertEquals(View.GONE, tile(scan, 0).findViewById(R.id.flag_image).getVisibility());

        // Pressing delete in selection mode with nothing chosen shows a toast naming the kind of
        // item.
        scan.selector.performClick();
        scan.delete.performClick();
        assertEquals("selector Photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPhotoOpensTheViewerAtIt() throws IOException {
        // Ordered newest first, this gives a, b, c, so position 1 is b.
        put(photoDir, "a.jpg", 20);
        String b = put(photoDir, "b.jpg", 30);
        put(photoDir, "c.jpg", 40);
        LocalScanImageActivity scan = open(true);

        tap(scan, 1);
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(b, intent.getStringExtra("filename"));

        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // The pager is the first child of the content view.
        ViewGroup pager = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getChildCount());
        assertTrue(pager.getHeight() > 0);
        // A scroll of one page height means the pager opened at index 1, the tapped picture.
        assertEquals(pager.getHeight(), pager.getScrollY());
        BitmapDrawable page = (BitmapDrawable) ((ImageView) pager.getChildAt(1)).getDrawable();
        // The page shows the same bitmap object the adapter cached, not a copy decoded again.
        assertEquals(LocalScanAdapter.picList.get(1).getBitmap(), page.getBitmap());
    }

    @Test
    public void videoListPairsClipsWithPicturesAndPlaysThem() throws IOException {
        // Only v1 and v3 have both a clip and a same-named picture. v2.mov has no picture and
        // lone.jpg has no clip, so the test expects 2 tiles.
        String v1 = put(videoDir, "v1.mp4", 40);
        String p1 = put(videoDir, "v1.jpg", 41);
        put(videoDir, "v2.mov", 20);
        put(videoDir, "v3.avi", 10);
        String p3 = put(videoDir, "v3.png", 11);
        put(videoDir, "lone.jpg", 5);

        LocalScanImageActivity scan = open(false);
        assertEquals(2, scan.grid.getAdapter().getCount());
        // The tiles list the picture paths, newest first: p3 (11 s), then p1 (41 s).
        assertEquals(p3, scan.grid.getAdapter().getItem(0));
        assertEquals(p1, scan.grid.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, tile(scan, 0).findViewById(R.id.flag_image).getVisibility());

        tap(scan, 1);
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(MyVideoPlayer.class.getName(), intent.getComponent().getClassName());
        // The tap passes the clip's path, not the listed picture's path.
        assertEquals(v1, intent.getStringExtra(MyVideoPlayer.VIDEO_URL));

        MyVideoPlayer player = Robolectric.buildActivity(MyVideoPlayer.class, intent).setup().get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(v1, shadow.getVideoPath());
        // The player sets the path and starts playing as soon as it is set up.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void selectedVideoIsDeletedWithItsPictureAfterConfirming() throws IOException {
        // The isEnglish preference selects the English icons checked by shown() below.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isEnglish", true);
        String v1 = put(videoDir, "v1.mp4", 40);
        String p1 = put(videoDir, "v1.jpg", 41);
        String v2 = put(videoDir, "v2.mp4", 20);
        String p2 = put(videoDir, "v2.jpg", 21);
        LocalScanImageActivity scan = open(false);
        assertEquals(R.drawable.selecten_nor, shown(scan.selector));
        assertEquals(R.drawable.deleteen_nor, shown(scan.delete));

        scan.selector.performClick();
        assertEquals(R.drawable.selecten_sel, shown(scan.selector));
        scan.delete.performClick();
        assertEquals("selector Video", ShadowToast.getTextOfLatestToast());

        // Tile 1 is tapped twice, turning it on and then off again, so only tile 0 (v2's picture,
        // the newest) stays selected.
        tap(scan, 0);
        tap(scan, 1);
        tap(scan, 1);
        assertEquals(View.VISIBLE, tile(scan, 0).findViewById(R.id.check_image).getVisibility());
        assertEquals(View.GONE, tile(scan, 1).findViewById(R.id.check_image).getVisibility());

        // Delete now shows a confirmation dialog; the clip is still there until the positive
        // button is pressed.
        scan.delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(new File(v2).exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion's results come back through the main looper, so the folder and grid are
        // checked only after idling.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(v2).exists());
        assertFalse(new File(p2).exists());
        assertTrue(new File(v1).exists());
        assertEquals(1, scan.grid.getAdapter().getCount());
        assertEquals(p1, scan.grid.getAdapter().getItem(0));
        // After a deletion the screen leaves selection mode, so the selector shows its normal icon
        // again.
        assertEquals(R.drawable.selecten_nor, shown(scan.selector));

        // Out of selection mode, the remaining tile still plays its own clip.
        tap(scan, 0);
        assertEquals(v1, shadowOf(scan).getNextStartedActivity().getStringExtra(MyVideoPlayer.VIDEO_URL));
    }

    @Test
    public void emptyFoldersShowTheirToast() throws IOException {
        // The photo folder was emptied in setUp, so the scan finds nothing.
        open(true);
        assertEquals("No Photo", ShadowToast.getTextOfLatestToast());

        // A clip with no matching picture gives no tile, so the video folder counts as empty.
        put(videoDir, "lone.mp4", 10);
        LocalScanImageActivity scan = open(false);
        assertEquals("No Video", ShadowToast.getTextOfLatestToast());
        assertEquals(0, scan.grid.getAdapter().getCount());
    }

    @Test
    public void photoFolderThatCannotBeMadeShowsNoPhoto() throws IOException {
        // A file where the folder should be: the folder can be neither made nor listed.
        assertTrue(photoDir.delete() && photoDir.createNewFile());
        try {
            open(true);
            assertEquals("No Photo", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the file lets the next setUp's mkdirs create the folder again.
            photoDir.delete();
        }
    }

    @Test
    public void savingAPictureReportsWhetherItWasWritten() {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File saved = new File(photoDir, "a.jpg");
        // savePicture reports success and the file has content.
        assertTrue(FileManageSys.savePicture(RuntimeEnvironment.getApplication(), picture, saved.getPath()));
        assertTrue(saved.length() > 0);
        File missingFolder = new File(photoDir, "gone/b.jpg");
        // It returns false when the target's parent folder does not exist.
        assertFalse(FileManageSys.savePicture(RuntimeEnvironment.getApplication(), picture, missingFolder.getPath()));
    }
}
