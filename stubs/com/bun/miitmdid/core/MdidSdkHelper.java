package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA device-id SDK (no registry serves it). The device's id service is not
 * rebuilt: InitSdk answers with {@link #resultCode} and, when a {@link #supplier} is available,
 * hands it to the listener. This host has no id service, so by default the device is reported
 * as unsupported.
 */
public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static int resultCode = INIT_ERROR_DEVICE_NOSUPPORT;
    public static IdSupplier supplier;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (supplier != null) {
            listener.OnSupport(true, supplier);
        }
        return resultCode;
    }
}
