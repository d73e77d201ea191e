/*
 * Checks the app's web pages under Robolectric: the login screen's agreement and privacy links,
 * the pop-up ad page with its JavaScript bridge, and the full-screen avatar viewer. Each test
 * builds an activity, reads the intent it started through PreferActivityTest.started and builds
 * the next activity from that intent, following navigation one hop at a time. Page loads are
 * checked through the WebView shadow's last loaded URL, and page contents by fetching the same
 * path from the backend stub over HTTP. setUp takes a backend already past the first start from
 * PreferActivityTest.pastFirstStart, and tearDown stops it.
 */
package com.tordania.android.web;

import static com.tordania.android.TestApp.click;
import static com.tordania.android.ui.home.PreferActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordania.android.R;
import com.tordania.android.TestApp;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.ui.home.PreferActivityTest;
import com.tordania.android.ui.set.AvatarBigActivity;
import com.tordania.android.ui.view.MyWebView;
import com.tordania.android.ui.view.image.ShowImageActivity;
import com.tordania.android.util.StartupPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PreferActivityTest.pastFirstStart();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
    }

    /** W1: the agreement and privacy links of the login screen open those pages; the backend serves their paths. */
    @Test
    public void w1AgreementAndPrivacyPages() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView links = login.findViewById(R.id.fragment_login_privacyPolicyText);
        // The spans are taken in text order: the first must open the user agreement and the second
        // the privacy policy, so swapping the two links in the text would break both asserts.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);

        spans[0].onClick(links);
        String agreement = loadedUrl(started(login, WebViewActivity.class));
        assertEquals("https://app.example/user_agreement.html", agreement);
        // Only the path of the loaded URL is kept and fetched from the test server, so the backend
        // must serve the page under that same path.
        assertTrue(get(server.baseUrl() + new URL(agreement).getPath()).contains("<h1>用户协议</h1>"));

        spans[1].onClick(links);
        String privacy = loadedUrl(started(login, WebViewActivity.class));
        assertEquals("https://app.example/user_privacy.html", privacy);
        assertTrue(get(server.baseUrl() + new URL(privacy).getPath()).contains("<h1>隐私政策</h1>"));
    }

    /** W2: the pop-up ad opens its page from the backend; the page's JS bridge opens a role's chat and goes back to Home. */
    @Test
    public void w2AdPageAndJsBridge() throws IOException {
        StartupPrefs.consumeFirstOpenHome();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opening search first brings up the teen-mode dialog; cancelling it lets the ad dialog
        // appear next, which the wait below catches.
        click(home.findViewById(R.id.activity_home_searchRel));
        assertEquals(HomeActivity.SEARCH, home.currentPage);
        click(TestApp.shownDialog().findViewById(R.id.bottomdialog_teenmode_cancel));
        TestApp.idleUntil(() -> TestApp.shownDialog() != null);
        click(TestApp.shownDialog().findViewById(R.id.dialog_ad_img));

        AdWebActivity ad = Robolectric.buildActivity(AdWebActivity.class, started(home, AdWebActivity.class)).setup().get();
        MyWebView web = ad.findViewById(R.id.activity_adweb_webview);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl() + "/app/topic/"));
        assertTrue(get(url).contains("<h1>治愈时光</h1>"));
        assertTrue(TestApp.text(ad.getWindow().getDecorView()).contains("新角色上线"));

        // The object registered under the JavaScript name Android is called directly, as page
        // script would call it.
        AdWebActivity.JsBridge bridge = (AdWebActivity.JsBridge) shadowOf(web.webView).getJavascriptInterface("Android");
        bridge.chat("1682359954588135424");
        RoleItemBean role = (RoleItemBean) started(ad, ChatRoomActivity.class).getSerializableExtra("roleItemBean");
        assertEquals("1682359954588135424", role.id);
        // lable_content must hold the ad URL without its query string; if the URL had no '?',
        // indexOf gives -1 and substring throws, failing the test.
        assertEquals(url.substring(0, url.indexOf('?')), role.lable_content);
        bridge.home();
        // Lets any work queued by home() run before checking that the ad page finished and Home
        // switched back to its HOME page.
        TestApp.idle();
        assertTrue(ad.isFinishing());
        assertEquals(HomeActivity.HOME, home.currentPage);
    }

    /** W3: the big avatar opens full screen from the server's file; a tap closes it. */
    @Test
    public void w3ImageViewer() {
        // Signed in so that the avatar comes from the server's file store, which the imageUrl
        // check below expects.
        TestApp.signIn(server, "13800000003");
        AvatarBigActivity avatar = Robolectric.buildActivity(AvatarBigActivity.class).setup().get();
        click(avatar.findViewById(R.id.activity_avatarbig_avatarBigImg));
        Intent intent = started(avatar, ShowImageActivity.class);
        assertTrue(intent.getStringExtra("imageUrl").startsWith(server.baseUrl() + "/oss/"));
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        ImageView photo = viewer.findViewById(R.id.activity_showimage_photoview);
        // The photo loads asynchronously; only once the file is fetched and decoded does the view
        // hold a BitmapDrawable.
        TestApp.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        click(photo);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Builds a WebViewActivity from the captured intent and returns the URL its inner WebView was
     * asked to load; assertNotNull fails plainly if the layout lacks the view.
     */
    private static String loadedUrl(Intent intent) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        MyWebView web = page.findViewById(R.id.activity_webview);
        assertNotNull(web);
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    /**
     * Unlike the helper in ShareJobsTest, an IOException here propagates to the test method, which
     * declares it.
     */
    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
