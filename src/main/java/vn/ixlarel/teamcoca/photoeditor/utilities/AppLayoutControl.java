/*
 * Static helpers that restyle existing views with colors and dimensions from resources. None of
 * them keep state; each changes the View or ImageView passed in directly.
 */
package vn.ixlarel.teamcoca.photoeditor.utilities;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import vn.ixlarel.teamcoca.photoeditor.R;

/**
 * Control layout controls.
 */

public class AppLayoutControl {

    public static void setHomeFunctionColor(Activity activity, View view, int color){
        // The cast needs the view's background to be a GradientDrawable, or a ClassCastException
        // is thrown. The shape, corner radius and fill are changed in place on that drawable.
        GradientDrawable background = (GradientDrawable) view.getBackground();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(activity.getResources().getDimension(R.dimen.margin_5));
        background.setColor(color);
    }

    public static void setImageButtonColor(Activity activity, ImageView imageView, int res){
        imageView.setImageResource(res);
        // SRC_IN keeps the image's transparent areas but paints every visible pixel white.
        imageView.setColorFilter(
                ContextCompat.getColor(activity, R.color.color_white),
                PorterDuff.Mode.SRC_IN
        );
    }

    /**
     * Only the tint changes to black; the image resource set earlier stays as it is.
     */
    public static void setImageButtonSelectedColor(Activity activity, ImageView imageView){
        imageView.setColorFilter(
                ContextCompat.getColor(activity, R.color.color_black),
                PorterDuff.Mode.SRC_IN
        );
    }
}
