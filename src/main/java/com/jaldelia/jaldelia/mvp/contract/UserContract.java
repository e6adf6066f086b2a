/*
 * MVP contract for user data: the model's clearQuest, refreshQuest and map-driven request each
 * return an Observable of BaseEntity, and the view receives results through refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface UserContract {

    interface IUserModel extends IModel {

        Observable<BaseEntity> clearQuest();

        Observable<BaseEntity> refreshQuest();

        Observable<BaseEntity> request(Map<String, Object> objectMap);

    }

    interface IUserView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
