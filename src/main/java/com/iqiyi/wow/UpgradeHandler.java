/*
 * Base step in ModuleManager's upgrade handler list: tryHandle accepts an entity only when
 * canHandle and then shouldHandle return true, and skips shouldHandle once canHandle fails. Both
 * default to true, so a plain instance accepts every entity; onDismissed is an empty hook.
 */
package com.iqiyi.wow;

import android.app.Activity;

import venus.UpgradeEntity;

class UpgradeHandler {
   public void onDismissed() {
   }

   protected boolean canHandle(Activity activity, UpgradeEntity entity) {
      return true;
   }

   final boolean tryHandle(Activity activity, UpgradeEntity entity) {
      boolean handled;
      if(this.canHandle(activity, entity)) {
         handled = this.shouldHandle(activity, entity);
      } else {
         handled = false;
      }

      return handled;
   }

   protected boolean shouldHandle(Activity activity, UpgradeEntity entity) {
      return true;
   }
}
