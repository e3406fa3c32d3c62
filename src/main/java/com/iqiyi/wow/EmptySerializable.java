/*
 * Defines a Serializable type with no fields or methods of its own.
 */
package com.iqiyi.wow;

import java.io.Serializable;

public class EmptySerializable implements Serializable {
}
