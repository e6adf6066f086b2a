/*
 * Model for the LRE contract. change2BaseEntity turns one request map into an observable, and both
 * public methods route through it. requestAll builds one observable per map, in argument order,
 * and merges them into a single stream.
 */
package com.jaldelia.mvp.model;

import com.jaldelia.mvp.contract.LREContract;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class LREModel extends BaseModel implements LREContract.LREModel {

    @Inject
    public LREModel() {
    }

    /**
     * 多网络请求的合并
     */
    @Override
    public Observable<BaseEntity> requestAll(Map<String, Object>... maps) {
        final List<Observable<BaseEntity>> allDatas = new ArrayList<>();
        for (int i = 0; i < maps.length; i++) {
            allDatas.add(change2BaseEntity(maps[i]));
        }
        // merge subscribes to every source at once, so results interleave as they arrive rather
        // than following argument order.
        return Observable.merge(allDatas);
    }

    private Observable<BaseEntity> change2BaseEntity(Map<String, Object> map) {
        // The map must hold an Integer under "code": a missing key fails on unboxing and any other
        // type fails the cast.
        int intCode = (Integer) map.get("code");
        // Removing the key changes the caller's map, so passing the same map again fails at the
        // lookup above.
        map.remove("code");
        switch (intCode) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    /**
     * 刷新或者加载
     */
    @Override
    public Observable<BaseEntity> request_refresh_load(Map<String, Object> map) {
        return change2BaseEntity(map);
    }

}
