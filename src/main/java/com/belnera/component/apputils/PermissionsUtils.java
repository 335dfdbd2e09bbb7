/*
 * Requests Android runtime permissions through RxPermissions and reports each answer, and the
 * running totals, to a caller-supplied listener on the main thread. The group overload flattens
 * several permission arrays into one and passes it to the single-array overload. That overload
 * sorts every answer into a granted list or a refused list, then checks both lists against the
 * number requested. A private probe tests the record-audio permission by trying to start an
 * AudioRecord with the static settings declared here.
 */
package com.belnera.component.apputils;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.belnera.component.logger.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 请求权限工具
 */

public class PermissionsUtils {

    public static final String REFUSE_PERMISSIONS_REFUSE = "请求的部分权限被拒绝";
    /**
     * 拒绝授予请求获取手机信息权限
     */
    public static final String REFUSE_READ_PHONE_STATE = "请求读取手机信息权限被拒绝";
    /**
     * 拒绝授予请求的录音权限
     */
    public static final String REFUSE_RECORD_AUDIO = "请求录音权限被拒绝";
    /**
     * 拒绝授予请求读写储存卡权限
     */
    public static final String REFUSE_WRITE_EXTERNAL_STORAGE = "请求读写储存卡权限被拒绝";
    /**
     * 拒绝授予读取联系人权限
     */
    public static final String REFUSE_WRITE_CONTACTS = "请求读取联系人权限被拒绝";
    /**
     * 拒绝授予读取日历信息权限
     */
    public static final String REFUSE_READ_CALENDAR = "请求读取日历信息权限被拒绝";
    /**
     * 拒绝授予读取短信权限
     */
    public static final String REFUSE_READ_SMS = "请求读取短信权限被拒绝";
    /**
     * 拒绝授予定位权限
     */
    public static final String REFUSE_ACCESS_FINE_LOCATION = "请求定位权限被拒绝";
    /**
     * 拒绝授予请求相机权限
     */
    public static final String REFUSE_CAMERA = "请求相机权限被拒绝";
    /**
     * 指定音频源麦克风
     */
    private static int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * 指定采样频率(MediaRecoder的采样频率一般为8000hz/s,
     */
    private static int sampleRateInHz = 44100;
    /**
     * 指定捕获音频的声道数目.在AudioFormat类中指定用于此的常量
     */
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * 指定音频量化位数 ,在AudioFormaat类中指定了以下各种可能的常量。通常我们选择ENCODING_PCM_16BIT和ENCODING_PCM_8BIT
     * PCM代表的是脉冲编码调制，它实际上是原始音频样本。
     * 因此可以设置每个样本的分辨率为16位或者8位，16位将占用更多的空间和处理能力,表示的音频也更加接近真实。
     */
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;


    /**
     * Each hook has an empty body, so a caller overrides only the ones it needs. For each answer
     * the order is onGranted or onRefuse, then onCompleted, then the total checks onAllGranted,
     * onRefuseNotEmpty and onAllCompleted.
     */
    public static class PermissionListener {

        /**
         * 只要申请的某一个权限被用户赞同，就执行，参数是授予的权限
         */
        public void onGranted(String permission) {
        }

        /**
         * 只要申请的某一个权限被拒绝，就执行，参数是拒绝的权限和提示状态
         */
        public void onRefuse(String permission, boolean shouldShowRequestPermissionRationale) {
        }

        /**
         * 只要申请权限执行了，就执行，不管执行结果是否同意
         */
        public void onCompleted() {
        }

        /**
         * 在申请的权限都被同意时执行，参数是授予的权限的列表
         */
        public void onAllGranted(List<String> grantPermissions) {
        }

        /**
         * 申请的权限有任一被拒绝就执行，参数是拒绝的权限的列表
         */
        public void onRefuseNotEmpty(List<String> refusePermissions) {
        }

        /**
         * 在申请的权限都执行了（不管执行结果）就执行，参数是拒绝的权限的列表
         */
        public void onAllCompleted(List<String> refusePermissions) {
        }

    }


    /**
     * 授予多组权限认证
     *
     * @param activity 上下文
     * @param manifest 需要权限列表
     */
    public static void permissionsCheck(Activity activity, PermissionListener listener, String[]... manifest) {
        // A null outer array does nothing. The groups are appended in order, so {{A, B}, {C}}
        // becomes [A, B, C], and duplicates are kept.
        if (null != manifest) {
            ArrayList<String> manifestAll = new ArrayList<>();
            for (String[] str : manifest) {
                List<String> strings = Arrays.asList(str);
                manifestAll.addAll(strings);
            }
            // A String[] argument fits the String... overload without varargs expansion, so this
            // call goes to the single-array method and does not recurse.
            permissionsCheck(activity, listener, manifestAll.toArray(new String[manifestAll.size()]));
        }
    }


    /**
     * 动态授予一组权限认证
     *
     * @param activity 上下文
     * @param manifest 需要权限
     */
    public static void permissionsCheck(Activity activity, PermissionListener listener, String... manifest) {
        // These guards return without calling any listener hook, not even onAllCompleted.
        if (null == activity || null == manifest || manifest.length <= 0) {
            return;
        }
        // These lists last for the whole request and fill up as answers arrive. The listener
        // receives these same list objects, so they keep growing after they are handed over.
        final List<String> grantedPermissions = new ArrayList<>();
        final List<String> refusePermissions = new ArrayList<>();
        // requestEach emits one Permission per requested name. The map step returns each one
        // unchanged, and results are delivered on the main thread.
        new RxPermissions(activity)
                .requestEach(manifest)
                .map(new Function<Permission, Permission>() {
                    @Override
                    public Permission apply(Permission permission) throws Exception {
                        return permission;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(final Permission permission) throws Exception {
                        try {
                            // There are three outcomes: granted, refused while a rationale would
                            // still be shown, and refused with no rationale, such as after never
                            // ask again. Both refusal branches differ only in the flag passed to
                            // onRefuse.
                            if (permission.granted) {
                                // 用户已经同意该权限
                                LogUtils.myI("同意的权限：" + permission.name);
                                if (null != listener) {
                                    listener.onGranted(permission.name);
                                }
                                grantedPermissions.add(permission.name);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                LogUtils.myI("提示的拒绝权限：" + permission.name);
                                if (null != listener) {
                                    listener.onRefuse(permission.name, permission.shouldShowRequestPermissionRationale);
                                }
                                refusePermissions.add(permission.name);
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                LogUtils.myI("不提示的拒绝权限：" + permission.name);
                                if (null != listener) {
                                    listener.onRefuse(permission.name, permission.shouldShowRequestPermissionRationale);
                                }
                                refusePermissions.add(permission.name);
                            }
                            if (null != listener) {
                                listener.onCompleted();
                            }
                        } catch (Exception e) {
                            // An exception from a listener hook is printed and swallowed, so the
                            // total checks below still run.
                            e.printStackTrace();
                        }
                        // These checks run after every answer, not only the last. Example with
                        // three permissions where the second is refused: answer one matches
                        // nothing. Answer two fires onRefuseNotEmpty. Answer three fires
                        // onRefuseNotEmpty again and onAllCompleted (2 + 1 = 3). onAllGranted
                        // never fires.
                        try {
                            // This holds only when every answer was a grant and the count has
                            // reached the number requested, so it fires at the final answer.
                            if (grantedPermissions.size() == manifest.length) {
                                if (null != listener) {
                                    listener.onAllGranted(grantedPermissions);
                                }
                            }
                            if (!refusePermissions.isEmpty()) {
                                if (null != listener) {
                                    listener.onRefuseNotEmpty(refusePermissions);
                                }
                            }
                            // Each answer adds to exactly one list, so the sum reaches
                            // manifest.length at the final answer.
                            if (grantedPermissions.size() + refusePermissions.size() == manifest.length) {
                                if (null != listener) {
                                    listener.onAllCompleted(refusePermissions);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 判断录音权限是否打开
     *
     * @return 权限是否打开
     */
    private static boolean isGrantedAudioPermission() {
        // Opens a recorder at 44100 Hz, stereo, 16-bit PCM, using the minimum buffer for those
        // settings. It starts recording and reads the state back. Any state other than
        // RECORDSTATE_RECORDING, or any exception from construction or start, gives false.
        try {
            int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSize);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.myI(e.getMessage());
            return false;
        }
    }


}
