package vn.ixlarel.teamcoca.photoeditor.utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import vn.ixlarel.teamcoca.photoeditor.widget.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the home screen rests on: preference defaults and the unlock expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** SharedPrefs: false and null when unset; both types round-trip. */
    @Test
    public void prefsDefaultsAndRoundTrip() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        // Key "k" is never written.
        assertFalse(prefs.get("k", Boolean.class));
        assertNull(prefs.get("k", String.class));
        prefs.put("b", true);
        prefs.put("s", "20240105");
        assertTrue(SharedPrefs.getInstance().get("b", Boolean.class));
        assertEquals("20240105", SharedPrefs.getInstance().get("s", String.class));
    }

    /** checkExpiredUnlock as written: a yyyyMMdd number 0 or 1 below today keeps the unlock, 2 clears it, none leaves it. */
    @Test
    public void checkExpiredUnlockClearsOnlyOldDays() {
        // Today as a number, for example 20240105. The offsets below are subtracted as numbers:
        // 20240101 - 1 gives 20240100, not a calendar date.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // -1 means no day is stored for that case.
        int[] back = {0, 1, 2, -1};
        for (int i = 0; i < back.length; i++) {
            SharedPrefs prefs = SharedPrefs.getInstance();
            // Each case uses its own keys so no state is shared between cases.
            prefs.put("unlock" + i, true);
            if (back[i] >= 0) {
                prefs.put("day" + i, String.valueOf(today - back[i]));
            }
            AppUtils.checkExpiredUnlock("day" + i, "unlock" + i);
            // The unlock must stay for 0, 1 and no stored day, and be cleared only for 2.
            assertEquals("days back " + back[i], back[i] != 2, SharedPrefs.getInstance().get("unlock" + i, Boolean.class));
        }
    }
}
