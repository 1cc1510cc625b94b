/*
 * Loads the native library "encolocation" when the class is first initialised and exposes three
 * static native byte-array functions. A failed load is only printed, so a later call to any of
 * them throws UnsatisfiedLinkError.
 */
package com.bratedex.app.english.collocation.Utils;

public class MyJNIService {
    static {
        try {
            System.loadLibrary("encolocation");
        } catch (UnsatisfiedLinkError error) {
            System.out.println("The cppLib don't load correctly");
        }
    }


    private static final MyJNIService INSTANCE = new MyJNIService();


    public static MyJNIService getInstance() {
        return INSTANCE;
    }

    private MyJNIService() {
    }

    public static native byte[] run(byte[] bufor);

    public static native byte[] run1(byte[] bufor);

    public static native byte[] run2(byte[] bufor);
}
