package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/** The resource packs the app fetches: the room entrance effects and the beauty engine's licence. */
public class ResourcesModel {
    /** a set of files under one version */
    public static class Pack {
        private String version;
        private List<Item> data;

        public String getVersion() { return version == null ? "" : version; }

        public List<Item> getData() { return data == null ? new ArrayList<>() : data; }
    }

    /** one file of a pack */
    public static class Item {
        private String name;
        private String url;

        public String getName() { return name; }

        public String getUrl() { return url == null ? "" : url; }
    }

    /** the beauty engine's licence file */
    public static class Licence {
        private String version;
        private String androidUrl;

        public String getVersion() { return version == null ? "" : version; }

        public String getAndroidUrl() { return androidUrl; }
    }

    private Pack jinchangtexiao;
    private Licence sensearlic;

    /** the room entrance effects */
    public Pack getJinchangtexiao() { return jinchangtexiao == null ? new Pack() : jinchangtexiao; }

    public Licence getSensearlic() { return sensearlic == null ? new Licence() : sensearlic; }
}
