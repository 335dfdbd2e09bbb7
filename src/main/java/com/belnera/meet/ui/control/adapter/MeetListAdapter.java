/*
 * Binds a list of MeetBean meetings to seven row layouts, choosing each row's layout from the
 * meeting's needConfirm mode and status. getItemViewType turns those two fields into one of the
 * MEET_TYPE constants. getView uses that value three times: to inflate a new row and tag it with
 * its holder, to take the holder back from a recycled row, and to fill the row's fields. Rows for
 * the confirmation and sign-in stages also compute a percentage, shown both as text and on a
 * RoundNumProgressView. setData replaces the list and refreshes it, and setShowName decides
 * whether each row shows the firm name line.
 */
package com.belnera.meet.ui.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.MeetBean;
import com.belnera.meet.ui.control.view.RoundNumProgressView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class MeetListAdapter extends BaseAdapter {
    /**
     * Row view types returned by getItemViewType. They must stay within 0..6, because
     * getViewTypeCount reports 7 and ListView uses the value as an index into its per-type
     * recycler.
     */
    private static final int MEET_TYPE_NOCONFIRM = 0;  //免确认
    private static final int MEET_TYPE_CONFIRM = 1;    //报名确认
    private static final int MEET_TYPE_SIGNUP = 2;     //现场签到
    private static final int MEET_TYPE_INTIME = 3;     //会议现场
    private static final int MEET_TYPE_END = 4;        //会议结束
    private static final int MEET_TYPE_DEFULT = 5;     //无状态
    private static final int MEET_TYPE_NOSIGNUP = 6;     //无签到

    private Context context;
    LayoutInflater inflater;
    /**
     * Null until setData is called. getCount treats null as an empty list, so getItem and getView
     * are only reached once a list is set.
     */
    ArrayList<MeetBean> data;
    /**
     * Read only while rows are bound. setShowName triggers no refresh, so rows already on screen
     * keep their old name line until the list next rebinds them.
     */
    private boolean isShowName;

    public MeetListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied. Later changes the caller makes to it appear only
     * after another notifyDataSetChanged.
     */
    public void setData(ArrayList<MeetBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setShowName(boolean show) {
        this.isShowName = show;
    }

    /**
     * needConfirm picks the stage meaning of status 1. Under mode 1 it gives NOCONFIRM, under mode
     * 2 it gives CONFIRM, and under mode 3 it falls through to DEFULT. Mode 3 with status 2 gives
     * NOSIGNUP instead of SIGNUP. Statuses 3, 4 and 5 map the same way in all three modes. Any
     * other mode or status gives DEFULT. For example, needConfirm 2 with status 1 gives CONFIRM,
     * and needConfirm 3 with status 1 gives DEFULT.
     */
    @Override
    public int getItemViewType(int position) {
        MeetBean bean = data.get(position);
        if (bean == null) {
            return -1;
        }
        if (bean.needConfirm == 1) {
            if (bean.status == 1) {
                return MEET_TYPE_NOCONFIRM;
            } else if (bean.status == 2) {
                return MEET_TYPE_SIGNUP;
            } else if (bean.status == 3) {
                return MEET_TYPE_INTIME;
            } else if (bean.status == 4) {
                return MEET_TYPE_END;
            } else if (bean.status == 5) {
                return MEET_TYPE_NOSIGNUP;
            }
            return MEET_TYPE_DEFULT;
        } else if (bean.needConfirm == 2) {
            if (bean.status == 1) {
                return MEET_TYPE_CONFIRM;
            } else if (bean.status == 2) {
                return MEET_TYPE_SIGNUP;
            } else if (bean.status == 3) {
                return MEET_TYPE_INTIME;
            } else if (bean.status == 4) {
                return MEET_TYPE_END;
            } else if (bean.status == 5) {
                return MEET_TYPE_NOSIGNUP;
            }
            return MEET_TYPE_DEFULT;
        } else if (bean.needConfirm == 3) {
            if (bean.status == 2) {
                return MEET_TYPE_NOSIGNUP;
            } else if (bean.status == 3) {
                return MEET_TYPE_INTIME;
            } else if (bean.status == 4) {
                return MEET_TYPE_END;
            } else if (bean.status == 5) {
                return MEET_TYPE_NOSIGNUP;
            }
            return MEET_TYPE_DEFULT;
        }

        return MEET_TYPE_DEFULT;
    }

    /**
     * Must equal the number of MEET_TYPE constants, so that every value from getItemViewType has
     * its own recycler slot.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The row's position doubles as its id, so ids are not stable across setData calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getItemViewType is evaluated three times per call, so the inflate, holder-lookup and bind
     * switches stay on the same layout only while the bean's fields do not change mid-call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MeetBean meetBean = data.get(position);

        // Only the holder that matches this row's type is assigned. The other six stay null, and
        // only the matching case in the bind switch touches them.
        NoConfirmViewHolder noConfirmViewHolder = null;
        ConfirmViewHolder confirmViewHolder = null;
        SignupViewHolder signupViewHolder = null;
        InTimeViewHolder inTimeViewHolder = null;
        EndViewHolder endViewHolder = null;
        NoSignupViewHolder noSignupViewHolder = null;
        DefultViewHolder defultViewHolder = null;
        // A new row is inflated for its type, and its holder is stored as the tag so that later
        // recycling can skip the findViewById lookups.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case MEET_TYPE_NOCONFIRM:
                    convertView = inflater.inflate(R.layout.item_meet_free, null);
                    noConfirmViewHolder = new NoConfirmViewHolder(convertView);
                    convertView.setTag(noConfirmViewHolder);
                    break;
                case MEET_TYPE_CONFIRM:
                    convertView = inflater.inflate(R.layout.item_meet_confirm, null);
                    confirmViewHolder = new ConfirmViewHolder(convertView);
                    convertView.setTag(confirmViewHolder);
                    break;
                case MEET_TYPE_SIGNUP:
                    convertView = inflater.inflate(R.layout.item_meet_sign, null);
                    signupViewHolder = new SignupViewHolder(convertView);
                    convertView.setTag(signupViewHolder);
                    break;
                case MEET_TYPE_INTIME:
                    convertView = inflater.inflate(R.layout.item_meet_intime, null);
                    inTimeViewHolder = new InTimeViewHolder(convertView);
                    convertView.setTag(inTimeViewHolder);
                    break;
                case MEET_TYPE_END:
                    convertView = inflater.inflate(R.layout.item_meet_end, null);
                    endViewHolder = new EndViewHolder(convertView);
                    convertView.setTag(endViewHolder);
                    break;
                case MEET_TYPE_DEFULT:
                    convertView = inflater.inflate(R.layout.item_meet_defult, null);
                    defultViewHolder = new DefultViewHolder(convertView);
                    convertView.setTag(defultViewHolder);
                    break;
                case MEET_TYPE_NOSIGNUP:
                    convertView = inflater.inflate(R.layout.item_meet_nosignup, null);
                    noSignupViewHolder = new NoSignupViewHolder(convertView);
                    convertView.setTag(noSignupViewHolder);
                    break;
            }
        } else {
            // ListView passes back only a convertView created for the same view type, so the tag
            // is a holder of the class this case expects.
            switch (getItemViewType(position)) {
                case MEET_TYPE_NOCONFIRM:
                    noConfirmViewHolder = (NoConfirmViewHolder) convertView.getTag();
                    break;
                case MEET_TYPE_CONFIRM:
                    confirmViewHolder = (ConfirmViewHolder) convertView.getTag();
                    break;
                case MEET_TYPE_SIGNUP:
                    signupViewHolder = (SignupViewHolder) convertView.getTag();
                    break;
                case MEET_TYPE_INTIME:
                    inTimeViewHolder = (InTimeViewHolder) convertView.getTag();
                    break;
                case MEET_TYPE_END:
                    endViewHolder = (EndViewHolder) convertView.getTag();
                    break;
                case MEET_TYPE_DEFULT:
                    defultViewHolder = (DefultViewHolder) convertView.getTag();
                    break;
                case MEET_TYPE_NOSIGNUP:
                    noSignupViewHolder = (NoSignupViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (getItemViewType(position)) {
            case MEET_TYPE_NOCONFIRM:
                noConfirmViewHolder.tv_free_title.setText(meetBean.meetingName);
                if (isShowName) {
                    noConfirmViewHolder.tv_free_status.setVisibility(View.VISIBLE);
                    noConfirmViewHolder.tv_free_status.setText(meetBean.firmName);
                } else {
                    // Clearing the text as well as hiding it resets a recycled row that previously
                    // showed a firm name.
                    noConfirmViewHolder.tv_free_status.setText("");
                    noConfirmViewHolder.tv_free_status.setVisibility(View.GONE);
                }
                noConfirmViewHolder.tv_free_count.setText(meetBean.registrationNumber + "");
                break;
            case MEET_TYPE_CONFIRM:
                // Both branches set the visibility, so a recycled row does not keep the mark from
                // the meeting it showed before.
                if (meetBean.markStatus == 1) {
                    confirmViewHolder.iv_status.setVisibility(View.VISIBLE);
                } else {
                    confirmViewHolder.iv_status.setVisibility(View.GONE);
                }
                confirmViewHolder.tv_free_title.setText(meetBean.meetingName);
                if (isShowName) {
                    confirmViewHolder.tv_free_status.setVisibility(View.VISIBLE);
                    confirmViewHolder.tv_free_status.setText(meetBean.firmName);
                } else {
                    confirmViewHolder.tv_free_status.setText("");
                    confirmViewHolder.tv_free_status.setVisibility(View.GONE);
                }
                confirmViewHolder.tv_signup_count.setText(meetBean.registrationNumber + "");
                confirmViewHolder.tv_confirm_count.setText(meetBean.confirmationNumber + "");
                // A registration count of zero would make the ratio below divide by zero, so that
                // case shows 0% directly.
                if (meetBean.registrationNumber == 0) {
                    confirmViewHolder.tv_pro.setText("0%");
                    confirmViewHolder.roundnumprogressview.setCurProgress(0);
                } else {
                    float pro = 0;
                    String progress = "";
                    // This is the confirmed share of registrations, in percent. For example, 3
                    // confirmed out of 4 registered gives 75.0.
                    pro = ((float) meetBean.confirmationNumber * 1.0f / (float) meetBean.registrationNumber) * 100.0f;
                    // Locale.US fixes '.' as the decimal separator, so Float.valueOf below can
                    // parse the formatted text in any device locale. The pattern rounds to two
                    // decimal places.
                    DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    if (meetBean.confirmationNumber == 0) {
                        progress = "0";
                    } else {
                        progress = fnum.format(pro) + "";
                    }
                    // A ratio that formats to more than 0 and at most 1 percent sets the ring to 1
                    // instead of the truncated 0. For example, 1 of 150 gives 0.666…, the text
                    // "0.67%" and a ring value of 1. Other ratios truncate: 2 of 3 gives 66.666…,
                    // the text "66.67%" and a ring value of 66.
                    if (Float.valueOf(progress) > 0 && Float.valueOf(progress) <= 1) {
                        confirmViewHolder.roundnumprogressview.setCurProgress(1);
                    } else {
                        confirmViewHolder.roundnumprogressview.setCurProgress((int) pro);
                    }

                    confirmViewHolder.tv_pro.setText(progress + "%");
                }

                break;
            case MEET_TYPE_SIGNUP:
                signupViewHolder.tv_free_title.setText(meetBean.meetingName);
                if (isShowName) {
                    signupViewHolder.tv_free_status.setVisibility(View.VISIBLE);
                    signupViewHolder.tv_free_status.setText(meetBean.firmName);
                } else {
                    signupViewHolder.tv_free_status.setText("");
                    signupViewHolder.tv_free_status.setVisibility(View.GONE);
                }

                // In the sign-in stage, confirmed attendees are the base. tv_signup_count shows
                // confirmationNumber, and the percentage is signInNumber divided by it.
                int sign_up_count = meetBean.confirmationNumber;

                signupViewHolder.tv_signup_count.setText(sign_up_count + "");
                signupViewHolder.tv_confirm_count.setText(meetBean.signInNumber + "");
                // When either count is zero, the result is fixed instead of divided. Zero sign-ins
                // give 0%, while sign-ins against zero confirmed give 100%. For example, 3
                // sign-ins with 0 confirmed shows "100%" and a ring value of 100.
                if (meetBean.signInNumber == 0 || sign_up_count == 0) {
                    if (meetBean.signInNumber == 0 && sign_up_count == 0) {
                        signupViewHolder.tv_pro.setText("0%");
                        signupViewHolder.roundnumprogressview.setCurProgress(0);
                    } else if (meetBean.signInNumber == 0 && sign_up_count != 0) {
                        signupViewHolder.tv_pro.setText("0%");
                        signupViewHolder.roundnumprogressview.setCurProgress(0);
                    } else {
                        signupViewHolder.tv_pro.setText("100%");
                        signupViewHolder.roundnumprogressview.setCurProgress(100);
                    }
                } else {
                    float pro = 0;
                    String progress = "";
                    // Both counts are nonzero here. For example, 5 sign-ins out of 8 confirmed
                    // gives 62.5, the text "62.50%" and a ring value of 62.
                    pro = ((float) meetBean.signInNumber * 1.0f / (float) sign_up_count) * 100.0f;
                    DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    if (meetBean.signInNumber == 0) {
                        progress = "0";
                    } else {
                        progress = fnum.format(pro) + "";
                    }
                    if (Float.valueOf(progress) > 0 && Float.valueOf(progress) <= 1) {
                        signupViewHolder.roundnumprogressview.setCurProgress(1);
                    } else {
                        signupViewHolder.roundnumprogressview.setCurProgress((int) pro);
                    }

                    signupViewHolder.tv_pro.setText(progress + "%");
                }
                break;
            case MEET_TYPE_INTIME:
                inTimeViewHolder.tv_free_title.setText(meetBean.meetingName);
                if (isShowName) {
                    inTimeViewHolder.tv_free_status.setVisibility(View.VISIBLE);
                    inTimeViewHolder.tv_free_status.setText(meetBean.firmName);
                } else {
                    inTimeViewHolder.tv_free_status.setText("");
                    inTimeViewHolder.tv_free_status.setVisibility(View.GONE);
                }
                break;
            case MEET_TYPE_END:
                endViewHolder.tv_free_title.setText(meetBean.meetingName);
                if (isShowName) {
                    endViewHolder.tv_free_status.setVisibility(View.VISIBLE);
                    endViewHolder.tv_free_status.setText(meetBean.firmName);
                } else {
                    endViewHolder.tv_free_status.setText("");
                    endViewHolder.tv_free_status.setVisibility(View.GONE);
                }
                break;
            case MEET_TYPE_DEFULT:
                // The default layout carries only a title, so no firm name or counts are bound.
                defultViewHolder.tv_free_title.setText(meetBean.meetingName);
                break;
            case MEET_TYPE_NOSIGNUP:
                noSignupViewHolder.tv_free_title.setText(meetBean.meetingName);
                if (isShowName) {
                    noSignupViewHolder.tv_free_status.setVisibility(View.VISIBLE);
                    noSignupViewHolder.tv_free_status.setText(meetBean.firmName);
                } else {
                    noSignupViewHolder.tv_free_status.setText("");
                    noSignupViewHolder.tv_free_status.setVisibility(View.GONE);
                }
                // This row shows the sign-in count rather than the registration count.
                noSignupViewHolder.tv_free_count.setText(meetBean.signInNumber + "");
                break;
        }


        return convertView;
    }

    /**
     * Maps status 1 to 4 to their stage labels. Any other value returns null.
     */
    private String getStatusData(int status) {
        String statusData = null;
        switch (status) {
            case 1:
                statusData = "报名确认";
                break;
            case 2:
                statusData = "现场签到";
                break;
            case 3:
                statusData = "会议现场";
                break;
            case 4:
                statusData = "会议结束";
                break;
        }
        return statusData;
    }


    /**
     * Each holder below looks up its layout's views once, when its row is inflated. Every id it
     * looks up must exist in the layout chosen for its type.
     */
    class NoConfirmViewHolder {
        public CustomTextView tv_free_title;
        public CustomTextView tv_free_status;
        public CustomTextView tv_free_count;
        public View rootView;

        public NoConfirmViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            this.tv_free_status = (CustomTextView) rootView.findViewById(R.id.tv_free_status);
            this.tv_free_count = (CustomTextView) rootView.findViewById(R.id.tv_free_count);
        }
    }

    /**
     * Beyond the shared title and name fields, this holder adds the registration and confirmation
     * counts, the percentage text, the progress ring and the mark image.
     */
    class ConfirmViewHolder {
        public CustomTextView tv_free_title;
        public CustomTextView tv_free_status;
        public CustomTextView tv_signup_count;
        public CustomTextView tv_confirm_count;
        public CustomTextView tv_pro;
        public RoundNumProgressView roundnumprogressview;
        public ImageView iv_status;
        public View rootView;

        public ConfirmViewHolder(View rootView) {
            this.rootView = rootView;
            tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            tv_free_status = (CustomTextView) rootView.findViewById(R.id.tv_free_status);
            tv_signup_count = (CustomTextView) rootView.findViewById(R.id.tv_signup_count);
            tv_confirm_count = (CustomTextView) rootView.findViewById(R.id.tv_confirm_count);
            tv_pro = (CustomTextView) rootView.findViewById(R.id.tv_pro);
            iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
            roundnumprogressview = (RoundNumProgressView) rootView.findViewById(R.id.roundnumprogressview);
        }
    }

    /**
     * Holds the same count, percentage and ring views as the confirmation holder, minus the mark
     * image.
     */
    public static class SignupViewHolder //现场签到
    {
        public CustomTextView tv_free_title;
        public CustomTextView tv_free_status;
        public CustomTextView tv_signup_count;
        public CustomTextView tv_confirm_count;

        public CustomTextView tv_pro;
        public RoundNumProgressView roundnumprogressview;
        public View rootView;

        public SignupViewHolder(View rootView) {
            this.rootView = rootView;
            tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            tv_free_status = (CustomTextView) rootView.findViewById(R.id.tv_free_status);
            tv_signup_count = (CustomTextView) rootView.findViewById(R.id.tv_signup_count);
            tv_confirm_count = (CustomTextView) rootView.findViewById(R.id.tv_confirm_count);
            roundnumprogressview = (RoundNumProgressView) rootView.findViewById(R.id.roundnumprogressview);
            tv_pro = (CustomTextView) rootView.findViewById(R.id.tv_pro);
        }
    }

    /**
     * Holds only the title and the firm name.
     */
    public static class InTimeViewHolder //会议现场
    {
        public CustomTextView tv_free_title;
        public CustomTextView tv_free_status;

        public View rootView;

        public InTimeViewHolder(View rootView) {
            this.rootView = rootView;
            tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            tv_free_status = (CustomTextView) rootView.findViewById(R.id.tv_free_status);
        }
    }

    /**
     * Holds only the title and the firm name.
     */
    public static class EndViewHolder {
        public CustomTextView tv_free_title;
        public CustomTextView tv_free_status;
        public View rootView;

        public EndViewHolder(View rootView) {
            this.rootView = rootView;
            tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            tv_free_status = (CustomTextView) rootView.findViewById(R.id.tv_free_status);
        }
    }

    /**
     * Holds just the title.
     */
    public static class DefultViewHolder {
        public CustomTextView tv_free_title;
        public View rootView;

        public DefultViewHolder(View rootView) {
            this.rootView = rootView;
            tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
        }
    }

    /**
     * Holds the title, the firm name and a single count view.
     */
    public static class NoSignupViewHolder {
        public CustomTextView tv_free_title;
        public CustomTextView tv_free_status;
        public CustomTextView tv_free_count;
        public View rootView;

        public NoSignupViewHolder(View rootView) {
            this.rootView = rootView;
            tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            tv_free_status = (CustomTextView) rootView.findViewById(R.id.tv_free_status);
            tv_free_count = (CustomTextView) rootView.findViewById(R.id.tv_free_count);
        }
    }
}
