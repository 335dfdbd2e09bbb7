/*
 * Lists company search hits that are passed in whole through the intent and opens the detail
 * screen for a tapped hit. activityLauncher stores the list as the Serializable "data" extra.
 * initData casts it back and hands it to MyListAdapter, which renders each item's highlighted name
 * and legal representative. A tap looks the item up by position and passes its id to
 * TianYanVipInfosActivity.activityLauncher.
 */
package com.belnera.dalbedor.gsl.search.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belnera.dalbedor.R
import com.belnera.dalbedor.gsl.search.net.entity.TianYanSearch
import com.belnera.component.base.activity.BaseCommonActivity
import com.belnera.component.base.adapter.MyBaseAdapter

import kotlinx.android.synthetic.main.activity_tian_yan_vip_list.*

import java.util.ArrayList

class TianYanVipListActivity : BaseCommonActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tian_yan_vip_list)
    }

    override fun initView() {
        titleBarViewHolder.setTitleText("信用信息")
        titleBarViewHolder.addTitleBarBackBtn(this)
    }

    private var data: ArrayList<TianYanSearch.ResultBean.ItemsBean>? = null
    override fun initData() {
        // The extra must be the ArrayList written by activityLauncher; the cast does not check the
        // element type.
        data = intent.getSerializableExtra("data") as ArrayList<TianYanSearch.ResultBean.ItemsBean>
        val adapter: MyListAdapter = MyListAdapter(mContext, data!!)
        listView.setAdapter(adapter)
        listView.setOnItemClickListener { parent, view, position, id ->
            var item: TianYanSearch.ResultBean.ItemsBean? = adapter.getItem(position)
            // A null item or null id is passed on as an empty string id.
            TianYanVipInfosActivity.activityLauncher(mContext, item?.id ?: "")
        }
    }

    class MyListAdapter constructor(
        context: Context,
        data: ArrayList<TianYanSearch.ResultBean.ItemsBean>
    ) : MyBaseAdapter(context) {
        /**
         * The field is nullable, so getCount reports 0 and getItem returns null when it is null.
         */
        var data: ArrayList<TianYanSearch.ResultBean.ItemsBean>? = data

        override fun getCount(): Int {
            return data?.size ?: 0
        }

        override fun getItem(position: Int): TianYanSearch.ResultBean.ItemsBean? {
            return data?.get(position)
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View? {
            var view: View;
            var viewHolder: ViewHolder;
            // A new row is inflated only when there is no recycled view, and its ViewHolder is
            // stored as the tag, so reused rows just rebind their texts.
            if (convertView == null) {
                view = View.inflate(context, R.layout.list_item_vip, null);
                viewHolder = ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = view.getTag() as ViewHolder;
            }
            var item: TianYanSearch.ResultBean.ItemsBean? = getItem(position)

            // Joining the fixed prefix with the Spanned from fromHtml yields plain text, so
            // entities are decoded and tags dropped without styling; a null item or name shows a
            // placeholder.
            viewHolder.tv_farendaibiao?.let {
                it.setText(
                    "法人代表：" + Html.fromHtml(item?.legalPersonName ?: "法人不可见")
                );
            }
            // For example, "a<em>b</em>" becomes "a<font color='#00c5dc'>b</font>", so only "b" is
            // coloured. If the item or name is null, the name is shown empty.
            try {
                // Turn the search-hit <em> markers into coloured text
                var name: String = (item?.name ?: "").replace("<em>", "<font color='#00c5dc'>")
                    .replace("</em>", "</font>")
                viewHolder.tv_name?.let {
                    it.setText(Html.fromHtml(name))
                }
            } catch (e: Exception) {

            }
            return view;
        }

        class ViewHolder(rootView: View) {
            /**
             * The holder looks up both text views once per inflated row, so later binds skip
             * findViewById.
             */
            var tv_name: TextView? = rootView.findViewById<View>(R.id.tv_name) as TextView

            var tv_farendaibiao: TextView? = rootView.findViewById<View>(R.id.tv_farendaibiao) as TextView
        }
    }

    companion object {
        fun activityLauncher(
            context: Context,
            data: ArrayList<TianYanSearch.ResultBean.ItemsBean>
        ) {
            context.startActivity(
                Intent(
                    context,
                    TianYanVipListActivity::class.java
                ).putExtra("data", data)
            )
        }
    }
}
