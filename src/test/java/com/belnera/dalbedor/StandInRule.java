package com.belnera.dalbedor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import io.reactivex.plugins.RxJavaPlugins;

import standin.server.BackendServer;
import standin.server.routes.AccountRoutes;

/**
 * Test fixture shared by the helpers' tests: starts the backend stand-in on a free port, points the app at it through
 * the host setting (system property {@code dalbedor.standin}) and, on request, signs a seed user in the way the login
 * screens leave the app (token, profile and chosen unit stored, login system recorded), so a test can open a main
 * screen directly.
 * <pre>
 *   &#64;Rule public StandInRule standIn = new StandInRule();
 *   ... standIn.signIn("13800000002", "1001");   // NGO user 10002, unit 1001 -> MainActivity screens
 *   ... standIn.signIn("13900000003", "2001");   // COC user 10003, chamber 2001 -> ShMainActivity screens
 *   standIn.server().store ...                    // the stand-in's records
 * </pre>
 */
public class StandInRule extends ExternalResource {
    /** The host setting read by HttpManager: scheme://host:port of the stand-in. */
    public static final String PROPERTY = "dalbedor.standin";

    private BackendServer server;

    /** Rx tasks scheduled and not yet run (the app's requests run on Rx schedulers), with the real time they were scheduled. */
    private static final Map<Object, Long> RX_TASKS = new ConcurrentHashMap<>();

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0);
        System.setProperty(PROPERTY, server.url());
        RX_TASKS.clear();
        RxJavaPlugins.setScheduleHandler(run -> {
            Object key = new Object();
            RX_TASKS.put(key, Instant.now().toEpochMilli());
            return () -> {
                try {
                    run.run();
                } finally {
                    RX_TASKS.remove(key);
                }
            };
        });
    }

    @Override
    protected void after() {
        RxJavaPlugins.setScheduleHandler(null);
        System.clearProperty(PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    public BackendServer server() {
        return server;
    }

    /**
     * Signs the user with this mobile number in to the unit orgId, as LoginActivity/OrgsActivity (NGO unit) or
     * ShLoginActivity (COC chamber) would: a fresh token pair from the stand-in, the profile and the unit stored in the
     * app's preferences and in its in-memory config, and the login system recorded for the launcher.
     */
    public void signIn(String mobile, String orgId) {
        JSONObject user = server.store.find("users", "mobileNo", mobile);
        JSONObject org = server.store.find("orgs", "orgId", orgId);
        if (user == null || org == null) {
            throw new IllegalArgumentException("no seed user " + mobile + " or org " + orgId);
        }
        JSONObject login = AccountRoutes.loginReply(server.store, user);
        JSONObject firm = AccountRoutes.firmBean(server.store, org, user);
        boolean coc = "sh".equals(org.getString("system"));
        try {
            Object userInfo = JSON.parseObject(login.toJSONString(), Class.forName("com.dalbedor.baseinfo.database.entity.UserInfoBean"));
            Object firmBean = JSON.parseObject(firm.toJSONString(), Class.forName("com.dalbedor.baseinfo.database.entity.FirmBean"));
            Object token = call(userInfo, "getToken");
            Object profile = call(userInfo, "getUserProfile");
            Class<?> sp = Class.forName("com.dalbedor.baseinfo.utils.AppSpUtils");
            callStatic(sp, "setToken", token);
            callStatic(sp, "setUserInfo", profile);
            callStatic(sp, "saveLOginPhone", mobile);
            callStatic(sp, "saveFirmInfo", firmBean);
            Object app = callStatic(Class.forName("com.dalbedor.baseinfo.BaseInfoApplication"), "getInstance");
            Object config = call(app, "getApplicationConfigInfo");
            call(config, "setTokenInfo", token);
            call(config, "setUserInfo", profile);
            call(config, "setFirmBean", firmBean);
            callStatic(Class.forName("com.belnera.dalbedor.base.splashmanager.RecordLoginSys"), "saveLoginSys", coc ? 1 : 0);
            Class<?> http = Class.forName("com.belnera.component.network.retrofit_rx.http.HttpManager");
            http.getField("appType").setByte(null, (byte) (coc ? 3 : 2));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's session classes are not built yet", e);
        }
    }

    /**
     * Lets the app's background requests finish: runs the main looper's due tasks until no Rx task (a request, its
     * reply on the main thread) has been pending, no picture is loading and the app's pool has no task for a short
     * quiet spell; at most about 5 s. A task pending longer than 3 s (a timer) no longer counts. Delayed main-looper
     * tasks are left to the test's clock (ShadowLooper.idleFor).
     */
    public static void idle() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = appPool();
        int quiet = 0;
        for (int round = 0; round < 250 && quiet < 3; round++) {
            main.idle();
            long now = Instant.now().toEpochMilli();
            boolean busy = false;
            for (long scheduled : RX_TASKS.values()) {
                busy |= now - scheduled < 3000;
            }
            // a picture Glide is still fetching or decoding on its own threads
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread.getName().startsWith("glide-") && thread.getState() == Thread.State.RUNNABLE;
            }
            // the app's own pool (ThreadPoolUtil: a picture compressed and listed, a message published)
            busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy || !main.isIdle() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        main.idle();
    }

    private static ThreadPoolExecutor appPool() {
        try {
            Field pool = Class.forName("com.belnera.im.model.engine.ThreadPoolUtil").getDeclaredField("threadPool");
            pool.setAccessible(true);
            return (ThreadPoolExecutor) pool.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's thread pool is not built yet", e);
        }
    }

    private static Object call(Object target, String name, Object... args) throws ReflectiveOperationException {
        return find(target.getClass(), name, args.length).invoke(target, args);
    }

    private static Object callStatic(Class<?> type, String name, Object... args) throws ReflectiveOperationException {
        return find(type, name, args.length).invoke(null, args);
    }

    private static Method find(Class<?> type, String name, int count) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
