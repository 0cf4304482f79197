package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's id supplier (no registry serves it).
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
