/*
 * RxJava mapping function that returns its input unchanged, widening any BaseEntity subtype to
 * plain BaseEntity.
 */
package com.jaldelia.jaldelia.mvp;

import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.functions.Function;

public class ChangeFuncation<T extends BaseEntity> implements Function<T, BaseEntity> {

    @Override
    public BaseEntity apply(T t) throws Exception {
        return t;
    }
}
