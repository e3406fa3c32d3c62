package com.iqiyi.paopao.middlecommon.entity;

/**
 * What every creation material (music, video effect) has: its category, id, kinds, description,
 * cover, and its gif rules and extra info as the server sends them.
 */
public class BaseMaterialEntity {

    String categoryName;
    long id;
    int topType;
    int type;
    String description;
    String coverImg;
    String gifRules;
    String extraInfo;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
