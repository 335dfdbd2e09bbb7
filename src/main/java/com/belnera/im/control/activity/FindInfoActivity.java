/*
 * Searches the current conversation's messages by keyword and opens the chat at a chosen result.
 * The SearchView reports submits, which run setresult: it queries MsgDataManager with the
 * conversation id and shows either the result list or a notice. Tapping a result starts the chat
 * activity class from AppClassManager, reusing extras from an open chat activity and adding the
 * message id. A keyboard listener shows the search cursor only while the keyboard is visible.
 */
package com.belnera.im.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.appmanager.AppClassManager;
import com.belnera.component.listener.KeyboardChangeListener;
import com.belnera.im.R;
import com.belnera.im.control.adapter.FindInfoAdapter;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.control.view.SearchView;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.NoDoubleClickUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class FindInfoActivity extends Activity implements SearchView.SearchViewListener {
	
	/** 热搜板数据 */
	private List<String> hintData;
	/** 自动补全列表数据 */
	private List<String> autoCompleteData;
	/** 搜索结果列表 数据 */
	private ArrayList<MsgBean> resultData;
	/** 搜索结果的数据库的数据 */
	private List<MsgBean> dbData;
	/** 热搜版适配器 */
	private ArrayAdapter<String> hintAdapter;
	/** 自动补全数据适配 */
	private ArrayAdapter<String> autoCompleteAdapter;
	/** 搜索结果适配器 */
	private FindInfoAdapter resultAdapter;
	private SearchView searchView;
	private ListView lvResults;
	private TextView notify_tv;
    private View inflate;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflate = View.inflate(this, R.layout.findinfo, null);
        setContentView(inflate);
        PushAgent.getInstance(this).onAppStart();
        // The conversation id is read before initViews, and each search is scoped to it.
        cid = InitIMManager.getInstance().getConversitionID();
        initViews();
	}
    String cid ;
	private void initViews() {
		lvResults = (ListView)findViewById(R.id.main_lv_search_results);
		notify_tv = (TextView)findViewById(R.id.notify_tv);
		searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setFocusable(true);
		resultAdapter = new FindInfoAdapter(FindInfoActivity.this);
		lvResults.setAdapter(resultAdapter);
		
		// 设置监听
		searchView.setSearchViewListener(this);
		
		// 搜索结果列表item项点击事件
		lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

                // The chat opens only when isNotDoubleClick returns true; false does nothing.
                if (!NoDoubleClickUtil.isNotDoubleClick()){

                }else{
                    // resultData is the list from the last search, so position indexes the rows
                    // shown.
                    MsgBean msgBean = resultData.get(position);
                    Intent intent =  new Intent(FindInfoActivity.this, AppClassManager.getInstance().getChatActivityClass());
                    ArrayList<Activity> arr = AppActivityManager.getInstance().getActivityManager();
                    // Extras come from the first open activity whose class name matches the chat
                    // class. If none matches, the chat starts with no extras at all, not even
                    // intent_from and poi.
                    for (Activity activity : arr){
                        if (activity.getClass().getName().equals(AppClassManager.getInstance().getChatActivityClass().getName())){

                            intent.putExtras(activity.getIntent().getExtras());
                            intent.putExtra("intent_from","findinfo");
                            // poi carries the chosen message's id as an Integer.
                            intent.putExtra("poi",Integer.valueOf(msgBean.getId()));
                            break;
                        }
                    }
                    startActivity(intent);
                }
			}
		});

        // The cursor starts hidden; the keyboard listener below turns it on only while the
        // keyboard is up.
        searchView.getEtInput().setCursorVisible(false);

		//监听键盘显示状态，控制光标是否显示
		new KeyboardChangeListener(inflate).setKeyboardLisener(new KeyboardChangeListener.KeyboardListener() {
			@Override
			public void onKeyboardChange(boolean isShow, int keyboardHeight) {

				searchView.getEtInput().setCursorVisible(isShow);
			}
		});
	}

	private void setresult(String string){

		// Null or empty text only shows a toast and leaves the current results on screen.
		if(TextUtils.isEmpty(string)){
			Toast.makeText(this,"搜索关键字不能为空",Toast.LENGTH_SHORT).show();
			return;
		}
		// The old list is cleared in place before the field is pointed at the new query result, so
		// anything still holding the old list sees it empty.
		if(resultData != null){
			resultData.clear();
		}
		resultData = (ArrayList<MsgBean>) MsgDataManager.getInstance(this).GetUserList(cid,string);
		// A null or empty result hides the list and shows notify_tv instead.
		if(resultData != null && resultData.size() != 0){
			lvResults.setVisibility(View.VISIBLE);
			notify_tv.setVisibility(View.GONE);
			resultAdapter.setData(resultData);
		}
		else{
			lvResults.setVisibility(View.GONE);
			notify_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取自动补全的数据
	 * 
	 * @param text
	 */
	private void getAutoCompleteData(String text) {
		// Runs the same full search as getResultData.
		setresult(text);

	}
	
	/**
	 * 获取搜索结果的数据
	 * 
	 * @param text
	 */
	private void getResultData(String text) {

		setresult(text);
	}
	
	/**
	 * Typing triggers no search; results change only through onSearch and onDelete.
	 */
	@Override
	public void onRefreshAutoComplete(String text) {
	}

	@Override
	public void onSearch(String text) {
		// 更新搜索结果数据
		getResultData(text);
	}

	@Override
	public void onDelete() {
		// 清空搜索结果
		if(resultData != null) {
			resultData.clear();
			resultAdapter.notifyDataSetChanged();
		}
		// The list is shown and notify_tv hidden even when no search has run yet.
		lvResults.setVisibility(View.VISIBLE);
		notify_tv.setVisibility(View.GONE);
	}
	
}
