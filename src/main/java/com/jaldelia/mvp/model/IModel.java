/*
 * Contract for building a request body from a map or from a JSON string.
 */
package com.jaldelia.mvp.model;

import java.util.Map;

import okhttp3.RequestBody;

public interface IModel {

    RequestBody createBody(Map<String, Object> objectMap);

    RequestBody createBody(String json);
}
