/*
 * One notification entry with its text, timing, links and node references; level is a boxed
 * Integer and stays null until set.
 */
package sen.se.renlavia.backend.models;

/**
 * Notification result class
 */
public class NotificationResult {

    public String date;
    public String since;
    public String label;
    public String resourceLabel;
    public String nodeUid;
    public String senseboardUrl;
    public String configUrl;
    public Integer level;
    public String levelColor;
    public String text;
    public String payload;
    public String href;
    public String token;

}
