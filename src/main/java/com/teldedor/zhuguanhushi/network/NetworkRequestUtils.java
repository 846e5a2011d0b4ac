/*
 * Variant of the common request singleton whose services all send a token header.
 */
package com.teldedor.zhuguanhushi.network;

import com.teldedor.zhuguanhushi.utils.PreferenceUtils;

import okhttp3.OkHttpClient;

/**
 * 用户相关网络请求：每个请求都带上登录token（请求时读取）
 */
public class NetworkRequestUtils extends CommonNetworkRequestUtils {

    private static final NetworkRequestUtils INSTANCE = new NetworkRequestUtils();

    private NetworkRequestUtils() {
    }

    public static NetworkRequestUtils getInstance() {
        return INSTANCE;
    }

    @Override
    protected OkHttpClient.Builder clientBuilder() {
        // The token is read on every request, not when the service is built, so cached services
        // pick up login changes; a missing token is sent as an empty header.
        return super.clientBuilder().addInterceptor(chain -> {
            String token = PreferenceUtils.getInstance().getLoginToken();
            return chain.proceed(chain.request().newBuilder()
                    .header("token", token == null ? "" : token)
                    .build());
        });
    }
}
