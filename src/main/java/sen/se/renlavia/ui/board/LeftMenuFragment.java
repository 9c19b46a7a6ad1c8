/*
 * Left sliding-menu panel of the board. It shows the user's name and wires About and Help, which
 * open backend pages, plus a silent-mode switch and a disconnect row. The user arrives serialized
 * in the arguments bundle from newInstance and is restored in onCreate, before onCreateView reads
 * username. Each onResume starts a LoginTask for this fragment. Several fields are package-visible
 * for the listener and task classes; busy is set by SilentCheckListener to drop switch changes
 * while an update runs.
 */
package sen.se.renlavia.ui.board;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.renlavia.R;
import sen.se.renlavia.backend.models.SenseUser;

import utils.DeviceUtils;

/**
 * Left fragment
 */
public final class LeftMenuFragment extends Fragment {

    private TextView textUserLogin;
    private TextView textAbout;
    private TextView textHelp;
    private LinearLayout layoutDisconnect;
    Switch switchSilent;
    String registrationId;
    SenseUser user;
    /**
     * Set true by SilentCheckListener before it starts a SilentUpdateTask; while it is true,
     * further switch toggles are ignored.
     */
    boolean busy = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LeftMenuFragment.
     */
    public static LeftMenuFragment newInstance(SenseUser user) {
        LeftMenuFragment fragment = new LeftMenuFragment();
        Bundle args = new Bundle();
        // Works because SenseUser implements Serializable; onCreate reads the same param1 key
        // back.
        args.putSerializable("param1", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Costruttore
     */
    public LeftMenuFragment() {
    }

    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments user stays null and onCreateView fails at user.username, so the
        // fragment must be built through newInstance.
        if (getArguments() != null) {
            user = (SenseUser)getArguments().getSerializable("param1");
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout
        View v = inflater.inflate(R.layout.fragment_board_sliding_left, container, false);

        // Text view from the layout
        textUserLogin = (TextView)v.findViewById(R.id.textViewUserLogin);
        textAbout = (TextView)v.findViewById(R.id.textViewAbout);
        textHelp = (TextView)v.findViewById(R.id.textViewHelp);

        // Switch silent
        switchSilent = (Switch)v.findViewById(R.id.switchSilent);

        // Layout disconnect
        layoutDisconnect = (LinearLayout)v.findViewById(R.id.linearLayoutDisconnect);

        // Button margin
        DeviceUtils.applyNavigationBarMargin(getResources(), layoutDisconnect);

        // User login
        textUserLogin.setText(user.username);

        // About
        textAbout.setOnClickListener(new AboutClickListener(this, v));

        // Help
        textHelp.setOnClickListener(new HelpClickListener(this, v));

        // Switch listener
        switchSilent.setOnCheckedChangeListener(new SilentCheckListener(this, v));

        // Disconnect listener
        layoutDisconnect.setOnClickListener(new LogoutClickListener(this));

        // Return the view
        return v;
    }

    @Override public final void onResume() {
        // Runs on every resume, so the task repeats each time the fragment comes back to the
        // foreground.
        new LoginTask(this).execute();
        super.onResume();
    }

}
