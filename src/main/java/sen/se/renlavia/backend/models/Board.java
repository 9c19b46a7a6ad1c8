/*
 * Parsed by BoardLoadTask with Gson; toString needs results non-null and prints only its length.
 */
package sen.se.renlavia.backend.models;

/**
 * Board class
 */

public class Board {

    public int status;
    public BoardResult[] results;

    @Override
    public String toString() {
        return "Board object, status: "+this.status+", results: "+results.length;
    }

}
