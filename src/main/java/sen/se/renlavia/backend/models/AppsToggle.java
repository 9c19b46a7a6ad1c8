/*
 * Carries a node uid together with its paused flag and status code.
 */
package sen.se.renlavia.backend.models;

/**
 * Apps toggle class
 */
public class AppsToggle {

    public boolean isPaused;
    public String nodeUid;
    public int status;

}
