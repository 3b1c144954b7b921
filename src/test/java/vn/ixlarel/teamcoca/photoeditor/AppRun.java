package vn.ixlarel.teamcoca.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import vn.ixlarel.teamcoca.photoeditor.activity.EditActivity;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts screens the way the app joins them, and lets Glide's threads finish.
 */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Starts the manifest's launcher activity and follows the screen it opens.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws Exception {
        // The launcher is read from the manifest at run time, so this follows whatever activity it
        // names.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        // The launcher screen starts the next one during setup; that next screen is the one
        // returned.
        return (T) follow(splash);
    }

    /**
     * Starts the activity that the given one started last.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // This takes the latest started intent off the shadow's queue. If the screen started
        // nothing, it is null and the next line throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        T activity = (T) Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Idles the main looper in short steps so that work posted from other threads arrives.
     */
    public static void idle() throws InterruptedException {
        // 20 rounds of 25ms give other threads about half a second in all; the last idle runs
        // whatever arrived during the final sleep.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a photo whose four quarters are red, green, blue and yellow (top-left, top-right,
     * bottom-left, bottom-right) and opens the editor on it, as the picker's result does.
     */
    public static EditActivity openEditor(int width, int height) throws Exception {
        Bitmap photo = photo(width, height);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quarter colours read back exactly.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(AppConfig.PUT_URI_FILEPATH_EDITOR, file.getAbsolutePath());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /**
     * A photo whose four quarters are red, green, blue and yellow (top-left, top-right,
     * bottom-left, bottom-right).
     */
    public static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Example for 200x150 and i = 3: left 100, top 75, so the rectangle covers 100..200 by
            // 75..150. With an odd size, the last row or column stays unpainted.
            int left = (i % 2) * width / 2, top = (i / 2) * height / 2;
            canvas.drawRect(left, top, left + width / 2, top + height / 2, paint);
        }
        return photo;
    }

    /**
     * The bitmap that the image view with the given id shows.
     */
    public static Bitmap bitmap(Activity activity, int id) {
        // Throws ClassCastException if the view shows anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    public static Bitmap draw(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        // Creates the output folder on first use.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
