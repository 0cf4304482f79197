package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

/**
 * Stand-in for the Udesk customer-chat SDK (no registry serves it). The chat service is not
 * rebuilt: entering a chat only keeps the config and token it was opened with.
 */
public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    public UdeskConfig lastConfig;
    public String lastToken;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        lastConfig = config;
        lastToken = sdkToken;
    }
}
