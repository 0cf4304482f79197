/*
 * Launch screen that asks the server for boot ads and then opens AdvertisementOneActivity with act
 * set to "main". On success the raw reply is passed as the banner extra; on failure the same
 * screen opens without it. Either way this activity then finishes.
 */
package com.prisavan.loginandregister;

import android.content.Intent;
import android.os.Bundle;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.utils.VolleyRequester;

import java.util.HashMap;

/**
 * 启动页：获取启动广告后进入广告页
 */
public class LaunchActivity extends BaseActivity {
    /**
     * Ad type of the boot ads on the server.
     */
    private static final String BOOT_AD_TYPE = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", BOOT_AD_TYPE);
        map.put("market", App.market);
        map.put("uid", App.getUser(context).getUid());
        // Tagged with requestTag, so leaving before the reply cancels the request and no ad screen
        // opens.
        VolleyRequester.request(context, requestTag, App.baseUrl + "/userInfo/getAdList", "获取启动广告", map,
                result -> openAds(result), error -> openAds(null));
    }

    private void openAds(String banner) {
        Intent intent = new Intent(context, AdvertisementOneActivity.class);
        intent.putExtra("act", "main");
        if (banner != null) {
            intent.putExtra("banner", banner);
        }
        startActivity(intent);
        finish();
    }
}
