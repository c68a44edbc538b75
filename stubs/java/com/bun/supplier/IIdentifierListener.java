// Stand-in for the MSA OAID SDK IIdentifierListener: told whether the device supports the ids.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
