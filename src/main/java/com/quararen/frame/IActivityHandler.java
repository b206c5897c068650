package com.quararen.frame;

import android.app.Activity;

/** The screen a view model hands work back to. */
public interface IActivityHandler {
    Activity getActivityContext();
}
