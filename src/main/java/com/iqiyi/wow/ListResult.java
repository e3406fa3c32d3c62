package com.iqiyi.wow;

/**
 * The result that a ListResultEvent carries for a list position.
 */
public class ListResult {
}
