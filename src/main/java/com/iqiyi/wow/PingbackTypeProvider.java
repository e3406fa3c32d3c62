package com.iqiyi.wow;

/**
 * The four pingback type codes that the pingback setup is given.
 */
public interface PingbackTypeProvider {
    int getTypeOne();

    int getTypeTwo();

    int getTypeThree();

    int getTypeFour();
}
