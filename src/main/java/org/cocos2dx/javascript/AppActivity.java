package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.sdk.OhayooConfig;
import org.cocos2dx.javascript.sdk.SDKOhayoo;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config fields must be read before the SDK starts.
        OhayooConfig.init(this);
        SDKOhayoo.getInstance().init();
    }
}
