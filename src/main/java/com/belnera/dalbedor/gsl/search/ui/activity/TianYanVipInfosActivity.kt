/*
 * Shows one company's credit details for the id passed in the launching intent. activityLauncher
 * stores that id under the "id" extra. initData reads it, requests the company record, and fills
 * the fixed text views and the logo from the record's result. Only after that record arrives does
 * it request the product list for the same id and append one inflated row per product to
 * ll_chanpin. The search row reuses the id to open a web page, and onCreate sets the layout that
 * initView and initData bind to.
 */
package com.belnera.dalbedor.gsl.search.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.belnera.dalbedor.R
import com.belnera.dalbedor.base.conmon.WebViewJSActivity
import com.belnera.dalbedor.sh.member.net.api.MemberImp
import com.belnera.dalbedor.sh.member.net.entity.AppInfos
import com.belnera.coc.net.coc.bean.TianYanBean
import com.belnera.component.apputils.ClipboardUtils
import com.belnera.component.apputils.ToastUtils
import com.belnera.component.base.activity.BaseCommonActivity
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener
import com.belnera.component.imageloader.ImageLoader
import com.belnera.component.widget.dialog.DialogUtils
import com.belnera.component.utils.DateUtils
import com.belnera.component.widget.textview.base.CustomTextView

import kotlinx.android.synthetic.main.activity_vip_infos.*

class TianYanVipInfosActivity : BaseCommonActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_infos)
    }

    override fun initView() {
        titleBarViewHolder.setTitleText("信用信息")
        titleBarViewHolder.addTitleBarBackBtn(this)
        // Copies whatever tv_shuihao shows at tap time, so before the company record arrives it
        // copies the layout's initial text.
        tv_copy.setOnClickListener {
            ClipboardUtils.copyText(mContext, tv_shuihao.text)
            ToastUtils.showToast("复制成功")
        }
    }

    var id: String? = null
    override fun initData() {
        // The id comes only from the "id" extra written by activityLauncher, and the same extra is
        // read again for the product request and the search link.
        executNetworkRequests(MemberImp(this).getVipinfo(intent.getStringExtra("id"), null,
            object : HttpOnNextListener<TianYanBean> {
                override fun onNext(it: TianYanBean?, method: String?) {
                    // A null response or null result leaves every field at its layout text and
                    // skips the product request entirely, because that request is started inside
                    // this block.
                    it?.result?.let {
                        tv_name.setText(it.name)
                        tv_shuihao.setText(it.taxNumber)
                        Glide.with(mContext as FragmentActivity).load(it.logo).into(iv_logo);
                        // A null or empty legal person name shows a fixed placeholder instead of a
                        // blank.
                        tv_farendaibiao.setText(if (TextUtils.isEmpty(it.legalPersonName)) "未公开" else it.legalPersonName)
                        tv_zuceziben.setText(it.regCapital)
                        // An establish time of 0 ms counts as unknown and shows an empty string
                        // rather than the formatted epoch date; any other value is formatted as
                        // yyyy-MM-dd.
                        tv_zhuceshijian.setText(if (it.estiblishTime == 0L) "" else DateUtils.formatByMilliseconds2Str(it.estiblishTime, "yyyy-MM-dd"))
                        tv_gongshang.setText(it.regNumber)
                        tv_zuzhijigoudaima.setText(it.orgNumber)
                        tv_tongyixinyongdaima.setText(it.creditCode)
                        tv_jingyin.setText(it.regStatus)
                        tv_qiyeleixing.setText(it.companyOrgType)
                        tv_hangyang.setText(it.industry)
                        try {
                            // Only toTime picks the placeholder: when it is non-zero, fromTime and
                            // toTime are each formatted as yyyy-MM-dd and joined by a fixed
                            // separator, even if fromTime is 0.
                            tv_yingyeqixian.setText(if (it.toTime == 0L) "未公开" else DateUtils.formatByMilliseconds2Str(it.fromTime, "yyyy-MM-dd") + "至" + DateUtils.formatByMilliseconds2Str(it.toTime, "yyyy-MM-dd"))
                        } catch (e: Exception) {

                        }
                        tv_hezhunriqi.setText(if (it.approvedTime == 0L) "" else DateUtils.formatByMilliseconds2Str(it.approvedTime, "yyyy-MM-dd"))
                        tv_dengjijiguan.setText(it.regInstitute)
                        tv_zhucedizhi.setText(it.regLocation)
                        tv_jingyingfanwei.setText(it.businessScope)
                        // Nesting this request in the first callback means products are fetched
                        // only after a non-null company result has been shown.
                        executNetworkRequests(MemberImp(mContext as AppCompatActivity).appbkInfo(intent.getStringExtra("id"), null, object : HttpOnNextListener<AppInfos> {
                            override fun onNext(result: AppInfos?, method: String?) {
                                val infoList: AppInfos.ResultBean = result!!.result
                                // Rows are appended in the order of items, one inflated
                                // layout_chanpin view per item.
                                for (item: AppInfos.ResultBean.ItemsBean in infoList.items) {
                                    val inflate: View = View.inflate(mContext, R.layout.layout_chanpin, null)
                                    val iv_chanpin_logo: ImageView = inflate.findViewById(R.id.iv_chanpin_logo)
                                    ImageLoader.load(mContext, iv_chanpin_logo, item.icon, null, null)
                                    val tv_chanpin_name: CustomTextView = inflate.findViewById(R.id.tv_chanpin_name)
                                    tv_chanpin_name.setText(item.name)
                                    val tv_chanpin_leixing: CustomTextView = inflate.findViewById(R.id.tv_chanpin_leixing)
                                    tv_chanpin_leixing.setText(item.type)
                                    val tv_chanpin_miaoshu: CustomTextView = inflate.findViewById(R.id.tv_chanpin_miaoshu)
                                    // The row shows the brief with its HTML markup rendered, while
                                    // the dialog opened on tap gets the raw brief string.
                                    tv_chanpin_miaoshu.setText(Html.fromHtml(item.brief))
                                    inflate.findViewById<CustomTextView>(R.id.tv_chanpin_miaoshu).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            DialogUtils.createDialog(
                                                mContext,
                                                item.brief
                                            ).show()
                                        }
                                    })
                                    // Each product gets its own row, appended in list order.
                                    ll_chanpin.addView(inflate, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                                }
                            }

                            override fun onError(code: String?, e: Throwable?, method: String?) {

                            }
                        }
                        ))
                    }
                }

                override fun onError(code: String?, e: Throwable?, method: String?) {

                }
            }))
        // Opens a web view page addressed by the same company id, and any exception thrown while
        // launching is caught so the tap does nothing.
        ll_search.setOnClickListener {
            try {
                WebViewJSActivity.activityLauncher(
                    this,
                    "https://www.tianyancha.com/company/" + intent.getStringExtra("id")
                )
            } catch (e: Exception) {

            }
        }
    }

    companion object {
        /**
         * The id passed here is the only extra this screen reads and drives both requests and the
         * search link.
         */
        fun activityLauncher(context: Context, id: String) {
            context.startActivity(
                Intent(
                    context,
                    TianYanVipInfosActivity::class.java
                ).putExtra("id", id)
            )
        }
    }
}
