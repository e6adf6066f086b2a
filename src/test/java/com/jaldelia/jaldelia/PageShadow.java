package com.jaldelia.jaldelia;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps every URL the app's web views are given (Robolectric keeps only the last one), so a test
 * reads the pages opened and the javascript: calls the app makes back to a page.
 */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
    public static final List<String> urls = Collections.synchronizedList(new ArrayList<>());

    private String page;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        urls.add(url);
        if (url != null && !url.startsWith("javascript:")) {
            page = url;
        }
        super.loadUrl(url, headers);
    }

    /** The page shown, as on a device, where a javascript: call leaves the page's URL as it is. */
    @Implementation
    @Override
    protected String getUrl() {
        return page;
    }

    /** How many javascript: calls of the page function the app made. */
    public static int count(String function) {
        synchronized (urls) {
            int n = 0;
            for (String url : urls) {
                n += url != null && url.startsWith("javascript:" + function + "(") ? 1 : 0;
            }
            return n;
        }
    }

    /** The last javascript: call of the page function, e.g. "appDataPicker", with its escaped characters read back; or null. */
    public static String call(String function) {
        synchronized (urls) {
            for (int i = urls.size() - 1; i >= 0; i--) {
                if (urls.get(i) != null && urls.get(i).startsWith("javascript:" + function + "(")) {
                    Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(urls.get(i));
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
                    }
                    return m.appendTail(sb).toString();
                }
            }
        }
        return null;
    }
}
