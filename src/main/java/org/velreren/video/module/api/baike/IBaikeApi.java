/*
 * Declares the baike module API, whose seventeen methods carry ids 801 to 817. Each id is used
 * once, although the methods are not declared in id order. GET methods hand back a Fragment or a
 * Callback<String>, and SEND methods return void. Five GET methods build a Fragment from different
 * inputs, and two GET methods take a Callback<String> and return another.
 */
package org.velreren.video.module.api.baike;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

@Keep
@ModuleApi(id = 167772160, name = "baike")
public interface IBaikeApi {
    /**
     * get fragment of baike
     */
    @Method(id = 803, type = MethodType.GET)
    Fragment getFragment();

    /**
     * get fragment of baike by id
     */
    @Method(id = 804, type = MethodType.GET)
    Fragment getFragmentWithId(String videoUrl, int videoSubtype, boolean isVertical);

    /**
     * get fragment of baike by url
     */
    @Method(id = 808, type = MethodType.GET)
    Fragment getFragmentWithUrl(String videoUrl, int videoSubtype, String screenOrientation, boolean isVerticalScreen);

    /**
     * get fragment of baike for a panel type
     */
    @Method(id = 812, type = MethodType.GET)
    Fragment getBaikeFragment(int panelType, String data);

    /**
     * Takes a list of image strings and an album id, and returns nothing.
     */
    @Method(id = 805, type = MethodType.SEND)
    void showGallery(ArrayList<String> imgs,String albumId);

    @Method(id = 806, type = MethodType.SEND)
    void hide();

    @Method(id = 807, type = MethodType.SEND)
    void hideAll();

    @Method(id = 809, type = MethodType.SEND)
    void showStarSecondPage(String albumId);

    @Method(id = 810, type = MethodType.SEND)
    void pauseVideo();

    @Method(id = 811, type = MethodType.SEND)
    void showDetailSecondPage(String aId);

    /**
     * Takes a Callback<String> and returns one, the same shape as onVideoInit with id 802.
     */
    @Method(id = 815, type = MethodType.GET)
    Callback<String> onVideoRightPanelInit(Callback<String> returnCallback);

    /**
     * A GET method that returns a Fragment built from a Context and seven strings; it is the only
     * method here that takes a Context.
     */
    @Method(id = 816, type = MethodType.GET)
    Fragment getShareDialog(Context context, String aid, String tvid, String cid, String img, String type, String state, String from);

    @Method(id = 813, type = MethodType.SEND)
    void hideCurrentPanel();

    @Method(id = 814, type = MethodType.SEND)
    void notifyShowPanel(String hotSpotId);

    @Method(id = 817, type = MethodType.SEND)
    void notifyBaikePlayerVisibilityChanged(boolean isVisible, String playerId);


    /**
     * The only method here that takes a Bundle of parameters, passed along with a from string.
     */
    @Method(id = 801, type = MethodType.SEND)
    void onShowBaikeUI(String from, Bundle params);

    @Method(id = 802, type = MethodType.GET)
    Callback<String> onVideoInit(Callback<String> returnCallback);

}
