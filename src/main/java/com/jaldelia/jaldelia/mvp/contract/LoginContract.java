/*
 * MVP contract for login: the model turns a map of request parameters into an Observable of
 * BaseEntity, and the view takes the outcome through refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface LoginContract {

    interface ILoginModel extends IModel {
        Observable<BaseEntity> request(Map<String, Object> objectMap);

    }

    interface ILoginView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
