package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's listener (no registry serves it).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
