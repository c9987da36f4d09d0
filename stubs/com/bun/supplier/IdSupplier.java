// Stand-in for the MSA device-identifier SDK's id supplier (com.bun.supplier.IdSupplier), which can't be had.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
