/*
 * Requests the runtime permissions named in the string-array extra "permissions". It then starts
 * Mi push when that type is among the configured push types, and finishes itself on every path.
 * Below API 23 no request is made and it proceeds as if everything were granted.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.iqiyi.pushservice.PushType;

public class PermissionRequestActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= 23){
            Intent intent = getIntent();
            String []permissions = intent.getStringArrayExtra("permissions");
            // On API 23 and above the extra must be present. A single ungranted entry triggers a
            // request for the whole array.
            for(int i=0;i<permissions.length;i++){
                if(checkSelfPermission(permissions[i])!= PackageManager.PERMISSION_GRANTED){
                    requestPermissions(permissions, 1);
                    return;
                }
            }
        }
        // Nothing to request: everything is already granted, so continue as if granted.
        onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                boolean result = false;
                // The result becomes true if any single entry is granted, not only when all are.
                // An empty array, as when the request is interrupted, leaves it false, and push is
                // not started.
                for(int i=0;i<grantResults.length;i++){
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        result = true;
                    }
                }
                if(result){
                    Log.w("PermissionActivity","Permissions granted:"+result);
                    for (PushType type : PushSettings.getPushTypes(this)) {
                        if (type.value() == PushType.MI_PUSH.value()) {
                            MiPushManager.startWork(this);
                        }
                    }
                }
                finish();
                break;
        }
    }
}
