/*
 * Stand-in for the LiteAV live SDK's TXLiveBase (com.tencent.rtmp), which no registry serves.
 * It keeps the licence the app hands it; there is no licence server to check it against, so the
 * licence is never taken as valid (see TXLivePlayer).
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() { return INSTANCE; }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    /** whether a licence server accepted the licence: none can be reached here */
    boolean isLicenceValid() { return false; }
}
