package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/** A module of downloadable resources (e.g. "h5game") and its files. */
public class RemoteRes {
    /** one resource: its key, its address and when it last changed */
    public static class Res {
        private String resKey;
        private String url;
        private long last_time;

        public String getResKey() { return resKey; }

        public String getUrl() { return url; }

        public long getLast_time() { return last_time; }
    }

    private String module;
    private List<Res> resource;

    public String getModule() { return module; }

    public List<Res> getResource() { return resource == null ? new ArrayList<>() : resource; }
}
