/*
 * Provides Retrofit service proxies, created once per interface class and cached, plus a
 * transformer that runs a request on the io scheduler and delivers results to a BaseObserver on
 * the Android main thread. Each new service gets its own client from clientBuilder, so a subclass
 * override shapes every service that instance creates.
 */
package com.teldedor.zhuguanhushi.network;

import com.teldedor.zhuguanhushi.QuestionApplication;
import com.teldedor.zhuguanhushi.R;
import com.teldedor.zhuguanhushi.network.base.BaseObserver;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 公共网络请求（不带登录token）
 */
public class CommonNetworkRequestUtils {

    private static final CommonNetworkRequestUtils INSTANCE = new CommonNetworkRequestUtils();
    /**
     * Keyed by interface class and guarded by the synchronized getService; each singleton instance
     * has its own map, so the subclass does not share services with this class.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final NetworkRequestInfo networkRequestInfo = new NetworkRequestInfo();

    protected CommonNetworkRequestUtils() {
    }

    public static CommonNetworkRequestUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 请求客户端，子类可追加拦截器
     */
    protected OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * 获取接口服务（首次使用时创建并缓存）
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        Object s = services.get(service);
        if (s == null) {
            // Requires QuestionApplication.globalContext to be set before the first call, since
            // the base URL is read from a string resource at creation time.
            s = new Retrofit.Builder()
                    .baseUrl(QuestionApplication.globalContext.getString(R.string.server_base_url))
                    .client(clientBuilder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(service);
            services.put(service, s);
        }
        return (T) s;
    }

    /**
     * 子线程请求、主线程回调，并直接订阅observer（compose的返回值不再使用）
     */
    public <T> ObservableTransformer<T, T> schedulersTransform(BaseObserver<T> observer) {
        // compose applies this transformer immediately, so the request is subscribed when compose
        // is called, not when its result is subscribed.
        return upstream -> {
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return Observable.empty();
        };
    }

    public NetworkRequestInfo getNetworkRequestInfo() {
        return networkRequestInfo;
    }

    /**
     * 请求公共信息
     */
    public static class NetworkRequestInfo {
        public String getVersion() {
            return "zzghs_v1.0.0";
        }
    }
}
