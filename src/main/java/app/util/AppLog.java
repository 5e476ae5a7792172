/*
 * Wraps android.util.Log with a global on/off switch and two tag styles. When etuTagEnabled is
 * true, each level adds a fixed prefix to both tag and message. Otherwise the tag gets the calling
 * method's name, found through a stack-trace lookup. Every level drops null messages and does
 * nothing when loggingEnabled is false.
 */
package app.util;

import android.util.Log;

public class AppLog {

    /**
     * Master switch that every log method checks first; setting it to false silences all levels.
     */
    public static boolean loggingEnabled = true;
    /**
     * When true, selects the fixed-prefix style, which skips the stack-trace lookup used by the
     * other branch.
     */
    public static boolean etuTagEnabled = true;

    /**
     * Reads index methodNameFrame + 1 of the current thread's stack trace and returns that frame's
     * method name with a leading space, ready to append to a tag. Any exception, such as an index
     * past the stack's depth, gives an empty string. The log methods pass 3.
     */
    public static String getCallerMethodName(int methodNameFrame) {
        try {
            String callerName = " " + Thread.currentThread().getStackTrace()[methodNameFrame + 1].getMethodName();
            return callerName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void logError(String tag, String logMsg) {
        if(loggingEnabled && logMsg != null){
            if(etuTagEnabled){
                Log.e("ETU_LOG "+tag, "ETU_LOG "+logMsg);
            }else{
                Log.e(tag + getCallerMethodName(3), logMsg);
                discardLog(logMsg);
            }
        }
    }

    public static void logInfo(String tag, String logMsg) {
        if(loggingEnabled && logMsg != null){
            if(etuTagEnabled){
                Log.i("ETU_LOG "+tag, "ETU_LOG "+logMsg);
            }else{
                Log.i(tag + getCallerMethodName(3), logMsg);
            }
        }
    }

    /**
     * Produces the same output as logInfo; it differs only by the discardLog call in the
     * caller-name branch.
     */
    public static void logInfoWithTrace(String tag, String logMsg) {
        if(loggingEnabled && logMsg != null){
            if(etuTagEnabled){
                Log.i("ETU_LOG "+tag, "ETU_LOG "+logMsg);
            }else{
                Log.i(tag + getCallerMethodName(3), logMsg);
                discardLog(logMsg);
            }
        }
    }

    public static void logWarning(String tag, String logMsg) {
        if(loggingEnabled && logMsg != null){
            if(etuTagEnabled){
                Log.w("ETU_LOG "+tag, "ETU_LOG "+logMsg);
            }else{
                Log.w(tag + getCallerMethodName(3), logMsg);
                discardLog(logMsg);
            }
        }
    }

    public static void logDebug(String tag, String logMsg) {
        if(loggingEnabled && logMsg != null){
            if(etuTagEnabled){
                Log.d("ETU_LOG "+tag, "ETU_LOG "+logMsg);
            }else{
                Log.d(tag + getCallerMethodName(3), logMsg);
                discardLog(logMsg);
            }
        }
    }

    public static void discardLog(String msg){}


}
