/*
 * One board entry from the backend app lists, grouped into rows by BoardLoadTask; isPaused is
 * boxed and may be null, and toString prints the uid, both url fields, node_uid and token on
 * separate lines.
 */
package sen.se.renlavia.backend.models;

/**
 * Board result class
 */

public class BoardResult {

    public String nodeUid;
    public String node_uid;
    public String senseboardTitle;
    public String senseboardSubtitle;
    public String senseboardUrl;
    public String senseboardImg;
    public String configUrl;
    public String senseboardColor;
    public String token;
    public String label;
    public Boolean isPaused;

    @Override
    public String toString() {
        return "Board result, nodeUid: "+this.nodeUid+"\n, board url: "+this.senseboardUrl+"\n, config url: "+this.configUrl+"\n, node_uid: "+this.node_uid+"\n token: "+this.token;
    }

}
