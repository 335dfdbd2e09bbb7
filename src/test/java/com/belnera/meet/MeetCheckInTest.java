package com.belnera.meet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.belnera.component.qrscan.view.CaptureFragment;
import com.belnera.dalbedor.start.AppHost;
import com.belnera.meet.ui.control.activity.ConfirmActiveActivity;
import com.belnera.meet.ui.control.activity.MeetScannerActivity;
import com.belnera.meet.ui.control.activity.QRCodeActivity;
import com.belnera.meet.ui.control.activity.SignUpResultActiveActivity;
import com.belnera.meet.ui.control.activity.SignUpResultActivity;
import com.belnera.meet.ui.control.fragment.MeetCaptureFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scanning an attendee's sign-in code checks them in once; the sign-in QR of a meeting shows its sign-in page. */
public class MeetCheckInTest extends MeetTestBase {

    /**
     * The content is a JSON string nested inside JSON, so code("m1","a1") yields
     * {"type":2,"content":"{\"meetingId\":\"m1\",\"applyId\":\"a1\"}"}.
     */
    private static String code(String meetingId, String applyId) {
        return "{\"type\":2,\"content\":\"{\\\"meetingId\\\":\\\"" + meetingId + "\\\",\\\"applyId\\\":\\\"" + applyId + "\\\"}\"}";
    }

    /** The scanner screen decodes this text, as its camera would. */
    private Activity scan(String meetId, String text) throws Exception {
        Activity scanner = start(MeetScannerActivity.class, "meetId", meetId, "reportName", "");
        MeetCaptureFragment fragment = (MeetCaptureFragment) ((FragmentActivity) scanner).getSupportFragmentManager()
                .findFragmentById(com.belnera.meet.R.id.captureFragment);
        Method handle = CaptureFragment.class.getDeclaredMethod("handleDecode", Result.class, Bitmap.class);
        handle.setAccessible(true);
        // The Result has no raw bytes or points and the bitmap is null. The scanner must finish
        // itself after handling it.
        handle.invoke(fragment, new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.isFinishing());
        return host.next();
    }

    private Activity checkIn(String applyId) throws Exception {
        // The scanner is opened for meeting m1001b and reads a code for that same meeting.
        Activity confirm = scan("m1001b", code("m1001b", applyId));
        assertTrue(confirm instanceof ConfirmActiveActivity);
        ((ConfirmActiveActivity) confirm).select("b1");
        AppHost.click(AppHost.view(confirm, "tv_ok"));
        Activity result = host.next();
        assertTrue(result instanceof SignUpResultActiveActivity);
        return result;
    }

    @Test
    public void attendeeCodeSignsInOnceAndOtherCodesAreRefused() throws Exception {
        // A first check-in sets approvalStatus to 4 and stores exactly one sign-in row for a201.
        Activity first = checkIn("a201");
        assertEquals("签到成功", text(first, "tv_result"));
        assertEquals(4, apply("a201").getIntValue("approvalStatus"));
        assertEquals(1, standIn.server().store.where("meetSignins", s -> "a201".equals(s.getString("applyId"))).size());

        host.close();
        Activity second = checkIn("a201");
        assertEquals("重复签到", text(second, "tv_result"));
        // A repeat scan reports it, and still only one row exists.
        assertEquals(1, standIn.server().store.where("meetSignins", s -> "a201".equals(s.getString("applyId"))).size());

        host.close();
        Activity unconfirmed = checkIn("a203");
        assertEquals("未确认参会", text(unconfirmed, "tv_result"));

        host.close();
        // A scanner opened for m1001b reads a code for m1001a and ends on the failure screen.
        Activity foreign = scan("m1001b", code("m1001a", "a101"));
        assertTrue(foreign instanceof SignUpResultActivity);
        assertEquals("非本次会议签到二维码", text(foreign, "tv_fail_content"));
    }

    @Test
    public void signInQrCarriesTheMeetingsSignInPage() throws Exception {
        // Opened with type 3, which appears as needConfirm=3 in the URL checked below.
        Activity qr = start(QRCodeActivity.class, "meetId", "m1001d", "meetName", "迎新年茶话会", "type", 3);
        assertEquals("迎新年茶话会", text(qr, "tv_meet_name"));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) AppHost.view(qr, "iv_qrcode")).getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an ARGB int array, which RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // read as the plain code it is: zxing's finder misses about one in a hundred clean synthetic codes (the port varies)
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // A prefix check; the decoded URL is the failure message.
        assertTrue(url, url.startsWith(standIn.server().url() + "/h5/meetingSignIn?meetingId=m1001d&needConfirm=3"));
    }
}
