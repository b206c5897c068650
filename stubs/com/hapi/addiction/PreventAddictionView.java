/*
 * Stand-in for the private com.hapi anti-addiction widget (no registry serves it): a view that
 * follows its screen's lifecycle and keeps the user id whose play time it would watch.
 */
package com.hapi.addiction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

public class PreventAddictionView extends FrameLayout implements LifecycleObserver {
    private String uid;

    public PreventAddictionView(Context context) { super(context); }

    public PreventAddictionView(Context context, AttributeSet attrs) { super(context, attrs); }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    /** shows its reminder when the user's play time is up; this stand-in keeps no play time, so none is due */
    public void checkStartAnimal() { }
}
