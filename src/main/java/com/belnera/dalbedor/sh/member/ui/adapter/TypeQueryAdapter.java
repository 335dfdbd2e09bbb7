/*
 * BaseQuickAdapter form of the member row: convert sets the name, hides the description and picks
 * the icon by memberType. Types other than person and organization fall back to the enterprise
 * icon.
 */
package com.belnera.dalbedor.sh.member.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;

import java.util.List;

public class TypeQueryAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    private boolean misShow = true;

    public TypeQueryAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBean item) {
        helper.setText(R.id.tv_name, item.name);
        helper.getView(R.id.tv_des).setVisibility(View.GONE);
        int memberType = item.memberType;
        if (memberType ==ShConstantInfo.MEMBER_TYPE_PERSIOSN){
            ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_person);
        }else if (memberType==ShConstantInfo.MEMBER_TYPE_ORGANIZATION){
            ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_tuanti);
        }else {
            ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_qiye);
        }
        // Taps on the right icon go to the owner's item-child click listener; no row action is set
        // here, unlike TypeAdapter, which opens the more menu itself.
        helper.addOnClickListener(R.id.iv_right);
    }


}
