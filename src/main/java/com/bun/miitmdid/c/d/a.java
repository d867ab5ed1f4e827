/*
 * Implements InnerIdSupplier with every interface method declared native, so the Java side only
 * keeps the given Context and the field values it starts with: three empty strings and a false
 * flag. The listener calls, the ID getters and shutDown all run in native code.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a implements InnerIdSupplier {
    private SupplierListener f;
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    /**
     * Stores the context as given, with no check, so a null context is kept as null.
     */
    public a(Context context) {
        a = context;
    }

    static native Context access$15200(a supplier);

    static native String access$16000(a supplier, String value);

    private native void b();

    static native void access$16200(a supplier);

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
