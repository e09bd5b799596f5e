/*
 * Holds one process-wide native instance handle. getFileMenager creates the object on first call,
 * its constructor stores the handle from native_create, and finalize hands that handle to
 * native_finalize.
 */
package org.jalratec.droidtesla.util;

public class FileMenager {
    private long native_instance;
    private static FileMenager fileMenager = null;

    private FileMenager(){
        native_instance = native_create();
    }

    private native long native_create();

    private native void native_finalize(long instance);

    public static FileMenager getFileMenager(){
        if(fileMenager == null) fileMenager = new FileMenager();

        return fileMenager;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        native_finalize(native_instance);
    }
}
