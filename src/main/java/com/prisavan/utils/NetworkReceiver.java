/*
 * Watches connectivity broadcasts and reports a coarse network type to a listener. The
 * two-argument constructor registers this receiver on the given context for the connectivity
 * action plus one custom action. unregister undoes that registration. onReceive reads the mobile,
 * Wi-Fi and active network info, stores 0 for mobile, 1 for Wi-Fi or -1 for no connection in
 * networkType, and then notifies the listener.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 网络广播接收者
 */
public class NetworkReceiver extends BroadcastReceiver {
    private Context context ;
    public int networkType;
    /**
     * With this constructor, context stays null, so unregister does nothing.
     */
    public NetworkReceiver() {

    }

    public NetworkReceiver(Context context, NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.cloudquestionbank_registaccountant");
        context.registerReceiver(this, filter);
    }

    public void unregister(){
        // Unregistering a receiver that is not registered throws, so a second call ends in the
        // catch instead of failing.
        try {
            if (context != null)
                context.unregisterReceiver(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return;
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        // If either the mobile or the Wi-Fi info is null, networkType is left unchanged and the
        // listener is not called.
        if ((mobileInfo != null) && (wifiInfo != null)) {
            if ((activeInfo != null) && activeInfo.isConnected()){
                // Mobile is checked first, so 0 wins when both report connected. If neither is
                // connected while the active network is, networkType keeps its previous value.
                if (mobileInfo.isConnected()){
                    networkType = 0;
                }else if (wifiInfo.isConnected()){
                    networkType = 1;
                }
            }else {
                networkType = -1;
            }
            if (listener!=null)
                listener.onNetworkChanged(networkType);
        }
    }

    public NetworkChangeListener listener;

    public interface NetworkChangeListener {
        void onNetworkChanged(int networkType);

    }
}
