/*
 * Marks a node that can supply an android Path through getPath.
 */
package com.iqiyi.wow;

import android.graphics.Path;

interface PathProvider extends Node {

    Path getPath();

}
