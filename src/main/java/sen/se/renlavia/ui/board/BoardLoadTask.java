/*
 * Fetches the featured and regular app boards from the backend in the background and arranges them
 * into SectionBoardAndBoard rows for the board grid. doInBackground requests /apps/featured/ and
 * then /apps/, both with the user's token, and parses each response into a Board with Gson. It
 * then groups the results by device type, saves the rows through UserPrefs and returns them.
 * onPostExecute sets a BoardAdapter on the activity's grid or shows the no-apps text. A null
 * response, a featured status other than 200 or a JSON parse error yields null, which keeps the
 * existing adapter.
 */
package sen.se.renlavia.ui.board;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import app.renlavia.R;
import sen.se.renlavia.backend.boards.BoardAdapter;
import sen.se.renlavia.backend.models.Board;
import sen.se.renlavia.backend.models.BoardResult;
import sen.se.renlavia.backend.models.SectionBoardAndBoard;

import utils.HttpRequestHelper;
import utils.UserPrefs;

final class BoardLoadTask extends AsyncTask<String, Void, SectionBoardAndBoard[]> {

    final BoardActivity activity;
    /**
     * Used for HTTP requests, preferences and the adapter; a null context makes both
     * doInBackground and onPostExecute do nothing.
     */
    private Context context;
    /**
     * Both parsed responses are held in fields and written only on the background thread.
     */
    Board featuredBoard;
    private Board allBoards;

