/*
 * Hosts a drill-down of nested groups, one GroupsFragment per level, inside a single container.
 * enterFragment pushes a level: it records the group id and title in two parallel lists, shows the
 * title, and replaces the fragment while adding a back-stack entry. The top-left button and the
 * hardware back key both pop one level, restoring the previous title and id from the lists. At the
 * bottom level they close the activity instead. The two lists are saved in the instance state and
 * put back on recreation.
 */
package com.belnera.dalbedor.sh.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.member.ui.fragment.GroupsFragment;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class GroupQueryAndMemberActivity extends BaseCommonActivity {

    /**
     * Id and title of the level currently shown; initView seeds them from the launch intent, and
     * each pop back resets them from the tops of deptIds and titles.
     */
    private String title;
    private String groupId;

    /**
     * Stays null until enterFragment runs; initView calls enterFragment at its end, which is what
     * makes the back handlers below safe to use.
     */
    private FragmentManager fragmentManager;

    ViewHolder viewHolder;

    /**
     * deptIds and titles act as parallel stacks. Each holds one entry per enterFragment call, and
     * both are popped together, so their sizes track the fragment back-stack count.
     */
    private ArrayList<String> deptIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<String> savedIds = savedInstanceState.getStringArrayList("deptIds");
            ArrayList<String> savedTitles = savedInstanceState.getStringArrayList("titles");
            // Restores only when both lists were saved. addAll at index 0 places the saved levels
            // beneath anything already added.
            if (savedIds != null && savedTitles != null) {
                deptIds.addAll(0, savedIds);
                titles.addAll(0, savedTitles);
            }
        }
        setContentView(R.layout.sh_activity_group_query);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("deptIds", deptIds);
        outState.putStringArrayList("titles", titles);
    }

    @Override
    public void initView() {

        title = getIntent().getStringExtra("title");
        groupId = getIntent().getStringExtra("groupId");

        viewHolder = new ViewHolder(mRootView);

        viewHolder.ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pops only while more than one level is stacked. For example, with [root, A] the
                // entry A is removed, the title returns to root's, and the fragment pops. With
                // just [root] the activity finishes.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    //去除最后
                    deptIds.remove(deptIds.size() - 1);
                    titles.remove(titles.size() - 1);
                    //刷新
                    title = titles.get(titles.size() - 1);
                    groupId = deptIds.get(deptIds.size() - 1);
                    viewHolder.tv_title.setText(title);
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }

            }
        });

        enterFragment(groupId, title);
    }

    @Override
    public void initData() {
    }

    public void enterFragment(String deptId, String title) {

        // The bookkeeping must happen before the transaction so the lists grow in step with the
        // back stack; the pop handlers rely on that count matching.
        deptIds.add(deptId);
        titles.add(title);

        viewHolder.tv_title.setText(title);

        GroupsFragment scopFragment = new GroupsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deptId", deptId);
        bundle.putString("title", title);
        scopFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace plus addToBackStack(null) makes every level, including the first, a back-stack
        // entry. That is why the handlers compare the count against 1 rather than 0.
        transaction.replace(R.id.fl_contains, scopFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Starts this screen at a root group, which initView reads back from the "title" and "groupId"
     * extras.
     */
    public static void activityLauncher(Context context, String title, String groupId) {
        context.startActivity(new Intent(context, GroupQueryAndMemberActivity.class).putExtra("title", title).putExtra("groupId", groupId));
    }

    static class ViewHolder {
        LinearLayout ll_left;
        CustomTextView tv_title;
        FrameLayout fl_contains;
        View view;

        ViewHolder(View rootView) {
            this.view = rootView;
            this.ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
            this.tv_title = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.fl_contains = (FrameLayout) rootView.findViewById(R.id.fl_contains);
        }
    }

    /**
     * Back-key handling repeats the top-left button logic, so a change to one should be matched in
     * the other.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentManager.getBackStackEntryCount() > 1) {
                //去除最后
                deptIds.remove(deptIds.size() - 1);
                titles.remove(titles.size() - 1);
                //刷新
                title = titles.get(titles.size() - 1);
                groupId = deptIds.get(deptIds.size() - 1);
                viewHolder.tv_title.setText(title);
                fragmentManager.popBackStack();
            } else {
                finish();
            }
            // The back key is consumed here and super is skipped for it, because the custom pop
            // already happened above.
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
