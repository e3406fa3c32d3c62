package org.velreren.basecore.card.model;

import java.util.ArrayList;
import java.util.List;

/** A card page of the older framework: its head, its cards, and on a star's page the star. */
public class CardPage {
    public PageBase page;
    public List<CardModel> cards = new ArrayList<>();
    public StarInfo starInfo;

    /** The star a star page is about. */
    public static class StarInfo {
        public String profile;
        public String career;
        public String birthday;
        public String height;
        public String location;
        public String iconUrl;
    }
}
