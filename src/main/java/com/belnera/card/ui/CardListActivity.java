/*
 * Shows greeting card templates grouped under header rows, three templates per row, and opens a
 * template's editor when one is tapped. initData fetches the template list through CardApiImp and
 * flattens it into dataList as NewCardModelInfoBean rows; each row is either a group header or up
 * to three cards. It then refreshes the adapter. MyAdapter reads dataList directly, draws a header
 * or a card row for each item, and routes taps through OnCardItemClick to CardActivity. A title
 * bar button opens the saved cards screen.
 */
package com.belnera.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.card.R;
import com.belnera.card.net.api.CardApiImp;
import com.belnera.card.net.bean.CardModelInfoBean;
import com.belnera.card.net.bean.NewCardModelInfoBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class CardListActivity extends BaseCommonActivity {
    private ListView lv_list;
    private MyAdapter myAdapter;
    /**
     * Shared by the response callback, which rebuilds it, and MyAdapter, which reads it in every
     * getView. It is modified only inside onNext, and onNext always ends with
     * notifyDataSetChanged.
     */
    private ArrayList<NewCardModelInfoBean> dataList = new ArrayList<NewCardModelInfoBean>();


    public static void activityLauncher(Context context) {
        Intent intent = new Intent(context, CardListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
    }

    @Override
    protected void initView() {
        getTitleBarViewHolder().setTitleText("贺卡祝福");
        getTitleBarViewHolder().addTitleBarBackBtn(this);

        CustomTextView btn = CustomButtons.getTitleBarTvBtn(mContext, "我的祝福");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved card screen through the companion launcher of
                // MyCardListActivity.
                MyCardListActivity.Companion.activityLauncher(mContext);
            }
        });

        getTitleBarViewHolder().addBtnToTitleBar(btn, false);

        lv_list = (ListView) findViewById(R.id.lv_list);
        // A tap on any card cell ends here with that cell's template, which is passed on to
        // CardActivity.
        myAdapter = new MyAdapter(new OnCardItemClick() {
            @Override
            public void onCardItemClick(CardModelInfoBean.ModelsBean mb) {
                CardActivity.activityLauncher(mContext, mb);
            }
        });
        lv_list.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {
        CardApiImp api = new CardApiImp(this);
        // Asks for the template list with multiple 3 and groupId 0 as query values, and hands the
        // request to executNetworkRequests.
        executNetworkRequests(api.getCardList(3, 0, new HttpOnNextListener<CardModelInfoBean>() {
            @Override
            public void onNext(CardModelInfoBean o, String method) {
                // dataList is cleared first, so a null response or an empty models list leaves the
                // screen empty after the refresh at the end.
                dataList.clear();
                if (o != null && o.models != null && o.models.size() > 0) {
                    try {
                        // The "=" starting value only has to differ from the first template's
                        // groupName, so that the first template opens a new group. For example,
                        // groups A, A, A, A, B become: header A, row A1 A2 A3, row A4, header B,
                        // row B1.
                        String tempGroupName = "=";
                        // tempCardBean is the row being filled. It is added to dataList when it is
                        // full and another template of the same group arrives, when the group
                        // changes, or when the last template is placed.
                        NewCardModelInfoBean tempCardBean = new NewCardModelInfoBean();
                        // last marks the final index so that the row still being filled is
                        // flushed, since no later iteration would add it.
                        int last = o.models.size() - 1;
                        for (int i = 0; i < o.models.size(); i++) {
                            CardModelInfoBean.ModelsBean mb = o.models.get(i);
                            if (tempGroupName.equals(mb.groupName)) {
                                if (tempCardBean.mb1 == null) {
                                    tempCardBean.mb1 = mb;
                                    if (i == last) {
                                        dataList.add(tempCardBean);
                                    }
                                } else if (tempCardBean.mb2 == null) {
                                    tempCardBean.mb2 = mb;
                                    if (i == last) {
                                        dataList.add(tempCardBean);
                                    }
                                } else if (tempCardBean.mb3 == null) {
                                    tempCardBean.mb3 = mb;
                                    if (i == last) {
                                        dataList.add(tempCardBean);
                                    }
                                } else {
                                    // All three slots are full, so the finished row is stored and
                                    // a new row starts with this template in mb1.
                                    dataList.add(tempCardBean);
                                    tempCardBean = new NewCardModelInfoBean(mb);
                                    if (i == last) {
                                        dataList.add(tempCardBean);
                                    }
                                }
                            } else {
                                // A new group begins. The previous row is flushed only if it holds
                                // a template, which skips the blank starting bean on the first
                                // pass.
                                if (tempCardBean.mb1 != null) {
                                    dataList.add(tempCardBean);
                                }
                                // The header row uses the constructor that sets only GroupName, so
                                // all three slots stay null.
                                dataList.add(new NewCardModelInfoBean(mb.groupName));
                                tempGroupName = mb.groupName;
                                tempCardBean = new NewCardModelInfoBean(mb);
                                if (i == last) {
                                    dataList.add(tempCardBean);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // If the grouping throws, any partial rows are discarded and the templates
                        // are laid out again as plain rows of three with no headers.
                        ex.printStackTrace();
                        dataList.clear();
                        int j = 0;
                        int le = o.models.size();
                        // Walks j through the templates three at a time. A row is added before its
                        // slots are filled, which works because the same object is updated
                        // afterwards. With 5 templates: row m0 m1 m2, j becomes 3 and the loop
                        // continues; then row m3 m4, j reaches 5 and the loop breaks. With exactly
                        // 3 templates, the next pass finds le not greater than j and reaches the
                        // final break.
                        while (true) {
                            NewCardModelInfoBean tempCardBean = new NewCardModelInfoBean();
                            if (le > j) {
                                dataList.add(tempCardBean);
                                tempCardBean.mb1 = o.models.get(j);

                                if (le > ++j) {
                                    tempCardBean.mb2 = o.models.get(j);

                                    if (le > ++j) {
                                        tempCardBean.mb3 = o.models.get(j);
                                        j++;
                                        continue;
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }

                // Runs on every response, including null or empty ones, so the list always shows
                // the cleared or rebuilt dataList.
                myAdapter.notifyDataSetChanged();
            }


            @Override
            public void onError(String code, Throwable throwable, String s) {

            }
        }));
    }

    /**
     * Adapter over dataList. It stores a view holder as the view's tag, so recycled row views skip
     * the findViewById lookups.
     */
    class MyAdapter extends BaseAdapter {
        private OnCardItemClick onCardItemClick;

        public MyAdapter(OnCardItemClick onCardItemClick) {
            this.onCardItemClick = onCardItemClick;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AdapterViewHolder vh;
            // A new view is inflated only when no recycled one is given; otherwise the holder is
            // read back from the tag set here.
            if (convertView == null) {
                vh = new AdapterViewHolder();
                convertView = View.inflate(mContext, R.layout.list_item_card_new, null);
                vh.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                vh.ll_card_main = convertView.findViewById(R.id.ll_card_main);
                vh.ll_card1 = convertView.findViewById(R.id.ll_card1);
                vh.ll_card2 = convertView.findViewById(R.id.ll_card2);
                vh.ll_card3 = convertView.findViewById(R.id.ll_card3);
                vh.iv_model1 = (ImageView) convertView.findViewById(R.id.iv_model1);
                vh.iv_model2 = (ImageView) convertView.findViewById(R.id.iv_model2);
                vh.iv_model3 = (ImageView) convertView.findViewById(R.id.iv_model3);
                vh.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
                vh.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
                vh.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
                vh.view_line_a = convertView.findViewById(R.id.view_line_a);
                vh.view_line_b = convertView.findViewById(R.id.view_line_b);
                convertView.setTag(vh);
            } else {
                vh = (AdapterViewHolder) convertView.getTag();
            }

            final NewCardModelInfoBean c = dataList.get(position);
            if (c != null) {
                // A row with no GroupName is a card row. A header row instead hides the card area
                // and shows only the group name and divider.
                if (TextUtils.isEmpty(c.GroupName)) {
                    vh.ll_card_main.setVisibility(View.VISIBLE);
                    vh.tv_group_name.setVisibility(View.GONE);
                    vh.view_line_b.setVisibility(View.GONE);
                    if (c.mb1 != null) {
                        ImageLoader.load(mContext, vh.iv_model1, c.mb1.thumbnail, null, null);
                        vh.tv_name1.setText(c.mb1.name);
                    }
                    // Listeners are set on every bind because a recycled view would otherwise keep
                    // the listener of the row it showed before. Each closure captures this row's
                    // bean.
                    vh.ll_card1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCardItemClick != null && c.mb1 != null) {
                                onCardItemClick.onCardItemClick(c.mb1);
                            }
                        }
                    });
                    // A missing second template is hidden with INVISIBLE rather than GONE, so the
                    // empty cell keeps its space in the row. view_line_a is hidden with it, and
                    // the old listener is cleared for the same recycling reason.
                    if (c.mb2 == null) {
                        vh.ll_card2.setVisibility(View.INVISIBLE);
                        vh.view_line_a.setVisibility(View.INVISIBLE);
                        vh.ll_card2.setOnClickListener(null);
                    } else {
                        ImageLoader.load(mContext, vh.iv_model2, c.mb2.thumbnail, null, null);
                        vh.tv_name2.setText(c.mb2.name);
                        vh.ll_card2.setVisibility(View.VISIBLE);
                        vh.view_line_a.setVisibility(View.VISIBLE);
                        vh.ll_card2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onCardItemClick != null && c.mb2 != null) {
                                    onCardItemClick.onCardItemClick(c.mb2);
                                }
                            }
                        });
                    }

                    // The third cell follows the same rule, but no divider is tied to it.
                    if (c.mb3 == null) {
                        vh.ll_card3.setVisibility(View.INVISIBLE);
                        vh.ll_card3.setOnClickListener(null);
                    } else {
                        ImageLoader.load(mContext, vh.iv_model3, c.mb3.thumbnail, null, null);
                        vh.tv_name3.setText(c.mb3.name);
                        vh.ll_card3.setVisibility(View.VISIBLE);
                        vh.ll_card3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onCardItemClick != null && c.mb3 != null) {
                                    onCardItemClick.onCardItemClick(c.mb3);
                                }
                            }
                        });
                    }

                } else {
                    vh.ll_card_main.setVisibility(View.GONE);
                    vh.tv_group_name.setVisibility(View.VISIBLE);
                    vh.view_line_b.setVisibility(View.VISIBLE);
                    vh.tv_group_name.setText(c.GroupName);
                }
            }

            return convertView;
        }

        class AdapterViewHolder {
            public View ll_card_main, ll_card1, ll_card2, ll_card3, view_line_a, view_line_b;
            public TextView tv_group_name, tv_name1, tv_name2, tv_name3;
            public ImageView iv_model1, iv_model2, iv_model3;
        }
    }

    /**
     * Callback from MyAdapter to the activity, carrying the template behind the tapped card cell.
     */
    interface OnCardItemClick {
        void onCardItemClick(CardModelInfoBean.ModelsBean mb);
    }
}
