/*
 * Sets up Crashlytics through Fabric and Glide's view tag id at startup, then publishes the
 * instance through a static accessor. It also holds two public bitmaps shared across screens, and
 * their setters return this so calls can be chained.
 */
package vn.ixlarel.teamcoca.photoeditor.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import vn.ixlarel.teamcoca.photoeditor.R;

public class MyApplication extends Application {

    private static MyApplication mSelf;

    public Bitmap bitmapNew, bitmapOld;

    /**
     * Returns null until onCreate has run and stored the instance.
     */
    public static MyApplication self() {
        return mSelf;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Glide then keeps its request under R.id.glide_tag instead of the plain view tag, so
        // adapters like the ones using setTag for holders do not clash with it.
        ViewTarget.setTagId(R.id.glide_tag);
        mSelf = this;
    }


    public Bitmap getBitmapNew() {
        return bitmapNew;
    }

    public MyApplication setBitmapNew(Bitmap bitmapNew) {
        this.bitmapNew = bitmapNew;
        return this;
    }

    public Bitmap getBitmapOld() {
        return bitmapOld;
    }

    public MyApplication setBitmapOld(Bitmap bitmapOld) {
        this.bitmapOld = bitmapOld;
        return this;
    }
}
