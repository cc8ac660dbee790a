/*
 * Forwards a Context-based request by reflection to one fixed-name static method taking (Context,
 * JSONObject, TorvatoCallback). The request is logged first, and when the target class is missing
 * the callback receives code 2. Unlike the ad dispatchers, an exception during lookup or
 * invocation is only printed when debug logging is on, and the callback is not notified.
 */
package com.torvato.sdk.confuse.ad;

import android.content.Context;

import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.log.DebugLog;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ContextCallDispatcher {
    static {
        StringDecoder.ee("");
    }

    public static boolean isAvailable(){
        try {
            Class.forName(StringDecoder.ee(""));
            return true;
        } catch (Exception e) {
            return false;
        }

    }
    public static void dispatch(Context ctx,JSONObject object, TorvatoCallback callback){
        try{
            // String concatenation turns a null object into the text "null", so this log line does
            // not throw on null input.
            OUtils.log(StringDecoder.ee("")+object);
            if(!isAvailable()){
                OUtils.log(StringDecoder.ee(""));
                OUtils.callback(callback,2,StringDecoder.ee(""));
                return ;
            }
            Class<?> clz = Class.forName(StringDecoder.ee(""));
            Method infoMethod = clz.getMethod(StringDecoder.ee(""),Context.class, JSONObject.class, TorvatoCallback.class);
            infoMethod.invoke(null,ctx,object,callback);
        }catch (Exception e){
            if(DebugLog.enabled)
                e.printStackTrace();
        }
    }
}
