/*
 * Shows the membership options fetched from the server as a row of selectable cards, tracks which
 * card is chosen, and turns a confirm tap into an order. initData starts getVipItemOptions, whose
 * success callback runs setVipOptions to build the cards and preselect one of them. Each card tap
 * rewrites the three selection fields that generateOrder later reads. The confirm button checks
 * login first and then calls either generateOrder or the login prompt, and generateOrder also
 * waits for the agreement checkbox and for the options to load. OrderHelper creates the order, and
 * its success callback opens the payment page.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.databinding.ActivityMemberCenterBinding
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.entity.CommonBean
import com.teldedor.zhuguanhushi.network.entity.OrderBean
import com.teldedor.zhuguanhushi.network.entity.VipBean
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.ConstantUtils
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.ResourceUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.base.BaseActivity
import com.teldedor.zhuguanhushi.view.helper.LoginSingleton
import com.teldedor.zhuguanhushi.view.helper.OrderHelper
import top.androidman.SuperConstraintLayout

class MemberCenterActivity : BaseActivity<ActivityMemberCenterBinding>() {
    companion object {
        fun skipToMemberCenterActivityPage(c: Context) {
            c.startActivity(Intent(c, MemberCenterActivity::class.java))
        }
    }

    /**
     * These three fields always describe the selected card. They are set together in setVipOptions
     * and in each card's click listener, and generateOrder reads them. defaultOptionId stays
     * uninitialized until the option request succeeds.
     */
    private lateinit var defaultOptionId: String
    private var defaultVipMonth: Int = 0
    private var defaultPrice: String = ""

    /**
     * Mirrors the agreement checkbox and starts false, so no order can be created until the user
     * ticks it.
     */
    private var isHyAgreement = false

    override fun setLayoutViewBinding(): ActivityMemberCenterBinding {
        return ActivityMemberCenterBinding.inflate(LayoutInflater.from(this))
    }

    override fun initData() {
        initTitleBar("会员中心", true, false)
        getVipItemOptions()
        // Existing members only get a different button label; the click handling below is the same
        // for them.
        if (PreferenceUtils.getInstance().isVip) {
            binding.btnSureMemberCenter.text = "立即续费"
        }
        binding.btnSureMemberCenter.setOnClickListener {
            if (LoginSingleton.getInstance().isLogin) {
                generateOrder()
            } else {
                showNoLoginDialog()
            }
        }
        binding.hyAgreement.setOnCheckedChangeListener { _, isChecked ->
            isHyAgreement = isChecked
        }
        binding.memberAgreement.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("webViewUrl", "http://agreement.example/member_service_agreement.html")
            startActivity(intent)
        }
    }

    //生成订单
    private fun generateOrder() {
        if (!isHyAgreement) {
            "请选择同意《会员协议》".toast()
            return
        }
        //会员选项尚未取得
        if (!this::defaultOptionId.isInitialized) return
        val orderHelper = OrderHelper()
        // The name joins the prefix, the month count and a month suffix, so a selection with
        // vipMonth 12 gives the prefix followed by "12" and the suffix.
        val orderName = ConstantUtils.TITLE_ORDER_PREFIX + defaultVipMonth + "个月"
        // The fixed type value 2 here matches the 2 passed on to the payment page in the success
        // callback below.
        orderHelper.generateOrder(
            orderName, "", defaultOptionId, defaultPrice, 2,
            defaultVipMonth.toString(), object : OrderHelper.IOrderListener {
                override fun onGenerateOrderSuccess(order: OrderBean?) {
                    // A null order is ignored without any message, so the user stays on this page.
                    order?.let {
                        WaitToPaymentOrderActivity.skipToWaitToPaymentOrderPage(
                            null, this@MemberCenterActivity, 2, it
                        )
                    }
                }
            })
    }

    private fun skipToWaitToPaymentOrderPage(result: String?) {
        val intent = Intent(this, WaitToPaymentOrderActivity::class.java)
        intent.putExtra("orderType", 1)
        intent.putExtra("orderData", Gson().fromJson(result, OrderBean::class.java))
        startActivity(intent)
    }

    private fun getVipItemOptions() {
        val service = CommonNetworkRequestUtils.getInstance().getService(APIService::class.java)
        val version = CommonNetworkRequestUtils.getInstance().networkRequestInfo.version
        // Requests the common data with a fixed key and the client version, and only the vips list
        // from the reply is used here.
        service.getCommonData("zzghs", version)
            .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<BaseBean<CommonBean>>() {
                override fun onSuccess(data: BaseBean<CommonBean>?) {
                    data?.let {
                        // When success is false nothing is shown and defaultOptionId stays
                        // uninitialized, so later confirm taps stop at the initialization check.
                        if (it.success) {
                            setVipOptions(it.data.vips)
                        }
                    }
                }

                override fun onFail(e: HandleHttpException.ResponseException) {
                    // On failure the message from the exception is shown as a toast, and no cards
                    // are built.
                    e.msg.toast()
                }
            }))
    }

    private fun setVipOptions(vips: List<VipBean>) {
        // Clearing first means a repeated call rebuilds the cards instead of appending duplicates.
        binding.llMemberCenterContainer.removeAllViews()
        // The entry at index 2 (the third option) is the preselected one, so vips must hold at
        // least three entries or this line throws IndexOutOfBoundsException.
        defaultOptionId = vips[2].vipId
        defaultPrice = vips[2].vipPrice
        defaultVipMonth = vips[2].vipMonth
        for (item in vips) {
            val view = layoutInflater.inflate(R.layout.item_member_center, binding.llMemberCenterContainer, false) as SuperConstraintLayout
            val tvItemMemberCenterVipTime = view.findViewById<TextView>(R.id.tvItemMemberCenterVipTime)
            val tvItemMemberCenterVipPrice = view.findViewById<TextView>(R.id.tvItemMemberCenterVipPrice)
            tvItemMemberCenterVipTime.text = item.vipMonth.toString() + "个月"
            tvItemMemberCenterVipPrice.text = "￥" + item.vipPrice
            // The tag stores the option id, and the click loop compares tags to find the card that
            // was tapped.
            view.tag = item.vipId
            binding.llMemberCenterContainer.addView(view)
            // Only the card whose id matches the preselected id is highlighted here, and the
            // others keep the layout's default colors.
            if (TextUtils.equals(defaultOptionId, item.vipId)) {
                view.setNormalColor(ResourceUtils.getColor(R.color.color_FE3E4F))
                tvItemMemberCenterVipTime.setTextColor(ResourceUtils.getColor(R.color.white))
                tvItemMemberCenterVipPrice.setTextColor(ResourceUtils.getColor(R.color.white))
            }
            // Each listener captures its own item and views, so a tap highlights that card and
            // copies its id, price and months into the selection fields.
            view.setOnClickListener {
                view.setNormalColor(ResourceUtils.getColor(R.color.color_FE3E4F))
                tvItemMemberCenterVipTime.setTextColor(ResourceUtils.getColor(R.color.white))
                tvItemMemberCenterVipPrice.setTextColor(ResourceUtils.getColor(R.color.white))
                defaultOptionId = item.vipId
                defaultPrice = item.vipPrice
                defaultVipMonth = item.vipMonth
                //遍历情况其他的view为初始化状态
                for (index in 0 until binding.llMemberCenterContainer.childCount) {
                    val child = binding.llMemberCenterContainer.getChildAt(index)
                    // For example, with three cards and the second one tapped, the first and third
                    // are reset to a white background with dark text and the second stays red. The
                    // cast assumes every child was added by this method.
                    if (!TextUtils.equals((child as SuperConstraintLayout).tag as CharSequence?, item.vipId)) {
                        child.setNormalColor(ResourceUtils.getColor(R.color.white))
                        val childVipTime = child.findViewById<TextView>(R.id.tvItemMemberCenterVipTime)
                        val childVipPrice = child.findViewById<TextView>(R.id.tvItemMemberCenterVipPrice)
                        childVipTime.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                        childVipPrice.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                    }
                }
            }
        }
    }

    /**
     * 未登录的提示
     */
    private fun showNoLoginDialog() {
        val builder = AlertDialog.Builder(this)
        val dialog = builder.setTitle("您未登录，前往【登录】页面进行登录")
            .setMessage("")
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("登录/注册") { _, _ ->
                startActivity(Intent(this, LoginActivity::class.java))
            }
            .create()
        dialog.show()
    }

    /**
     * The activity finishes after the base back handling runs, so pressing back always closes this
     * page.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}
