/*
 * Shows a bottom sheet of member registration types loaded over the network, with one tappable tag
 * per type laid out in a wrapping row. The constructor stores the preselected type code, and
 * onCreate finds the tag container before it starts the request, because the response callback
 * fills that container. The callback keeps two maps keyed by type code, one for the labels and one
 * for their backgrounds, so a tap can recolour every tag. A tap posts the chosen code on the
 * default EventBus and closes the sheet.
 */
package com.belnera.dalbedor.gsl.overview.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.TypeListBean;
import com.belnera.dalbedor.gsl.overview.ui.views.xpopup.core.BottomPopupView;
import com.belnera.dalbedor.gsl.overview.ui.views.xpopup.util.XPopupUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.LineBreakLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MemberOverviewCommentPopup extends BottomPopupView {

    private LineBreakLayout type_layout;
    private Context mContext;
    /**
     * Labels and their wrapping layouts share the same code keys; a repeated code overwrites the
     * earlier entry, so that earlier tag is never recoloured.
     */
    HashMap<String, TextView> views = new HashMap<>();
    HashMap<String, LinearLayout> lls=new HashMap<>();
    String select;

    /**
     * select must not be null, because the response callback calls select.equals on it.
     */
    public MemberOverviewCommentPopup(@NonNull Context context,String select) {
        super(context);
        mContext = context;
        this.select=select;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.member_overview_bottom_popup;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        type_layout = findViewById(R.id.type_layout);
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This runs after type_layout is assigned; the callback would otherwise touch a null
        // container.
        getTYpeData();
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }


    @Override
    protected int getMaxHeight() {
        // The sheet is capped at 85% of the window, so a 2000 px window allows at most 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    private void getTYpeData() {
        MyApplication.getHttpManager()
                .executNetworkRequests(new OverViewImp((AppCompatActivity) mContext).getMapEnterpriseMemberRegisterType(new HttpOnNextListener<TypeListBean>() {
                    @Override
                    public void onNext(TypeListBean result, String method) {
                        // A null or empty list leaves whatever tags were already shown untouched.
                        if (result != null && result.ctn != null && result.ctn.size() > 0) {
                            // Clearing first keeps a repeated response from appending a second set
                            // of tags.
                            type_layout.removeAllViews();
                            for (int i = 0; i < result.ctn.size(); i++) {
                                View view = View.inflate(mContext, R.layout.item_flowlayout_tv, null);
                                LinearLayout ll = view.findViewById(R.id.ll);
                                TextView tv = view.findViewById(R.id.tv);
                                tv.setText(result.ctn.get(i).name);
                                views.put(result.ctn.get(i).code,tv);
                                lls.put(result.ctn.get(i).code,ll);
                                // The loop index is copied into a final local so the click
                                // listener can look up its own entry later.
                                final int finalI = i;
                                // Only the tag whose code equals select starts white on the
                                // selected background; the rest keep the item layout's defaults.
                                if (select.equals(result.ctn.get(finalI).code)) {
                                    tv.setTextColor(Color.parseColor("#ffffff"));
                                    ll.setBackgroundResource(R.mipmap.icon_select_map);
                                }
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Highlight the tapped type, reset all others and publish the chosen code
                                        for(String code:views.keySet()){
                                            // dismiss is called inside the loop, but iteration
                                            // continues, so every other tag is still reset to grey
                                            // on the unselected background.
                                            if(code.equals(result.ctn.get(finalI).code)){
                                                views.get(code).setTextColor(Color.parseColor("#ffffff"));
                                                EventBus.getDefault().post(code);
                                                lls.get(code).setBackgroundResource(R.mipmap.icon_select_map);
                                                dismiss();
                                            }else {
                                                views.get(code).setTextColor(Color.parseColor("#4c5466"));
                                                lls.get(code).setBackgroundResource(R.mipmap.icon_unselect_map);
                                            }
                                        }
                                    }
                                });
                                type_layout.addView(view);
                            }
                            // Layout options are applied once, after all tags have been added.
                            type_layout.setAutoBreakLine(true);
                            type_layout.setCenterInParent(false);
                            type_layout.setSelected(false);
                        }
                    }

                    // Failures are ignored, so the sheet stays open with whatever tags it already
                    // shows.
                    @Override
                    public void onError(String code, Throwable e, String method) {
                    }
                }));
    }


}
