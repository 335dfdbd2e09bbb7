/*
 * Shows credit details for one company, identified by the "id" extra that activityLauncher puts on
 * the intent. initData sends a first request for the company profile and fills the detail views
 * from its result. Only after that succeeds does it send a second request with the same id,
 * inflating one product row per returned item. Errors from both requests are ignored, so those
 * views keep their layout text. The search row opens a web page for the same id.
 */
package com.belnera.dalbedor.sh.member.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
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
import com.belnera.component.imageloader.ImageLoader
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener
import com.belnera.component.utils.DateUtils
import com.belnera.component.widget.dialog.DialogUtils
import com.belnera.component.widget.textview.base.CustomTextView

class TianYanVipInfosActivity : BaseCommonActivity() {
    var id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_infos)


    }

    override fun initView() {
        titleBarViewHolder.setTitleText("信用信息")
        titleBarViewHolder.addTitleBarBackBtn(this)
        // Copies whatever tv_shuihao currently shows. That is the tax number once the first
        // request has filled it, or the layout's initial text before then. The toast appears
        // either way.
        findViewById<CustomTextView>(R.id.tv_copy).setOnClickListener {
            ClipboardUtils.copyText(mContext, findViewById<CustomTextView>(R.id.tv_shuihao).text)
            ToastUtils.showToast("复制成功")
        }
    }

    override fun initData() {
        executNetworkRequests(MemberImp(this).getVipinfo(intent.getStringExtra("id"), null, object : HttpOnNextListener<TianYanBean?> {
            override fun onNext(result: TianYanBean?, method: String?) {
                // If the response or its inner result is null, no view is filled and the product
                // request is never sent.
                result?.result?.let {
                    findViewById<CustomTextView>(R.id.tv_name).text = it.name
                    findViewById<CustomTextView>(R.id.tv_shuihao).text = it.taxNumber

                    Glide.with(mContext).load(it.logo).into(findViewById<ImageView>(R.id.iv_logo))
                    // A null or empty legal person name shows the "not public" placeholder instead
                    // of a blank.
                    findViewById<CustomTextView>(R.id.tv_farendaibiao).text = if (TextUtils.isEmpty(it.legalPersonName)) "未公开" else it.legalPersonName
                    findViewById<CustomTextView>(R.id.tv_zuceziben).text = it.regCapital
                    // A zero timestamp means no date and leaves the field blank. Any other value
                    // is formatted as year-month-day.
                    findViewById<CustomTextView>(R.id.tv_zhuceshijian).text = if (it.estiblishTime == 0L) "" else DateUtils.formatByMilliseconds2Str(it.estiblishTime, "yyyy-MM-dd")
                    findViewById<CustomTextView>(R.id.tv_gongshang).text = it.regNumber
                    findViewById<CustomTextView>(R.id.tv_zuzhijigoudaima).text = it.orgNumber
                    findViewById<CustomTextView>(R.id.tv_tongyixinyongdaima).text = it.creditCode
                    findViewById<CustomTextView>(R.id.tv_jingyin).text = it.regStatus
                    findViewById<CustomTextView>(R.id.tv_qiyeleixing).text = it.companyOrgType
                    findViewById<CustomTextView>(R.id.tv_hangyang).text = it.industry
                    try {
                        // Only toTime is checked for zero. Otherwise the text reads
                        // "fromDate至toDate". Any exception from formatting is discarded, so the
                        // view keeps its previous text.
                        findViewById<CustomTextView>(R.id.tv_yingyeqixian).text = if (it.toTime == 0L) "未公开" else DateUtils.formatByMilliseconds2Str(it.fromTime, "yyyy-MM-dd") + "至" + DateUtils.formatByMilliseconds2Str(it.toTime, "yyyy-MM-dd")
                    } catch (e: Exception) {
                    }
                    findViewById<CustomTextView>(R.id.tv_hezhunriqi).text = if (it.approvedTime == 0L) "" else DateUtils.formatByMilliseconds2Str(it.approvedTime, "yyyy-MM-dd")
                    findViewById<CustomTextView>(R.id.tv_dengjijiguan).text = it.regInstitute
                    findViewById<CustomTextView>(R.id.tv_zhucedizhi).text = it.regLocation
                    findViewById<CustomTextView>(R.id.tv_jingyingfanwei).text = it.businessScope

                    // This request is nested inside the first callback so that products load only
                    // after the profile has a non-null result.
                    executNetworkRequests(MemberImp(mContext).appbkInfo(intent.getStringExtra("id"), null, object : HttpOnNextListener<AppInfos?> {
                        override fun onNext(result: AppInfos?, method: String?) {
                            // Each item adds one inflated row to ll_chanpin. Rows are appended,
                            // never replacing ones already there.
                            result!!.result!!.items.forEach {
                                @SuppressLint("InflateParams") val inflate = View.inflate(mContext, R.layout.layout_chanpin, null)
                                ImageLoader.load(mContext, inflate.findViewById<ImageView>(R.id.iv_chanpin_logo), it.icon, null, null)
                                inflate.findViewById<CustomTextView>(R.id.tv_chanpin_name).text = it.name
                                inflate.findViewById<CustomTextView>(R.id.tv_chanpin_leixing).text = it.type

                                // The row shows the brief rendered as HTML. Tapping it opens a
                                // dialog that is given the unrendered brief string.
                                inflate.findViewById<CustomTextView>(R.id.tv_chanpin_miaoshu).text = Html.fromHtml(it.brief)
                                inflate.findViewById<CustomTextView>(R.id.tv_chanpin_miaoshu).setOnClickListener { _ ->
                                    DialogUtils.createDialog(mContext, it.brief).show()
                                }
                                // -1 is MATCH_PARENT, so each row fills the container's width and
                                // height.
                                findViewById<LinearLayout>(R.id.ll_chanpin).addView(inflate,LinearLayout.LayoutParams(-1,-1))
                            }
                        }
                        override fun onError(code: String?, e: Throwable?, method: String?) {

                        }
                    }))

                }

            }

            override fun onError(code: String?, e: Throwable?, method: String?) {

            }
        }))
        // This listener is set at once and does not wait for either request. The tap appends the
        // extra's id to a fixed web address and opens it in the in-app web view. Any launch
        // exception is discarded.
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            try {
                WebViewJSActivity.activityLauncher(this, "https://www.tianyancha.com/company/" + intent.getStringExtra("id"))
            } catch (e: Exception) {
            }

        }
    }

    companion object {
        /**
         * Supplies the "id" extra that initData and the search row read back from the intent.
         */
        fun activityLauncher(context: Context, id: String) {
            context.startActivity(Intent(context, TianYanVipInfosActivity::class.java).putExtra("id", id))
        }
    }
}
