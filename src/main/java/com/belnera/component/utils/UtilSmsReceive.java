/*
 * Builds a BroadcastReceiver that turns SMS-received broadcasts into text per sender and hands
 * each to an OnSmsReceiveListener. A long message arrives in several parts; they are concatenated
 * per originating address in arrival order, and then the listener is called once for each sender.
 * On API 19 and above, Telephony.Sms.Intents.getMessagesFromIntent parses the intent; older
 * versions read the raw "pdus" extra. The caller must register the returned receiver for the
 * SMS-received action and hold the RECEIVE_SMS permission.
 */
package com.belnera.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.HashMap;
import java.util.Set;

/**
 * 需要权限 <uses-permission
 * android:name="android.permission.RECEIVE_SMS"></uses-permission>
 *
 */

public class UtilSmsReceive {
    /**
     * A null listener is allowed; messages are still parsed, but nothing is delivered.
     */
    public static BroadcastReceiver getSmsBroadcastReceiver(
            final OnSmsReceiveListener onSmsReceive) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action check ignores any other broadcast the receiver is registered for.
                if ("android.provider.Telephony.SMS_RECEIVED".equals(intent
                        .getAction())) {
                    // getMessagesFromIntent exists only from API 19, so older devices decode each
                    // PDU by hand.
                    if (Build.VERSION.SDK_INT < 19) {
                        SmsMessage[] sms = null;
                        try {
                            // Each entry of the "pdus" extra is the byte[] of one message part.
                            Object[] pdusObjs = (Object[]) intent.getExtras()
                                    .get("pdus");

                            sms = new SmsMessage[pdusObjs.length];
                            HashMap<String, String> saveacsms = new HashMap<String, String>(
                                    pdusObjs.length);
                            for (int i = 0; i < pdusObjs.length; i++) {
                                sms[i] = SmsMessage
                                        .createFromPdu((byte[]) pdusObjs[i]);
                                // Joins parts from the same sender, so parts "ab" and "cd" become
                                // "abcd".
                                if (saveacsms.containsKey(sms[i]
                                        .getOriginatingAddress())) {
                                    saveacsms.put(sms[i].getOriginatingAddress(),
                                            saveacsms.get(sms[i]
                                                    .getOriginatingAddress())
                                                    + sms[i].getMessageBody());
                                } else {
                                    saveacsms.put(sms[i].getOriginatingAddress(),
                                            sms[i].getMessageBody());
                                }

                            }
                            // HashMap iteration order is unspecified, so senders are reported in
                            // no fixed order.
                            Set<String> keySet = saveacsms.keySet();
                            for (String keyString : keySet) {
                                if (onSmsReceive != null)
                                    onSmsReceive.onSmsReceived(keyString,
                                            saveacsms.get(keyString));
                            }

                        } catch (Exception e) {
                            // Any exception, including one thrown by the listener, is printed, and
                            // the rest of this broadcast is skipped.
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            SmsMessage[] sms = Telephony.Sms.Intents
                                    .getMessagesFromIntent(intent);
                            HashMap<String, String> saveacsms = new HashMap<String, String>(
                                    sms.length);
                            for (SmsMessage sms1 : sms) {
                                if (saveacsms.containsKey(sms1
                                        .getOriginatingAddress())) {
                                    saveacsms.put(sms1.getOriginatingAddress(),
                                            saveacsms.get(sms1
                                                    .getOriginatingAddress())
                                                    + sms1.getMessageBody());
                                } else {
                                    saveacsms.put(sms1.getOriginatingAddress(),
                                            sms1.getMessageBody());
                                }
                            }
                            Set<String> keySet = saveacsms.keySet();
                            for (String keyString : keySet) {
                                if (onSmsReceive != null)
                                    onSmsReceive.onSmsReceived(keyString,
                                            saveacsms.get(keyString));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Called once per distinct sender in each broadcast, with that sender's joined message text.
     */
    public interface OnSmsReceiveListener {
        /**
         * @param smsSender   the sms sender（短信发件人）
         * @param smsBodyText the sms content（短信正文）
         */
        public void onSmsReceived(String smsSender, String smsBodyText);
    }
}
