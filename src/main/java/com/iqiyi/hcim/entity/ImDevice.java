package com.iqiyi.hcim.entity;

/**
 * The device that signs in to the IM connection (this one).
 */
public class ImDevice {
}
