/*
 * Binder IPC contract with a single call, report, which passes one message string to another
 * process and returns nothing. Stub is the receiving side, dispatching TRANSACTION_report from
 * onTransact to the subclass's report. Proxy is the calling side, writing the interface token and
 * message into a parcel. asInterface picks between them depending on whether the binder is local,
 * and because IHttpService's fetch uses the same transaction number, the two are told apart by
 * DESCRIPTOR.
 */
package com.xiaomi.xmsf.push.service;

import android.os.IBinder;

public interface IStatService extends android.os.IInterface
{
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.xiaomi.xmsf.push.service.IStatService
    {
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.xmsf.push.service.IStatService";
        /** Attaches this stub under DESCRIPTOR, so asInterface in the same process returns it. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IStatService interface,
         * generating a proxy if needed.
         */
        public static com.xiaomi.xmsf.push.service.IStatService asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local Stub is returned as it is, so calls in the same process skip parceling.
            if (((iin!=null)&&(iin instanceof com.xiaomi.xmsf.push.service.IStatService))) {
                return ((com.xiaomi.xmsf.push.service.IStatService)iin);
            }
            return new com.xiaomi.xmsf.push.service.IStatService.Stub.Proxy(obj);
        }
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // INTERFACE_TRANSACTION lets a caller ask which descriptor this binder
                    // implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_report:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.report(_arg0);
                    // An empty success reply is still written, because the Proxy calls
                    // readException on it.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements com.xiaomi.xmsf.push.service.IStatService
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            @Override
            public void report(java.lang.String msg) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    // Flags 0 blocks until the remote report returns, even though there is no
                    // result to read.
                    mRemote.transact(Stub.TRANSACTION_report, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        static final int TRANSACTION_report = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void report(java.lang.String msg) throws android.os.RemoteException;
}
