/*
 * Declares the adappdownloadsameprocess module API, with two SEND methods that return nothing. One
 * starts a download from a URL and a Game, and the other resumes one from an AdAppDownloadExBean.
 * Both also take an auto-resume path and an Activity.
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;
import android.support.annotation.Keep;

import org.velreren.android.corejar.model.Game;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;

@Keep
@ModuleApi(id = 192937984, name = "adappdownloadsameprocess")
public interface IAdAppDownloadSameProcess {

    @Method(id = 4106, type = MethodType.SEND)
    public void startDownloadTask(String url, Game game, String autoResumePath,Activity activity);

    @Method(id = 4107, type = MethodType.SEND)
    public void resumeDownloadTask(AdAppDownloadExBean bean, String autoResumePath,Activity activity);

}
