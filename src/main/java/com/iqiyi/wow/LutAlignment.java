package com.iqiyi.wow;

/**
 * lut二维展开的时候，采用多大的维度，以及哪些位置对应哪个分量
 */
public interface LutAlignment {

    String TAG = "duj";

    int computeX(int widthSteps, int sideSize, int redLvl, int greenLvl, int blueLvl);

    int computeY(int heightSteps, int sideSize, int redLvl, int greenLvl, int blueLvl);

    /**
     * The blue group picks the tile: column blueLvl % steps, row blueLvl / steps. Red runs across
     * the tile and green runs down it.
     */
    class DefaultLutAlignment implements LutAlignment {

        @Override
        public int computeX(int widthSteps, int sideSize, int redLvl, int greenLvl, int blueLvl) {
            // A strip of tiles works the same way; for example 4096×64 puts blue group n at x
            // offset n·64, and 64×4096 puts every group at x offset 0.
            int blueX = blueLvl % widthSteps;
            return redLvl + blueX * sideSize;
        }

        @Override
        public int computeY(int heightSteps, int sideSize, int redLvl, int greenLvl, int blueLvl) {
            int blueY = heightSteps == 1 ? 0 : (blueLvl / (sideSize / heightSteps));
            return greenLvl + blueY * sideSize;
        }

    }
}
