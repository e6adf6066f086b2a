/*
 * Declares a screen contract whose view callbacks each receive a BaseEntity and whose model
 * requests return RxJava Observables of BaseEntity.
 */
package com.jaldelia.mvp.contract;

import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface LREContract {
    interface LREView extends IView {
        void refreshAll(BaseEntity entity);

        void refreshRecyclerView(BaseEntity entity);

        void loadMoreRecyclerView(BaseEntity entity);
    }

    interface LREModel extends IModel {
        /**
         * Varargs: each map describes one request, and a call with no maps passes an empty array.
         */
        Observable<BaseEntity> requestAll(Map<String, Object>... maps);

        Observable<BaseEntity> request_refresh_load(Map<String, Object> map);
    }
}
