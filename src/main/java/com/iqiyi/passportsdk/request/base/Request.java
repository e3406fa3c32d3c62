package com.iqiyi.passportsdk.request.base;

/**
 * A request to the passport server that a passport API method describes; T is what its answer is
 * read into.
 */
public class Request<T> {
}
