/*
 * Holds the list of links in a rich text message and moves it through a parcel as a typed list of
 * RichTxtMsgJump, each written and rebuilt by that class's own parcel code.
 */
package com.iqiyi.x_imsdk.core.entity.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich text message: the links inside its text.
 */
public class RichTxtModel extends BaseModel {

    /**
     * Starts non-null so readTypedList in the parcel constructor has a list to fill; field
     * initializers run before the constructor body.
     */
    private List<RichTxtMsgJump> jumpList = new ArrayList<>();

    public RichTxtModel() {
    }

    RichTxtModel(Parcel in) {
        // Fills the existing list with items rebuilt by RichTxtMsgJump.CREATOR, matching
        // writeTypedList below.
        in.readTypedList(jumpList, RichTxtMsgJump.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(jumpList);
    }

    public void setJumpList(List<RichTxtMsgJump> jumpList) {
        // Replaces the list outright, so the caller's list is the one later written to the parcel.
        this.jumpList = jumpList;
    }

    public static final Creator<RichTxtModel> CREATOR = new Creator<RichTxtModel>() {
        @Override
        public RichTxtModel createFromParcel(Parcel in) {
            return new RichTxtModel(in);
        }

        @Override
        public RichTxtModel[] newArray(int size) {
            return new RichTxtModel[size];
        }
    };
}
