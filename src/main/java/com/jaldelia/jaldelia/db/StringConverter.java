/*
 * Implements greenDAO's PropertyConverter so that a List of String can sit in one TEXT column,
 * using one Gson instance per converter.
 */
package com.jaldelia.jaldelia.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * 把 List&lt;String&gt; 存成一列 JSON 数组文本, 读出时还原成同样的列表.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {
    private final Gson gson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // null passes through unchanged in both directions, which keeps a NULL column apart from
        // an empty list stored as [].
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken keeps the generic element type, so the text ["a","b"] becomes a
        // two-item List of String.
        return gson.fromJson(databaseValue, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return gson.toJson(entityProperty);
    }
}
