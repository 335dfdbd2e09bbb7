/*
 * Binds each MemberBean into a list row. It shows the name, picks an icon by member type, lets
 * taps on the mark view reach the adapter's child-click listener, and sets the icon's left margin
 * in code.
 */
package com.belnera.dalbedor.gsl.overview.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.search.net.entity.MemberBean;
import com.belnera.component.apputils.DensityUtil;

import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public MemberListAdapter(int layoutResId, @Nullable List<MemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBean item) {
        helper.setText(R.id.tv_orgname, item.name);
        // Any member type other than the person and enterprise constants falls through to the
        // third icon.
        if (item.memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
            helper.setImageResource(R.id.ib_pic, R.mipmap.icon_person);
        } else if (item.memberType == GslConstantInfo.MEMBER_TYPE_ENTERPRISE) {
            helper.setImageResource(R.id.ib_pic, R.mipmap.icon_qiye);
        } else {
            helper.setImageResource(R.id.ib_pic, R.mipmap.icon_tuanti);
        }
        helper.addOnClickListener(R.id.iv_mark);
        ImageView ib_pic = helper.getView(R.id.ib_pic);
        // The cast requires the icon's parent to be a LinearLayout; another parent layout type
        // would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ib_pic.getLayoutParams();
        // 16 dp is converted to pixels so the margin scales with screen density.
        layoutParams.leftMargin = DensityUtil.dp2px(16f);
        ib_pic.setLayoutParams(layoutParams);
    }
}
