/*
 * Debug screen that lists every stored message and copies a message's text form to the clipboard
 * when its row is tapped. onCreate loads all messages ordered by time into the array field. It
 * shows the current user's message server URL and the message count in a header, reverses the
 * array and binds it to the list through the inner adapter. The adapter reads that same field.
 */
package com.belnera.im.control.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.R;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.engine.ChatEngineConfig;
import com.belnera.im.model.entity.MsgBean;

import java.util.ArrayList;
import java.util.Collections;

public class ShowDataActivity extends Activity{

    /**
     * Shared by onCreate, the click listener and the adapter. After onCreate, list positions are
     * indexes into this reversed list.
     */
    ArrayList<MsgBean> array;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        TextView show_tv= (TextView) findViewById(R.id.showserverurl_tv);
        // The cast requires the manager to return an ArrayList. The count in the header is taken
        // here, and reversing does not change it.
        array= (ArrayList<MsgBean>) MsgDataManager.getInstance(this).getAllMsgByTime();

        show_tv.setText(ChatEngineConfig.getInstance().getMsgServerUrl(ChatEngineConfig.getInstance().getCurLoginUserId())
                +"---------"+array.size()+"条数据");
        // The array is reversed in place before the adapter is attached, so the rows and the click
        // handler see the same order.
        Collections.reverse(array);
        final ListView listVIew= (ListView) findViewById(R.id.listview);
        listVIew.setAdapter(new ShowDataAdapter());
        listVIew.setOnItemClickListener(new CustomListView.OnItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same reversed array the adapter displays, so the copied
                // text is the text of the tapped row.
                String copy=array.get(position).toString();
                ClipboardManager cm; // 获得系统剪贴板
                cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(copy);
            }
        });
    }

    private class ShowDataAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new text view is created for every row and convertView is never reused. Each row
            // shows the message's toString, which is the same text copied on click.
            TextView tv=new CustomTextView(ShowDataActivity.this);
            tv.setText(array.get(position).toString());
            return tv;
        }
    }


}
