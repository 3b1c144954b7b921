/*
 * Pairs a view with a bitmap and adds text and color fields. The constructor sets only the view
 * and bitmap, so text is null and textColor is 0 until the public fields are assigned.
 */
package vn.ixlarel.teamcoca.photoeditor.entity;

import android.graphics.Bitmap;
import android.view.View;

public class ObjItemView {
    public View view;
    public Bitmap bitmap;
    public String text;
    public int textColor;

    public ObjItemView(View view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public View getView() {
        return view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }
}
