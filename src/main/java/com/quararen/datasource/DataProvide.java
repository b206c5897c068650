package com.quararen.datasource;

/**
 * Where a data source keeps its last answer.
 */
public interface DataProvide<T> {
    /** the stored answer, or null when there is none */
    T get();

    void save(T value);
}
