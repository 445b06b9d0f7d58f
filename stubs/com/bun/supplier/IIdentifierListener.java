package com.bun.supplier;

/**
 * Stand-in for the device-identifier SDK's callback.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
