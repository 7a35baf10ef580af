/*
 * Sends real requests to BackendStandIn and checks that each listener type turns the reply into
 * the expected value: ObjectResponse gives a login object, ListResponse gives data.list and
 * DataListResponse gives data. It also checks that a failure status reaches onFailed with the
 * response code and the server's message. Each listener stores its result in a list, and await
 * runs the main looper until that list is filled.
 */
package com.talrera.wetool.io;

import android.os.Looper;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.model.BannerType;
import com.talrera.wetool.model.PosterKind;
import com.talrera.wetool.usercenter.bean.login;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request chain: AppUrl.getRequest → TalreraNoHttp → the backend stand-in → the reply parsed by
 * the io listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @BeforeClass
    public static void startBackend() {
        BackendStandIn.ensureStarted();
    }

    /** Runs the main looper until the list holds a value. */
    private static <T> T await(List<T> got) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all, with each round running tasks
        // queued on the main looper so that callbacks posted there can run.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", !got.isEmpty());
        // Only the first value is returned; any later ones in the list are ignored.
        return got.get(0);
    }

    @Test
    public void repliesAreParsedForEachListenerKind() throws Exception {
        // ObjectResponse: a third-party login creates the account and answers a login.
        final List<login> user = new ArrayList<>();
        TalreraRequestParams lp = AppUrl.getParams(AppUrl.LOGIN_URL);
        lp.add("third_type", "QQ");
        // A token unique to each run, so each run signs up a fresh account.
        lp.add("third_token", "req-" + System.nanoTime());
        lp.add("third_nick", "请求测试");
        AppUrl.getRequest(lp, new ObjectResponse<login>() {
            @Override
            public void onSuccess(login data) {
                user.add(data);
            }
        });
        login l = await(user);
        assertEquals("请求测试", l.getInfo().getNick());
        assertTrue(l.getToken().length() > 0 && l.getSid().length() > 0);

        // The library added a timestamp and signed the parameters in a header.
        Map<String, String> sent = BackendStandIn.lastParams.get(AppUrl.LOGIN_URL);
        // Thirteen digits is the length of a time in milliseconds since the epoch.
        assertTrue(sent.get("timestamp").matches("\\d{13}"));
        // Forty lowercase hex digits, the length of a SHA-1 digest in hex.
        assertTrue(BackendStandIn.lastHeaders.get(AppUrl.LOGIN_URL).get("sign").matches("[0-9a-f]{40}"));

        // ListResponse reads data.list, DataListResponse reads data itself.
        final List<List<BannerType>> banners = new ArrayList<>();
        AppUrl.getRequest(AppUrl.getParams(AppUrl.Banner), new ListResponse<BannerType>() {
            @Override
            public void onSuccess(List<BannerType> data) {
                banners.add(data);
            }
        });
        assertEquals("banner1.png", await(banners).get(0).getPic());

        final List<List<PosterKind>> kinds = new ArrayList<>();
        AppUrl.getRequest(AppUrl.getParams(AppUrl.PostClass), new DataListResponse<PosterKind>() {
            @Override
            public void onSuccess(List<PosterKind> data) {
                kinds.add(data);
            }
        });
        assertEquals("节日", await(kinds).get(0).getName());
    }

    @Test
    public void aFailureStatusReachesOnFailedWithTheServersMessage() throws Exception {
        final List<String> failed = new ArrayList<>();
        TalreraRequestParams lp = AppUrl.getParams(AppUrl.LOGIN_URL);
        // A phone number the server has no account for, so the login fails.
        lp.add("phone", "13000000000");
        lp.add("password", "x");
        AppUrl.getRequest(lp, new ObjectResponse<login>() {
            @Override
            public void onSuccess(login data) {
                failed.add("success");
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {
                failed.add(responseCode + " " + exception.getMessage());
            }
        });
        // The response code 500 and the exception message both reach onFailed; "success" in the
        // list would mean the failure had been treated as a reply.
        assertEquals("500 该手机号未注册", await(failed));
    }
}
