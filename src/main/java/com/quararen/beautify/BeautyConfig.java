/*
 * Holds the beauty engine's licence path and its preview and video sizes as strings. Each field
 * starts empty, so a getter returns null only if null was set.
 */
package com.quararen.beautify;

/** The beauty engine's settings: its licence file and its sizes (e.g. "640x480"). */
public class BeautyConfig {
    private String licensePath = "";
    private String previewSize = "";
    private String videoSize = "";

    public String getLicensePath() { return licensePath; }

    public void setLicensePath(String licensePath) { this.licensePath = licensePath; }

    public String getPreviewSize() { return previewSize; }

    public void setPreviewSize(String previewSize) { this.previewSize = previewSize; }

    public String getVideoSize() { return videoSize; }

    public void setVideoSize(String videoSize) { this.videoSize = videoSize; }
}
