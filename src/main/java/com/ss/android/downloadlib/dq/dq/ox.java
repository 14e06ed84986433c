/*
 * Defines a one-method Binder interface in the usual AIDL shape. The abstract stub dq receives
 * transaction 1 and unpacks it into a call to dq, while the private proxy dq_2 packs a call into a
 * Parcel and sends it to a remote IBinder. Both sides share the static descriptor dq_4, which
 * starts empty and is set by the first proxy built. The static dq(IBinder) either returns a local
 * implementation or wraps the binder in a proxy.
 */
package com.ss.android.downloadlib.dq.dq;

import android.annotation.SuppressLint;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.no;

import org.json.JSONObject;

public interface ox extends IInterface {

    void dq(d_2 data, p_2 callback) throws RemoteException;

    abstract class dq extends Binder implements ox {

        /**
         * Descriptor used for the interface token, enforceInterface and queryLocalInterface; in
         * the shown code only the dq_2 constructor assigns it.
         */
        private static String dq_4 = "";

        private static class dq_2 implements ox {
            private IBinder dq_4;

            dq_2(IBinder remote) {
                // The interface descriptor is resolved from the download config on first use
                if (TextUtils.isEmpty(ox.dq.dq_4)) {
                    JSONObject downloadConfig = no.kk();
                    String s = downloadConfig.optString("s");
                    // Built by a helper from the config's "r" and "s" values; being static and
                    // then non-empty, it is computed once per process.
                    ox.dq.dq_4 = com.ss.android.socialbase.appdownloader.iw.ox.dq(downloadConfig.optString("r"), s);
                }
                this.dq_4 = remote;
            }

            @Override
            public IBinder asBinder() {
                return dq_4;
            }

            @Override
            public void dq(d_2 data, p_2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ox.dq.dq_4);
                    // A leading int of 1 or 0 tells the receiver whether a d_2 follows, which lets
                    // null be sent; onTransact reads the same flag.
                    if (null != data) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
                    dq_4.transact(1, _data, _reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(dq_4);
                    return true;

                case 1:
                    data.enforceInterface(dq_4);
                    d_2 _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = d_2.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The incoming binder is turned into a p_2 through p_2.dq.dq before the call,
                    // and the reply only records that no exception occurred.
                    dq(_arg0, p_2.dq.dq(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns null for null input, the local object when the binder lives in this process and
         * implements ox, and otherwise a new proxy.
         */
        public static ox dq(IBinder binder) {
            if (null == binder) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(dq_4);
            if ((null != iface) && (iface instanceof ox)) {
                return (ox) iface;
            }
            return new dq_2(binder);
        }
    }
}
