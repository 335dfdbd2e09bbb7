/*
 * Covers the review actions on registrations. Approve and refuse are started through the JS bridge
 * of a registration's H5 detail page. bridgeOfDetailPage reaches that bridge by opening m1001a's
 * dashboard and tapping the registration's row, and call then invokes a bridge method by name and
 * idles. The other tests hand the chosen attendees to their screens as a sticky EventBus list
 * before starting them. They then check what the standIn server stores: one SMS row per recipient,
 * the remark text, and the attendee's labels.
 */
package com.belnera.meet;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.start.AppHost;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.ui.control.activity.AddMeetLabelActivity;
import com.belnera.meet.ui.control.activity.AddRecoderActivity;
import com.belnera.meet.ui.control.activity.AgreeActivity;
import com.belnera.meet.ui.control.activity.MeetDetailInfoActivity;
import com.belnera.meet.ui.control.activity.RefuseActivity;
import com.belnera.meet.ui.control.activity.SendSMSAcivity;
import com.belnera.meet.ui.control.activity.WebJSActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Approving and refusing registrations (from the registration's H5 page), bulk SMS and remarks. */
public class MeetReviewTest extends MeetTestBase {

    /**
     * Rows are matched to applyIds through the dashboard's data list, so the row index follows the
     * server's order rather than a fixed position. The loaded page URL must carry the same
     * applyId.
     */
    private Object bridgeOfDetailPage(String applyId) {
        Activity dashboard = dashboard("m1001a");
        List<String> ids = new ArrayList<>();
        for (ApplyInfo a : MeetReviewTest.<ArrayList<ApplyInfo>>field(dashboard, "data")) {
            ids.add(a.applyId);
        }
        clickRow((android.widget.ListView) AppHost.view(dashboard, "list_meetnoconfirmdetail"), ids.indexOf(applyId));
        Activity web = host.next();
        assertTrue(web instanceof WebJSActivity);
        WebView webView = (WebView) AppHost.view(web, "webView");
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl().contains("/h5/meetInfo/meetingSignUpDetail?applyId=" + applyId));
        return Shadows.shadowOf(webView).getJavascriptInterface("androidJsInterface");
    }

    private static void call(Object bridge, String method, String... args) throws Exception {
        // Every bridge method used here takes only Strings, so all parameter types are
        // String.class and the argument count picks the overload. For example, three args look up
        // method(String, String, String).
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        StandInRule.idle();
    }

    /**
     * Closes the screens left open, then opens a new dashboard so its counts are loaded afresh
     * from the server.
     */
    private Activity dashboardAfter() {
        host.close();
        return dashboard("m1001a");
    }

    @Test
    public void approveAndRefuseChangeTheRegistrationAndTheDashboard() throws Exception {
        call(bridgeOfDetailPage("a101"), "meetingSignUpAgree", "a101", "陈刚", "m1001a");
        Activity agree = host.next();
        assertTrue(agree instanceof AgreeActivity);
        assertTrue(text(agree, "tv_send_content").contains("已确认参会"));
        AppHost.click(AppHost.view(agree, "tv_sendmsg"));
        // Approval sets approvalStatus to 2, and the refusal below sets it to 3. The SMS row is
        // found by applyId, and its text must open with the attendee's name.
        assertEquals(2, apply("a101").getIntValue("approvalStatus"));
        JSONObject sms = standIn.server().store.find("meetSms", "applyId", "a101");
        assertTrue(sms.getString("text").startsWith("尊敬的陈刚"));

        // Ends the agree screen and dashboard so the next bridgeOfDetailPage starts from a fresh
        // dashboard.
        host.close();
        call(bridgeOfDetailPage("a102"), "meetingSignUpRefuse", "a102", "刘洋", "m1001a");
        Activity refuse = host.next();
        assertTrue(refuse instanceof RefuseActivity);
        assertEquals("收件人：刘洋", text(refuse, "tv_send_members"));
        AppHost.click(AppHost.view(refuse, "tv_sendmsg"));
        assertEquals(3, apply("a102").getIntValue("approvalStatus"));

        // the dashboard counts follow: 4 registered, 2 confirmed (a101 now, a103 before)
        Activity dashboard = dashboardAfter();
        assertEquals("4", text(dashboard, "tv_signup_count"));
        assertEquals("2", text(dashboard, "tv_confirm_count"));
        // 50.00% is 2 confirmed out of 4 registered; refusing a102 changes neither count.
        assertEquals("50.00%", text(dashboard, "tv_pro"));
    }

    @Test
    public void bulkSmsGoesToTheChosenAttendeesAndRemarksAreStored() {
        ArrayList<ApplyInfo> chosen = new ArrayList<>();
        for (String id : new String[]{"a201", "a202"}) {
            ApplyInfo info = new ApplyInfo();
            info.applyId = id;
            info.name = apply(id).getString("name");
            chosen.add(info);
        }
        // postSticky keeps the list on EventBus, so SendSMSAcivity still receives it when it
        // registers after being started.
        EventBus.getDefault().postSticky(chosen);
        Activity sms = start(SendSMSAcivity.class, "meetingId", "m1001b");
        assertEquals("收件人：周杰、吴芳", text(sms, "tv_recipient"));
        // One character is below the 4-character minimum, so sending is refused with a toast.
        AppHost.type(sms, "et_content", "短");
        AppHost.click(AppHost.view(sms, "tv_send"));
        assertEquals("短信内容最少4个字", AppHost.latestToast());
        AppHost.type(sms, "et_content", "座谈会下午两点开始");
        AppHost.click(AppHost.view(sms, "tv_send"));
        // Two rows carry the same text, one for each chosen attendee, a201 and a202.
        assertEquals(2, standIn.server().store.where("meetSms", s -> "座谈会下午两点开始".equals(s.getString("text"))).size());

        Activity remark = start(AddRecoderActivity.class, "applyId", "a201");
        AppHost.type(remark, "et_recoder", "需要安排前排座位");
        AppHost.click(AppHost.view(remark, "tv_save"));
        assertEquals("需要安排前排座位", apply("a201").getString("remark"));

        // a stored note longer than the 200-character cap opens cut to 200 (it crashed the screen)
        StringBuilder stored = new StringBuilder();
        // Each append adds 8 characters, so the loop stops after 32 appends at 256 characters,
        // above the 200 cap.
        while (stored.length() < 250) {
            stored.append("需要安排前排座位");
        }
        Activity edit = start(AddRecoderActivity.class, "applyId", "a201", "record", stored.toString());
        assertEquals(stored.substring(0, 200), text(edit, "et_recoder"));
    }

    @Test
    public void labelsAreAddedToTheChosenAttendee() {
        ApplyInfo info = new ApplyInfo();
        info.applyId = "a201";
        info.name = "周杰";
        ArrayList<ApplyInfo> chosen = new ArrayList<>();
        chosen.add(info);
        EventBus.getDefault().postSticky(chosen);
        Activity labels = start(AddMeetLabelActivity.class, "meetId", "m1001b");
        android.view.ViewGroup pool = (android.view.ViewGroup) AppHost.view(labels, "lbl_labels");
        // m1001b's label pool starts with two labels; typing VIP and tapping tv_add makes three.
        assertEquals(2, pool.getChildCount());
        AppHost.type(labels, "et_label", "VIP");
        AppHost.click(AppHost.view(labels, "tv_add"));
        assertEquals(3, pool.getChildCount());
        AppHost.clickText(labels, "嘉宾");
        List<String> names = new ArrayList<>();
        for (Object l : apply("a201").getJSONArray("label")) {
            names.add(((JSONObject) l).getString("labelName"));
        }
        // The stored labels keep the order they were attached in: VIP first, then the label
        // clicked by its text.
        assertEquals(java.util.Arrays.asList("VIP", "嘉宾"), names);
    }
}
