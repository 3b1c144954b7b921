package vn.ixlarel.teamcoca.photoeditor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import vn.ixlarel.teamcoca.photoeditor.asyntask.AsyncCallBack;
import vn.ixlarel.teamcoca.photoeditor.asyntask.AsyncTaskLoader;
import vn.ixlarel.teamcoca.photoeditor.asyntask.IDoBackGround;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.activity.ImagePicker;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.model.Image;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

/**
 * Base of the app's screens: the display size, a loading dialog, background work through
 * AsyncTaskLoader, and the image picker's result, which opens the editor on the chosen photo.
 */
public class BaseAppCompat extends AppCompatActivity {

    public int SCREEN_WIDTH, SCREEN_HEIGHT;
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
    }

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setCancelable(false);
        }
        mLoading.show();
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) mLoading.dismiss();
    }

    /**
     * Runs onDoBackGround off the main thread, then onComplete on the main thread.
     */
    public void doBackGround(final IDoBackGround iDoBackGround) {
        new AsyncTaskLoader().execute(new AsyncCallBack(this) {
            @Override
            public void workToDo() {
                iDoBackGround.onDoBackGround(true);
            }

            @Override
            public void onComplete() {
                iDoBackGround.onComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers RESULT_OK only with at least one chosen image.
        if (requestCode == AppConfig.REQUEST_CODE_PICKER && resultCode == RESULT_OK) {
            ArrayList<Image> images = data.getParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES);
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra(AppConfig.PUT_URI_FILEPATH_EDITOR, images.get(0).getPath());
            startActivity(intent);
            // An editor that asked for a new photo closes, so back does not return to the old one.
            if (this instanceof EditActivity) finish();
        }
    }
}
