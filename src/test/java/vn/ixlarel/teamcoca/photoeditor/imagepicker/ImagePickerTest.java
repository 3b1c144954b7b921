/*
 * Tests the image picker against a fake media store backed by real PNG files. `setUp` writes one
 * 40×40 picture per entry of `BUCKETS` under Pictures, registers the `Media` provider for the
 * `media` authority and grants storage permission. Each test reaches the picker from the home
 * screen through `openPicker`, which stores the picker request in `asked`. `answer` hands a result
 * to whichever activity made that request and returns the `EditActivity` intent it starts. `grid`,
 * `tap` and `layout` re-measure the `RecyclerView` by hand after each change, so its children
 * match the adapter without a real frame.
 */
package vn.ixlarel.teamcoca.photoeditor.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import vn.ixlarel.teamcoca.photoeditor.AppRun;
import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.activity.EditActivity;
import vn.ixlarel.teamcoca.photoeditor.activity.HomeActivity;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.activity.ImagePickerActivity;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image picker over a media store of two folders of real pictures (the device's part).
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /**
     * `BUCKETS` gives each picture's folder (two in Trip, one in Home), and `COLOURS` gives its
     * fill, by the same index.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String[] BUCKETS = {"Trip", "Trip", "Home"};
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    private HomeActivity home;
    /**
     * The latest start-for-result request. `openPicker` sets it, and the change-photo step
     * replaces it so that `answer` replies to the editor instead.
     */
    private IntentForResult asked;

    /**
     * For example, `file(2)` is Pictures/Home/p2.png.
     */
    static File file(int i) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BUCKETS[i] + "/p" + i + ".png");
    }

    /** The device's media store: one row per picture; scan_file answers with a content Uri. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows follow the `BUCKETS` order, each holding the file path and then the bucket
            // name, in the order of the projected columns. Selection, arguments and sort order are
            // ignored, so every query returns all three pictures.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < BUCKETS.length; i++) {
                cursor.addRow(new Object[]{file(i).getPath(), BUCKETS[i]});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Returns the same content Uri for any method or argument.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
            return out;
        }

        /**
         * The remaining operations do nothing and report nothing changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // The files are written before the provider exists, so every path it reports is a real,
        // decodable picture.
        for (int i = 0; i < BUCKETS.length; i++) {
            write(file(i), COLOURS[i]);
        }
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
    }

    /** Tile, folders, a folder's image, done; the editor opens with that photo; "change photo" replaces the editor. */
    @Test
    public void pickPhotoOpensEditor() throws Exception {
        ImagePickerActivity picker = openPicker();
        RecyclerView grid = grid(picker);
        // Three pictures in two buckets give two folder tiles. Home comes second because its row
        // follows the Trip rows.
        assertEquals(2, grid.getChildCount());
        assertEquals("Home", ((TextView) grid.getChildAt(1).findViewById(R.id.item_picker_folder_name)).getText().toString());
        tap(grid, 1);
        // The Home folder holds a single picture, `file(2)`.
        assertEquals(1, grid.getChildCount());
        tap(grid, 0);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.item_picker_image_mark).getVisibility());
        shadowOf(picker).clickMenuItem(R.id.menu_picker_done);
        // The done menu item finishes the picker with `RESULT_OK` and the chosen path in the
        // result intent.
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();

        Intent edit = answer(home, data);
        assertEquals(file(2).getPath(), edit.getStringExtra(AppConfig.PUT_URI_FILEPATH_EDITOR));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        AppRun.idle();
        Bitmap shown = AppRun.bitmap(editor, R.id.act_edit_cpv);
        // The editor's canvas shows the blue fill of `file(2)`.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        editor.findViewById(R.id.act_edit_btn_function_tools).performClick();
        editor.findViewById(R.id.inc_tool_menu_change).performClick();
        // Change photo starts the picker for a result. `asked` is replaced so that `answer`
        // replies to the editor's own request.
        asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The same picker data is reused. The editor starts a new editor with that path and
        // finishes itself.
        assertEquals(file(2).getPath(), answer(editor, data).getStringExtra(AppConfig.PUT_URI_FILEPATH_EDITOR));
        assertTrue(editor.isFinishing());
    }

    /** Limit 1 in multi mode; back from images returns to the folders; back from the folders cancels. */
    @Test
    public void limitAndBack() throws Exception {
        ImagePickerActivity picker = openPicker();
        RecyclerView grid = grid(picker);
        // Taps the Trip folder, then its first and second pictures. With a limit of 1, the second
        // stays unmarked.
        tap(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.item_picker_image_mark).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.item_picker_image_mark).getVisibility());

        picker.onBackPressed();
        // After back, the grid is laid out again so the folder tiles become its children.
        layout(grid);
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0).findViewById(R.id.item_picker_folder_name).isShown());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /** Camera: ACTION_IMAGE_CAPTURE into Pictures/PhotoEditor; its photo is returned and opens the editor. */
    @Test
    public void cameraPhotoIsReturned() throws Exception {
        ImagePickerActivity picker = openPicker();
        shadowOf(picker).clickMenuItem(R.id.menu_picker_camera);
        IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(AppConfig.REQUEST_CODE_CAPTURE, camera.requestCode);
        // `file(0).getParentFile().getParent()` is Pictures, so this lists Pictures/PhotoEditor.
        // Exactly one file must already exist there once the camera intent has been started.
        File[] taken = new File(file(0).getParentFile().getParent(), "PhotoEditor").listFiles();
        assertEquals(1, taken.length);
        // Writes a yellow picture into that file, as the camera would.
        write(taken[0], Color.YELLOW);

        // The camera's reply carries no data, so the path the picker returns comes from the file
        // it created.
        shadowOf(picker).receiveResult(camera.intent, RESULT_OK, null);
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        Intent edit = answer(home, shadowOf(picker).getResultIntent());
        assertEquals(taken[0].getPath(), edit.getStringExtra(AppConfig.PUT_URI_FILEPATH_EDITOR));
    }

    /** Refused permission: the picker closes; opened again after that, it sends the user to the app's settings. */
    @Test
    public void refusedPermissionOpensSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSION);
        ImagePickerActivity picker = openPicker();
        // Called directly with a denied grant, as the system would after the permission request.
        picker.onRequestPermissionsResult(AppConfig.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE,
                new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(picker.isFinishing());

        // A new picker from the same request intent, after the earlier refusal, finishes at once
        // and starts the app's details settings screen.
        picker = Robolectric.buildActivity(ImagePickerActivity.class, asked.intent).setup().get();
        assertTrue(picker.isFinishing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());
    }

    /** From the home screen's first tile to the picker it asks for with REQUEST_CODE_PICKER. */
    private ImagePickerActivity openPicker() throws Exception {
        home = AppRun.launch();
        home.findViewById(R.id.act_home_editor_1).performClick();
        asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(AppConfig.REQUEST_CODE_PICKER, asked.requestCode);
        // The picker is built from the exact intent the home screen started, so its extras match
        // the real flow.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, asked.intent).setup().get();
        AppRun.idle();
        return picker;
    }

    /** Gives the picker's answer to the activity that asked; returns the editor it starts. */
    private Intent answer(Activity activity, Intent data) {
        // `receiveResult` finds the request code that was recorded for `asked.intent` and delivers
        // the result with it.
        shadowOf(activity).receiveResult(asked.intent, RESULT_OK, data);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static RecyclerView grid(Activity picker) {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.picker_recycler);
        // Laid out once so the adapter's first items exist as children before any `getChildAt`
        // call.
        layout(grid);
        return grid;
    }

    private static void tap(RecyclerView grid, int child) {
        grid.getChildAt(child).performClick();
        // Re-laid out after the click so the children reflect the adapter's new contents.
        layout(grid);
    }

    /** Lays the grid out again at its size on screen, as the next frame would. */
    private static void layout(View view) {
        // Measuring `EXACTLY` at the current size and laying out at the same position makes the
        // `RecyclerView` rebind its children without changing its bounds.
        int w = view.getWidth(), h = view.getHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + w, view.getTop() + h);
    }

    private static void write(File file, int colour) throws Exception {
        // `mkdirs` creates the bucket folder, for example Pictures/Trip, on first use.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
