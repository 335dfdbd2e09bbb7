/*
 * Lists search result items passed in through the intent and opens a detail screen for the tapped
 * one. activityLauncher stores the ArrayList as a Serializable extra under "data". initData reads
 * it back, wraps it in MyListAdapter for the ListView and, on a click, passes the item's id to
 * TianYanVipInfosActivity, or an empty string if the id is null. Each row shows the legal
 * representative and the name, with the search highlight tags converted to colored HTML.
 */
package com.belnera.dalbedor.sh.member.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.belnera.dalbedor.R
import com.belnera.dalbedor.sh.member.net.entity.TianYanSearch
import com.belnera.component.base.activity.BaseCommonActivity
import com.belnera.component.base.adapter.MyBaseAdapter

class TianYanVipListActivity : BaseCommonActivity() {
    private var data: java.util.ArrayList<TianYanSearch.ResultBean.ItemsBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tian_yan_vip_list)
    }

    override fun initView() {
        titleBarViewHolder.setTitleText("信用信息")
        titleBarViewHolder.addTitleBarBackBtn(this)
    }

    override fun initData() {
        // The cast expects the list that activityLauncher stored under "data"; if that extra is
        // absent, the null value fails the cast to a non-null type.
        data = intent.getSerializableExtra("data") as java.util.ArrayList<TianYanSearch.ResultBean.ItemsBean>
        // The same adapter instance backs the list and answers the click handler, so onItemClick
        // positions index this data.
        var adapter= MyListAdapter(mContext, data!!)
        findViewById<ListView>(R.id.listView).adapter=adapter
        findViewById<ListView>(R.id.listView).onItemClickListener = object:AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var bean= adapter.getItem(position)
                TianYanVipInfosActivity.activityLauncher(mContext,bean?.id?:"")
            }
        }
    }

    class MyListAdapter(context: Context, data: java.util.ArrayList<TianYanSearch.ResultBean.ItemsBean>) : MyBaseAdapter(context) {
        var data: java.util.ArrayList<TianYanSearch.ResultBean.ItemsBean>? = data

        override fun getCount(): Int {
            // Null data counts as zero rows.
            return data?.size ?: 0
        }

        override fun getItem(position: Int): TianYanSearch.ResultBean.ItemsBean? {
            return data?.get(position)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val holder: ViewHolder
            val view: View
            // A row is inflated and tagged with its ViewHolder only when there is no convertView;
            // otherwise the tag from that earlier inflation is reused, so every recycled view must
            // come from this adapter.
            if (convertView == null) {
                view = View.inflate(context, R.layout.list_item_vip, null)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val bean = getItem(position)
            // A null legalPersonName falls back to a fixed text placed after the label.
            holder.tv_farendaibiao?.text = "法人代表：" + Html.fromHtml(bean?.legalPersonName ?: "法人不可见")
            try {
                // Turn the search highlight tags into colored text
                val html: String= bean?.name!!.replace("<em>", "<font color='#00c5dc'>").replace("</em>", "</font>")
                holder.tv_name?.text = Html.fromHtml(html)
            }catch (e:Exception){
            }
            return view
        }

        /**
         * Holds the two text views, looked up once for each inflated row.
         */
        class ViewHolder(rootView: View) {
            var tv_name: TextView? = null
            var tv_farendaibiao: TextView? = null

            init {
                tv_name = rootView.findViewById<View>(R.id.tv_name) as TextView
                tv_farendaibiao = rootView.findViewById<View>(R.id.tv_farendaibiao) as TextView
            }
        }
    }

    companion object {

        /**
         * The parameter is a java.util.ArrayList so that it can be put into the intent as a
         * Serializable extra; initData reads it back under the same "data" key.
         */
        fun activityLauncher(context: Context, data: java.util.ArrayList<TianYanSearch.ResultBean.ItemsBean>) {
            context.startActivity(
                Intent(context, TianYanVipListActivity::class.java)
                    .putExtra("data", data))
        }
    }
}
