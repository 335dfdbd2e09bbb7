/*
 * Full-screen host that places a new MapFragment into the fl_map container and shows nothing else
 * itself.
 */
package com.belnera.dalbedor.sh.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.overview.ui.fragment.MapFragment;
import com.belnera.component.base.activity.BaseCommonActivity;

/**
 * 全屏会员地图：MapFragment 自带标题栏，地图点由粘性 AreaEvent 带入
 */
public class VipMapActivity extends BaseCommonActivity {

    /**
     * Puts orgId and title into the launching intent under these exact keys, so any code that
     * reads them must use the same strings.
     */
    public static void activityLauncher(Context context, String orgId, String title) {
        context.startActivity(new Intent(context, VipMapActivity.class)
                .putExtra("orgId", orgId)
                .putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_map_sh);
    }

    @Override
    protected void initView() {
        // Uses replace rather than add, so if initView runs again a new fragment takes the old
        // one's place instead of being stacked over it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_map, new MapFragment()).commit();
    }

    @Override
    protected void initData() {
    }
}
