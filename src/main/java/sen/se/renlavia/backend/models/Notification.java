/*
 * Status code paired with an array of NotificationResult entries.
 */
package sen.se.renlavia.backend.models;

/**
 * Notification class
 */
public class Notification {

    public int status;
    public NotificationResult[] results;

}
