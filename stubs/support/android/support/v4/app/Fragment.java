// Stand-in for the support library's Fragment: the platform fragment under the support name.
package android.support.v4.app;

/**
 * The real support Fragment does not extend the platform Fragment.
 */
public class Fragment extends android.app.Fragment {
}
