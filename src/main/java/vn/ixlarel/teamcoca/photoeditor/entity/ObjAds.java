/*
 * Data holder for one ad entry: an image path or numeric image id, a package name and display
 * strings. Only the path, image id and package have setters. No shown code sets the name,
 * description, download count or publisher, so they always read null.
 */
package vn.ixlarel.teamcoca.photoeditor.entity;

public class ObjAds {
    private String nameAppAds;
    private String pathImageAppAds;
    private String descriptionAppAds;
    private String packageApp;
    private int idImageAppAds;
    private String totalDownloadAppAds;
    private String namePublisher;

    public String getNameAppAds() {
        return nameAppAds;
    }

    public String getDescriptionAppAds() {
        return descriptionAppAds;
    }

    public String getPathImageAppAds() {
        return pathImageAppAds;
    }

    public void setPathImageAppAds(String pathImageAppAds) {
        this.pathImageAppAds = pathImageAppAds;
    }

    /**
     * Stays 0 until setIdImageAppAds is called.
     */
    public int getIdImageAppAds() {
        return idImageAppAds;
    }

    public void setIdImageAppAds(int idImageAppAds) {
        this.idImageAppAds = idImageAppAds;
    }

    public String getTotalDownloadAppAds() {
        return totalDownloadAppAds;
    }

    public String getNamePublisher() {
        return namePublisher;
    }

    public String getPackageApp() {
        return packageApp;
    }

    public void setPackageApp(String packageApp) {
        this.packageApp = packageApp;
    }
}
