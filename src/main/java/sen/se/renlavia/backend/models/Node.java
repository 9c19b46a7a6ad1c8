/*
 * Node fields like those of BoardResult, but status and isPaused are primitives that default to 0
 * and false.
 */
package sen.se.renlavia.backend.models;

/**
 * Node class
 */
public class Node {

    public String nodeUid;
    public String senseboardUrl;
    public String configUrl;
    public String senseboardColor;
    public String senseboardTitle;
    public String senseboardSubtitle;
    public String senseboardImg;
    public String label;
    public int status;
    public boolean isPaused;

}
