package vn.ixlarel.teamcoca.photoeditor.imagepicker.model;

import java.util.ArrayList;

/**
 * A media-store folder (bucket): its name and its images, newest first.
 */
public class Folder {

    private String folderName;
    private ArrayList<Image> images = new ArrayList<>();

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
