/*
 * Sends an order-creation request and reports the created order through IOrderListener. The
 * request passes through NetworkRequestUtils' scheduler transform with a BaseObserver. On success
 * it forwards BaseBean.data, which the listener type allows to be null. On failure it only shows
 * the error message as a toast and does not call the listener.
 */
package com.teldedor.zhuguanhushi.view.helper

import com.teldedor.zhuguanhushi.network.NetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.entity.OrderBean
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.toast

/** 生成订单 */
class OrderHelper {

    fun generateOrder(
        orderName: String, orderDesc: String, optionId: String, price: String,
        orderType: Int, vipMonth: String, listener: IOrderListener
    ) {
        // All values travel as strings in one map. optionId is sent under the key vipId, and
        // orderType is converted with toString, so 1 becomes "1".
        val params = mutableMapOf(
            "orderName" to orderName,
            "orderDesc" to orderDesc,
            "vipId" to optionId,
            "price" to price,
            "orderType" to orderType.toString(),
            "vipMonth" to vipMonth
        )
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .createOrder(params)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<BaseBean<OrderBean>>() {
                override fun onSuccess(data: BaseBean<OrderBean>) {
                    listener.onGenerateOrderSuccess(data.data)
                }

                override fun onFail(e: HandleHttpException.ResponseException) {
                    e.msg.toast()
                }
            }))
    }

    interface IOrderListener {
        fun onGenerateOrderSuccess(order: OrderBean?)
    }
}
