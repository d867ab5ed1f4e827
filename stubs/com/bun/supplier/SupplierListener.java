// Stand-in for the device-id supplier interfaces (not served by any registry): the listener that a supplier takes.
package com.bun.supplier;

public interface SupplierListener {
}
