package com.galmeto.base.bean;

/**
 * The splash screen's boot image, where a tap on it leads, and when the privacy policy last
 * changed.
 */
public class BootImg {
    private String image;
    private String href;
    private String title;
    private String last_referer;
    private String privacysc_update_time;

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public String getLast_referer() {
        return last_referer;
    }

    public String getPrivacysc_update_time() {
        return privacysc_update_time;
    }
}
