// Stand-in for the device-id supplier interfaces (not served by any registry): what a device's id supplier offers.
package com.bun.supplier;

public interface InnerIdSupplier {
    void a(SupplierListener listener);

    boolean a();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
