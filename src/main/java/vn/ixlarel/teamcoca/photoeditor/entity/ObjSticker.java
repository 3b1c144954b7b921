/*
 * Sticker entry with an image path and a lock flag; after construction, only the flag has a
 * setter.
 */
package vn.ixlarel.teamcoca.photoeditor.entity;

public class ObjSticker {

    public String pathImage;
    public boolean lock;

    public ObjSticker(String pathImage, boolean lock) {
        this.pathImage = pathImage;
        this.lock = lock;
    }

    public String getPathImage() {
        return pathImage;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
