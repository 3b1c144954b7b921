package vn.ixlarel.teamcoca.photoeditor.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the editor: scale, crop, blur, turn, flip, fade and save.
 */

public class BitmapUtils {

    /**
     * Scales to the given width, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
    }

    /**
     * The centre square of the bitmap.
     */
    public static Bitmap squareBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), s = Math.min(w, h);
        return Bitmap.createBitmap(bitmap, (w - s) / 2, (h - s) / 2, s, s);
    }

    /**
     * A blurred copy: two rounds of a box blur across and down (close to a gaussian), in plain Java.
     * The radius is capped at 25; below 1 the copy is returned as it is.
     */
    public static Bitmap fastBlur(Context context, Bitmap bitmap, int radius) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return out;
        radius = Math.min(radius, 25);
        int w = out.getWidth(), h = out.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        out.getPixels(a, 0, w, 0, 0, w, h);
        for (int i = 0; i < 2; i++) {
            blurRows(a, b, w, h, radius);
            blurRows(b, a, h, w, radius);
        }
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Box blur of each row of src (w by h, edge pixels repeated) with running sums per channel;
     * the result goes into dst transposed, so a second call blurs the columns.
     */
    private static void blurRows(int[] src, int[] dst, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int s = 0; s < 32; s += 8) {
                int sum = 0;
                for (int i = -r; i <= r; i++) sum += src[row + Math.min(Math.max(i, 0), w - 1)] >>> s & 255;
                for (int x = 0; x < w; x++) {
                    dst[x * h + y] = (s == 0 ? 0 : dst[x * h + y]) | sum / (2 * r + 1) << s;
                    sum += (src[row + Math.min(x + r + 1, w - 1)] >>> s & 255) - (src[row + Math.max(x - r, 0)] >>> s & 255);
                }
            }
        }
    }

    /**
     * Turned by degrees; positive turns clockwise on screen (Matrix.postRotate).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        return transform(bitmap, degrees, 1, 1);
    }

    public static Bitmap flipHBitmap(Bitmap bitmap) {
        return transform(bitmap, 0, -1, 1);
    }

    public static Bitmap flipVBitmap(Bitmap bitmap) {
        return transform(bitmap, 0, 1, -1);
    }

    private static Bitmap transform(Bitmap bitmap, float degrees, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales down so the longest side is at most maxSide; a smaller bitmap is returned unchanged.
     */
    public static Bitmap resampleImage(Bitmap bitmap, int maxSide) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), max = Math.max(w, h);
        if (max <= maxSide) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, w * maxSide / max), Math.max(1, h * maxSide / max), true);
    }

    /**
     * A copy drawn with the given alpha, 0..255.
     */
    public static Bitmap alPhaBitmap(Bitmap bitmap, int alpha) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /**
     * Writes a PNG into Pictures/FOLDER_PATH and returns its path, or null when writing fails.
     */
    public static String saveBitmapToLocal(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.FOLDER_PATH);
        dir.mkdirs();
        File file = new File(dir, AppConfig.IMAGE_CAPTURE_NAME + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
