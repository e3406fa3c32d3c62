/*
 * Static coordinator for module data and app upgrades. fetchModules requests module info on the io
 * scheduler and posts the result through EventBusHelper. setPendingUpgrade stores one
 * UpgradeEntity, which handleUpgrade later offers to the UpgradeHandler list in order, and
 * notifyDismissed forwards a dismissal to all handlers. The static initializer fills that list, so
 * it holds an UpgradeDownloader before any method runs.
 */
package com.iqiyi.wow;

import android.app.Activity;

import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.InitApi;
import com.iqiyi.libraries.utils.AppUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import venus.UpgradeEntity;

public class ModuleManager {

   private static UpgradeEntity pendingUpgrade;
   private static final List<UpgradeHandler> handlers = new ArrayList<>();

   static {
      initHandlers();
   }

   public static void initHandlers() {
      // Clearing first lets repeat calls rebuild the list instead of adding a second downloader.
      handlers.clear();
      handlers.add(new UpgradeDownloader());
   }

   /** The answer is posted as a DynamicEvent; a failed request posts one with success false. */
   public static void fetchModules() {
      ApiFactory.create(InitApi.class).fetchModules().subscribeOn(Schedulers.io()).subscribe(
            event -> EventBusHelper.post(event),
            error -> {
               DynamicEvent event = new DynamicEvent();
               event.success = false;
               event.msg = error.getMessage();
               EventBusHelper.post(event);
            });
   }

   public static void setPendingUpgrade(UpgradeEntity entity) {
      pendingUpgrade = entity;
   }

   // Hands a pending newer version to the first handler that accepts it; the pending entry is consumed
   public static boolean handleUpgrade(Activity activity) {
      UpgradeEntity entity = pendingUpgrade;
      pendingUpgrade = null;
      // Needs a strictly higher versionCode than the installed app, so 120 against 120 is
      // rejected. The pending entry was cleared above, so a rejected or unhandled entity is
      // dropped and later calls return false until setPendingUpgrade runs again.
      if(entity != null && entity.versionCode > AppUtils.getAppVersionCode()) {
         for (UpgradeHandler h : handlers) {
            if (h.tryHandle(activity, entity)) {
               return true;
            }
         }
      }

      return false;
   }

   public static void notifyDismissed() {
      // Reaches every handler, including ones that did not take the last upgrade.
      for (UpgradeHandler h : handlers) {
         h.onDismissed();
      }

   }
}
