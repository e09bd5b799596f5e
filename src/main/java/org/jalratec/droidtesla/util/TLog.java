/*
 * Logging helpers over android.util.Log, mostly under the fixed tag. Debug, info, verbose and
 * warning calls first check their mask against LEVEL, while error calls always log. The Object and
 * Class overloads prefix the message with the class's simple name and forward to the
 * single-message forms.
 */
package org.jalratec.droidtesla.util;

import android.util.Log;

public class TLog{

	public static final boolean ENABLED = true;
	
	public static final String TAG = "MAPER";
	
	public static final int MASK_NONE    = 0;
	public static final int MASK_VERBOSE = 1;
	public static final int MASK_DEBUG   = 2;
	public static final int MASK_INFO    = 4;
	public static final int MASK_WARNING = 5;
	public static final int ALL_MASK     = 7;
	
	/**
	 * All mask bits are set, so every filtered level is currently logged.
	 */
	public static final int LEVEL = ALL_MASK;
	
	public static void d(final String message)
	{
		if(TLog.isMaskEnabled(TLog.MASK_DEBUG))
			Log.d(TLog.TAG, message);
	}
	
	/**
	 * Also picked for any call whose first argument is a String, which then becomes the tag rather
	 * than a prefix.
	 */
	public static void d(final String tag, final String message)
	{
		if(TLog.isMaskEnabled(TLog.MASK_DEBUG))
			Log.d(tag, message);
	}
	
	public static void i(final String message)
	{
		if(TLog.isMaskEnabled(TLog.MASK_INFO))
			Log.i(TLog.TAG, message);
	}
	
	public static void i(final String tag, final String message)
	{
		if(TLog.isMaskEnabled(TLog.MASK_INFO))
			Log.i(tag, message);
	}
	
	public static void v(final String message)
	{
		if(TLog.isMaskEnabled(TLog.MASK_VERBOSE))
			Log.v(TLog.TAG, message);
	}
        public static void w(final String message)
        {
                if(TLog.isMaskEnabled(TLog.MASK_WARNING))
                       Log.w(TLog.TAG, message);
        }	
	/**
	 * Uses the runtime class, so a message "started" from a UIUtils instance logs as "UIUtils:
	 * started".
	 */
	public static void d(final Object object, final String message)
	{
		TLog.d(object.getClass(), message);
	}
	
	public static void d(final Class<?> clazz, final String message)
	{
		TLog.d(clazz.getSimpleName() + ": " + message);
	}
	
	public static void i(final Object object, final String message)
	{
		TLog.i(object.getClass(), message);
	}
	
	public static void i(final Class<?> clazz, final String message)
	{
		TLog.i(clazz.getSimpleName() + ": " + message);
	}
	
	public static void v(final Object object, final String message)
	{
		TLog.v(object.getClass(), message);
	}
	
	public static void v(final Class<?> clazz, final String message)
	{
		TLog.v(clazz.getSimpleName() + ": " + message);
	}

        public static void w(final Object object, final String message)
        {
                TLog.w(object.getClass(), message);
        }

        public static void w(final Class<?> clazz, final String message)
        {
                TLog.w(clazz.getSimpleName() + ": " + message);
        }
	/**
	 * Error output bypasses the mask and always uses TAG.
	 */
	public static void e(final Class<?> clazz, final String message, final Throwable pThrowable)
	{
		Log.e(TAG, clazz.getSimpleName() + ": " + message, pThrowable);
	}

	public static void e(final Class<?> clazz, final String message)
	{
		Log.e(TAG, clazz.getSimpleName() + ": " + message);
	}

	public static void e(final Object object, final String message, final Throwable pThrowable)
	{
		e(object.getClass(), message, pThrowable);
	}

	public static void e(final Object object, final String message)
	{
		e(object.getClass(), message);
	}

	public static void e(final String message, final Throwable pThrowable)
	{
		Log.e(TAG, message, pThrowable);
	}

	public static void e(final String message)
	{
		Log.e(TAG, message);
	}

	public static void e(final Throwable pThrowable)
	{
		e("Exception", pThrowable);
	}

	/**
	 * Logs pError at error level with the message Exception.
	 */
	public static void sendErrorReport(final Throwable pError, final String pExtra)
	{
		e("Exception", pError);
	}

	/**
	 * True when pMask shares any bit with LEVEL. Example: MASK_WARNING is 5, and 5 & 7 = 5, which
	 * is above 0, so warnings log; MASK_NONE is 0 and never passes.
	 */
	public static boolean isMaskEnabled(int pMask) {
	    return (pMask & LEVEL) > MASK_NONE	;
	}



}
