/*
 * Stand-in for Android-skin-support (skin.support), which no registry serves. It keeps the
 * inflaters and switches the app registers; the app ships no skin, so loading one restores the
 * default (nothing to change).
 */
package skin.support;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    private static volatile SkinCompatManager sInstance;
    private final Application mApplication;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private boolean mSkinStatusBarColorEnable = true;
    private boolean mSkinWindowBackgroundEnable = true;
    private String mSkinName = "";

    private SkinCompatManager(Application application) {
        mApplication = application;
    }

    /** withoutActivity: set up without hooking each activity's layout inflater. */
    public static SkinCompatManager a(Application application) {
        synchronized (SkinCompatManager.class) {
            sInstance = new SkinCompatManager(application);
        }
        return sInstance;
    }

    /** addInflater */
    public SkinCompatManager a(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    /** setSkinStatusBarColorEnable */
    public SkinCompatManager b(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    /** setSkinWindowBackgroundEnable */
    public SkinCompatManager c(boolean enable) {
        mSkinWindowBackgroundEnable = enable;
        return this;
    }

    /** loadSkin: the last skin the app chose; the app ships none, so the default one */
    public SkinCompatManager l() {
        mSkinName = "";
        return this;
    }
}
