/*
 * Shows an unpaid order passed in as a Serializable extra and asks the server to pay it. The
 * companion helper builds the intent and starts it for a result when a launcher is given. Paying
 * posts the order number and writes "支付成功" or "支付未完成" to both the status view and a toast; request
 * failures show only the error message.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.teldedor.zhuguanhushi.databinding.ActivityWaitToPaymentOrderBinding
import com.teldedor.zhuguanhushi.network.NetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.entity.OrderBean
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.base.BaseActivity

/**
 * 待支付订单页
 */
class WaitToPaymentOrderActivity : BaseActivity<ActivityWaitToPaymentOrderBinding>() {

    companion object {
        /**
         * With a null launcher the page is started plainly, so no activity result reaches the
         * caller.
         */
        fun skipToWaitToPaymentOrderPage(
            launcher: ActivityResultLauncher<Intent>?, context: Context, orderType: Int, order: OrderBean
        ) {
            val intent = Intent(context, WaitToPaymentOrderActivity::class.java)
            intent.putExtra("orderType", orderType)
            // This works as an extra because OrderBean implements Serializable; initData casts it
            // back.
            intent.putExtra("orderData", order)
            if (launcher != null) launcher.launch(intent) else context.startActivity(intent)
        }
    }

    private lateinit var order: OrderBean

    override fun setLayoutViewBinding(): ActivityWaitToPaymentOrderBinding =
        ActivityWaitToPaymentOrderBinding.inflate(layoutInflater)

    override fun initData() {
        initTitleBar("待支付订单", true, true)
        // The cast throws if orderData is missing, so this page must be opened with an order.
        order = intent.getSerializableExtra("orderData") as OrderBean
        binding.tvOrderName.text = order.orderName
        binding.tvOrderPrice.text = "￥${order.price}"
        binding.tvOrderNo.text = "订单号：${order.orderNo}"
        binding.btnPayOrder.setOnClickListener { payOrder() }
    }

    /**
     * 立即支付
     */
    private fun payOrder() {
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .payOrder(mutableMapOf("orderNo" to order.orderNo))
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<BaseBean<OrderBean>>() {
                override fun onSuccess(data: BaseBean<OrderBean>) {
                    // The order counts as paid only when the call succeeded and payStatus is 1; a
                    // success with payStatus 0 still shows "支付未完成".
                    val payResult = if (data.success && data.data.payStatus == 1) "支付成功" else "支付未完成"
                    binding.tvOrderPayStatus.text = payResult
                    payResult.toast()
                }

                override fun onFail(e: HandleHttpException.ResponseException) {
                    e.msg.toast()
                }
            }))
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
