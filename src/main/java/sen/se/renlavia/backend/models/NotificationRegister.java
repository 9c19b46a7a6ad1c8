/*
 * The constructor starts notificationFeeds as an empty ArrayList, so feeds can be added at once;
 * status, level and timezone stay null until assigned.
 */
package sen.se.renlavia.backend.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification register class
 */
public class NotificationRegister {

    public Integer status;
    public List<String> notificationFeeds;
    public Integer level;
    public String timezone;

    public NotificationRegister() {
        this.notificationFeeds = new ArrayList<>();
    }
}
