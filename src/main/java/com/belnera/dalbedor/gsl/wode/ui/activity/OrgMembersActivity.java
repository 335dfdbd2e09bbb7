/*
 * Lets the user drill down through levels of organization members. Each level is an
 * OrgMembersFragment shown in fl_contains, and the fragment back stack is kept in step with the
 * title bar and with two parallel lists, deptIds and titles. enterFragment pushes one element onto
 * each list and one transaction onto the back stack. initView enters the root level with an empty
 * deptId. The title-bar back button and the hardware back key pop one level while more than one is
 * left, restore the previous title and groupId, and finish the activity at the root. Both lists go
 * through the saved instance state.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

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
import com.belnera.dalbedor.gsl.wode.ui.fragment.OrgMembersFragment;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class OrgMembersActivity extends BaseCommonActivity {

    private String groupId;
    private String firmId;
    private String title;
    private FragmentManager fragmentManager;

    public static void startOrgMembersActivity(Context context, String groupId, String firmId, String title) {
        // firmId is stored under the key "orgId", and initView reads it back from that key.
        context.startActivity(new Intent(context, OrgMembersActivity.class).putExtra("groupId", groupId).putExtra("orgId", firmId).putExtra("title", title));
    }

    ViewHolder viewHolder;
    /**
     * Element i of deptIds and of titles describes back-stack entry i, and the last element is the
     * level on screen. Every push and pop changes both lists together.
     */
    private ArrayList<String> deptIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_orgmembers);
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        groupId = getIntent().getStringExtra("groupId");
        firmId = getIntent().getStringExtra("orgId");

        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With more than one entry, the last element is dropped from each list and the new
                // last one is read. For example, deptIds ["", d1] and titles [T, T1] become
                // groupId "" and title T before the pop.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    deptIds.remove(deptIds.size() - 1);
                    titles.remove(titles.size() - 1);
                    title = titles.get(titles.size() - 1);
                    groupId = deptIds.get(deptIds.size() - 1);
                    viewHolder.tv_title.setText(title);
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }

            }
        });
        // The root level uses an empty deptId together with firmId and the launch title.
        enterFragment("", firmId, title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("deptIds", deptIds);
        outState.putStringArrayList("titles", titles);
    }

    /**
     * The restored back stack sits below the root level that initView enters again, so the saved
     * entries go below the ones already in the lists.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<String> savedDeptIds = savedInstanceState.getStringArrayList("deptIds");
        ArrayList<String> savedTitles = savedInstanceState.getStringArrayList("titles");
        if (savedDeptIds != null && savedTitles != null) {
            deptIds.addAll(0, savedDeptIds);
            titles.addAll(0, savedTitles);
        }
    }

    /**
     * Adds one back-stack entry and one element to each list, which keeps their sizes equal.
     * fragmentManager is assigned here and the back handlers read it, so they need initView's
     * first call to have happened.
     */
    public void enterFragment(String deptId, String orgId, String title) {
        deptIds.add(deptId);
        titles.add(title);
        viewHolder.tv_title.setText(title);
        OrgMembersFragment scopFragment = new OrgMembersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deptId", deptId);
        bundle.putString("orgId", orgId);
        bundle.putString("title", title);
        scopFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_contains, scopFragment);
        // The root fragment also gets a back-stack entry, which is why the back handlers compare
        // against 1 rather than 0.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_left;
        public CustomTextView tv_title;
        public LinearLayout ll_add;
        public FrameLayout fl_contains;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
            this.tv_title = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.fl_contains = (FrameLayout) rootView.findViewById(R.id.fl_contains);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title-bar handler. The back key never reaches super, whether a level is
        // popped or the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentManager.getBackStackEntryCount() > 1) {
                deptIds.remove(deptIds.size() - 1);
                titles.remove(titles.size() - 1);
                title = titles.get(titles.size() - 1);
                groupId = deptIds.get(deptIds.size() - 1);
                viewHolder.tv_title.setText(title);
                fragmentManager.popBackStack();
            } else {
                finish();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
