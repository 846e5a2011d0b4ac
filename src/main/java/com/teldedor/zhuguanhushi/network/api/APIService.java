package com.teldedor.zhuguanhushi.network.api;

import com.teldedor.zhuguanhushi.network.entity.CommonBean;
import com.teldedor.zhuguanhushi.network.entity.OrderBean;
import com.teldedor.zhuguanhushi.network.entity.UserBean;
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 后台接口
 */
public interface APIService {

    // 按token获取用户信息
    @GET("user/findById")
    Observable<BaseBean<UserBean>> findById();

    // 游客登录：udid, appCode, versionNo, channelNo
    @POST("user/loginByVisitor")
    Observable<BaseBean<UserBean>> loginByVisitor(@Body Map<String, String> params);

    // 登录：userName, password, appCode
    @POST("user/login")
    Observable<BaseBean<UserBean>> login(@Body Map<String, String> params);

    // 注册：userName, password, appCode
    @POST("user/register")
    Observable<BaseBean<UserBean>> register(@Body Map<String, String> params);

    // 意见反馈：content, userId, questionId(可选), appCode, versionNo
    @POST("user/feedback")
    Observable<BaseBean<UserBean>> feedback(@Body Map<String, String> params);

    // 公共数据：题库版本、会员选项
    @GET("common/getCommonData")
    Observable<BaseBean<CommonBean>> getCommonData(@Query("appCode") String appCode, @Query("version") String version);

    // 生成订单：orderName, orderDesc, vipId, price, orderType, vipMonth
    @POST("order/createOrder")
    Observable<BaseBean<OrderBean>> createOrder(@Body Map<String, String> params);

    // 支付订单：orderNo
    @POST("order/payOrder")
    Observable<BaseBean<OrderBean>> payOrder(@Body Map<String, String> params);
}
