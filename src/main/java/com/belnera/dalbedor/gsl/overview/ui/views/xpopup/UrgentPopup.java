/*
 * Bottom sheet that fills six TextViews from the constructor arguments once its layout is
 * inflated. It closes from the close button as well as from the dimmed background inherited from
 * BasePopupView.
 */
package com.belnera.dalbedor.gsl.overview.ui.views.xpopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.ui.views.xpopup.core.BottomPopupView;

/**
 * 催办弹窗：显示被催办组织的名称、联系人和负责人的姓名电话、地址，点“关闭”收起。
 */
public class UrgentPopup extends BottomPopupView {

    /**
     * Kept in the same order as the ids array in onCreate; entry i of one goes into view i of the
     * other.
     */
    private final String[] texts;

    public UrgentPopup(@NonNull Context context, String orgName, String contactName, String contactMobile,
                       String leaderName, String leaderMobile, String address) {
        super(context);
        texts = new String[]{orgName, contactName, contactMobile, leaderName, leaderMobile, address};
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_urgent;
    }

    @Override
    protected void onCreate() {
        // Runs once, on the first show, after BasePopupView has inflated popup_urgent, so the rows
        // can be found here but not in the constructor.
        super.onCreate();
        int[] ids = {R.id.tv_urgent_org, R.id.tv_urgent_contact, R.id.tv_urgent_contact_mobile,
                R.id.tv_urgent_leader, R.id.tv_urgent_leader_mobile, R.id.tv_urgent_address};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(texts[i]);
        }
        findViewById(R.id.tv_urgent_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
