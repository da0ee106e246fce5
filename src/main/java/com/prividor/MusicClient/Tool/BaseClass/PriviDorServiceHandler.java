/*
 * Handler that holds its Service only weakly, so pending messages don't keep the service reachable
 * through it; once the service is collected, handleMessage returns at once.
 */
package com.prividor.MusicClient.Tool.BaseClass;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PriviDorServiceHandler extends Handler {
    private final WeakReference<Service> weakServiceReference;

    public PriviDorServiceHandler(Service service) {
        weakServiceReference = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        if (weakServiceReference.get() == null) {
            return;
        }
    }
}
