package com.iqiyi.wow;

import java.io.Serializable;

/**
 * Base entity.
 */
public class BaseEntity2 implements Serializable {

}
