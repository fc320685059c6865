/*
 * Binds to the Play services identifier service and waits up to ten seconds for its binder. It
 * then makes one raw binder call, reads the id string from the reply and always unbinds. The
 * connection callback and the calling thread meet through a one-slot queue, so getInfo is a
 * blocking request and answer.
 */
package com.bytedance.game.sdk.internal.load;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the Google advertising id from the Play services' identifier service. It blocks, so it
 * must run off the main thread, and it throws where the Play services are absent.
 */
class AdvertisingIdHelper {

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    static Info getInfo(Context context) throws Exception {
        // Service connection callbacks are delivered on the main thread, so waiting for the binder
        // from there could only end in the ten-second timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws NameNotFoundException when the Play services are not installed.
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);

        // Capacity one: the first binder is kept and any later offer is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(GMS_PACKAGE);
        // A false result means the system found no matching service to bind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Advertising id service not available");
        }
        try {
            // Gives null after ten seconds without a binder, which becomes the TimeoutException
            // below.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new TimeoutException("Advertising id service not connected");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The service's first call returns the id.
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, so a failed remote call
                // never yields an id.
                reply.readException();
                return new Info(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Runs on every path after a successful bind, including the timeout and a failed
            // transaction.
            context.unbindService(connection);
        }
    }

    /**
     * Holds the id string exactly as read from the reply; it is null if the service wrote a null
     * string.
     */
    static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }
    }
}
