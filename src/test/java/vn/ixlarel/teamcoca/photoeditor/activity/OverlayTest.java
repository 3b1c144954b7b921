/*
 * Checks the editor's overlay menus on a 200×200 photo: picture-in-picture compositing, effect and
 * frame opacity, unlocking a locked frame with a rewarded video, and how setArrayEffect marks
 * items locked. item opens a menu and builds a grid cell through the adapter; clicking that cell's
 * image applies the item. overlay is one routine shared by the effect and frame tests. Unlock
 * state lives in SharedPrefs under PREFS_UNLOCK_FRAME and its expiry key.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.gc.materialdesign.views.Slider;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import vn.ixlarel.teamcoca.photoeditor.AppRun;
import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.dialog.CustomDialogNoAds;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjSticker;
import vn.ixlarel.teamcoca.photoeditor.widget.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_FRAME;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_FRAME_Expired_Time;

/**
 * Picture-in-picture, effect and frame overlays, and unlocking locked items.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    /** Opens a menu and returns the grid item view at pos. */
    private static View item(EditActivity editor, int menu, int grid, int pos) {
        editor.findViewById(menu).performClick();
        GridView g = (GridView) editor.findViewById(grid);
        // A null convertView makes the adapter build a new cell that is not in the grid; the tests
        // rely on its click still acting on the editor.
        return g.getAdapter().getView(pos, null, g);
    }

    /** A free PiP item shows the PiP picture through the hole its mask cuts. */
    @Test
    public void pipCompositesPicture() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 200);
        item(editor, R.id.act_edit_btn_function_pip, R.id.inc_pip_menu_grid, 0).findViewById(R.id.item_effect_img).performClick();
        // The grid is read only after the click, and it must hold 22 PiP items.
        assertEquals(22, ((GridView) editor.findViewById(R.id.inc_pip_menu_grid)).getAdapter().getCount());
        ImageView cut = (ImageView) editor.findViewById(R.id.iv_mask_cut);
        ImageView visible = (ImageView) editor.findViewById(R.id.iv_mask_visible);
        assertEquals(View.VISIBLE, cut.getVisibility());
        assertEquals(View.VISIBLE, visible.getVisibility());
        Bitmap hole = ((BitmapDrawable) cut.getDrawable()).getBitmap();
        Bitmap pip = ((BitmapDrawable) visible.getDrawable()).getBitmap();
        AppRun.idle();
        Bitmap shot = AppRun.draw(editor.findViewById(R.id.act_edit_layout_main));
        // This walks down the middle column of the PiP bitmap to its first fully opaque pixel
        // (alpha 255), then two rows further so the sample lies inside the picture and off its
        // edge. The loop stops only if that column holds such a pixel.
        int x = pip.getWidth() / 2, y = 0;
        while (pip.getPixel(x, y) >>> 24 != 255) y++;
        y += 2;
        assertEquals(pip.getPixel(x, y), shot.getPixel(x, y));
        // (x − 20, x − 20) lies on the diagonal just above and left of (x, x), inside the hole,
        // where the sharp photo's red top-left quarter shows through.
        assertEquals(Color.RED, shot.getPixel(x - 20, x - 20)); // the sharp photo inside the hole
        // Outside the mask the blurred copy covers the photo.
        assertEquals(hole.getPixel(1, 1), shot.getPixel(1, 1));
    }

    /** Applies the first item of an overlay menu, sets its slider to 50 and checks the alpha. */
    private static void overlay(int menu, int grid, int view, int slider) throws Exception {
        EditActivity editor = AppRun.openEditor(200, 200);
        item(editor, menu, grid, 0).findViewById(R.id.item_effect_img).performClick();
        ImageView img = (ImageView) editor.findViewById(view);
        assertEquals(View.VISIBLE, img.getVisibility());
        assertNotNull(img.getDrawable());
        // A new overlay starts fully opaque, and a slider value of 50 gives alpha 0.5.
        assertEquals(1f, img.getAlpha(), 0.001f);
        ((Slider) editor.findViewById(slider)).setValue(50);
        assertEquals(0.5f, img.getAlpha(), 0.001f);
        // A later pick keeps the slider's opacity.
        item(editor, menu, grid, 1).findViewById(R.id.item_effect_img).performClick();
        assertEquals(0.5f, img.getAlpha(), 0.001f);
    }

    /** An effect item lays the effect over the photo; the slider sets its opacity. */
    @Test
    public void effectWithAlpha() throws Exception {
        overlay(R.id.act_edit_btn_function_effect, R.id.inc_effect_menu_grid, R.id.act_edit_layout_effect, R.id.act_edit_slider_effect_alpha);
    }

    /** A frame item lays the frame over the photo; the slider sets its opacity. */
    @Test
    public void frameWithAlpha() throws Exception {
        overlay(R.id.act_edit_btn_function_frame, R.id.inc_frame_menu_grid, R.id.act_edit_layout_frame, R.id.act_edit_slider_frame_alpha);
    }

    /** A locked item asks to unlock; no video says so; a watched video unlocks the category. */
    @Test
    public void unlockLockedFrame() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 200);
        // Item 15 of the frame grid is locked while the unlock flag is unset.
        View locked = item(editor, R.id.act_edit_btn_function_frame, R.id.inc_frame_menu_grid, 15);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.item_effect_lock).getVisibility());
        locked.findViewById(R.id.item_effect_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogNoAds);
        // The unlock dialog's no button asks for a video. With none loaded it shows the
        // msg_ads_error toast and changes nothing, so the flag stays false and no frame appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_no).performClick();
        assertEquals(editor.getString(R.string.msg_ads_error), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefs.getInstance().get(PREFS_UNLOCK_FRAME, Boolean.class));
        assertEquals(View.GONE, ((ImageView) editor.findViewById(R.id.act_edit_layout_frame)).getVisibility());

        // With a video marked loaded, the same steps unlock the frame category. A rebuilt cell 15
        // shows no lock, the flag is true, and the expiry key holds today as yyyyMMdd. A click on
        // the old cell then applies the frame.
        MobileAds.getRewardedVideoAdInstance(editor).markLoaded();
        locked.findViewById(R.id.item_effect_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_no).performClick();
        GridView grid = (GridView) editor.findViewById(R.id.inc_frame_menu_grid);
        assertEquals(View.GONE, grid.getAdapter().getView(15, null, grid).findViewById(R.id.item_effect_lock).getVisibility());
        assertTrue(SharedPrefs.getInstance().get(PREFS_UNLOCK_FRAME, Boolean.class));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                SharedPrefs.getInstance().get(PREFS_UNLOCK_FRAME_Expired_Time, String.class));
        locked.findViewById(R.id.item_effect_img).performClick();
        assertEquals(View.VISIBLE, ((ImageView) editor.findViewById(R.id.act_edit_layout_frame)).getVisibility());
    }

    /** Rule: setArrayEffect locks the last 4, 6 or 10 items by size, none when unlocked. */
    @Test
    public void lockBands() {
        // The activity is only constructed, without onCreate; setArrayEffect is called on it
        // directly.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).get();
        // Each pair gives a list size and its locked count, placed on the band edges: 16 locks 4,
        // 17 and 25 lock 6, and 26 locks 10.
        int[][] cases = {{16, 4}, {17, 6}, {25, 6}, {26, 10}};
        for (int[] c : cases) {
            ArrayList<ObjSticker> list = editor.setArrayEffect(false, "frame/1/", c[0]);
            assertEquals(c[0], list.size());
            for (int i = 0; i < c[0]; i++) {
                // Paths count from 1: item i is (i + 1).png under the prefix.
                assertEquals("frame/1/" + (i + 1) + ".png", list.get(i).getPathImage());
                // Item i is locked exactly when i ≥ size − count. For size 16 that means items 12
                // to 15. The failure message names the case as size/index.
                assertEquals(c[0] + "/" + i, i >= c[0] - c[1], list.get(i).isLock());
            }
        }
        // When the unlocked argument is true, none of the 32 items is locked.
        for (ObjSticker o : editor.setArrayEffect(true, "pip/2/", 32)) assertFalse(o.isLock());
    }
}
