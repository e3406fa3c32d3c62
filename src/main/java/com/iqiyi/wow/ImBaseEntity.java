package com.iqiyi.wow;

import java.io.Serializable;

/**
 * Base entity.
 */
public class ImBaseEntity implements Serializable {

}
