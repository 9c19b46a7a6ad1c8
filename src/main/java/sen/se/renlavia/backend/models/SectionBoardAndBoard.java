package sen.se.renlavia.backend.models;

import java.util.List;

/**
 * Section board and board class
 */
public class SectionBoardAndBoard {

    /**
     * One grid row: board holds the row's apps, and isSection marks featured rows.
     */
    public List<BoardResult> board;
    public boolean isSection;

}
