/*
 * Supplies four fixed type codes through PingbackTypeProvider. Each getter returns a constant, so
 * the values never change between calls.
 */
package com.iqiyi.wow;

public class PingbackTypes implements PingbackTypeProvider {

    @Override
    public int getTypeOne()
    {
        return 0x20000001;
    }
    @Override
    public int getTypeTwo()
    {
        return 0x20000002;
    }
    @Override
    public int getTypeThree()
    {
        return 0x20000003;
    }
    @Override
    public int getTypeFour()
    {
        return 0x20000004;
    }
}
