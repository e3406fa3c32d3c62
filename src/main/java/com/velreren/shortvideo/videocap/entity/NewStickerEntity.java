package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

/** A sticker of the capture screen's sticker panel, by its id. */
public class NewStickerEntity implements Serializable {
    public long id;
}
