/*
 * Lets the user pick exam subjects from a two-level category table in the local database. Without
 * a type code extra, it loads the top categories and then tests the first one for children. With a
 * type code extra, it loads that code's children and tests the first child. getNexKeMu shows the
 * list either as rows that open a deeper copy of this activity or as selectable leaves with a
 * confirm button. Confirming stores the first pick as the default type and returns the list. Each
 * parent instance passes an OK result up and finishes, so the whole chain closes.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.database.question.DatabaseUtils
import com.teldedor.zhuguanhushi.database.question.room.dao.KeMuDataBaseDao
import com.teldedor.zhuguanhushi.databinding.ActivityChooseKeMuBinding
import com.teldedor.zhuguanhushi.entity.KeMuBean
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.adapter.KeMuFirstCategoryAdapter
import com.teldedor.zhuguanhushi.view.adapter.KeMuSecondCategoryAdapter
import com.teldedor.zhuguanhushi.view.base.BaseActivity
import io.reactivex.rxjava3.core.Observable
import java.io.Serializable

class ChooseKeMuActivity : BaseActivity<ActivityChooseKeMuBinding>() {

    companion object {
        const val KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE = "firstTypeCode"
        const val KEY_SELECTED_KE_MU_LIST = "selectedKeMuList"
    }

    /**
     * The list that will be displayed; getNexKeMu fills it on its first pass and reuses it on its
     * second to choose the adapter.
     */
    var firstList: MutableList<KeMuBean>? = null
    private lateinit var firstCategoryAdapter: KeMuFirstCategoryAdapter

    private lateinit var secondCategoryAdapter: KeMuSecondCategoryAdapter

    /**
     * Null on the top screen; set on each deeper screen to the parent row it was opened from.
     */
    private var firstCategoryTypeCode: String? = null

    override fun setLayoutViewBinding(): ActivityChooseKeMuBinding {
        return ActivityChooseKeMuBinding.inflate(layoutInflater)
    }

    override fun initData() {
        firstCategoryTypeCode = intent.getStringExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE);
        initTitleBar("选择考试",
                true, false, "")
        //初始化 recycler view
        binding.rvChooseKeMu.layoutManager = LinearLayoutManager(this)
        firstCategoryAdapter = KeMuFirstCategoryAdapter(R.layout.item_ke_mu_first_category)
        // Each tap opens a new instance for the tapped category's children and waits for its
        // result instead of reloading this screen.
        firstCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, ChooseKeMuActivity::class.java)
            val keMuFirst = adapter.data[position] as KeMuBean
            intent.putExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE, keMuFirst.typeCode)
            startChooseSecondKeMu.launch(intent)
        }
        secondCategoryAdapter = KeMuSecondCategoryAdapter(R.layout.item_ke_mu_second_category)
        // Lets a caller preselect subjects in the leaf adapter. The child screens launched below
        // pass only the type code.
        var selectedKeMuList = intent.getSerializableExtra(KEY_SELECTED_KE_MU_LIST)
        if (selectedKeMuList != null) {
            secondCategoryAdapter.setSelectedKeMuList(selectedKeMuList as ArrayList<KeMuBean>)
        }
        //获取数据库中科目信息
        initKeMuListData()
    }

    /**
     * 获取本地数据库中的科目信息
     */
    private fun initKeMuListData() {

        var database = DatabaseUtils.getInstance().getDatabase(this)
        // With a code, loading starts from that code's children; otherwise it starts from the
        // top-level categories.
        if (firstCategoryTypeCode != null) {
            getNexKeMu(database, firstCategoryTypeCode!!)
        } else {
            Observable.fromCallable {
                    KeMuDataBaseDao.getInstance().queryKeMuFirstCategory(database)
            }.compose(
                    CommonNetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<MutableList<KeMuBean>?>() {
                        override fun onSuccess(data: MutableList<KeMuBean>?) {
                            if (data != null) {
                                if (data.isNotEmpty()) {
                                    firstList = data
                                    // Only the first category is probed for children; its answer
                                    // decides how the whole list is shown.
                                    getNexKeMu(database, data[0].typeCode!!)
                                }
                            }
                        }

                        override fun onFail(e: HandleHttpException.ResponseException) {
                        }
                    }))
        }
    }

    /**
     * Runs the database query off the main thread through schedulersTransform, then takes one of
     * two passes. On the first pass (firstList empty), the result becomes firstList and the method
     * calls itself for the first item. On the second pass, the probe result picks the adapter.
     * Example: opened with code C whose children are D1 and D2. firstList becomes [D1, D2], then
     * D1's children are queried. If D1 has children, the rows open deeper screens; if not, they
     * are selectable with a confirm button. If C has no children, nothing is shown.
     */
    fun getNexKeMu(database: SQLiteDatabase, typeCode: String) {
        Observable.fromCallable { KeMuDataBaseDao.getInstance().queryKeMuSecondCategory(database, typeCode) }
                .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<MutableList<KeMuBean>?>() {
                    override fun onSuccess(data: MutableList<KeMuBean>?) {
                        if (data != null) {
                            if (firstList == null || firstList!!.isEmpty()) {
                                firstList = data
                                if (data.isNotEmpty()) getNexKeMu(database, firstList!!.get(0).typeCode)
                            } else {
                                // A non-empty probe means these items have sub-levels, so they are
                                // navigable rows.
                                if (data.isNotEmpty()) {
                                    binding.rvChooseKeMu.adapter = firstCategoryAdapter
                                    firstCategoryAdapter.setList(firstList)
                                } else {
                                    // The leaf adapter shows firstList itself, not the empty probe
                                    // result.
                                    binding.rvChooseKeMu.adapter = secondCategoryAdapter
                                    secondCategoryAdapter.setList(firstList)
                                    //去掉二级列表的时候，显示右上角的确定按钮
                                    tvTitleBarEndTitle.text = "确定"
                                    tvTitleBarEndTitle.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    override fun onFail(e: HandleHttpException.ResponseException) {
                    }
                }))
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    override fun doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle()
        // At least one pick is required. Only the first pick's code and name become the stored
        // defaults, even when several are chosen.
        var selectedKeMuList = secondCategoryAdapter.getSelectedKeMuList()
        if (selectedKeMuList == null || selectedKeMuList.isEmpty()) {
            toast("请至少选择一个")
            return
        }
        PreferenceUtils.getInstance().defaultTypeCode = selectedKeMuList.get(0).typeCode
        PreferenceUtils.getInstance().defaultTypeName = selectedKeMuList.get(0).typeDesc
        val resultIntent = Intent()
        resultIntent.putExtra(KEY_SELECTED_KE_MU_LIST, selectedKeMuList as Serializable)
        // The returned type code is this instance's own. After parents forward the result, the
        // caller sees the deepest screen's code, or null if confirmed at the top.
        resultIntent.putExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE, firstCategoryTypeCode)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    //跳转到二级的科目列表
    private val startChooseSecondKeMu = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val resultCode = it.resultCode
        val data: Intent? = it.data
        // Only OK is forwarded; if the child is cancelled, this screen stays open for another
        // choice.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }
}
