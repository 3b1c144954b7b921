/*
 * Follows the path from the editor's filter button to the filter screen and back. It checks the
 * result code, the bitmap handed over through the application, and what the editor shows once it
 * receives the result. open starts the filter screen from the editor; each test then builds
 * FilterActivity from that intent and feeds its result back with receiveResult, as the system
 * would.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import vn.ixlarel.teamcoca.photoeditor.AppRun;
import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.application.MyApplication;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's filter button, the filter screen and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /**
     * This is green inverted: after a horizontal flip the top-left quarter is green (0, 255, 0),
     * and inverting each channel gives (255, 0, 255).
     */
    private static final int MAGENTA = Color.rgb(255, 0, 255);

    /** Flip, filter button, Invert, save: result FILTER_CODE and the editor shows the flipped, inverted photo. */
    @Test
    public void savedFilterReachesEditor() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 150);
        editor.findViewById(R.id.act_edit_btn_function_tools).performClick();
        editor.findViewById(R.id.inc_tool_menu_flip_h).performClick();
        ShadowActivity.IntentForResult request = open(editor);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        ViewGroup list = (ViewGroup) filter.findViewById(R.id.act_filter_list);
        assertEquals(6, list.getChildCount());
        // Child 3 is the Invert filter named in the test's summary.
        list.getChildAt(3).performClick();
        filter.findViewById(R.id.act_filter_save).performClick();

        assertEquals(AppConfig.FILTER_CODE, shadowOf(filter).getResultCode());
        assertTrue(filter.isFinishing());
        // The filtered bitmap travels through MyApplication's getBitmapNew, not through the result
        // intent, whose data here is null.
        assertEquals(MAGENTA, ((MyApplication) RuntimeEnvironment.getApplication()).getBitmapNew().getPixel(2, 2));
        shadowOf(editor).receiveResult(request.intent, shadowOf(filter).getResultCode(), null);
        assertEquals(MAGENTA, AppRun.bitmap(editor, R.id.act_edit_cpv).getPixel(2, 2));
    }

    /** Back from the filter screen gives no FILTER_CODE and leaves the editor's photo as it was. */
    @Test
    public void backKeepsPhoto() throws Exception {
        EditActivity editor = AppRun.openEditor(200, 150);
        ShadowActivity.IntentForResult request = open(editor);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        ((ViewGroup) filter.findViewById(R.id.act_filter_list)).getChildAt(3).performClick();
        filter.findViewById(R.id.act_filter_back).performClick();

        assertTrue(filter.isFinishing());
        assertNotEquals(AppConfig.FILTER_CODE, shadowOf(filter).getResultCode());
        shadowOf(editor).receiveResult(request.intent, shadowOf(filter).getResultCode(), null);
        // With no flip the top-left quarter is red, so red after the result shows the inverted
        // preview was dropped.
        assertEquals(Color.RED, AppRun.bitmap(editor, R.id.act_edit_cpv).getPixel(2, 2));
    }

    private static ShadowActivity.IntentForResult open(Activity editor) {
        editor.findViewById(R.id.act_edit_btn_function_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());
        // The request code the editor uses is pinned at 100.
        assertEquals(100, request.requestCode);
        return request;
    }
}
