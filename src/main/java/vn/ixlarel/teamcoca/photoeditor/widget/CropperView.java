package vn.ixlarel.teamcoca.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the editor's photo, fitted whole inside the square canvas over the blurred copy.
 */
public class CropperView extends ImageView {

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER scales the photo evenly and centres it, so none of it is cut off inside the
        // square.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
