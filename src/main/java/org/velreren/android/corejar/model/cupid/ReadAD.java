/*
 * Declares no fields or methods, so instances carry only their type.
 */
package org.velreren.android.corejar.model.cupid;

public class ReadAD {

}
