/*
 * Looks up which class implements a JS interface name, using a properties file in assets.
 */
package com.quick.core.util.jsbridge;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * JS 接口模块表：assets/quick_modules.properties，每行 "接口名=实现类全名"
 */
public class QuickModulesUtil {

    private static final String MODULES_FILE = "quick_modules.properties";

    /**
     * @return 接口对应的类名；没有配置或读取失败时为 null
     */
    public static String getProperties(Context context, String key) {
        // The file is reopened and parsed on every call. A missing key returns null, just as a
        // missing file does.
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(MODULES_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
