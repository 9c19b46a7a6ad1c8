/*
 * Serializable so LeftMenuFragment.newInstance can store it in fragment arguments; BoardLoadTask
 * puts its token in backend URLs.
 */
package sen.se.renlavia.backend.models;

import java.io.Serializable;

public class SenseUser implements Serializable {

    public Integer status;
    public String username;
    public String avatar;
    public String token;
    public String interactionKey;

}
