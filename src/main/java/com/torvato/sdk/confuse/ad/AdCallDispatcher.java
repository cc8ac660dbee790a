/*
 * Forwards an ad request to a class looked up by name at run time, calling a static method whose
 * name is read from a field of the request JSON. isAvailable checks that the class exists, and
 * dispatch resolves the method and invokes it. Any failure along the way sends code 2 to the
 * callback instead of throwing.
 */
package com.torvato.sdk.confuse.ad;

import android.app.Activity;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.log.DebugLog;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 包装类Ad调度
 */
public class AdCallDispatcher {

    /**
     * Class.forName throws when the class is absent, so this returns false rather than letting
     * callers see an exception.
     */
    public static boolean isAvailable(){
        try {
            Class.forName(StringDecoder.ee(""));
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    public static void dispatch(Activity ctx, JSONObject object, AdCallback callback){
        try{
            if(!isAvailable()){
                OUtils.callback(callback,2,StringDecoder.ee(""));
                return ;
            }
            Class clz = Class.forName(StringDecoder.ee(""));
            // The target must be public and static and take (Activity, JSONObject, AdCallback). A
            // missing or unmatched name makes getMethod throw, which ends in the catch below.
            Method method = clz.getMethod(object.optString(StringDecoder.ee("")),Activity.class, JSONObject.class, AdCallback.class);
            method.invoke(null,ctx,object,callback);
        }catch (Exception e){
            if(DebugLog.enabled){
                DebugLog.log(StringDecoder.ee("")+object.toString());
                e.printStackTrace();
            }
            OUtils.callback(callback,2,StringDecoder.ee(""));
        }
    }
}
