/*
 * Serializable status code and boxed silent flag; both stay null until set.
 */
package sen.se.renlavia.backend.models;

import java.io.Serializable;

/**
 * Is silent class
 */
public class IsSilent implements Serializable {

    public Integer status;
    public Boolean silent;

}
