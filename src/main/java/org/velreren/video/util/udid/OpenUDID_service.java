/*
 * Bound service that answers every binder transaction, whatever its code or flags, by echoing the
 * caller's first int and then returning the "openudid" string from this app's private preferences.
 */
package org.velreren.video.util.udid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OpenUDID_service extends Service {

  @Override
  public IBinder onBind(final Intent intent) {
    // Inside the anonymous Binder, "this" means the Binder, so the service is captured here to
    // reach its preferences.
    final OpenUDID_service service = this;
    return new Binder() {
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        SharedPreferences preferences = service.getSharedPreferences(
            "openudid_prefs", Context.MODE_PRIVATE
        );
        // The reply holds the echoed int first and the stored string second, so readers must
        // unpack it in that order; the string is null when nothing is stored.
        reply.writeInt(data.readInt());
        reply.writeString(preferences.getString("openudid", null));
        return true;
      }
    };
  }
}
