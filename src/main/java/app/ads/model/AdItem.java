package app.ads.model;

/**
 * One promoted app, as AdDatabase stores it.
 */
public class AdItem {
    public String appId;
    public String appName;
    public String appIcon;
    public String packageName;
    public String appLink;
    public String appBanner;
    public String shortDesc;
    public int animated;
    public String deviceId;
}
