/*
 * Shows the current organization's cards as a four-column grid of images and lets the user pick
 * one to send. initView builds the view holder and the adapter, then wires the click handler.
 * initData requests the card list using the org id from the application config, and either fills
 * the adapter or shows the empty page. The response callback uses adapter and viewHolder with !!,
 * so initView must have run before the data arrives. Tapping a cell downloads that image as a file
 * behind a progress dialog, then opens SendCardActivity with the file's local path.
 */
package com.belnera.card.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cc.welbevia.turbo.BaseTurboAdapter
import cc.welbevia.turbo.BaseViewHolder
import cc.welbevia.turbo.OnItemClickListener
import com.dalbedor.baseinfo.BaseInfoApplication
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.belnera.card.R
import com.belnera.card.net.api.CardApiImp
import com.belnera.card.net.bean.MyCardBean
import com.belnera.component.apputils.DensityUtil
import com.belnera.component.base.activity.BaseCommonActivity
import com.belnera.component.imageloader.ImageLoader
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener
import com.belnera.component.widget.DefaultPageView
import com.belnera.component.widget.dialog.DialogUtils
import com.belnera.component.widget.imageview.SquareImageView
import com.belnera.component.widget.recyclerview.EmptyRecyclerView
import java.io.File
import java.util.ArrayList

class MyCardListActivity : BaseCommonActivity() {
    /**
     * Created in initView with an empty list; its contents are replaced as a whole by resetData
     * when the request returns records.
     */
    internal var adapter: CardListAdapter? = null
    private var viewHolder: ViewHolder? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_list)
    }

    override fun initView() {
        titleBarViewHolder.setTitleText("我的祝福")
        titleBarViewHolder.addTitleBarBackBtn(this)
        // ViewHolder finds the grid and the empty page in mRootView, hides lv_list and makes the
        // grid visible.
        viewHolder = ViewHolder(mRootView)
        adapter = CardListAdapter(mContext, ArrayList())
        adapter!!.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder, i: Int) {
                // The dialog covers the image download. It is dismissed when the download ends,
                // and the send screen opens with the local path only once the file is ready.
                var proDialog = DialogUtils.createProDialog(mContext,null,null)
                proDialog.show()
                // The item's imageId builds the same download URL that convert uses to show the
                // cell, so the file fetched is the image that was tapped.
                val bean = adapter!!.getItem(i)!!
                var url = ImageLoader.buildImageDownloadUrl(bean.imageId,null)
                ImageLoader.downLoadImage(mContext,url, object: SimpleTarget<File>(){
                    override fun onResourceReady(file: File, transition: Transition<in File>?) {
                        if (proDialog.isShowing){
                            proDialog.dismiss()
                        }
                        SendCardActivity.activityLauncher(mContext,file.absolutePath,true)
                    }

                    // On failure only the dialog is closed and no screen opens, so the user stays
                    // on the grid.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (proDialog.isShowing){
                            proDialog.dismiss()
                        }
                    }
                })
            }
        })
        viewHolder!!.gridView.adapter = adapter!!
        // Four cells per row.
        viewHolder!!.gridView.layoutManager = GridLayoutManager(mContext, 4)
    }

    override fun initData() {
        // The org id is read from the app-wide firm config on every call; executNetworkRequests
        // runs the request and delivers the result to the listener below.
        executNetworkRequests(CardApiImp(this).getMyCardList(BaseInfoApplication.getInstance().applicationConfigInfo.firmBean.orgId, object : HttpOnNextListener<MyCardBean> {
            override fun onNext(result: MyCardBean, method: String) {
                try {
                    // Only a non-empty records list replaces the adapter data; on null or empty
                    // the adapter keeps its previous items and only the empty page is made
                    // visible.
                    if (result.records != null && result.records.size > 0) {
                        adapter!!.resetData(result.records)
                        viewHolder!!.dpvEmpty.visibility = View.GONE
                    } else {
                        viewHolder!!.dpvEmpty.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onError(code: String, e: Throwable, method: String) {
            }
        }))
    }

    /**
     * Looks up the views once; the layout holds both a list and a grid, and this screen always
     * uses the grid.
     */
    class ViewHolder(var rootView: View) {
        var gridView: EmptyRecyclerView
        var dpvEmpty: DefaultPageView

        init {
            gridView = rootView.findViewById(R.id.gridView)
            dpvEmpty = rootView.findViewById(R.id.dpv_empty)
            rootView.findViewById<View>(R.id.lv_list).visibility = View.GONE
            gridView.visibility = View.VISIBLE
        }
    }

    /**
     * Items have no inflated layout: the view itself is the image, so convert's cast of itemView
     * to ImageView relies on onCreateDefViewHolder creating a SquareImageView.
     */
    inner class CardListAdapter (context: Context, modelsBeanList: List<MyCardBean.RecordsBean>) : BaseTurboAdapter<MyCardBean.RecordsBean, BaseViewHolder>(context, modelsBeanList) {
        override fun convert(viewHolder: BaseViewHolder, modelsBean: MyCardBean.RecordsBean) {
            val context = mContext
            val itemView = viewHolder.itemView
            ImageLoader.load(context, itemView as ImageView, ImageLoader.buildImageDownloadUrl(modelsBean.imageId,null), null, null)
        }

        override fun onCreateDefViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
            val view = SquareImageView(mContext)
            // A 2dp padding on every side leaves 4dp between neighboring images, 2dp from each
            // cell.
            val size2 = DensityUtil.dp2px(2f)
            view.setPadding(size2, size2, size2, size2)
            return BaseViewHolder(view)
        }

    }

    companion object {
        /**
         * No extras are needed, because initData loads the list from the network.
         */
        fun activityLauncher(context: Context) {
            context.startActivity(Intent(context, MyCardListActivity::class.java))
        }
    }
}
