/*
 * Push payload for a node message and its pages; toString lists uid, board, config and message but
 * leaves out sound and label.
 */
package sen.se.renlavia.backend.models;

/**
 * Push data class
 */
public class PushData {

    public String nodeUid;
    public String senseboardUrl;
    public String configUrl;
    public String message;
    public String sound;
    public String label;

    @Override
    public String toString() {
        return "Uid: "+this.nodeUid+", board: "+this.senseboardUrl+", config: "+this.configUrl+", message: "+this.message;
    }

}
