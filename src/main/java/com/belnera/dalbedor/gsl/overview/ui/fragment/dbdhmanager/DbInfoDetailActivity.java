/*
 * Displays a detail layout whose views are found once in initView. Tapping the ll container closes
 * the screen, and initData loads nothing, so the name, duty and picture fields are not filled by
 * this code.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;

public class DbInfoDetailActivity extends BaseCommonActivity {
    ViewHolder viewHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbinfodetail);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        // The whole ll container acts as a back control, finishing the activity on any tap.
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Caches the layout's widgets after one round of id lookups.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll;
        TextView tv_edit;
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_duty;
        TextView tv_dec;

        ViewHolder(View view) {
            this.view = view;
            ll = view.findViewById(R.id.ll);
            tv_edit = view.findViewById(R.id.tv_edit);
            iv_pic = view.findViewById(R.id.iv_pic);
            tv_name = view.findViewById(R.id.tv_name);
            tv_duty = view.findViewById(R.id.tv_duty);
            tv_dec = view.findViewById(R.id.tv_dec);
        }
    }
}