    public BoardLoadTask(BoardActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override protected final SectionBoardAndBoard[] doInBackground(String... st) {
        if(context == null) {
            return null;
        }
        else {
            try {
                // Get featured boards from the backend
                String featuredBoards = HttpRequestHelper.sendRequest(context, UserPrefs.getBackendUrl(context) + "/apps/featured/?token="+activity.user.token, null, true);
                // Parse the result as a Gson object
                if (featuredBoards != null) {
                    Gson gson = new GsonBuilder().create();
                    featuredBoard = gson.fromJson(featuredBoards, Board.class);
                    // Get boards from the backend
                    String receivedBoards = HttpRequestHelper.sendRequest(context, UserPrefs.getBackendUrl(context) + "/apps/?token="+activity.user.token, null, false);
                    // Parse the result as a Gson object
                    if (receivedBoards != null && featuredBoard.status == 200) {
                        allBoards = gson.fromJson(receivedBoards, Board.class);
                        // Create a section&&board array
                        SectionBoardAndBoard[] sectionBoardAndBoard;

                        // The is_tablet resource selects the layout. Tablets get one section row
                        // holding all featured boards, followed by rows of up to five regular
                        // boards. Phones get one section row per featured board, followed by rows
                        // of up to two regular boards.
                        boolean isTablet = activity.getResources().getBoolean(R.bool.is_tablet);
                        if(isTablet) { // Case tablet
                            // Get the length for array initialization
                            int lengthArray = 0;
                            // Featured
                            List<BoardResult> l = new ArrayList<>();
                            // Adds exactly one row when there is at least one featured board and
                            // none when the array is empty, since the increment fires only at the
                            // last index.
                            for(int i = 0; i < featuredBoard.results.length; ++i) {
                                // One row for all featured boards
                                if(i == featuredBoard.results.length -1) {
                                    ++lengthArray;
                                }
                            }
                            // All
                            boolean hasLeft = false;
                            // Counts rows of five: a row closes wherever i%5 == 4, that is after
                            // indices 4, 9, 14. With 12 boards, rows close at 4 and 9, and hasLeft
                            // stays true for indices 10 and 11.
                            for(int i = 0; i < allBoards.results.length; ++i) {
                                // Create the table
                                if(!hasLeft) {
                                    l = new ArrayList<>();
                                }
                                l.add(allBoards.results[i]);
                                hasLeft = true;
                                // New row every 5 boards
                                if(i%5 == 4) {
                                    ++lengthArray;
                                    hasLeft = false;
                                }
                            }
                            // The last table isn't complete
                            if(hasLeft) {
                                // The leftover partial row counts too. Example: 3 featured and 12
                                // regular boards give 1 + 2 + 1 = 4 rows.
                                ++lengthArray;
                                // Must be reset, because the filling loop below reuses hasLeft and
                                // relies on it being false to start its first regular row.
                                hasLeft = false;
                            }

                            // Create the array
                            sectionBoardAndBoard = new SectionBoardAndBoard[lengthArray];
                            // Index increments
                            int index = 0;
                            // Featured
                            List<BoardResult> boardResults = new ArrayList<>();
                            // A new SectionBoardAndBoard is created at the same index on each
                            // pass, so only the one made on the last pass is kept; it receives the
                            // whole list and isSection. With zero featured boards, index stays 0.
                            for(int i = 0; i < featuredBoard.results.length; ++i) {
                                // Create the table
                                sectionBoardAndBoard[index] = new SectionBoardAndBoard();
                                // All featured boards go into one section row
                                boardResults.add(featuredBoard.results[i]);
                                if(i == featuredBoard.results.length -1) {
                                    sectionBoardAndBoard[index].isSection = true;
                                    sectionBoardAndBoard[index].board = boardResults;
                                    ++index;
                                }
                            }
                            // All
                            for(int i = 0; i < allBoards.results.length; ++i) {
                                // Create the table
                                if(!hasLeft) {
                                    // A new list and row object start whenever the previous row
                                    // was closed. Boards are appended until i%5 == 4 stores the
                                    // row and advances index.
                                    boardResults = new ArrayList<>();
                                    sectionBoardAndBoard[index] = new SectionBoardAndBoard();
                                }
                                boardResults.add(allBoards.results[i]);
                                hasLeft = true;
                                // New row every 5 boards
                                if(i%5 == 4) {
                                    sectionBoardAndBoard[index].board = boardResults;
                                    ++index;
                                    hasLeft = false;
                                }
                            }
                            // The last table isn't complete
                            if(hasLeft) {
                                // Stores a partial last row, such as boards 10 and 11 of 12; index
                                // is not advanced because no further rows follow.
                                sectionBoardAndBoard[index].board = boardResults;
                            }
                        }
                        else {// Case mobile

                            // Array size
                            int lengthArray = featuredBoard.results.length + (allBoards.results.length / 2);
                            // One row per featured board plus ceil(regular/2) rows: integer
                            // division counts the full pairs and an odd count adds one. Example: 3
                            // featured and 5 regular give 3 + 2 + 1 = 6 rows.
                            if(allBoards.results.length % 2 == 1) {
                                ++lengthArray;
                            }
                            // Create the array
                            sectionBoardAndBoard = new SectionBoardAndBoard[lengthArray];
                            // Index increments
                            int index = 0;
                            // Featured apps
                            for(int i = 0; i < featuredBoard.results.length; ++i) {
                                // Create object
                                sectionBoardAndBoard[index] = new SectionBoardAndBoard();
                                // On phones each featured board is its own section row.
                                sectionBoardAndBoard[index].isSection = true;
                                // Array list
                                List<BoardResult> boardResults = new ArrayList<>();
                                boardResults.add(featuredBoard.results[i]);
                                // Full table
                                sectionBoardAndBoard[index].board = boardResults;
                                // Increment
                                ++index;
                            }
                            // Normal apps
                            for(int i = 0; i < allBoards.results.length; ++i) {
                                List<BoardResult> boardResults = new ArrayList<>();
                                // Each even index starts a row with board i and, if it exists,
                                // board i+1, so odd indices add no row. Example: 5 regular boards
                                // give the rows {0,1}, {2,3} and {4}.
                                if(i % 2 == 0) { // Create objects for next array
                                    sectionBoardAndBoard[index] = new SectionBoardAndBoard();
                                    // Add elements
                                    boardResults.add(allBoards.results[i]);
                                    // Covers an odd count, where the last row holds a single
                                    // board.
                                    if(allBoards.results.length > i+1) { // There is a second element for this row
                                        boardResults.add(allBoards.results[i+1]);
                                    }
                                    // Full table
                                    sectionBoardAndBoard[index].board = boardResults;
                                    // Increment
                                    ++index;
                                }
                            }
                        }

                        // Save the new boards
                        UserPrefs.saveBoards(context, sectionBoardAndBoard);
                        // Return the boards
                        return sectionBoardAndBoard;
                    }
                }
            } catch (JsonSyntaxException e) {
                // Only Gson parse errors are caught; they are printed and the method falls through
                // to return null.
                e.printStackTrace();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
            // Reached on any null response, a featured status other than 200, or a parse error.
            return null;
        }
    }

    @Override protected final void onPostExecute(SectionBoardAndBoard[] sectionBoardAndBoard) {
        // If null not activity
        if(context == null || activity.refreshView == null || activity.textNoApps == null || activity.findViewById(R.id.boardProgress) == null) {
            // Skips all UI work when the context or any needed view is missing, without calling
            // onRefreshComplete.
            return;
        }
        // Stop refreshing
        activity.refreshView.onRefreshComplete();
        // Has result?
        if(sectionBoardAndBoard != null && sectionBoardAndBoard.length > 0) {
            // A non-empty result replaces the adapter with a new BoardAdapter over these rows.
            activity.gridView.setAdapter(new BoardAdapter(context, sectionBoardAndBoard));
            activity.textNoApps.setVisibility(View.GONE);
        }
        else if(activity.gridView.getAdapter() == null || activity.gridView.getAdapter().isEmpty()) {
            // A null or empty result keeps any existing non-empty adapter, so a failed refresh
            // leaves the earlier boards on screen. The no-apps text appears only when the grid has
            // nothing.
            activity.textNoApps.setVisibility(View.VISIBLE);
        }
        // The grid is shown and the boardProgress view hidden after every completed load, whether
        // or not boards arrived.
        activity.refreshView.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.boardProgress).setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
