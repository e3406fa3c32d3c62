/*
 * An ArrayList that also satisfies PageList, so the gallery's image list can go straight into
 * GalleryPagerAdapter.
 */
package com.iqiyi.wow;

import java.util.ArrayList;

public class GalleryImageList<M> extends ArrayList<M> implements PageList<M>
{

}
