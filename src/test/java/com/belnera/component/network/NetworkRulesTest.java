package com.belnera.component.network;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.domain.DataInfo;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;
import standin.server.ApiError;
import standin.server.BackendServer;
import standin.server.Raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the request pipeline rests on, against the backend stand-in: token expiry, the base URL of a request,
 * and how BaseApi/HttpManager read the server's envelope and error replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkRulesTest {

    public interface TestService {
        @GET
        Observable<String> get(@Url String url);
    }

    /** What the request's listener, and HttpManager's listeners, were told. */
    static class Outcome<T> implements HttpOnNextListener<T> {
        boolean done;
        T result;
        String errorCode;
        Throwable error;

        @Override
        public void onNext(T t, String method) {
            result = t;
            done = true;
        }

        @Override
        public void onError(String code, Throwable e, String method) {
            errorCode = code;
            error = e;
            done = true;
        }
    }

    private BackendServer server;
    private final List<Object> parkedForConfig = new ArrayList<>();
    private final List<Object> parkedForToken = new ArrayList<>();
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        AppUrlManager.getInstance().setBaseUrl(server.url());
        AppTokenManager.getInstance().cleanInfo();
        HttpManager.appType = 2;
        HttpManager.getInstance().setOnRequestListener(new HttpManager.OnRequestListener() {
            @Override
            public void onRequestSystemConfig(Object params, boolean configLoaded) {
                parkedForConfig.add(params);
            }

            @Override
            public void onRequestToken(Object params) {
                parkedForToken.add(params);
            }
        });
        HttpManager.getInstance().setOnServerErrorListener(new HttpManager.OnServerErrorListener() {
            @Override
            public boolean onServerError(String code, String msg, String tag) {
                return true;
            }
        });
        server.route("GET", "/t/me", req -> {
            hits.incrementAndGet();
            return req.userId();
        });
        server.route("GET", "/t/object", req -> {
            JSONObject o = new JSONObject();
            o.put("code", 7);
            o.put("msg", "an object ctn");
            return o;
        });
        server.route("GET", "/t/array", req -> {
            JSONArray a = new JSONArray();
            a.add("x");
            a.add("y");
            return a;
        });
        server.route("GET", "/t/null", req -> null);
        server.route("GET", "/t/refused", req -> {
            throw new ApiError(41201, "机构不存在");
        });
        server.route("GET", "/t/202", req -> new Raw(202, "application/json",
                "{\"code\":53001,\"msg\":\"title\",\"desc\":\"description\"}".getBytes(StandardCharsets.UTF_8)));
        server.route("GET", "/t/401", req -> new Raw(401, "text/plain", "no".getBytes(StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() {
        server.stop();
        HttpManager.getInstance().setOnRequestListener(null);
        HttpManager.getInstance().setOnServerErrorListener(null);
    }

    private <T> BaseApi<T, TestService> api(final String path, Class<T> resultClass, Outcome<T> outcome) {
        BaseApi<T, TestService> api = new BaseApi<T, TestService>() {
            @Override
            public Observable<String> getObservable(TestService service) {
                return service.get(path);
            }
        };
        api.setServiceClazz(TestService.class).setResultClazz(resultClass).setShowProgress(false)
                .setOnNextListener(outcome);
        return api;
    }

    /** Sends the request and runs the main looper until its listener has heard back (at most ~5 s). */
    private static <T> Outcome<T> send(BaseApi<T, TestService> api, Outcome<T> outcome) throws InterruptedException {
        HttpManager.getInstance().executNetworkRequests(api);
        for (int i = 0; i < 250 && !outcome.done; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome;
    }

    private void signInWithStandInToken() {
        JSONObject token = server.store.issueToken("10001");
        AppTokenManager.getInstance().setAccessToken(token.getString("accessToken"));
        AppTokenManager.getInstance().setRefreshToken(token.getString("refreshToken"));
        AppTokenManager.getInstance().setExpireTime(token.getLongValue("expire"));
    }

    @Test
    public void tokenExpiryDecidesWhetherATokenRequestIsSentOrParked() throws Exception {
        // Signed out (no token) is not "expired": the request goes out and the stand-in refuses it (40001).
        assertFalse(AppTokenManager.getInstance().isTokenExpire());
        assertEquals("40001", sendParsed("t/me", String.class).errorCode);

        // The stand-in's expire is an absolute time in ms: its fresh token is valid, and the request carries it.
        signInWithStandInToken();
        assertFalse(AppTokenManager.getInstance().isTokenExpire());
        assertEquals("10001", sendParsed("t/me", String.class).result);
        assertEquals(2, hits.get());

        // Once that time has passed, a token request waits for a new token instead of going out.
        AppTokenManager.getInstance().setExpireTime(System.currentTimeMillis() - 1);
        assertTrue(AppTokenManager.getInstance().isTokenExpire());
        BaseApi<String, TestService> api = api("t/me", String.class, new Outcome<>());
        HttpManager.getInstance().executNetworkRequests(api);
        assertSame(api, parkedForToken.get(0));
        assertEquals(2, hits.get());
    }

    @Test
    public void theBaseUrlIsTakenWhenTheRequestIsMadeAndAnEmptyOneBootstrapsTheConfig() throws Exception {
        AppUrlManager urls = AppUrlManager.getInstance();
        urls.setNavigationUrl("http://navigation.example");
        urls.cleanInfo();
        assertEquals("http://navigation.example", urls.getNavigationUrl());

        // Without a gateway URL the request is handed to the system-config bootstrap, not sent.
        Outcome<JSONObject> outcome = new Outcome<>();
        BaseApi<JSONObject, TestService> early = api("t/object", JSONObject.class, outcome);
        HttpManager.getInstance().executNetworkRequests(early);
        assertEquals(1, parkedForConfig.size());
        assertSame(early, parkedForConfig.get(0));
        assertFalse(outcome.done);

        // A URL set later reaches requests made later; the parked one keeps its own until it is replayed with it.
        urls.setBaseUrl(server.url());
        assertEquals("", early.getBaseUrl());
        early.setPutToken(false);
        early.setBaseUrl(urls.getBaseUrl());
        send(early, outcome);
        assertEquals(7, outcome.result.getIntValue("code"));
    }

    @Test
    public void theEnvelopeIsUnwrappedByTheShapeOfCtn() throws Exception {
        signInWithStandInToken();
        // ctn object: the result class is parsed from ctn itself.
        Outcome<JSONObject> object = sendParsed("t/object", JSONObject.class);
        assertEquals("an object ctn", object.result.getString("msg"));

        // ctn array: the whole envelope is parsed, the list stays in ctn.
        Outcome<DataInfo> array = sendParsed("t/array", DataInfo.class);
        assertEquals(2000, array.result.getCode());
        assertEquals(JSONArray.parseArray("[\"x\",\"y\"]"), JSONArray.parseArray(array.result.getCtn()));

        // ctn null: success with nothing to parse.
        Outcome<JSONObject> empty = sendParsed("t/null", JSONObject.class);
        assertTrue(empty.done);
        assertNull(empty.errorCode);
        assertNull(empty.result);
    }

    @Test
    public void serverRefusalsReachTheListenerWithTheirCodesAnd401AsksForANewToken() throws Exception {
        signInWithStandInToken();
        // code != 2000 in the envelope: the server's code.
        assertEquals("41201", sendParsed("t/refused", JSONObject.class).errorCode);
        // HTTP 202: the code of the ErrorInfo body.
        assertEquals("53001", sendParsed("t/202", JSONObject.class).errorCode);

        // HTTP 401 counts as 40003 (access token expired): the request is handed back for a token refresh and
        // replay; its own listener hears nothing.
        Outcome<JSONObject> unauthorized = new Outcome<>();
        BaseApi<JSONObject, TestService> api = api("t/401", JSONObject.class, unauthorized);
        HttpManager.getInstance().executNetworkRequests(api);
        for (int i = 0; i < 250 && parkedForToken.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame(api, parkedForToken.get(0));
        assertFalse(unauthorized.done);
    }

    private <T> Outcome<T> sendParsed(String path, Class<T> type) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        return send(api(path, type, outcome), outcome);
    }
}
