/*
 * Runs the app's main screen: a two-page pager (home and "my") driven by a custom bottom tab bar,
 * plus the exam subject state that both pages show. initData sets things up in a fixed order:
 * pages and tabs, login, the default subject, the subject popup helper, and finally a
 * question-bank update check. The subject state is defaultFirstKeMuTypeCode, secondKeMuList and
 * currentSecondKeMu. It is filled from preferences or from background queries on the local
 * database, and replaced by results from ChooseKeMuActivity. Each change is pushed to both pages
 * through setKeMuChanged. The update path goes from a prompt dialog to a download thread, then to
 * Handler messages 1 to 4 that show progress, unzip into the databases directory, and restart the
 * process.
 */
package com.teldedor.zhuguanhushi.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.teldedor.zhuguanhushi.QuestionApplication;
import com.teldedor.zhuguanhushi.R;
import com.teldedor.zhuguanhushi.database.question.DatabaseUtils;
import com.teldedor.zhuguanhushi.database.question.room.dao.AppDataBaseDao;
import com.teldedor.zhuguanhushi.database.question.room.dao.KeMuDataBaseDao;
import com.teldedor.zhuguanhushi.databinding.ActivityMainBinding;
import com.teldedor.zhuguanhushi.entity.KeMuBean;
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils;
import com.teldedor.zhuguanhushi.network.NetworkRequestUtils;
import com.teldedor.zhuguanhushi.network.api.APIService;
import com.teldedor.zhuguanhushi.network.base.BaseObserver;
import com.teldedor.zhuguanhushi.network.entity.CommonBean;
import com.teldedor.zhuguanhushi.network.entity.UserBean;
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean;
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException;
import com.teldedor.zhuguanhushi.utils.AndroidUtils;
import com.teldedor.zhuguanhushi.utils.ChannelUtils;
import com.teldedor.zhuguanhushi.utils.DownloadUtils;
import com.teldedor.zhuguanhushi.utils.LogUtils;
import com.teldedor.zhuguanhushi.utils.PreferenceUtils;
import com.teldedor.zhuguanhushi.utils.ResourceUtils;
import com.teldedor.zhuguanhushi.utils.ZipUtils;
import com.teldedor.zhuguanhushi.view.adapter.HomeTabPagerAdapter;
import com.teldedor.zhuguanhushi.view.base.BaseActivity;
import com.teldedor.zhuguanhushi.view.fragment.TabHomePageFragment;
import com.teldedor.zhuguanhushi.view.fragment.TabMyFragment;
import com.teldedor.zhuguanhushi.view.helper.ChooseKeMuHelper;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Parallel arrays indexed by tab position; their length drives initTab and must match the two
     * fragments added in initViewPager, where position 0 is home and 1 is "my".
     */
    private static final String[] tabTitles = {"首页", "我的"};
    private static final int[] tabUnselectedIcons = {R.mipmap.tab_main_home_default, R.mipmap.tab_main_my_default};
    private static final int[] tabSelectedIcons = {R.mipmap.tab_main_home_selected, R.mipmap.tab_main_my_selected};

    private LayoutInflater layoutInflater;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime;

    //第二次选中的科目（默认选中）
    private KeMuBean currentSecondKeMu;

    //第一次选中的科目
    private String defaultFirstKeMuTypeCode;

    //所有第二次选中的科目
    private final ArrayList<KeMuBean> secondKeMuList = new ArrayList<>();

    //数据库对象
    private SQLiteDatabase database;

    //选择考试科目帮助类与界面
    public ChooseKeMuHelper keMuHelper;

    /**
     * 科目改变监听接口
     */
    public interface IKeMuChangedListener {

        /**
         * 用户科目发生改变
         */
        void onSecondKeMuChanged(KeMuBean keMuBean);
    }

    //首页界面
    private IKeMuChangedListener tabHomePageChangeLister;

    //我的界面
    private IKeMuChangedListener tabMyChangeLister;

    /**
     * 启动选择第二次选中的科目界面
     */
    private final ActivityResultLauncher<Intent> startChooseKeMuActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Only RESULT_OK with a non-null Intent and a non-empty list changes anything; a
            // cancelled or empty result leaves the current subject state untouched.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    //多选第二次的科目集合
                    ArrayList<KeMuBean> selectedKeMuList = (ArrayList<KeMuBean>) data.getSerializableExtra(ChooseKeMuActivity.KEY_SELECTED_KE_MU_LIST);
                    if (selectedKeMuList != null && selectedKeMuList.size() > 0) {
                        //更新第二次科目数据集合
                        secondKeMuList.clear();
                        secondKeMuList.addAll(selectedKeMuList);
                        //重置第二次科目选中内容
                        keMuHelper.resetPopupSelectedIndex();
                        //刷新页面内容
                        if(!"".equals(PreferenceUtils.getInstance().getDefaultTypeCode())){
                            // A stored default second subject takes precedence over the first
                            // picked entry, so the shown subject can be one that is not in the
                            // freshly selected list.
                            KeMuBean keMuBean = new KeMuBean();
                            keMuBean.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
                            keMuBean.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
                            currentSecondKeMu = keMuBean;
                            setKeMuChanged(keMuBean);
                        }else{
                            // With no stored default, the first entry of the returned selection
                            // becomes current.
                            currentSecondKeMu = selectedKeMuList.get(0);
                            setKeMuChanged(selectedKeMuList.get(0));
                        }
                    }
                }
            }
        }
    });

    /**
     * 启动切换第一次科目界面
     */
    private final ActivityResultLauncher<Intent> startSwitchKeMuActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Unlike the second-subject callback, this one persists the first-category code on any OK
        // result with data, even when the returned list is empty or null.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                //多选第二次的科目集合
                ArrayList<KeMuBean> selectedKeMuList = (ArrayList<KeMuBean>) data.getSerializableExtra(ChooseKeMuActivity.KEY_SELECTED_KE_MU_LIST);
                //第一次选中的科目
                defaultFirstKeMuTypeCode = data.getStringExtra(ChooseKeMuActivity.KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE);
                // A missing extra is normalised to "" so the preference never stores null and
                // getSecondCategoryKeMu's isEmpty check treats it as unset.
                if (defaultFirstKeMuTypeCode == null) {
                    defaultFirstKeMuTypeCode = "";
                }
                PreferenceUtils.getInstance().setDefaultFirstTypeCode(defaultFirstKeMuTypeCode);
                if (selectedKeMuList != null && selectedKeMuList.size() > 0) {
                    //更新第二次科目数据集合
                    secondKeMuList.clear();
                    secondKeMuList.addAll(selectedKeMuList);
                    //重置第二次科目选中内容
                    keMuHelper.resetPopupSelectedIndex();
                    //刷新页面内容
                    if(!"".equals(PreferenceUtils.getInstance().getDefaultTypeCode())){
                        KeMuBean keMuBean = new KeMuBean();
                        keMuBean.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
                        keMuBean.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
                        currentSecondKeMu = keMuBean;
                        setKeMuChanged(keMuBean);
                    }else{
                        currentSecondKeMu = selectedKeMuList.get(0);
                        setKeMuChanged(selectedKeMuList.get(0));
                    }
                }
            }
        }
    });

    @Override
    public ActivityMainBinding setLayoutViewBinding() {
        // Kept in a field because initTab reuses it to inflate each tab's custom view.
        layoutInflater = LayoutInflater.from(this);
        return ActivityMainBinding.inflate(layoutInflater);
    }

    @Override
    public void initData() {
        // Order matters: the fragments must exist before any subject callback reaches
        // setKeMuChanged, and checkUpdateQuestionBank reads the database field that
        // initDefaultKeMu assigns.
        initViewPager();
        initTab();
        //处理登录
        handleLogin();
        //初始化默认科目
        initDefaultKeMu();
        //初始化帮助类
        initKeMuHelper();
        //检测更新题库
        checkUpdateQuestionBank();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms leave the app. For example, a press at t=10000 shows the
        // toast and records 10000; a press at 11500 gives 1500, which is not above 2000, so the
        // home screen opens; a press at 12500 instead would show the toast again.
        if(System.currentTimeMillis() - exitTime > 2000){
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        }else{
            // Brings up the launcher home screen instead of finishing; this activity stays in its
            // task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * 获取基础用户信息
     */
    private void loadUserInfo(){
        // Refreshes the stored VIP flag and due date for an already logged-in user. A business
        // failure (onFail) wipes every stored login field, while a plain network IOException is
        // swallowed so the user stays logged in.
        NetworkRequestUtils.getInstance()
                .getService(APIService.class)
                .findById()
                .compose(NetworkRequestUtils
                        .getInstance()
                        .schedulersTransform(new BaseObserver<BaseBean<UserBean>>() {
                            @Override
                            public void onSuccess(BaseBean<UserBean> mBaseModel) {
                                //存入基础信息到preference
                                PreferenceUtils.getInstance().setVip(mBaseModel.getData().isVip());
                                PreferenceUtils.getInstance().setVipDueDateStr(mBaseModel.getData().getVipDueDateStr());
                            }

                            @Override
                            public void onError(Throwable e) {
                                //网络不通等临时失败：保留登录信息
                                if (!(e instanceof IOException)) {
                                    // Only errors other than IOException reach the base observer's
                                    // handling.
                                    super.onError(e);
                                }
                            }

                            @Override
                            public void onFail(HandleHttpException.ResponseException e) {
                                // Resets user id, token, VIP data, login flag and user name to
                                // empty or false, leaving the app in a logged-out state.
                                LogUtils.logInfo("*********clear**************");
                                PreferenceUtils.getInstance().setLoginUserId("");
                                PreferenceUtils.getInstance().setLoginToken("");
                                PreferenceUtils.getInstance().setVip(false);
                                PreferenceUtils.getInstance().setVipDueDateStr("");
                                PreferenceUtils.getInstance().setLogin(false);
                                PreferenceUtils.getInstance().setUserName("");
                            }
                        }));
    }

    /**
     * 初始化默认科目
     */
    private void initDefaultKeMu() {
        //获取数据库对象
        database = DatabaseUtils.getInstance().getDatabase(this);
        // The database is queried only when no default second subject is stored; otherwise the
        // current subject is rebuilt straight from preferences in the else branch.
        if(database != null && "".equals(PreferenceUtils.getInstance().getDefaultTypeCode())){
            Observable
                    .fromCallable(() -> KeMuDataBaseDao.getInstance().queryKeMuFirstCategory(database))
                    .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<List<KeMuBean>>() {
                        // Receives the first-category list on the scheduler chosen by
                        // schedulersTransform; an empty or null list leaves all subject state
                        // unset.
                        @Override
                        public void onSuccess(List<KeMuBean> keMuBeans) {
                            //填充列表
                            if (keMuBeans != null && keMuBeans.size() > 0) {
                                //初始化默认选中
                                if(!"".equals(PreferenceUtils.getInstance().getDefaultFirstTypeCode())){
                                    // A previously saved first category wins over the database
                                    // order; only when none is saved does the first row become the
                                    // default and get persisted.
                                    defaultFirstKeMuTypeCode = PreferenceUtils.getInstance().getDefaultFirstTypeCode();
                                }else{
                                    defaultFirstKeMuTypeCode = keMuBeans.get(0).getTypeCode();
                                    PreferenceUtils.getInstance().setDefaultFirstTypeCode(defaultFirstKeMuTypeCode);
                                }
                                // A first-category row serves as a placeholder current subject
                                // until getSecondCategoryKeMu's query returns rows and replaces
                                // it.
                                currentSecondKeMu = keMuBeans.get(0);
                                // Chains the second query, which needs defaultFirstKeMuTypeCode
                                // assigned just above.
                                getSecondCategoryKeMu();
                            }

                        }

                        @Override
                        public void onFail(HandleHttpException.ResponseException e) {

                        }
                    }));
        }else{
            // Reached when the database is null or a default second subject is already stored; the
            // current subject is then rebuilt from the stored code and name only, and
            // secondKeMuList stays empty.
            if(!"".equals(PreferenceUtils.getInstance().getDefaultFirstTypeCode())){
                defaultFirstKeMuTypeCode = PreferenceUtils.getInstance().getDefaultFirstTypeCode();
            }
            if(currentSecondKeMu == null){
                // Reuses an existing bean when there is one, so any holder of it sees the new code
                // and name.
                currentSecondKeMu = new KeMuBean();
            }
            currentSecondKeMu.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
            currentSecondKeMu.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
        }
    }

    /**
     * 根据第一次科目,默认查询第二次第一个科目
     */
    private void getSecondCategoryKeMu() {
        // Skips the query when no first category is known; the subject state then stays as
        // initDefaultKeMu left it.
        if (!TextUtils.isEmpty(defaultFirstKeMuTypeCode)) {
            Observable
                    .fromCallable(() -> KeMuDataBaseDao.getInstance().queryKeMuSecondCategory(database, defaultFirstKeMuTypeCode))
                    .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<List<KeMuBean>>() {
                        @Override
                        public void onSuccess(List<KeMuBean> keMuBeans) {
                            // Only the first second-category row is kept, so the popup list starts
                            // with a single entry.
                            if (keMuBeans != null && keMuBeans.size() > 0) {
                                //填充列表
                                secondKeMuList.clear();
                                secondKeMuList.add(keMuBeans.get(0));
                                //重置第二次科目选中内容
                                if(!"".equals(PreferenceUtils.getInstance().getDefaultTypeCode())){
                                    // As in the result callbacks, a stored default overrides the
                                    // first row; in both branches the chosen code is also written
                                    // as the cached subject code.
                                    KeMuBean keMuBean = new KeMuBean();
                                    keMuBean.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
                                    keMuBean.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
                                    currentSecondKeMu = keMuBean;
                                    setKeMuChanged(keMuBean);
                                    PreferenceUtils.getInstance().setCacheKeMuCode(currentSecondKeMu.getTypeCode());
                                }else{
                                    currentSecondKeMu = keMuBeans.get(0);
                                    setKeMuChanged(keMuBeans.get(0));
                                    PreferenceUtils.getInstance().setCacheKeMuCode(currentSecondKeMu.getTypeCode());
                                }


                                //刷新页面
                                Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                                // Calls onResume directly on whatever fragment sits first in the
                                // fragment manager's list to force it to reload; this requires at
                                // least one fragment to be attached, or get(0) throws.
                                fragment.onResume();

                            }
                        }

                        @Override
                        public void onFail(HandleHttpException.ResponseException e) {

                        }
                    }));
        }
    }

    /**
     * 初始化选择第二次科目弹窗
     */
    private void initKeMuHelper() {
        // Wires the popup helper's three actions: the first two open ChooseKeMuActivity through
        // the two result launchers above, and the third switches subject in place.
        keMuHelper = new ChooseKeMuHelper(this) {
            @Override
            public void switchFirstKeMu() {
                //选择第一次考试科目
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                // Launched without extras; its result goes to startSwitchKeMuActivity, which also
                // updates the first category.
                startSwitchKeMuActivity.launch(intent);
            }

            @Override
            public void selectedMoreSecondKeMu() {
                //选择第二次考试科目
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                // Passes the current first category and the live secondKeMuList, so the chooser
                // can show what is already selected.
                intent.putExtra(ChooseKeMuActivity.KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE, defaultFirstKeMuTypeCode);
                intent.putExtra(ChooseKeMuActivity.KEY_SELECTED_KE_MU_LIST, secondKeMuList);
                startChooseKeMuActivity.launch(intent);
            }

            @Override
            public void switchSecondKeMuSelected(int index) {
                //切换第二次科目显示
                currentSecondKeMu = secondKeMuList.get(index);
                KeMuBean keMuBean = secondKeMuList.get(index);
                //刷新页面内容
                setKeMuChanged(keMuBean);
            }
        };
    }

    /**
     * 刷新页面内容
     */
    private void setKeMuChanged(KeMuBean keMuBean) {
        // The casts hold because initViewPager creates these listeners as TabHomePageFragment and
        // TabMyFragment; a page whose view has not been created yet is skipped and does not get
        // this change.
        if (tabHomePageChangeLister != null && ((TabHomePageFragment) tabHomePageChangeLister).getView() != null) {
            tabHomePageChangeLister.onSecondKeMuChanged(keMuBean);
        }
        if (tabMyChangeLister != null && ((TabMyFragment) tabMyChangeLister).getView() != null) {
            tabMyChangeLister.onSecondKeMuChanged(keMuBean);
        }
    }


    /*-------------- 页面事件传递方法 ---------------*/

    /**
     * 显示科目弹窗
     *
     * @param view 基准view
     */
    public void showKeMuPopup(View view) {
        // Makes sure the stored default subject appears in the popup by comparing type codes. For
        // example, a list [A] with stored code B becomes [A, B]; a second call finds B and adds
        // nothing, so each code is added at most once.
        if (!"".equals(PreferenceUtils.getInstance().getDefaultTypeCode())) {
            KeMuBean keMuBean = new KeMuBean();
            keMuBean.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
            keMuBean.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
            boolean exists = false;
            for (KeMuBean k :secondKeMuList
                 ) {
                // Each bean in the list needs a non-null type code, or equals throws here.
                if(k.getTypeCode().equals(keMuBean.getTypeCode())){
                    exists =  true;
                    break;
                }
            }
            if(exists == false){
                secondKeMuList.add(keMuBean);
            }
        }
        keMuHelper.showKeMuPopup(view, secondKeMuList);
    }

    /**
     * 获取当前选中的第二次科目
     */
    public KeMuBean getCurrentSecondKeMu() {
        // May be null until initDefaultKeMu or a chooser result assigns it.
        return currentSecondKeMu;
    }

    /**
     * 获取第二次选择的所有科目
     */
    public List<KeMuBean> getSecondKeMuList() {
        // Returns the field itself, not a copy, so callers see later updates and any change they
        // make alters this activity's list.
        return secondKeMuList;
    }

    /*-------------- 登录代码块 ---------------*/

    /**
     * 处理登录
     */
    private void handleLogin() {
        // An empty stored user id means a visitor login; otherwise the existing user's info is
        // refreshed.
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getUserId())) {
            doVisitorLogin();
        } else {
            loadUserInfo();
        }
    }

    /**
     * 游客登录
     */
    private void doVisitorLogin() {
        //获取唯一设备id
        String uuid = AndroidUtils.getUUID();
        LogUtils.logInfo("uuid = " + uuid);
        // The request carries the device id, fixed app code and version strings, and the channel
        // reported by ChannelUtils.
        Map<String, String> params = new HashMap<>();
        params.put("udid", uuid);
        params.put("appCode", "zzghs");
        params.put("versionNo", "zzghs_v1.0.0");
        params.put("channelNo", ChannelUtils.getChannel(this));
        NetworkRequestUtils.getInstance()
                .getService(APIService.class)
                .loginByVisitor(params)
                .compose(NetworkRequestUtils
                        .getInstance()
                        .schedulersTransform(new BaseObserver<BaseBean<UserBean>>() {
                            @Override
                            public void onSuccess(BaseBean<UserBean> mBaseModel) {
                                UserBean userBean = mBaseModel.getData();
                                // A response with no user data is ignored, leaving the visitor
                                // preferences unchanged.
                                if (userBean != null) {
                                    // Stores the visitor id, the visitor flag and the token, so
                                    // later requests can use the token.
                                    PreferenceUtils.getInstance().setVisitorUserId(userBean.getId());
                                    PreferenceUtils.getInstance().setVisitorLogin(true);
                                    PreferenceUtils.getInstance().setLoginToken(userBean.getToken());
                                }
                            }

                            @Override
                            public void onFail(HandleHttpException.ResponseException e) {
                            }
                        }));
    }

    /*-------------- 主页代码块 ---------------*/

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The order of additions sets the pager positions: 0 is the home page and 1 is "my",
        // matching the tab arrays.
        List fragmentList = new ArrayList<>();
        //创建fragment
        tabHomePageChangeLister = new TabHomePageFragment();
        tabMyChangeLister = new TabMyFragment();

        //添加
        fragmentList.add(tabHomePageChangeLister);
        fragmentList.add(tabMyChangeLister);

        HomeTabPagerAdapter homeTabPagerAdapter = new HomeTabPagerAdapter(this, fragmentList);
        binding.vpMain.setAdapter(homeTabPagerAdapter);
        // Swiping is disabled, so pages change only through the tab listener's setCurrentItem.
        binding.vpMain.setUserInputEnabled(false);
        // A limit of 3 is above the page count of 2, so both pages stay alive and can receive
        // subject changes while off screen.
        binding.vpMain.setOffscreenPageLimit(3);
    }

    /**
     * 初始化底部导航tab
     */
    private void initTab() {
        //清空原有的tab
        binding.tlMainTab.removeAllTabs();
        //添加tab
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets a custom view with an icon and a title; the selection listener later
            // finds those two views by id to restyle them.
            TabLayout.Tab tab = binding.tlMainTab.newTab();
            View view = layoutInflater.inflate(R.layout.layout_tab_main_custom_view, tab.view, false);
            ImageView iconView = view.findViewById(R.id.iv_tabMainCustomView);
            TextView titleView = view.findViewById(R.id.tv_tabMainCustomView);
            titleView.setText(tabTitles[i]);
            // Tab 0 is styled as selected up front because the listener is added after the tabs.
            if (i == 0) {
                //默认选中的icon和字体颜色
                iconView.setImageResource(tabSelectedIcons[0]);
                titleView.setTextColor(ResourceUtils.getColor(R.color.color_FE3E4F));
            } else {
                //默认没有选中的icon
                iconView.setImageResource(tabUnselectedIcons[i]);
            }
            // The custom view must be set before addTab, so getCustomView in the listener returns
            // it.
            tab.setCustomView(view);
            //添加到tabLayout中
            binding.tlMainTab.addTab(tab);
        }

        //添加选中事件,改变view的中颜色
        binding.tlMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches the tab to its selected icon and accent colour, then moves the pager to
                // the same position without animation; position indexes the tab arrays, so it must
                // stay below their length.
                View view = tab.getCustomView();
                if (view != null) {
                    int position = tab.getPosition();
                    ImageView iconView = view.findViewById(R.id.iv_tabMainCustomView);
                    iconView.setImageResource(tabSelectedIcons[position]);
                    TextView titleView = view.findViewById(R.id.tv_tabMainCustomView);
                    titleView.setTextColor(ResourceUtils.getColor(R.color.color_FE3E4F));
                    titleView.setText(tabTitles[position]);

                    //viewpage set
                    binding.vpMain.setCurrentItem(position, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected icon and grey title for the tab being left.
                View view = tab.getCustomView();
                if (view != null) {
                    int position = tab.getPosition();
                    ImageView iconView = view.findViewById(R.id.iv_tabMainCustomView);
                    iconView.setImageResource(tabUnselectedIcons[position]);
                    TextView titleView = view.findViewById(R.id.tv_tabMainCustomView);
                    titleView.setTextColor(ResourceUtils.getColor(R.color.color_8D8C8F));
                    titleView.setText(tabTitles[position]);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 检测题库更新
     */
    private void  checkUpdateQuestionBank(){
        // Requests shared data for the app code and the current network version; the reply decides
        // whether the local question bank is out of date.
        CommonNetworkRequestUtils commonNetwork = CommonNetworkRequestUtils.getInstance();
        commonNetwork
                .getService(APIService.class)
                .getCommonData("zzghs",commonNetwork.getNetworkRequestInfo().getVersion())
                .compose(CommonNetworkRequestUtils
                        .getInstance()
                        .schedulersTransform(new BaseObserver<BaseBean<CommonBean>>() {
                            @Override
                            public void onSuccess(BaseBean<CommonBean> bean) {
                                CommonBean commonData = bean.getData();
                                // Reads the update time of the local app version row from the
                                // database assigned in initDefaultKeMu.
                                String lastUpdateTime = AppDataBaseDao.getInstance().getLocationAppVersion(database).getUpdateTime();
                                // The prompt appears only when the server's update time differs
                                // from the local one and a download address is present. For
                                // example, a server time "T2" against a local "T1" with a
                                // non-empty address prompts; equal times do not.
                                if (!commonData.getUpdateTime().equals(lastUpdateTime) && commonData.getDbAddress().length() > 0){
                                    showUpdateQuestionBankDialog(commonData);
                                }
                            }

                            @Override
                            public void onFail(HandleHttpException.ResponseException e) {

                            }
                        }));
    }

    /**
     * Non-cancelable prompt: Cancel only closes it, while Download opens the progress dialog first
     * and then closes this one.
     */
    private void showUpdateQuestionBankDialog (CommonBean commonData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_update_msg, null);
        TextView mCancel = view.findViewById(R.id.tvCancel);
        TextView mDownload = view.findViewById(R.id.tvDownload);
        AlertDialog show = builder.setView(view).setCancelable(false).show();
        mCancel.setOnClickListener(v -> show.dismiss());
        mDownload.setOnClickListener(v -> {
            showDownload(commonData);
            show.dismiss();
        });
    }
    /**
     * Shows the update date and notes in a non-cancelable progress dialog, downloads the zip on a
     * worker thread, and drives the UI through Handler messages.
     */
    public void showDownload(CommonBean data){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_download_msg, null);
        TextView mTime = view.findViewById(R.id.tvUpdateDete);
        mTime.setText("题库更新日期："+data.getUpdateTime());
        TextView mMsg = view.findViewById(R.id.tvUpdateMsg);
        mMsg.setText(data.getUpdateContent());
        ProgressBar pbDownload = view.findViewById(R.id.pbDownload);
        TextView tvDownloadNum = view.findViewById(R.id.tvDownloadNum);
        AlertDialog downloadDialog = builder.setView(view).setCancelable(false).show();
        //题库数据库所在目录
        String zipPath = QuestionApplication.globalContext.getFilesDir().getParentFile().getPath();
        // Targets the databases directory beside the files directory. For example, a files dir of
        // /x/files gives /x/databases/, where the zip is saved and unpacked.
        zipPath = zipPath + "/databases/";
        String finalZipPath = zipPath;
        // Created on the thread that calls showDownload (here the click listener's UI thread), so
        // handleMessage can touch the dialog views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 1 carries a percentage in obj, 2 means the download finished, 3
                // means unzipping finished, and 4 means a failure.
                switch (msg.what) {
                    case 1:
                        //下载进度
                        int num = Integer.parseInt(msg.obj.toString());
                        // obj must be text that parses as an int, or parseInt throws on the
                        // handler thread.
                        pbDownload.setProgress(num);
                        tvDownloadNum.setText("已下载"+num+"%");
                        break;
                    case 2:
                        //下载完成，解压
                        tvDownloadNum.setText("下载完成，执行解压");
                        // Same file name that the download thread writes into finalZipPath.
                        String path1 = finalZipPath + "zzghs.zip";
                        try {
                            // Unpacks into the databases directory and hands this Handler to the
                            // unzip routine; any exception posts code 4 instead.
                            ZipUtils.UnZipFolder(path1, finalZipPath,this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendEmptyMessage(4);
                        }
                        break;
                    case 3:
                        //解压完成，重启应用
                        PackageManager pm = getApplication().getPackageManager();
                        // Builds the app's own launch intent to start it again after the new
                        // database is in place.
                        @SuppressLint("QueryPermissionsNeeded") Intent it = pm.getLaunchIntentForPackage(getApplication().getPackageName());
                        if (it != null) {
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getApplication().startActivity(it);
                        }
                        // Clearing the default second subject makes the next start's
                        // initDefaultKeMu query the new database again.
                        PreferenceUtils.getInstance().setDefaultTypeCode("");
                        // The process is killed after the relaunch request, so the restarted app
                        // runs in a fresh process.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        break;
                    case 4:
                        //下载或解压失败，关闭弹窗，继续使用原题库
                        downloadDialog.dismiss();
                        // Case 4 closes the dialog and keeps the existing question bank; it is the
                        // last case, so there is no fall-through.
                        Toast.makeText(getApplicationContext(), "题库更新失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The blocking download runs off the UI thread and reports progress and completion only
        // through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException from the download posts code 4, which closes the dialog and
                    // shows the failure toast.
                    new DownloadUtils().download(data.getDbAddress(), finalZipPath , "zzghs.zip", handler);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        }).start();
    }
}
