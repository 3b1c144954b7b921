package vn.ixlarel.teamcoca.photoeditor.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import vn.ixlarel.teamcoca.photoeditor.imagepicker.model.Image;

/**
 * Builder of the image picker: each option goes into the intent as an extra, and start() opens
 * ImagePickerActivity for a result whose chosen images are under EXTRA_SELECTED_IMAGES.
 */
public class ImagePicker {

    /**
     * The chosen images (ArrayList of Image); in the starting intent, the preselected ones.
     */
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    static final String EXTRA_FOLDER_MODE = "folderMode";
    static final String EXTRA_FOLDER_TITLE = "folderTitle";
    static final String EXTRA_IMAGE_TITLE = "imageTitle";
    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_LIMIT = "limit";
    static final String EXTRA_SHOW_CAMERA = "showCamera";
    static final String EXTRA_IMAGE_DIRECTORY = "imageDirectory";

    private Activity activity;
    private Intent intent;

    private ImagePicker(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, ImagePickerActivity.class);
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        intent.putExtra(EXTRA_FOLDER_MODE, folderMode);
        return this;
    }

    public ImagePicker folderTitle(String title) {
        intent.putExtra(EXTRA_FOLDER_TITLE, title);
        return this;
    }

    public ImagePicker imageTitle(String title) {
        intent.putExtra(EXTRA_IMAGE_TITLE, title);
        return this;
    }

    /**
     * One image at a time: a tap replaces the selection. The last of single() and multi() wins.
     */
    public ImagePicker single() {
        intent.putExtra(EXTRA_SINGLE, true);
        return this;
    }

    /**
     * Taps toggle images, up to the limit (the default mode).
     */
    public ImagePicker multi() {
        intent.putExtra(EXTRA_SINGLE, false);
        return this;
    }

    public ImagePicker limit(int limit) {
        intent.putExtra(EXTRA_LIMIT, limit);
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    /**
     * Folder under the public Pictures folder where the camera saves its photo.
     */
    public ImagePicker imageDirectory(String directory) {
        intent.putExtra(EXTRA_IMAGE_DIRECTORY, directory);
        return this;
    }

    public ImagePicker origin(ArrayList<Image> images) {
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, images);
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
