/*
 * Callback that hands the chosen Folder to whoever handles folder clicks.
 */
package vn.ixlarel.teamcoca.photoeditor.imagepicker.listeners;

import vn.ixlarel.teamcoca.photoeditor.imagepicker.model.Folder;

public interface OnFolderClickListener {

    public void onFolderClick(Folder bucket);

}
