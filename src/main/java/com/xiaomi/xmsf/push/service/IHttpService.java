/*
 * Binder IPC contract with a single call, fetch, which sends a URL and a map of headers to another
 * process and gets a string back. A service subclasses Stub and implements fetch, and onTransact
 * unpacks incoming parcels into that call. asInterface gives callers the Stub itself when the
 * binder is in the same process, and otherwise a Proxy that writes the arguments into a parcel and
 * blocks on transact. Both sides must agree on DESCRIPTOR and on the order url, then headers.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

public interface IHttpService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IHttpService {
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.xmsf.push.service.IHttpService";

        /** Attaches this stub under DESCRIPTOR, so asInterface in the same process returns it. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IHttpService interface,
         * generating a proxy if needed.
         */
        public static IHttpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A null local interface also fails instanceof, so any binder from another process
            // gets a new Proxy.
            return (iin instanceof IHttpService) ? (IHttpService) iin : new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_fetch: {
                    // enforceInterface rejects a parcel whose token differs from DESCRIPTOR before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.util.HashMap _arg1;
                    // The class loader passed here is the one used to rebuild any non-platform
                    // values in the map.
                    _arg1 = data.readHashMap(getClass().getClassLoader());
                    java.lang.String _result = this.fetch(_arg0, _arg1);
                    // writeNoException goes before the result, matching readException and then
                    // readString on the Proxy side.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHttpService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public java.lang.String fetch(java.lang.String url, Map headers) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeMap(headers);
                    // Flags 0 makes this a two-way call that blocks until the reply arrives;
                    // readException rethrows any exception the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_fetch, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_fetch = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.lang.String fetch(java.lang.String url, Map headers) throws android.os.RemoteException;
}
