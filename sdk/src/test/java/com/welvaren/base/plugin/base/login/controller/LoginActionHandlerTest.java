package com.welvaren.base.plugin.base.login.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.ids.LoginButtonIds;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.net.SsjjHaiWaiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 001 login stack: the presenter's page reports to LoginActionHandler, which acts on the ids
 * the 001 panel's listeners send.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActionHandlerTest {

    @Test
    public void panelsDeleteEventRemovesTheSavedUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLoginAdapterImpl.getInstance().mContext = activity;
        UserManager users = BaseLoginAdapterImpl.getInstance().getUserManager();
        EmailUserInfo tom = new EmailUserInfo();
        tom.userId = "u1";
        tom.userName = "tom";
        users.saveUser(tom);
        users.setUser(tom, UserManager.KEY_CURRENT_USER);

        LoginPresenter presenter = new LoginPresenter(activity);
        presenter.setViewListener(new LoginActionHandler(activity, presenter));

        // As DeleteAccountConfirmListener sends it, through the page the presenter built.
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        params.addObj("deleteUser", tom);
        presenter.getHandler().listener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getDeleteButtonId(), false, params);

        assertTrue(users.getUsers().isEmpty());
        assertNull(users.getUser(UserManager.KEY_CURRENT_USER));
    }
}
