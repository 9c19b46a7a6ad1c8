// Stand-in for the support library's FragmentManager: hands on to the platform FragmentManager.
package android.support.v4.app;

public final class FragmentManager {

    private final android.app.FragmentManager manager;

    /**
     * Public constructor here; the library's FragmentManager is abstract and not built by apps.
     */
    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
