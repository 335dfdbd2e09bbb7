/*
 * A screen that hosts one ChatFragment in the fl_chat container. launcherActivity starts it with
 * the caller's bundle as intent extras. initView puts targetTitleName in the title bar, adds a
 * back button and hands the same bundle to a new fragment. Activity results received here are
 * passed on to that fragment.
 */
package com.belnera.dalbedor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.dalbedor.R;
import com.belnera.im.control.activity.ChatFragment;

/**
 * 聊天界面：承载 ChatFragment，Intent 的参数原样作为 ChatFragment 的参数
 * （targetUserIdOrLianId、messagetype、targetTitleName、conversationOrgId 等）。
 * 由 AppClassManager.getChatActivityClass() 提供给 IM 模块。
 */
public class ChatActivity extends BaseCommonActivity {

    public static void launcherActivity(Context context, Bundle extras) {
        // The bundle's entries become the intent extras that initView reads back.
        context.startActivity(new Intent(context, ChatActivity.class).putExtras(extras));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void initView() {
        // Falls back to an empty bundle, so a launch without extras shows an empty title and gives
        // the fragment empty arguments instead of null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getTitleBarViewHolder().setTitleText(extras.getString("targetTitleName", ""));
        getTitleBarViewHolder().addTitleBarBackBtn(this);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(extras);
        // replace swaps whatever is in fl_chat for the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, chatFragment).commit();
    }

    @Override
    protected void initData() {
    }

    /** ChatFragment asks for pictures (album, camera) through this activity: the results are the fragment's. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks the fragment up by container id instead of keeping a field, so it finds whichever
        // fragment is in fl_chat at that moment.
        Fragment chat = getSupportFragmentManager().findFragmentById(R.id.fl_chat);
        if (chat != null) {
            chat.onActivityResult(requestCode, resultCode, data);
        }
    }
}
