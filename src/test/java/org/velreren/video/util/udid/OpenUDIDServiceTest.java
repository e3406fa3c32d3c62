/*
 * Binds the UDID service and talks to its binder through raw Parcels. Each call sends an int. The
 * reply carries that int back, followed by the UDID stored under "openudid" in the service's
 * "openudid_prefs" SharedPreferences, or a null string before one is stored.
 */
package org.velreren.video.util.udid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OpenUDIDServiceTest {
    @Test
    public void answersWithEchoedIntAndStoredUdid() throws Exception {
        OpenUDID_service service = Robolectric.setupService(OpenUDID_service.class);
        IBinder binder = service.onBind(new Intent());
        assertReply(binder, 42, null);

        // The same binder then answers with the new value, so the service reads the preference at
        // each call, not at bind time.
        service.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).edit()
                .putString("openudid", "0123abcd").commit();
        assertReply(binder, 7, "0123abcd");
    }

    private static void assertReply(IBinder binder, int token, String udid) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(token);
        // Writing leaves the position at the end, so both parcels are rewound before they are
        // read.
        data.setDataPosition(0);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        assertEquals(token, reply.readInt());
        if (udid == null) assertNull(reply.readString());
        else assertEquals(udid, reply.readString());
        data.recycle();
        reply.recycle();
    }
}
