package com.bun.supplier;

/**
 * Stand-in for the device-identifier SDK's answer.
 */
public interface IdSupplier {
    String getOAID();
}
