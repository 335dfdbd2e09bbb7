/*
 * Writes a count into a title TextView as "name(count)". The name comes from the organization
 * record for iacId when one exists, and otherwise from the text already shown.
 */
package com.belnera.dalbedor.gsl.home.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.base.MyApplication;

public class TitleStringUtil {
    public static void setTitleTextCount(long iacId, TextView tv_title, int count) {
        if (tv_title != null) {
            String iacName = NativeDataManager.getInstance(MyApplication.getInstance()).getOrgName(iacId + "");
            if (TextUtils.isEmpty(iacName)) {
                CharSequence charSequence = tv_title.getText();
                if (charSequence != null) {
                    String title = charSequence.toString();
                    if (title != null) {
                        // With no stored name, a trailing "(...)" is replaced: with count 5,
                        // "Members(3)" becomes "Members(5)" and "Members" also becomes
                        // "Members(5)". Text that ends with ")" but whose last "(" is at index 0,
                        // or that has no "(", is left unchanged.
                        boolean isContainCount = title.endsWith(")");
                        if (isContainCount) {
                            int last = title.lastIndexOf("(");
                            if (last > 0) {
                                title = title.substring(0, last);
                                tv_title.setText(title + "(" + count + ")");
                            }
                        } else {
                            tv_title.setText(title + "(" + count + ")");
                        }
                    }
                }
            } else {
                tv_title.setText(iacName + "(" + count + ")");
            }

        }
    }
}
