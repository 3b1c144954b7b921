/*
 * Callback that passes the clicked View and its position.
 */
package vn.ixlarel.teamcoca.photoeditor.imagepicker.listeners;

import android.view.View;

public interface OnImageClickListener {

    public void onClick(View view, int position);
}
