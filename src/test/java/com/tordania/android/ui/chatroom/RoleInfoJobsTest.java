package com.tordania.android.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordania.android.TestApp;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RoleInfoJobsTest {
    private static final String BOT = "1682359954588135424";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.startBackend();
        UserInfo.getInstance().logoOut();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RoleInfoActivity open(String commentId, int page) {
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleInfoActivity.class);
        intent.putExtra("roleItemBean", role);
        intent.putExtra("commentId", commentId);
        intent.putExtra("pageIndex", page);
        return Robolectric.buildActivity(RoleInfoActivity.class, intent).setup().get();
    }

    private static String screen(RoleInfoActivity activity) {
        return TestApp.text(activity.getWindow().getDecorView());
    }

    /** R1: the profile shows the role from bot/get.do and its comments from comment/query.do. */
    @Test
    public void r1ViewProfileShowsRoleAndComments() {
        RoleInfoActivity activity = open(null, 0);
        TestApp.idleUntil(() -> screen(activity).contains("林小满") && screen(activity).contains("小满的咖啡真的好喝！"));
        String text = screen(activity);
        assertTrue(text, text.contains("街角咖啡店的店主"));
        assertTrue(text, text.contains("角色评价（1）"));
    }
}
