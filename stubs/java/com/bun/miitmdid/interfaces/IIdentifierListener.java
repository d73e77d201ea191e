// Stand-in for the MSA OAID SDK (IIdentifierListener): reads a device's ids; plain stand-in.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
