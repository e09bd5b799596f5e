/*
 * Loads the teslamatrix native library on first use and shares one object exposing its three
 * native methods.
 */
package org.jalratec.droidtesla.engine;

public class TeslaMatrix {
    private static TeslaMatrix instance = null;

    private TeslaMatrix() {
    }

    public static TeslaMatrix getInstance() {
        if (instance == null) {
            // On failure the error is printed, null is returned, and the next call retries the
            // load.
            try {
                System.loadLibrary("teslamatrix");
                instance = new TeslaMatrix();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return instance;
    }

    public native void release();

    public native void reset(int i, double d);

    public native boolean solve(double[][] matrix, double[] t, double[] p);

}
