// Stand-in for RxPermissions 0.9.x's headless fragment (not on Maven Central): asks Android for the
// permissions and passes each answer to the subject waiting for it.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Permission>> mSubjects = new HashMap<>();

    synchronized ReplaySubject<Permission> subjectFor(String permission) {
        ReplaySubject<Permission> subject = mSubjects.get(permission);
        if (subject == null) {
            // A ReplaySubject, where the library uses a PublishSubject, so an answer that arrives
            // before concat subscribes to this subject is still delivered.
            subject = ReplaySubject.create();
            mSubjects.put(permission, subject);
        }
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject;
            synchronized (this) {
                subject = mSubjects.remove(permissions[i]);
            }
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
