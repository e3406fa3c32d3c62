package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

/**
 * The source video of a co-production (the video being joined): its ids, cover and topic. It
 * travels as the "material_info" extra and is kept in a draft as JSON.
 */
public class MaterialInfo implements Serializable {
    public String vid;
    public String tvId;
    public String cover;
    public String hashTag;
}
