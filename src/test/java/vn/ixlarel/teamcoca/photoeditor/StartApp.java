package vn.ixlarel.teamcoca.photoeditor;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import vn.ixlarel.teamcoca.photoeditor.activity.HomeActivity;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: runs the app from the manifest's launcher, as a user starts it,
 * reaches the home screen and writes a picture of it. Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = AppRun.launch();
        // The start.picture system property picks the file; the relative default resolves against
        // the working directory.
        File picture = new File(System.getProperty("start.picture", "target/screens/home.png"));
        AppRun.screenshot(home, picture);
        System.out.println("Home screen picture: " + picture.getAbsolutePath());
        // An empty file means nothing was drawn or written.
        assertTrue(picture.length() > 0);
    }
}
