/*
 * Checks `BitmapUtils` by exact pixel colours on pictures from `AppRun.photo`. The geometry test
 * expects red to the left and green to the right in the top part, and blue at the bottom left.
 * Each assertion reads a pixel a few pixels in from a corner or a colour boundary, so a wrong
 * crop, turn, flip or blur radius changes which colour appears.
 */
package vn.ixlarel.teamcoca.photoeditor.utilities;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.ixlarel.teamcoca.photoeditor.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * BitmapUtils' rules that the editor's canvas, blur and tools rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    /** Scale keeps the aspect, square takes the centre, +90 turns clockwise, flips mirror, resample caps the longest side. */
    @Test
    public void geometry() {
        Bitmap b = AppRun.photo(200, 100);
        // 200×100 scaled to width 50 keeps the 2:1 aspect, giving a height of 25.
        Bitmap s = BitmapUtils.scaleBitmap(b, 50);
        assertEquals(25, s.getHeight());

        Bitmap sq = BitmapUtils.squareBitmap(b);
        // The centre crop of a 200×100 picture spans source x 50 to 149, so (2, 2) and (97, 2)
        // read source x 52 and 147, on either side of x 100.
        assertEquals(100, sq.getWidth());
        assertEquals(100, sq.getHeight());
        assertEquals(Color.RED, sq.getPixel(2, 2));
        assertEquals(Color.GREEN, sq.getPixel(97, 2));

        Bitmap r = BitmapUtils.rotateBitmap(b, 90);
        // A quarter turn swaps the sides, so 200×100 becomes 100×200.
        assertEquals(100, r.getWidth());
        assertEquals(200, r.getHeight());
        assertEquals(Color.BLUE, r.getPixel(2, 2));
        assertEquals(Color.RED, r.getPixel(97, 2));

        assertEquals(Color.GREEN, BitmapUtils.flipHBitmap(b).getPixel(2, 2));
        assertEquals(Color.BLUE, BitmapUtils.flipVBitmap(b).getPixel(2, 2));

        Bitmap small = BitmapUtils.resampleImage(b, 50);
        // The longest side, 200, is capped at 50, and the height follows at 25.
        assertEquals(50, small.getWidth());
        assertEquals(25, small.getHeight());
        // 400 exceeds the longest side of 200, so the same instance comes back untouched.
        assertSame(b, BitmapUtils.resampleImage(b, 400));
    }

    /** Alpha is set; blur radius 0 keeps an edge sharp, 1 softens it at the edge only, 25 further; the size stays. */
    @Test
    public void alphaAndBlur() {
        assertEquals(128, Color.alpha(BitmapUtils.alPhaBitmap(AppRun.photo(10, 10), 128).getPixel(2, 2)));

        Bitmap b = AppRun.photo(100, 100);
        Bitmap none = BitmapUtils.fastBlur(RuntimeEnvironment.getApplication(), b, 0);
        // With radius 0, the pixel just left of the colour boundary at x 50 stays pure red.
        assertEquals(Color.RED, none.getPixel(49, 25));

        Bitmap one = BitmapUtils.fastBlur(RuntimeEnvironment.getApplication(), b, 1);
        // With radius 1, the pixel 4 px from the boundary stays red while the ones beside the
        // boundaries pick up green and blue.
        assertEquals(Color.RED, one.getPixel(45, 25));
        assertTrue(Color.green(one.getPixel(49, 25)) > 0);
        assertTrue(Color.blue(one.getPixel(25, 49)) > 0);

        Bitmap wide = BitmapUtils.fastBlur(RuntimeEnvironment.getApplication(), b, 25);
        assertEquals(100, wide.getWidth());
        assertEquals(100, wide.getHeight());
        assertNotEquals(Color.RED, wide.getPixel(45, 25));
        assertTrue(Color.blue(wide.getPixel(25, 45)) > 0);
        // The blur keeps the pixels fully opaque.
        assertEquals(255, Color.alpha(wide.getPixel(45, 25)));
    }
}
