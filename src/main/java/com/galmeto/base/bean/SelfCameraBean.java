package com.galmeto.base.bean;

/** Whether the user may use the camera as themselves (is_self). */
public class SelfCameraBean {
    private boolean is_self;

    public boolean isIs_self() { return is_self; }
}
