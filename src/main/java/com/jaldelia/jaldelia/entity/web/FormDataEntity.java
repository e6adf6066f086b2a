/*
 * Holds an event with its name, an int eventType and an eventData whose ids list holds string ids;
 * any missing part is null or zero.
 */
package com.jaldelia.jaldelia.entity.web;

import java.util.List;

/**
 * 网页传来的表单入口
 */
public class FormDataEntity {
    private String name;
    private int eventType;
    private EventDataBean eventData;

    public String getName() {
        return name;
    }

    public int getEventType() {
        return eventType;
    }

    public EventDataBean getEventData() {
        return eventData;
    }

    public static class EventDataBean {
        private List<String> ids;

        public List<String> getIds() {
            return ids;
        }
    }
}
