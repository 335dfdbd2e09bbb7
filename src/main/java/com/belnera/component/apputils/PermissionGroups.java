/*
 * Constant arrays of runtime permissions grouped by feature, each passed as a whole to a
 * permission check. The storage, phone and location groups ask for two related permissions
 * together, such as fine and coarse location.
 */
package com.belnera.component.apputils;

import android.Manifest;

/**
 * 运行时权限分组，传给 PermissionsUtils.permissionsCheck
 */
public class PermissionGroups {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};

    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
}
