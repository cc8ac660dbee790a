/*
 * Builds user and device status messages and forwards them, like any other request, to a static
 * method of a looked-up class chosen by a name field in the JSON. sendUserInfo and sendDeviceInfo
 * each build a JSONObject, set that routing field to a fixed decoded value and call dispatch with
 * no callback. dispatch checks for the class, resolves the method named in the request and reports
 * code 2 on any failure. Its debug output is gated by Constants.isDebug, not DebugLog.enabled.
 */
package com.torvato.sdk.confuse.ad;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.Constants;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.m.utils.CryptoUtils;
import com.torvato.sdk.m.utils.PropertyStore;
import com.torvato.sdk.m.utils.SdkConstants;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 通过反射转发调用
 */
public class SdkCallDispatcher {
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
    public static void sendUserInfo(Context ctx){
        try{
            JSONObject message = new JSONObject();
            // If building this message throws, the catch skips dispatch, so nothing is sent.
            message.put(StringDecoder.ee(""),GameInfo.getUserName(ctx));
            message.put(StringDecoder.ee(""), StringDecoder.ee(""));
            dispatch(ctx,message,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void sendDeviceInfo(Context ctx){
        try{
            // The stored property is encrypted only when it is non-empty. A null value leaves the
            // field out of the message, because JSONObject.put with null removes the key.
            String property = PropertyStore.properties.getProperty(StringDecoder.ee(""));
            if(!TextUtils.isEmpty(property)){
                property = CryptoUtils.encrypt(property,StringDecoder.ee(""));
            }
            // A boolean that is true only when the stored value equals a fixed decoded string. A
            // decoded default is used when the key is absent.
            boolean isSet = StringDecoder.ee("").equals(PropertyStore.properties.getProperty(StringDecoder.ee(""), StringDecoder.ee("")));
            JSONObject message = new JSONObject();
            message.put(StringDecoder.ee(""),property);
            message.put(StringDecoder.ee(""),isSet);
            message.put(StringDecoder.ee(""), StringDecoder.ee(""));

            // The inner try lets the message be sent even when collecting the game parameters
            // fails; it then goes out without the nested object.
            try{
                JSONObject params = new JSONObject();
                params.put(StringDecoder.ee(""),GameInfo.getGameId(ctx));
                params.put(StringDecoder.ee(""),GameInfo.getGamePid(ctx));
                params.put(StringDecoder.ee(""),GameInfo.getGamePMid(ctx));
                params.put(StringDecoder.ee(""),GameInfo.getGameMid(ctx));
                params.put(StringDecoder.ee(""),GameInfo.getBaseSdkVersion(ctx));
                params.put(StringDecoder.ee(""),GameInfo.getSdkVersion(ctx));
                params.put(StringDecoder.ee(""), SdkConstants.buildInfo);
                // The user name is added only when it is non-empty, so the key is left out
                // otherwise.
                if (!TextUtils.isEmpty(GameInfo.getUserName(ctx))) {
                    params.put(StringDecoder.ee(""),GameInfo.getUserName(ctx));
                }
                message.put(StringDecoder.ee(""),params);
            }catch (Exception e){
                e.printStackTrace();
            }
            dispatch(ctx,message,null);
        }catch (Exception e){
            if(DebugLog.enabled)
                e.printStackTrace();
        }

    }

    public static void dispatch(Context ctx,JSONObject object, TorvatoCallback callback){
        try{
            OUtils.log(StringDecoder.ee("")+object);
            if(!isAvailable()){
                OUtils.log(StringDecoder.ee(""));
                OUtils.callback(callback,2,StringDecoder.ee(""));
                return ;
            }

            Class clz = Class.forName(StringDecoder.ee(""));
            // The method name comes from the request itself, which both send methods fill in
            // before calling dispatch.
            Method method = clz.getMethod(object.optString(StringDecoder.ee("")),Context.class, JSONObject.class, TorvatoCallback.class);
            method.invoke(null,ctx,object,callback);
        }catch (Exception e){
            if(Constants.isDebug){
                OUtils.log(StringDecoder.ee("")+object.toString());
                e.printStackTrace();
            }
            OUtils.callback(callback,2,StringDecoder.ee(""));
        }
    }
}
