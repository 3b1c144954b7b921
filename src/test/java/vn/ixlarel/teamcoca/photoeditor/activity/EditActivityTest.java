/*
 * Drives the editor under Robolectric on generated four-colour photos. It checks what the editor
 * draws, how its tools turn the photo, how save writes and shares the PNG, and how the back dialog
 * ends the screen. Each test opens the editor with AppRun.openEditor, clicks views by id, and
 * reads pixels either from the bitmaps the image views hold or from a drawing of the canvas
 * layout. The private helpers poll for the share screen's intent, answer the back dialog and read
 * the private ad field.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import vn.ixlarel.teamcoca.photoeditor.AppRun;
import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.asyntask.AsyncCallBack;
import vn.ixlarel.teamcoca.photoeditor.asyntask.AsyncTaskLoader;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor: canvas and blur, tools, save and back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /** The photo fitted in the square over its blurred copy; blur level 0 is sharp, level 5 blurs. */
    @Test
    public void canvasAndBlurLevels() throws Exception {
        // A 200×150 photo fitted into a square w wide scales by w/200 to a height of 0.75w,
        // leaving a band of w/8 above and below. Its quarter line then falls at y = w/8 + 0.375w =
        // w/2, so y = 3w/8 lies in the top quarters.
        EditActivity editor = AppRun.openEditor(200, 150);
        int w = editor.SCREEN_WIDTH;
        Bitmap canvas = AppRun.draw(editor.findViewById(R.id.act_edit_layout_main));
        assertEquals(w, canvas.getWidth());
        assertEquals(w, canvas.getHeight());
        assertEquals(Color.RED, canvas.getPixel(w / 4, w * 3 / 8));
        assertEquals(Color.GREEN, canvas.getPixel(w * 3 / 4, w * 3 / 8));
        // Five pixels down in the middle column lies in the band above the photo, where the
        // blurred copy shows. Strong red and strong green there mean the default background
        // already blends the red and green halves.
        int top = canvas.getPixel(w / 2, 5);
        assertTrue(Color.red(top) > 100 && Color.green(top) > 100);

        editor.findViewById(R.id.act_edit_btn_function_background).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.act_edit_menu_blur).getVisibility());
        ViewGroup levels = (ViewGroup) editor.findViewById(R.id.act_edit_blur_list);
        assertEquals(6, levels.getChildCount());
        // Level 0 leaves the background sharp, so the pixel three left of the middle is still pure
        // red. Level 5 spreads green from the right half across that same pixel.
        levels.getChildAt(0).performClick();
        assertEquals(Color.RED, AppRun.bitmap(editor, R.id.act_edit_bg_under).getPixel(w / 2 - 3, 5));
        levels.getChildAt(5).performClick();
        assertTrue(Color.green(AppRun.bitmap(editor, R.id.act_edit_bg_under).getPixel(w / 2 - 3, 5)) > 0);
    }

    /** Flips mirror and turns go left = counter-clockwise, right = clockwise, each adding to the last. */
    @Test
    public void toolsFlipAndTurn() throws Exception {
        // Quarters start as red, green over blue, yellow on a wide 200×100 photo. Each row gives
        // the button, the expected top-left colour, and 1 when the photo should be wider than
        // tall.
        EditActivity editor = AppRun.openEditor(200, 100);
        editor.findViewById(R.id.act_edit_btn_function_tools).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.act_edit_layout_menu_tool).getVisibility());
        // Flip h puts green at top-left, and flip v then gives yellow, a half turn in all. Left
        // gives blue and tall, right undoes it, and a second right gives green and tall. Three
        // lefts then give yellow, blue and red. The net turn is two lefts, a second half turn, so
        // the last step is back to the start: red and wide.
        int[][] steps = {
                {R.id.inc_tool_menu_flip_h, Color.GREEN, 1},
                {R.id.inc_tool_menu_flip_v, Color.YELLOW, 1},
                {R.id.inc_tool_menu_rotate, Color.BLUE, 0},
                {R.id.inc_tool_menu_rotate_right, Color.YELLOW, 1},
                {R.id.inc_tool_menu_rotate_right, Color.GREEN, 0},
                {R.id.inc_tool_menu_rotate, Color.YELLOW, 1},
                {R.id.inc_tool_menu_rotate, Color.BLUE, 0},
                {R.id.inc_tool_menu_rotate, Color.RED, 1}};
        for (int[] step : steps) {
            editor.findViewById(step[0]).performClick();
            Bitmap photo = AppRun.bitmap(editor, R.id.act_edit_cpv);
            assertEquals(step[1], photo.getPixel(2, 2));
            // This tells a turn from a flip, since only a quarter turn swaps width and height.
            assertEquals(step[2] == 1, photo.getWidth() > photo.getHeight());
        }
    }

    /** Save writes a square PNG of the canvas under Pictures/PhotoEditor and opens the share screen with its path. */
    @Test
    public void saveWritesPngAndShares() throws Exception {
        // Save runs in the background, so shared idles until the share screen's intent appears
        // before the path is read.
        EditActivity editor = AppRun.openEditor(200, 150);
        int w = editor.SCREEN_WIDTH;
        editor.findViewById(R.id.action_bar_save).performClick();
        String path = shared(editor);
        File file = new File(path);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.FOLDER_PATH), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(path);
        assertEquals(w, png.getWidth());
        assertEquals(w, png.getHeight());
        // With the same fit as the canvas, y = 5w/8 is below the quarter line at w/2, so the
        // right-hand sample lies in the yellow quarter.
        assertEquals(Color.RED, png.getPixel(w / 4, w * 3 / 8));
        assertEquals(Color.YELLOW, png.getPixel(w * 3 / 4, w * 5 / 8));
        assertTrue(editor.isFinishing());
    }

    /** With an interstitial loaded, save shows it first and opens the share screen when it closes. */
    @Test
    public void saveShowsLoadedInterstitialFirst() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 150);
        InterstitialAd ad = interstitial(editor);
        // Marking the ad loaded takes the branch where save shows it before the share screen.
        // Afterwards the ad reports not loaded, which shows it was used.
        ad.markLoaded();
        editor.findViewById(R.id.action_bar_save).performClick();
        assertTrue(new File(shared(editor)).exists());
        assertFalse(ad.isLoaded());
        assertTrue(editor.isFinishing());
    }

    /** Save's background work: a task cancelled while still queued behind another leaves the main thread running. */
    @Test
    public void queuedWorkCancelled() throws Exception {
        // The latch keeps the first task's work running until it is released, so the second task
        // is still waiting when it is cancelled.
        final CountDownLatch hold = new CountDownLatch(1);
        new AsyncTaskLoader().execute(new AsyncCallBack(null) {
            @Override
            public void workToDo() {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        AsyncTaskLoader queued = new AsyncTaskLoader();
        queued.execute(new AsyncCallBack(null));
        // The cancel comes before the task starts. Releasing the latch and idling then lets the
        // first task end and lets the cancelled task's completion reach the main looper, where an
        // exception would surface through idle and fail the test.
        queued.cancel(true);
        hold.countDown();
        AppRun.idle();
        assertTrue(queued.isCancelled());
    }

    /** Back asks; Cancel stays, No closes, Yes saves and opens the share screen. */
    @Test
    public void backDialog() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 150);
        backAndClick(editor, R.id.custom_dialog_btn_cancel);
        assertFalse(editor.isFinishing());
        // No closes the editor without starting any screen, so no started activity is recorded.
        backAndClick(editor, R.id.custom_dialog_btn_no);
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // A fresh editor is needed because the first one is already finishing.
        editor = AppRun.openEditor(200, 150);
        backAndClick(editor, R.id.custom_dialog_btn_yes);
        assertTrue(new File(shared(editor)).exists());
    }

    private static void backAndClick(Activity editor, int button) {
        // Whichever button is pressed, it must also close the dialog.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Idles until the editor starts the share screen; returns the saved path it carries. */
    private static String shared(Activity editor) throws Exception {
        // Allows up to 20 rounds of AppRun.idle, each sleeping about 500 ms in all. Peek leaves
        // the intent in place, so the get below still returns it.
        for (int i = 0; i < 20 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            AppRun.idle();
        }
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(AppConfig.PUT_URI_FILEPATH_SAVE);
    }

    private static InterstitialAd interstitial(EditActivity editor) throws Exception {
        // mInterstitialAd is private, so reflection hands the test the editor's own ad object to
        // mark as loaded.
        Field field = EditActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(editor);
    }
}
