/*
 * Declares two Retrofit endpoints for the workbench: the business app list, and the menu of one
 * app filtered by isFilter and keyword.
 */
package com.jaldelia.jaldelia.net.api;

import com.jaldelia.jaldelia.entity.work.BusinessModeEntity;
import com.jaldelia.jaldelia.entity.work.MenuEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 工作台的业务应用与菜单
 */
public interface WorkApi {
    @GET("api/work/business")
    Observable<BusinessModeEntity> getBusiness();

    @GET("api/work/menu")
    Observable<MenuEntity> getmenu(@Query("appId") String appId, @Query("isFilter") boolean isFilter, @Query("keyword") String keyword);
}
