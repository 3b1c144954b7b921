/*
 * Drives the editor's sticker and text features through real clicks and touch events, then reads
 * the result from pixels. `touch` sends a down, a move and an up to the content layout. `count`
 * and `bounds` scan a bitmap for one exact colour. `addSticker` opens the sticker menu and clicks
 * one grid item. The sticker test locates a sticker's shape and its corner controls by geometry:
 * half of the asset's width is the distance from the centre to each corner. Red pixels of the
 * delete control show which sticker is in edit mode. The text test checks the size limits, style,
 * colour targeting and fonts, and finally that the text becomes a child of the content layout.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.ixlarel.teamcoca.photoeditor.AppRun;
import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.dialog.CustomDialogNoAds;
import vn.ixlarel.teamcoca.photoeditor.widget.StickerViewEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Stickers on the canvas and text turned into a sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

    private static final int RED = 0xFFE53935; // the delete control, drawn only in edit mode

    /** Sends a press at (x1, y1), a move to (x2, y2) and a release to the view. */
    private static void touch(View v, float x1, float y1, float x2, float y2) throws Exception {
        // All three events share one down time and event time; only the action and the point
        // change. Because the move and the up both go to (x2, y2), equal start and end points make
        // a plain tap.
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}};
        for (int[] s : steps) {
            // `s[1]` picks the start point (0) or the end point (1) for each event.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, s[0], s[1] == 0 ? x1 : x2, s[1] == 0 ? y1 : y2, 0));
        }
        AppRun.idle();
    }

    /**
     * Counts exact ARGB matches, so a colour blended by anti-aliasing does not count; 0 means the
     * colour is absent.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    /** The bounds {left, top, right, bottom} of the pixels of one colour. */
    private static int[] bounds(Bitmap b, int color) {
        // Starts at {width, height, -1, -1} so the first match sets all four. If the colour is
        // absent, right stays below left. Right and bottom are inclusive pixel indices.
        int[] r = {b.getWidth(), b.getHeight(), -1, -1};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    r[0] = Math.min(r[0], x);
                    r[1] = Math.min(r[1], y);
                    r[2] = Math.max(r[2], x);
                    r[3] = Math.max(r[3], y);
                }
            }
        }
        return r;
    }

    private static StickerViewEdit addSticker(EditActivity editor, int pos) throws Exception {
        editor.findViewById(R.id.act_edit_btn_function_sticker).performClick();
        GridView grid = (GridView) editor.findViewById(R.id.inc_sticker_menu_grid);
        // `getView` builds a fresh item view for that position and clicks its image, so no
        // scrolling or layout of the grid is needed.
        grid.getAdapter().getView(pos, null, grid).findViewById(R.id.item_effect_img).performClick();
        AppRun.idle();
        ViewGroup content = (ViewGroup) editor.findViewById(R.id.act_edit_layout_content);
        // The newly added sticker is the last child of the content layout.
        return (StickerViewEdit) content.getChildAt(content.getChildCount() - 1);
    }

    /** Add, drag, scale, select, bring to top and delete stickers; one in edit mode. */
    @Test
    public void stickers() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 200);
        ViewGroup content = (ViewGroup) editor.findViewById(R.id.act_edit_layout_content);
        StickerViewEdit first = addSticker(editor, 0);
        assertEquals(1, content.getChildCount());
        Bitmap shot = AppRun.draw(first);
        // The colour at the sticker's centre is taken as the shape's colour for the bounds scans.
        int shape = shot.getPixel(first.getWidth() / 2, first.getHeight() / 2);
        int[] b = bounds(shot, shape);
        // `c` is the view's centre, and `half` is half the sticker asset's width, the distance
        // from the centre to the corner controls at scale 1.
        float c = first.getWidth() / 2f, half = BitmapFactory.decodeStream(editor.getAssets().open("sticker/1/1.png")).getWidth() / 2f;
        // Right is inclusive, hence the +1. For example, left 80 and right 119 give (80 + 119 + 1)
        // / 2 = 100.
        assertEquals(c, (b[0] + b[2] + 1) / 2f, 1f);
        assertTrue(count(shot, RED) > 0);

        // Drag by (40, 30) from the centre.
        touch(content, c, c, c + 40, c + 30);
        // A drag shifts left and top by exactly the finger's offsets, with no rounding tolerance.
        int[] moved = bounds(AppRun.draw(first), shape);
        assertEquals(b[0] + 40, moved[0]);
        assertEquals(b[1] + 30, moved[1]);

        // Pull the scale control (bottom-right) outwards along the diagonal: 1.5 times.
        float cx = c + 40, cy = c + 30;
        // The press lands on the bottom-right scale control and moves to 1.5 times that distance
        // from the centre. For example, half 30 goes from 30 to 45 px out on each axis.
        touch(content, cx + half, cy + half, cx + half * 1.5f, cy + half * 1.5f);
        int[] scaled = bounds(AppRun.draw(first), shape);
        // A 2 px tolerance absorbs rounding of the scaled width. The centre staying at `cx` within
        // 1 px shows the scaling is about the sticker's centre.
        assertEquals((b[2] - b[0]) * 1.5f, scaled[2] - scaled[0], 2f);
        assertEquals(cx, (scaled[0] + scaled[2] + 1) / 2f, 1f);

        // A second sticker takes the edit mode.
        StickerViewEdit second = addSticker(editor, 1);
        assertEquals(2, content.getChildCount());
        // Adding a second sticker leaves the first with no red pixels, so only one sticker is in
        // edit mode.
        assertEquals(0, count(AppRun.draw(first), RED));
        assertTrue(count(AppRun.draw(second), RED) > 0);

        // A tap on the first (beside the second) selects it.
        float h = half * 1.5f;
        // Down and up at one point make a tap, 8 px inside the first sticker's scaled bottom-right
        // corner, where `h` is its scaled half size.
        touch(content, cx + h - 8, cy + h - 8, cx + h - 8, cy + h - 8);
        assertTrue(count(AppRun.draw(first), RED) > 0);
        assertEquals(0, count(AppRun.draw(second), RED));

        // To top (top-right), then delete (top-left).
        touch(content, cx + h, cy - h, cx + h, cy - h);
        // Index 1 is the last child, which is drawn above the other.
        assertSame(first, content.getChildAt(1));
        // The top-left corner control removes the first sticker, leaving the second as the only
        // child.
        touch(content, cx - h, cy - h, cx - h, cy - h);
        assertEquals(1, content.getChildCount());
        assertSame(second, content.getChildAt(0));
    }
    /** Size limits, style, colour and font set the text; add turns it into a sticker. */
    @Test
    public void text() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 200);
        ViewGroup content = (ViewGroup) editor.findViewById(R.id.act_edit_layout_content);
        editor.findViewById(R.id.act_edit_btn_function_text).performClick();
        editor.findViewById(R.id.inc_text_menu_add).performClick();
        // The text menu's add button is pressed before any text is typed.
        assertEquals(0, content.getChildCount()); // empty text adds nothing

        editor.findViewById(R.id.act_edit_btn_function_text).performClick();
        EditText text = (EditText) editor.findViewById(R.id.inc_text_menu_text);
        text.setText("Hi");
        float sp = editor.getResources().getDisplayMetrics().scaledDensity;
        // Twenty presses are expected to reach the 5 sp floor. Text size is in pixels, that is sp
        // × `scaledDensity`.
        for (int i = 0; i < 20; i++) editor.findViewById(R.id.inc_text_menu_size_minus).performClick();
        assertEquals(5 * sp, text.getTextSize(), 0.01f);
        // Fifty presses are expected to reach the 40 sp cap from the floor.
        for (int i = 0; i < 50; i++) editor.findViewById(R.id.inc_text_menu_size_plus).performClick();
        assertEquals(40 * sp, text.getTextSize(), 0.01f);
        editor.findViewById(R.id.inc_text_menu_align_center).performClick();
        assertEquals(Gravity.CENTER, text.getGravity());
        editor.findViewById(R.id.inc_text_menu_type_bold).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        // Italic after bold yields `ITALIC`, not `BOLD_ITALIC`, so a style choice replaces the
        // previous one.
        editor.findViewById(R.id.inc_text_menu_type_italic).performClick();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());

        // A colour counts only once the colour button chose the text as its target.
        int black = text.getCurrentTextColor();
        // The dialog argument is null here. A colour arriving before the colour button chose the
        // text is ignored.
        editor.onColorSelection(null, Color.RED);
        assertEquals(black, text.getCurrentTextColor());
        // The colour button opens a `MaterialDialog`. It is dismissed without a choice, and the
        // next `onColorSelection` call then applies.
        editor.findViewById(R.id.inc_text_menu_color).performClick();
        AppRun.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        editor.onColorSelection(null, Color.BLUE);
        assertEquals(Color.BLUE, text.getCurrentTextColor());

        GridView fonts = (GridView) editor.findViewById(R.id.inc_text_menu_text_grid);
        // The font grid has one entry per file in the assets' `font` folder.
        assertEquals(editor.getAssets().list("font").length, fonts.getAdapter().getCount());
        Typeface before = text.getTypeface();
        // Picking the first font sets a different `Typeface` object on the text.
        fonts.getAdapter().getView(0, null, fonts).findViewById(R.id.item_typeface_name).performClick();
        assertNotSame(before, text.getTypeface());
        // The eighth item from the end shows a lock. Clicking it opens `CustomDialogNoAds` instead
        // of applying the font.
        View locked = fonts.getAdapter().getView(fonts.getAdapter().getCount() - 8, null, fonts);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.item_typeface_lock).getVisibility());
        locked.findViewById(R.id.item_typeface_name).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogNoAds);

        AppRun.idle();
        editor.findViewById(R.id.inc_text_menu_add).performClick();
        AppRun.idle();
        assertEquals(1, content.getChildCount());
        // More than 100 blue pixels in the new child show that the chosen colour carried into the
        // sticker.
        assertTrue(count(AppRun.draw(content.getChildAt(0)), Color.BLUE) > 100);
    }
}
