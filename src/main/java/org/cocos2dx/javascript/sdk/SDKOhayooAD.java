/*
 * Wraps a rewarded video ad in a lazily created singleton and reports each step to analytics and
 * to JavaScript. init starts loadAd, the load callback caches the returned FinishListener in _ad,
 * and showAd plays it by calling onFinish. isLoading keeps only one load in flight. name_event
 * holds the position name and type from the last showAd, and the show callbacks log them. Closing
 * the ad clears the cache and starts the next load.
 */
package org.cocos2dx.javascript.sdk;

import com.bytedance.game.sdk.common.SdkResult;
import com.bytedance.game.sdk.common.FinishListener;
import com.bytedance.game.sdk.common.PayListener;
import com.bytedance.game.sdk.GameSdk;
import com.bytedance.game.sdk.internal.load.AdHolder;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDKOhayooAD {

    private static SDKOhayooAD mInstace;

    public static SDKOhayooAD getInstance() {
        if (mInstace == null) mInstace = new SDKOhayooAD();
        return mInstace;
    }

    /**
     * The loaded ad waiting to be shown. It is null before the first load, after an error and
     * after the ad is closed.
     */
    private FinishListener _ad = null;
    private boolean isLoading = false;

    private String[] name_event=null;

    public SDKOhayooAD() {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

    }
    // 获取缓存的广告
	public boolean hasAd() {
        // Starts a load only when nothing is cached and no load is running, and returns whether an
        // ad is cached at the moment it returns.
        if (_ad == null && isLoading == false){
            loadAd();
        }
        return _ad != null;
    }
    
    public void loadAd(){
        System.out.println("------->loadAd");
        // isLoading is cleared only by onAdLoaded and onError, so every later call returns here
        // until one of them runs.
        if (isLoading){
            System.out.println("------->isLoading");
            return;
        }
        isLoading = true;
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

		GameSdk.loadRewardedVideo(activity, OhayooConfig.AD_CODE_ID, new PayListener() {
			public void onAdLoaded(FinishListener finishListener) {
                System.out.println("------->onAdLoaded");
                _ad = finishListener;
                isLoading = false;   
                Map<String, Object> data_dc = new HashMap<>();
                data_dc.put("ad_type", "激励视频");
                data_dc.put("rit_id", OhayooConfig.AD_CODE_ID);
                // A successful load is reported with code "2000", while onError reports the SDK's
                // own code under the same event name.
                data_dc.put("ad_code", "2000");
                SDKOhayoo.getInstance().logEvent("ohayoo_game_send", data_dc);  
			}
			@Override
			public void onStart(FinishListener finishListener) {
                
			}
			@Override
			public void onSuccess(FinishListener finishListener) {
                System.out.println("------->onAdImpression");
                Map<String, Object> data_dc = new HashMap<>();
                data_dc.put("ad_type", "激励视频");
                // name_event is set by showAd, so these callbacks rely on showAd having run with a
                // value that has at least two comma-separated parts.
                data_dc.put("ad_position", name_event[0]);
                data_dc.put("ad_position_type", name_event[1]);
                data_dc.put("rit_id", OhayooConfig.AD_CODE_ID);
                data_dc.put("rit_scene", "0");
                data_dc.put("rit_scene_describe", "点位类型_广告点位");
                SDKOhayoo.getInstance().logEvent("ohayoo_game_show", data_dc);
			}
			
			@Override
			public void onFailure(FinishListener finishListener) {
                System.out.println("------->onRewardedVideoCompleted");
                Map<String, Object> data_dc = new HashMap<>();
                data_dc.put("ad_type", "激励视频");
                data_dc.put("ad_position", name_event[0]);
                data_dc.put("ad_position_type", name_event[1]);
                data_dc.put("rit_id", OhayooConfig.AD_CODE_ID);
                // Logs the end event with a success result and calls Manager.AD._onAdComplete in
                // JS, which is the only completion signal this class sends to the scripts.
                data_dc.put("result", "成功");
                SDKOhayoo.getInstance().logEvent("ohayoo_game_show_end", data_dc);
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.AD._onAdComplete()");
                    }
                });
			}
			@Override
			public void onCancel(FinishListener finishListener) {
                System.out.println("------->onRewardedVideoClosed");
                // Clearing _ad before loadAd matters here. isLoading is already false from
                // onAdLoaded, so the reload goes ahead, and hasAd reports false until the new ad
                // arrives.
                _ad = null;
                loadAd();
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Manager.AD._onAdClose()");
                    }
                });
			}
			@Override
			public void onError(SdkResult result) {
                System.out.println("------->onError "+result.getCode() + result.getMessage());
                _ad = null;
                // Resetting isLoading lets the next hasAd or showAd call try the load again.
                isLoading = false;
                Map<String, Object> data_dc = new HashMap<>();
                data_dc.put("ad_type", "激励视频");
                data_dc.put("rit_id", OhayooConfig.AD_CODE_ID);
                data_dc.put("ad_code", result.getCode());
                SDKOhayoo.getInstance().logEvent("ohayoo_game_send", data_dc); 
            }

            @Override
            public void onLoaded(AdHolder finishListener) {
                // Forwards to onAdLoaded. The holder must also be a FinishListener, or the cast
                // throws ClassCastException.
                onAdLoaded((FinishListener) finishListener);
            }
		});
    }
    
    public void showAd(String e) {
        System.out.println("------->showAd");
        // The argument has the form "position,type", so "revive,button" gives ["revive",
        // "button"]. Fewer than two parts throws ArrayIndexOutOfBoundsException on the lines
        // below.
        name_event=e.split(",");
        Map<String, Object> data_dc = new HashMap<>();
        data_dc.put("ad_type", "激励视频");
        data_dc.put("ad_position", name_event[0]);
        data_dc.put("ad_position_type", name_event[1]);
        data_dc.put("rit_id", OhayooConfig.AD_CODE_ID);
        SDKOhayoo.getInstance().logEvent("ohayoo_game_button_click",data_dc);  
        // The click is logged even when no ad is ready. In that case hasAd starts a load and the
        // call ends without showing anything.
        if(!this.hasAd()){
            System.out.println("------->!hasAd()");
            return;
        }
        if (_ad != null){
            System.out.println("------->_ad != null");
            _ad.onFinish();
        }
    };
    
    public void init() {
        this.loadAd();
    }
}
