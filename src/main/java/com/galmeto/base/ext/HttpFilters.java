/*
 * Wraps an Observable of API answers in a map step that runs check on each answer's code. The four
 * variants differ only in what they pass on: the data, the list, or the whole answer.
 */
package com.galmeto.base.ext;

import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.quararen.renovace2.RenovaceCode;
import com.quararen.renovace2.RenovaceException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The checks on every API answer: a code other than success is raised as RenovaceException with
 * the server's message.
 */
final class HttpFilters {
    private HttpFilters() {
    }

    private static void check(int code, String message) {
        if (code != RenovaceCode.SUCCESS) {
            // Because this is thrown inside map, RxJava delivers it to the subscriber's onError
            // with the code and the server's message.
            throw new RenovaceException(code, message);
        }
    }

    static <T> Observable<T> data(Observable<CommonParseModel<T>> observable) {
        return observable.map(it -> {
            check(it.getCode(), it.getMessage());
            // A successful answer must carry non-null data here, because RxJava 2's map does not
            // pass a null result on.
            return it.getData();
        });
    }

    static <T> Observable<List<T>> list(Observable<CommonListResult<T>> observable) {
        return observable.map(it -> {
            check(it.getCode(), it.getMessage());
            // A successful answer with no list becomes an empty list, so subscribers never receive
            // null.
            return it.getData() == null ? new ArrayList<T>() : it.getData();
        });
    }

    /**
     * Passes on the whole answer, message included, once its code is success.
     */
    static <T> Observable<CommonParseModel<T>> model(Observable<CommonParseModel<T>> observable) {
        return observable.map(it -> {
            check(it.getCode(), it.getMessage());
            return it;
        });
    }

    static <T> Observable<CommonListResult<T>> listModel(Observable<CommonListResult<T>> observable) {
        return observable.map(it -> {
            check(it.getCode(), it.getMessage());
            return it;
        });
    }
}
