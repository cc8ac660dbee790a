/*
 * Gate screen run before MainActivity. Once a saved flag is set, later launches go straight to
 * MainActivity with no transition animation. On first launch it shows the authorize layout and
 * asks for the permissions in BaseActivity.mRequestPermissions. The permission callback then sets
 * BaseActivity.mFoucePassPermission and calls goon, which saves the flag and opens MainActivity.
 */
package com.veltevio.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageButton;

import org.egret.launcher.h5.BaseActivity;

public class AuthorizeActivity extends Activity {
    private final String TAG="AuthorizeActivity";

    private SharedPreferences _preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Private preferences file named after the SDK application id; goon writes the same
        // YSXY_ACT_HAS_SHOW_ONCE key that is checked below.
        _preferences=getSharedPreferences(com.torvato.sdk.m.BuildConfig.APPLICATION_ID,MODE_PRIVATE);
        // 此活动只在首次安装时需要，以后启动需要直接进入main并跳出此activity
        if(_preferences.getBoolean("YSXY_ACT_HAS_SHOW_ONCE",false)){
            BaseActivity.mFoucePassPermission=true;
            Intent intent=new Intent(AuthorizeActivity.this,MainActivity.class);
            startActivity(intent);
            overridePendingTransition(0,0);
            finish();
            return;
        }
        setContentView(R.layout.layout_authorize);
        ImageButton continueButton=findViewById(R.id.btn_continue);
        requestPermissions();
    }

    private void requestPermissions(){
         ActivityCompat.requestPermissions(AuthorizeActivity.this,BaseActivity.mRequestPermissions,99900001);
         return;
    }
    /**
     * Always true, so goon always takes the save-and-continue branch.
     */
    private boolean isHasAllPermission(){
        return true;
    }
    public void goon(){
        if(isHasAllPermission()){
            //保存状态，首次执行成功
            SharedPreferences.Editor editor=_preferences.edit();
            editor.putBoolean("YSXY_ACT_HAS_SHOW_ONCE",true);
            editor.apply();

            Intent intent=new Intent(AuthorizeActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            requestPermissions();
        }
           }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set whatever grantResults holds, so a denial still leads into MainActivity.
        BaseActivity.mFoucePassPermission=true;
        goon();
    }
}
