/*
 * Starts the app from its launcher through AppRun.launch and checks the home screen's views, plus
 * the intents and dialogs produced by its buttons, ad slide and back key. Dialogs are read with
 * ShadowDialog.getLatestDialog. press requires each button to close its dialog, and assertStore
 * checks the action and data of the started intent. In these dialogs the no button carries the
 * action: it opens the store, closes the dialog, or plays the video.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import vn.ixlarel.teamcoca.photoeditor.AppRun;
import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.application.MyApplication;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;
import vn.ixlarel.teamcoca.photoeditor.widget.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home screen: what the start shows and what its buttons do.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Launcher reaches home with pager, indicator, eight colours, buttons, fallback banner, expiry check. */
    @Test
    public void startShowsHomeScreen() throws Exception {
        // This sets a past expiry day with the unlock flag on. Launching must clear the flag,
        // which the last assertion reads back.
        SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_FRAME_Expired_Time, "20000101");
        SharedPrefs.getInstance().put(AppConfig.PREFS_UNLOCK_FRAME, true);
        HomeActivity home = AppRun.launch();

        assertNotNull(MyApplication.self());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.act_home_pager_ads)).getAdapter().getCount());
        Set<Integer> colours = new HashSet<>();
        // The eight editor tiles are found by the generated id names act_home_editor_1 to
        // act_home_editor_8. The set of their fill colours must keep eight entries, so no two
        // tiles share a colour.
        for (int i = 1; i <= 8; i++) {
            View tile = home.findViewById(home.getResources().getIdentifier("act_home_editor_" + i, "id", home.getPackageName()));
            colours.add(((GradientDrawable) tile.getBackground()).getColor().getDefaultColor());
        }
        assertEquals(8, colours.size());
        for (int id : new int[]{R.id.act_home_indicator_ads, R.id.adViewFailHome, R.id.act_home_rate_img,
                R.id.act_home_favour_img, R.id.act_home_store}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // The real banner stays gone while the fallback banner listed above is shown.
        assertEquals(View.GONE, home.findViewById(R.id.adViewHome).getVisibility());
        assertFalse(SharedPrefs.getInstance().get(AppConfig.PREFS_UNLOCK_FRAME, Boolean.class));
    }

    /** Rate, store, favour (with and without a video), ad slide and back. */
    @Test
    public void homeActionsOpenDialogsAndStore() throws Exception {
        HomeActivity home = AppRun.launch();
        String pkg = home.getPackageName();

        home.findViewById(R.id.act_home_rate_img).performClick();
        assertStore(home, "market://details?id=" + pkg);

        home.findViewById(R.id.act_home_store).performClick();
        press(R.id.custom_dialog_btn_no);
        assertStore(home, "market://developer?id=" + home.getString(R.string.app_store_name));

        // Without a loaded video, the favour dialog shows only its no button, labelled close.
        home.findViewById(R.id.act_home_favour_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.custom_dialog_btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.custom_dialog_btn_yes).getVisibility());
        assertEquals(home.getString(R.string.btn_close), text(R.id.custom_dialog_btn_no));
        press(R.id.custom_dialog_btn_no);

        // Once a video is loaded, the same button reads get, and pressing it uses the video, so
        // isLoaded turns false.
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(home);
        video.markLoaded();
        home.findViewById(R.id.act_home_favour_img).performClick();
        assertEquals(home.getString(R.string.btn_get), text(R.id.custom_dialog_btn_no));
        press(R.id.custom_dialog_btn_no);
        assertFalse(video.isLoaded());

        // The ad slide's view has the id image. Its dialog's no button opens the store page of the
        // package written in the test.
        home.findViewById(R.id.image).performClick();
        press(R.id.custom_dialog_btn_no);
        assertStore(home, "market://details?id=vn.ixlarel.teamcoca.photoeditor");

        // The first back asks for a rating; no opens the store and leaves home running. A second
        // back answered with yes finishes the screen.
        home.onBackPressed();
        assertEquals(home.getString(R.string.title_rate), text(R.id.custom_dialog_title));
        press(R.id.custom_dialog_btn_no);
        assertStore(home, "market://details?id=" + pkg);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        press(R.id.custom_dialog_btn_yes);
        assertTrue(home.isFinishing());
    }

    private static String text(int id) {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void press(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void assertStore(HomeActivity home, String uri) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // made by the action just before it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
