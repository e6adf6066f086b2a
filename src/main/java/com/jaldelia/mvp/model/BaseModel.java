/*
 * Builds OkHttp request bodies with media type application/json, either by serializing a map with
 * Gson or by wrapping a JSON string the caller has already built.
 */
package com.jaldelia.mvp.model;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseModel implements IModel {
    @Override
    public RequestBody createBody(Map<String, Object> objectMap) {
        // A null map yields a null body rather than a serialized JSON null.
        if (objectMap == null) {
            return null;
        }
        Gson gson = new Gson();
        String json = gson.toJson(objectMap);
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    @Override
    public RequestBody createBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
