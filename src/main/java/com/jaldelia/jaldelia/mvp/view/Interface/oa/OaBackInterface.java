/*
 * Callback that hands back a JSON string, either alone or paired with a key.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

public interface OaBackInterface {
    void BackJson(String  json);
    void BackMapJson(String key,String json);
}
