// Stand-in for the support library's FragmentTransaction: hands on to the platform transaction.
package android.support.v4.app;

/**
 * A final wrapper here; the library's FragmentTransaction is abstract.
 */
public final class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the view with the given id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int commit() {
        return transaction.commit();
    }
}
