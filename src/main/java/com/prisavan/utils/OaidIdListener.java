package com.prisavan.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidIdListener implements IIdentifierListener {
    private IdsCallback callback = null;

    public OaidIdListener(IdsCallback callback) {
        this.callback = callback;
    }

    /**
     * Maps known InitSdk error codes to small result values. Any other code, including success,
     * yields 0.
     */
    public int getInitResult(Context context) {
        int errCode = initSdk(context);
        int result = 0;

        // 将SDK初始化返回的错误码映射为结果值
        if (errCode == 1008612) {
            result = 1;
        }
        else if (errCode == 1008613) {
            result = 2;
        }
        else if (errCode == 1008614) {
            result = 4;
        }
        else if (errCode == 1008615) {
            result = 5;
        }
        else if (errCode == 1008611) {
            result = 3;
        }
        return result;
    }

    private int initSdk(Context context) {
        // Passing this registers the listener, so OnSupport is invoked with the identifiers.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            callback.OnIdsAvalid("");
            return;
        }
        if (idSupplier.getOAID() == null) {
            callback.OnIdsAvalid("");
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        // Prefers the first of OAID, VAID, AAID that contains a '-'; a missing VAID or AAID is
        // skipped. If none does, it falls back to the raw OAID.
        StringBuilder builder = new StringBuilder();
        if (oaid.contains("-")) {
            builder.append(oaid);
        } else if (vaid != null && vaid.contains("-")) {
            builder.append(vaid);
        } else if (aaid != null && aaid.contains("-")) {
            builder.append(aaid);
        } else {
            builder.append(oaid);
        }
        if (null != callback) {
            callback.OnIdsAvalid(builder.toString());
        }
    }

    public interface IdsCallback {
        void OnIdsAvalid(String ids);
    }
}
