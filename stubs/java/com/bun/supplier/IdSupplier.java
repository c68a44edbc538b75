// Stand-in for the MSA OAID SDK IdSupplier: the device identifiers.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
