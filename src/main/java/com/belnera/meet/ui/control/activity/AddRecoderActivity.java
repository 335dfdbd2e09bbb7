/*
 * Lets the user add or edit a note on one application, identified by applyId, and limits the note
 * to 200 characters while typing. An existing note passed in switches the title to edit mode and
 * pre-fills the field. Saving sends the trimmed text, posts a ManagerMeetEvent carrying it,
 * returns it as the activity result and closes the screen.
 */
package com.belnera.meet.ui.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.ui.event.ManagerMeetEvent;

import org.greenrobot.eventbus.EventBus;

public class AddRecoderActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    private String applyId;
    private String record;


    public static void startAddRecoderActivity(Context context,String applyId){
        Intent intent = new Intent(context,AddRecoderActivity.class);
        intent.putExtra("applyId",applyId);
        context.startActivity(intent);
    }


    /**
     * Request code 100 and the "record" result extra let the caller read back the saved text. The
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public static void startAddRecoderActivity(Context context,String applyId,String record){
        Intent intent = new Intent(context,AddRecoderActivity.class);
        intent.putExtra("applyId",applyId);
        intent.putExtra("record",record);
        ((Activity)context).startActivityForResult(intent,100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrecoder);
        initView();
    }

    @Override
    protected void initView() {
        applyId = getIntent().getStringExtra("applyId");
        record = getIntent().getStringExtra("record");
        viewHolder = new ViewHolder(mRootView);
        // A missing or empty record means add mode.
        if(TextUtils.isEmpty(record)){
            viewHolder.tv_title.setText("添加备注");
        }else{
            viewHolder.tv_title.setText("编辑备注");
        }
        viewHolder.et_recoder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                /** 得到当前EditText输入的内容 */
                if (charSequence.length() > 0) {
                    /** 得到光标结束位置 ,超过最大数后记录刪除*/
                    Editable editable = viewHolder.et_recoder.getText();
                    // When the text grows past 200 characters it is cut back to the first 200. For
                    // example, pasting that brings a 195-character note to 210 keeps characters 0
                    // to 199 and drops the rest.
                    final int charMaxNum = 200;
                    if (editable.length() > charMaxNum) {
                        // The cursor end is saved before setText, because setText moves the
                        // cursor.
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        /** 截取新字符串 */
                        String newStr = str.substring(0, charMaxNum);//超过限定长度的字符串，不要

                        // setText runs this watcher again, but the new length is exactly 200,
                        // which fails the check, so it does not loop.
                        viewHolder.et_recoder.setText(newStr);
                        editable = viewHolder.et_recoder.getText();

                        /** 新字符串的长度 */
                        int newLen = editable.length();
                        /** 旧光标位置超过字符串长度 */
                        if (selEndIndex > newLen) {
                            // Keeps the old cursor place when it still fits: a cursor at 210 is
                            // clamped to 200, while one at 50 stays at 50.
                            selEndIndex = editable.length();
                        }
                        /** 设置新光标所在的位置 */
                        Selection.setSelection(editable, selEndIndex);
                        Toast.makeText(AddRecoderActivity.this, "记录内容应小于" + charMaxNum + "字", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        viewHolder.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewHolder.tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });


    }

    @Override
    protected void initData() {
        // Pre-fills only in edit mode, with the cursor placed after the last character.
        if(!TextUtils.isEmpty(record)){
            viewHolder.et_recoder.setText(record);
            viewHolder.et_recoder.setSelection(viewHolder.et_recoder.getText().length());
        }
    }

    private void commit(){
        // Trimmed, so a note of only spaces is rejected below, and the trimmed text is what gets
        // saved and returned.
        final String content = viewHolder.et_recoder.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtils.showToast("备注内容不能为空");
            return;
        }
        HttpOnNextListener httpOnNextListener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String ok, String serviceName) {
                ToastUtils.showToast("操作成功");
                // The event carries the saved text, and the result intent repeats it for callers
                // that used startActivityForResult.
                EventBus.getDefault().post(new ManagerMeetEvent(ManagerMeetEvent.ADD_RECORD_TYPE, content));
                Intent intent = new Intent();
                intent.putExtra("record",content);
                setResult(RESULT_OK,intent);
                AddRecoderActivity.this.finish();
            }
            @Override
            public void onError(String code, Throwable throwable, String serviceName) {
            }
        };
        // Sent through the application's shared HTTP manager. Only onNext finishes the activity,
        // so on failure the screen stays open.
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).record(applyId, content, httpOnNextListener));
    }


    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_back;
        public CustomTextView tv_title;
        public CustomTextView tv_save;
        public EditText et_recoder;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_back = (CustomTextView) rootView.findViewById(R.id.tv_back);
            this.tv_title = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.tv_save = (CustomTextView) rootView.findViewById(R.id.tv_save);
            this.et_recoder = (EditText) rootView.findViewById(R.id.et_recoder);
        }

    }
}
