// Stand-in for the MSA device-identifier SDK's listener (com.bun.supplier.IIdentifierListener), which can't be had.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
