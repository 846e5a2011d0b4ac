/*
 * Process-wide login helper with no state of its own. isLogin reads PreferenceUtils and
 * loginSuccess writes to it, so reading the preference directly gives the same answer.
 * loginSuccess copies the user's id, token, phone as userName, VIP flag, typeCode as vipId and VIP
 * due date in one pass.
 */
package com.teldedor.zhuguanhushi.view.helper;

import com.teldedor.zhuguanhushi.network.entity.UserBean;
import com.teldedor.zhuguanhushi.utils.PreferenceUtils;

/**
 * 登录状态，统一保存在PreferenceUtils
 */
public class LoginSingleton {

    private static final LoginSingleton INSTANCE = new LoginSingleton();

    private LoginSingleton() {
    }

    public static LoginSingleton getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return PreferenceUtils.getInstance().isLogin();
    }

    /**
     * 登录成功，记录用户信息
     */
    public void loginSuccess(UserBean user) {
        PreferenceUtils preference = PreferenceUtils.getInstance();
        preference.setLogin(true);
        preference.setLoginUserId(user.getId());
        preference.setLoginToken(user.getToken());
        preference.setUserName(user.getPhone());
        preference.setVip(user.isVip());
        preference.setVipId(user.getTypeCode());
        preference.setVipDueDateStr(user.getVipDueDateStr());
    }
}
