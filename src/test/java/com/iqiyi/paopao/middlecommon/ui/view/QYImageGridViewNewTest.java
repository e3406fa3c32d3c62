/*
 * Lays out QYImageGridViewNew at 1080 px wide with unbounded height and checks the child cells it
 * builds for lists of MediaEntity. Each entity is made by writing values into a Parcel in the
 * order MediaEntity.CREATOR reads them. served is installed before each test and restored after
 * it.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.entity.MediaEntity;
import com.iqiyi.wow.ServedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The community's image grid: nine cells at most, the total on the last; a single picture's own size. */
@RunWith(RobolectricTestRunner.class)
public class QYImageGridViewNewTest {
    /**
     * Set in setUp. Its app is the context every grid is built on.
     */
    ServedApp served;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install().withImages();
    }

    @After
    public void tearDown() throws Exception {
        served.restore();
    }

    /**
     * Same as the full form, with category 0.
     */
    static MediaEntity picture(int shape, int width, int height, String url) {
        return picture(0, shape, width, height, url);
    }

    /**
     * The write order is what CREATOR reads: a leading 0, shape, category, width, height, then the
     * url three times. Swapping two writes hands their values to the wrong fields. For example,
     * picture(1, 1, 1000, 4000, url) gives category 1, shape 1 and a 1000 by 4000 size.
     */
    static MediaEntity picture(int category, int shape, int width, int height, String url) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0);
        parcel.writeInt(shape);
        parcel.writeInt(category);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(url);
        parcel.writeString(url);
        parcel.writeString(url);
        parcel.setDataPosition(0);
        MediaEntity media = MediaEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return media;
    }

    /**
     * An exact 1080 width and an UNSPECIFIED height let the grid choose its own height. Laying out
     * at that measured height gives each child real top, width and height values.
     */
    QYImageGridViewNew layOut(List<MediaEntity> pictures) {
        QYImageGridViewNew grid = new QYImageGridViewNew(served.app);
        grid.setMediaList(pictures);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    @Test
    public void aListOfFifteenShowsNineCellsWithTheTotalOnTheLast() {
        List<MediaEntity> pictures = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            pictures.add(picture(0, 800, 600, "http://img.example/" + i + ".jpg"));
        }
        QYImageGridViewNew grid = layOut(pictures);

        // Fifteen pictures still produce 9 children. The ninth, at index 8, shows the total of 15,
        // and the eighth keeps it hidden.
        assertEquals(9, grid.getChildCount());
        TextView total = grid.getChildAt(8).findViewById(R.id.total_feed_pics_number);
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals("共15张", total.getText().toString());
        assertEquals(View.GONE, grid.getChildAt(7).findViewById(R.id.total_feed_pics_number).getVisibility());
        // With three cells per row, index 3 starts the second row and index 6 the third. Its top
        // being exactly twice the second row's top means the first row starts at 0 and every row
        // step, gap included, is the same.
        assertEquals(grid.getChildAt(6).getTop(), 2 * (grid.getChildAt(3).getTop()));
    }

    @Test
    public void aSinglePortraitPictureTakesTwoCellsWidthAtItsOwnRatio() {
        List<MediaEntity> pictures = new ArrayList<>();
        pictures.add(picture(1, 1080, 1440, "http://img.example/one.jpg"));
        QYImageGridViewNew grid = layOut(pictures);

        View cell = grid.getChildAt(0);
        // With gap g in px, one cell is (1080 - 2g) / 3 wide, and two cells plus the gap between
        // them span (1080 - 2g) / 3 * 2 + g. If g is 4, that is 357 * 2 + 4 = 718, and the height
        // is 1440 * 718 / 1080 = 957 after integer division.
        int gap = com.iqiyi.paopao.tool.uitls.PPScreenUtils.dp2px(served.app, 4.0f);
        int twoCells = (1080 - 2 * gap) / 3 * 2 + gap;
        assertEquals(twoCells, cell.getWidth());
        assertEquals(1440 * twoCells / 1080, cell.getHeight());
    }

    @Test
    public void aTallPictureOfCategoryOneKeepsItsOwnRatio() {
        List<MediaEntity> pictures = new ArrayList<>();
        pictures.add(picture(1, 1, 1000, 4000, "http://img.example/tall.jpg"));
        View cell = layOut(pictures).getChildAt(0);

        // 1000 by 4000 is a 1:4 ratio. Multiplying the width, rather than dividing the height,
        // keeps integer rounding from breaking the check.
        assertEquals(4 * cell.getWidth(), cell.getHeight());
    }
}
