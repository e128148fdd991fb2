/*
 * Checks that the IHttpService and IStatService AIDL stubs work both in process and across a
 * binder. For a local binder, Stub.asInterface returns the stub itself. remote() wraps the stub in
 * a plain Binder with no local interface, so asInterface builds a proxy instead. The proxy's calls
 * are marshalled into a Parcel, passed through transact to the stub's onTransact, and unmarshalled
 * back.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AidlRoundTripTest {

    /** A binder as another process would hand it over: no local interface, calls only through transact. */
    private static IBinder remote(final IBinder target) {
        // A bare Binder has no interface attached, so queryLocalInterface finds nothing and
        // asInterface has to return a proxy.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding the same parcels makes the stub decode exactly what the proxy wrote,
                // and write the reply the proxy then reads.
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void httpServiceFetchRoundTrip() throws Exception {
        IHttpService.Stub service = new IHttpService.Stub() {
            @Override
            public String fetch(String url, Map headers) {
                // Echoing both arguments shows that the URL and the map's entry survived the trip.
                return url + " " + headers.get("Accept");
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // For a local binder, no proxy is made.
        assertSame(service, IHttpService.Stub.asInterface(service));

        IHttpService proxy = IHttpService.Stub.asInterface(remote(service));
        // The header map goes through the Parcel, so its entry value must come back intact.
        assertEquals("http://h/x text/plain", proxy.fetch("http://h/x", Collections.singletonMap("Accept", "text/plain")));
    }

    @Test
    public void statServiceReportRoundTrip() throws Exception {
        final List<String> received = new ArrayList<>();
        IStatService.Stub service = new IStatService.Stub() {
            @Override
            public void report(String msg) {
                received.add(msg);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        assertSame(service, IStatService.Stub.asInterface(service));

        IStatService proxy = IStatService.Stub.asInterface(remote(service));
        proxy.report("pv:home");
        // The void call must deliver the message through the proxy exactly once.
        assertEquals(Collections.singletonList("pv:home"), received);
    }
}
