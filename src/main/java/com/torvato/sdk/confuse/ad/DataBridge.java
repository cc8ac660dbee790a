/*
 * Reads a string from a static method of a looked-up class and turns it into a JSONObject.
 * invokeForString returns the method's result, or a decoded fallback when the class is missing or
 * the call fails. getInfo passes null for both the JSON and the callback, then hands the string to
 * parseParams, which either splits it into two fields or stores it whole in one field.
 */
package com.torvato.sdk.confuse.ad;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.m.utils.LogUtil;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class DataBridge {
    static {
        StringDecoder.ee("");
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
    public static String invokeForString(Context ctx,JSONObject object, TorvatoCallback callback){
        try{
            if(!isAvailable()){
                OUtils.log(StringDecoder.ee(""));
                return StringDecoder.ee("");
            }
            Class clz = Class.forName(StringDecoder.ee(""));
            Method method = clz.getMethod(StringDecoder.ee(""),Context.class, JSONObject.class, TorvatoCallback.class);
            // If the method returns something other than a String, the cast throws
            // ClassCastException, and the fallback after the catch is returned instead.
            return (String)method.invoke(null,ctx,object,callback);
        }catch (Exception e){
            if(DebugLog.enabled)
                e.printStackTrace();
        }
        return StringDecoder.ee("");

    }

    public static JSONObject getInfo(Context ctx){
        return parseParams(invokeForString(ctx,null,null));
    }
    /**
     * Never returns null. A null or empty input gives an empty object, and an exception keeps
     * whatever fields were put before it.
     */
    public static JSONObject parseParams(String params){
        JSONObject jsonObject = new JSONObject();
        try{
            LogUtil.debug(StringDecoder.ee("") +params);
            if(!TextUtils.isEmpty(params)) {
                if(params.contains(StringDecoder.ee(""))) {
                    // String.split treats its argument as a regular expression and drops trailing
                    // empty pieces. An input that ends with the separator therefore yields one
                    // piece, and ss[1] throws after the first field is stored. Any pieces after
                    // the second are ignored.
                    String[] ss = params.split(StringDecoder.ee(""));
                    jsonObject.put(StringDecoder.ee(""), ss[0]);
                    jsonObject.put(StringDecoder.ee(""),ss[1]);
                }else {
                    jsonObject.put(StringDecoder.ee(""), params);
                }
            }
            LogUtil.debug(StringDecoder.ee("")+jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }

        return jsonObject;
    }
}
