package sen.se.renlavia.backend.models;

/**
 * Push message class
 */
public class PushMessage {

    /**
     * registration_ids keeps its snake_case name, so any key derived from the field name changes
     * if it is renamed.
     */
    public String[] registration_ids;
    public PushData data;

}
