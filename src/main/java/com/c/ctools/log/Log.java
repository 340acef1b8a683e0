/*
 * Sends app messages to android.util.Log under fixed APP.* tags, gated by two static switches
 * shared by all callers in the process.
 */
package com.c.ctools.log;

public class Log {
	private static boolean debugable = true;
	/**
	 * Both switches start true; errorable gates only error, while debugable gates debug, info,
	 * verbose and warn.
	 */
	private static boolean errorable = true;
	
    public static final void setDebugable(boolean debug){
       Log.debugable = debug;
    }
    
    public static final void setErrorable(boolean error){
       Log.errorable = error;
    }

    public static final void debug(CharSequence msg){
    	// When the switch is on, a null msg throws NullPointerException at toString.
    	if(Log.debugable){
    		android.util.Log.d("APP.Debug", msg.toString());
    	}
    }
    
    public static final void error(CharSequence msg){
    	if(Log.errorable){
    		android.util.Log.e("APP.Error", msg.toString());
    	}
       
    }
    
    public static final void info(CharSequence msg){
    	if(Log.debugable){
    		android.util.Log.i("APP.Info", msg.toString());
    	}
    }
    
    public static final void verbose(CharSequence msg){
    	if(Log.debugable){
    		android.util.Log.v("APP.Verbose", msg.toString());
    	}
    }
    
    public static final void warn(CharSequence msg){
    	if(Log.debugable){
    		android.util.Log.w("APP.Warn", msg.toString());
    	}
    }
}
