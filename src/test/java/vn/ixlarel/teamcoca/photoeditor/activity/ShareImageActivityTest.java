/*
 * Tests the share screen end to end on a real PNG written to the app's cache. `open` builds the
 * activity with the file path extra and lets queued work finish. The test then reads the folder
 * text and the shown picture, clicks share and inspects the chooser it starts, and checks that
 * both the home button and back start `HomeActivity` in a fresh task and finish the screen.
 * `assertGoneHome` reads one started intent from the shadow's queue, so each call must follow
 * exactly one navigation.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import vn.ixlarel.teamcoca.photoeditor.AppRun;
import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    /** Picture and folder shown, share through a chooser, home and back clear the task. */
    @Test
    public void shareScreenSharesAndGoesHome() throws Exception {
        // A 40×40 single-colour PNG gives the centre-pixel check a known colour, whatever the
        // screen scales it to.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareImageActivity share = open(file);
        assertTrue(((TextView) share.findViewById(R.id.act_share_tv_path)).getText().toString().endsWith("Pictures/PhotoEditor"));
        ImageView image = (ImageView) share.findViewById(R.id.act_share_img_sample);
        Bitmap shown = AppRun.draw(image);
        assertEquals(Color.MAGENTA, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        share.findViewById(R.id.act_share_btn_share_social).performClick();
        // `getNextStartedActivity` takes the oldest started intent off the queue, so this reads
        // the intent started by the share click just before.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real `ACTION_SEND` intent in its `EXTRA_INTENT`.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(share.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AppConfig.LINK_PLAY_STORE + share.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.act_share_home).performClick();
        assertGoneHome(share);
        // The home click finished the first instance, so back is tested on a freshly built one.
        share = open(file);
        share.onBackPressed();
        assertGoneHome(share);
    }

    private static ShareImageActivity open(File file) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class)
                .putExtra(AppConfig.PUT_URI_FILEPATH_SAVE, file.getAbsolutePath());
        // `setup()` runs create, start, resume and makes the activity visible; the idle call lets
        // queued work settle before views are read.
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        AppRun.idle();
        return share;
    }

    private static void assertGoneHome(ShareImageActivity share) {
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // `assertEquals` on the whole flag set means exactly these two flags are set, with no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(share.isFinishing());
    }
}
