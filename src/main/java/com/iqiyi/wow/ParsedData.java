/*
 * Abstract base type with no members; EmptyDataParser uses it as its parse result type.
 */
package com.iqiyi.wow;

public abstract class ParsedData {}
