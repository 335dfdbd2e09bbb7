// Stand-in for RxPermissions 0.9.x (not on Maven Central): emits one Permission per requested name,
// answered from Android's permission state. Permissions already granted are answered at once; the
// others are requested from the system through a headless fragment and answered when the system
// returns the user's decision.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity mActivity;
    private final RxPermissionsFragment mFragment;

    public RxPermissions(Activity activity) {
        mActivity = activity;
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        mFragment = fragment;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return request(permissions);
            }
        });
    }

    private Observable<Permission> request(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        final List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                // Permissions revoked by device policy are not singled out here, whereas the
                // library answers them at once as denied without asking.
                results.add(Observable.just(new Permission(permission, true, false)));
            } else {
                // A permission that is already awaiting an answer shares its subject and is asked
                // for again, whereas the library asks only for permissions that have no subject
                // yet.
                results.add(mFragment.subjectFor(permission));
                toRequest.add(permission);
            }
        }
        if (!toRequest.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mFragment.requestPermissions(toRequest.toArray(new String[0]),
                            RxPermissionsFragment.PERMISSIONS_REQUEST_CODE);
                }
            });
        }
        return Observable.concat(results);
    }
}
