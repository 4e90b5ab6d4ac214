/*
 * A plain holder for one promoted app's name, package name and icon, each a String filled through
 * its setter and read through its getter. Nothing is checked, so each stays null until it is set.
 */
package midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils;

/**
 * One promoted app as the ads service describes it.
 */
public class AdsDataGetSet {

    private String app_name;
    private String package_name;
    private String app_icon;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
