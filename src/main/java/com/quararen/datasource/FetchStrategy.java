package com.quararen.datasource;

public enum FetchStrategy {
    /** the server's answer; the stored one only when the server can't be reached */
    AppFirst,
    /** the stored answer at once, then the server's */
    CacheFirst
}
