package com.iqiyi.imagepicker.imagepicker.bean;

import java.util.ArrayList;
import java.util.List;

import venus.ImageItemEntity;

/** The images picked in the image picker, in the order they were picked. */
public class ImageSelectEntity {
    public List<ImageItemEntity> selectedImages = new ArrayList<>();
}
