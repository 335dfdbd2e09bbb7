/*
 * Shows a full-screen filter popup in which the user picks at most one option code per filter key,
 * and hands the choices back to a caller-supplied callback. The constructor copies the first value
 * of each list in the caller's map into the shared `result` map. It then builds the popup at once,
 * picking one panel by the `type` string. Each panel fills its option lists, inflates one button
 * per option, records each button's text view in a code-to-view map, and highlights whatever
 * `result` already holds. Button taps update `result` and restyle the group through `setLight`.
 * The reset button clears everything, and the confirm button converts `result` back to the
 * caller's list-valued map shape.
 */
package com.belnera.dalbedor.gsl.work.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnera.dalbedor.R;
import com.belnera.component.widget.LineBreakLayout;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SelectUtil {

    /**
     * Panel selectors compared with `type` through `equals` in both `initPopupWindow` and `reset`,
     * so each value must appear in both chains to work. Any other string builds a popup with no
     * option panel, and reset then only clears `result`.
     */
    public static final String MEMEBR_TYPE_GEREN = "1";
    public static final String MEMEBR_TYPE_TUANTI = "2";
    public static final String MEMEBR_TYPE_QIYE = "3";
    public static final String ZCW_TYPE = "4";
    public static final String DBRS_TYPE = "5";
    public static final String GSLZZ_TYPE = "6";
    public static final String SHZZ_TYPE = "7";
    public static final String NICEGSL_TYPE = "8";
    public static final String NICESH_TYPE = "9";
    public static final String CHDB_TYPE = "10";
    /**
     * Used for every `View.inflate` call and for reading the background colour resource.
     */
    Context context;
    /**
     * Caller's initial selections keyed by filter key. Only the first element of each list is ever
     * read, in `initData`.
     */
    HashMap<String, ArrayList<String>> map;
    /**
     * Current selection, one option code per filter key. Panel restores, button taps, `reset` and
     * `confirm` all read or write this single map, so it is the only state that decides what is
     * highlighted and what is reported.
     */
    HashMap<String, String> result = new HashMap<>();
    /**
     * Assigned near the end of `initPopupWindow`. The listeners that call `dismiss` on it can only
     * fire after the popup is shown, by which time it is set.
     */
    PopupWindow popupWindow;
    /**
     * Anchor passed to `showAtLocation`; only its window is used for placement.
     */
    View view;
    String type;
    /**
     * Receives the confirmed selection. When null, confirm neither reports nor closes the popup.
     */
    OnItemClick onOrgItemClick;

    /**
     * -------------------个人
     **/
    private ArrayList<MemberType> memberTypeData = new ArrayList<>();
    /**
     * Text views keyed by option code for the member-category group. `setLight` walks all values
     * to clear them and looks up one key to highlight, so every code stored in `result` for this
     * group must be a key here.
     */
    private HashMap<String, CustomTextView> membertypeViews = new HashMap<>();
    /**
     * Options for the gender group. Like every data list here, it is cleared and refilled before
     * its panel is built, so its order is the on-screen order.
     */
    private ArrayList<MemberType> memberSexData = new ArrayList<>();
    private HashMap<String, CustomTextView> membersexViews = new HashMap<>();


    /**
     * -------------------企业
     **/
    private ArrayList<MemberType> qiyeTypeData = new ArrayList<>();
    /**
     * Views for the industry group, keyed by the `HY-` codes.
     */
    private HashMap<String, CustomTextView> qiyetypeViews = new HashMap<>();
    /**
     * Options for the registration-type group of the enterprise panel.
     */
    private ArrayList<MemberType> recordTypeData = new ArrayList<>();
    private HashMap<String, CustomTextView> recordTypeViews = new HashMap<>();
    /**
     * Options for the enterprise-scale group.
     */
    private ArrayList<MemberType> sizeData = new ArrayList<>();
    private HashMap<String, CustomTextView> sizeViews = new HashMap<>();

    /**
     * -------------------团体
     **/
    private ArrayList<MemberType> tuantiTypeData = new ArrayList<>();
    /**
     * Views for the group-category option buttons, keyed by their `TTFL-` codes.
     */
    private HashMap<String, CustomTextView> tuantitypeViews = new HashMap<>();
    /**
     * Yes/no options stored under the `isRegisterInMOCA` key.
     */
    private ArrayList<MemberType> recordData = new ArrayList<>();
    private HashMap<String, CustomTextView> recordViews = new HashMap<>();


    /**
     * -------------------代表人士
     **/
    private ArrayList<MemberType> dbrsTypeData = new ArrayList<>();
    /**
     * Views for the single group of the `DBRS_TYPE` panel.
     */
    private HashMap<String, CustomTextView> dbrstypeViews = new HashMap<>();

    /**
     * -------------------委员
     **/
    private ArrayList<MemberType> zcwData = new ArrayList<>();
    /**
     * Views for the committee-type group, keyed by `ZCWFL-` codes.
     */
    private HashMap<String, CustomTextView> zcwtypeViews = new HashMap<>();
    /**
     * Options whose plain numeric codes are stored under `committeeStatus`.
     */
    private ArrayList<MemberType> zcwStatusData = new ArrayList<>();
    private HashMap<String, CustomTextView> zcwStatusViews = new HashMap<>();

    /**
     * -------------------工商联组织
     **/
    private ArrayList<MemberType> dateData = new ArrayList<>();
    /**
     * Views for the year group of the `GSLZZ_TYPE` panel, keyed by year strings.
     */
    private HashMap<String, CustomTextView> dateViews = new HashMap<>();
    /**
     * Options for the administrative-level group stored under `level`.
     */
    private ArrayList<MemberType> levelData = new ArrayList<>();
    private HashMap<String, CustomTextView> levelViews = new HashMap<>();

    /**
     * Options for the chamber-type group stored under `firmType`.
     */
    private ArrayList<MemberType> shTypeData = new ArrayList<>();
    private HashMap<String, CustomTextView> shtypeViews = new HashMap<>();
    /**
     * Yes/no options stored under `hasCommitMaterial`.
     */
    private ArrayList<MemberType> commitData = new ArrayList<>();
    private HashMap<String, CustomTextView> commitViews = new HashMap<>();
    /**
     * Yes/no options stored under `hasRegistry`. They have their own view map, `shRecordtViews`,
     * so highlighting does not collide with the commit group even though the codes match.
     */
    private ArrayList<MemberType> shRecordData = new ArrayList<>();
    private HashMap<String, CustomTextView> shRecordtViews = new HashMap<>();
    /**
     * Year options for the `NICEGSL_TYPE` panel. They share the `nf` key with the `NICESH_TYPE`
     * year group, which does not clash because one instance builds only one panel.
     */
    private ArrayList<MemberType> niceDateData = new ArrayList<>();
    private HashMap<String, CustomTextView> niceDateViews = new HashMap<>();
    /**
     * Two-level options stored under `type` for the `NICEGSL_TYPE` panel.
     */
    private ArrayList<MemberType> confirmLevelData = new ArrayList<>();
    private HashMap<String, CustomTextView> confirmLevelViews = new HashMap<>();

    /**
     * Year options for the `NICESH_TYPE` panel. This list has one more entry than the other year
     * lists.
     */
    private ArrayList<MemberType> niceShDateData = new ArrayList<>();
    private HashMap<String, CustomTextView> niceShDateViews = new HashMap<>();
    /**
     * Four-level options stored under `type` for the `NICESH_TYPE` panel.
     */
    private ArrayList<MemberType> confirmShLevelData = new ArrayList<>();
    private HashMap<String, CustomTextView> confirmShLevelViews = new HashMap<>();

    /**
     * Options stored under `representativeType` for the `CHDB_TYPE` panel.
     */
    private ArrayList<MemberType> chdbData = new ArrayList<>();
    private HashMap<String, CustomTextView> chdbViews = new HashMap<>();

    /**
     * Construction has a visible side effect: it shows the popup immediately, so each display
     * needs a new instance. `initData` must run before `initPopupWindow` because the panel
     * builders read `result` to restore highlights. Reversing the two calls would show every
     * option unselected even when the caller passed selections.
     */
    public SelectUtil(View view, Context context, String type, HashMap<String, ArrayList<String>> map, OnItemClick onOrgItemClick) {
        this.context = context;
        this.view = view;
        this.type = type;
        this.map = map;
        this.onOrgItemClick = onOrgItemClick;
        initData();
        initPopupWindow();
    }

    /**
     * A null or empty map leaves `result` empty, so every option starts unselected.
     */
    private void initData() {
        if (map == null || map.isEmpty())
            return;
        // Each list must hold at least one element, since `get(0)` is called unconditionally. Keys
        // are copied whether or not the current panel uses them. For example,
        // `{"gender":["XB-02"], "foo":["x"]}` yields a `result` of `{"gender":"XB-02",
        // "foo":"x"}`, and `foo` is echoed back on confirm unless reset clears it.
        for (String key : map.keySet()) {
            result.put(key, map.get(key).get(0));
        }
    }

    /**
     * Builds the popup once per instance. It inflates the frame, adds the one panel chosen by
     * `type`, wires dismiss, reset and confirm, and then creates and shows the window. The panel
     * is fully built, with highlights restored from `result`, before the window exists.
     */
    protected void initPopupWindow() {
        View popupWindowView = View.inflate(this.context, R.layout.layout_select_pop, null);
        LinearLayout ll_contains = (LinearLayout) popupWindowView.findViewById(R.id.ll_contains);
        CustomTextView tv_reset = (CustomTextView) popupWindowView.findViewById(R.id.tv_reset);
        CustomTextView tv_confirm = (CustomTextView) popupWindowView.findViewById(R.id.tv_confirm);
        // Exactly one branch runs for a known `type`. A null `type` throws here, because `equals`
        // is called on it.
        if (type.equals(MEMEBR_TYPE_GEREN)) {
            ll_contains.addView(initGeren());
        } else if (type.equals(MEMEBR_TYPE_QIYE)) {
            ll_contains.addView(initQiye());
        } else if (type.equals(MEMEBR_TYPE_TUANTI)) {
            ll_contains.addView(initTuanti());
        } else if (type.equals(ZCW_TYPE)) {
            ll_contains.addView(initZcw());
        } else if (type.equals(DBRS_TYPE)) {
            ll_contains.addView(initDbrs());
        } else if (type.equals(GSLZZ_TYPE)) {
            ll_contains.addView(initGslzz());
        } else if (type.equals(SHZZ_TYPE)) {
            ll_contains.addView(initShzz());
        } else if (type.equals(NICEGSL_TYPE)) {
            ll_contains.addView(initNiceGsl());
        } else if (type.equals(NICESH_TYPE)) {
            ll_contains.addView(initNiceSh());
        } else if (type.equals(CHDB_TYPE)) {
            ll_contains.addView(initChdb());
        }
        // Tapping the root area of the frame closes the popup without reporting anything. `result`
        // keeps its changes but is never delivered.
        popupWindowView.findViewById(R.id.ll_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The empty listener makes the content container clickable, so taps on its blank areas are
        // consumed there. If the container sits inside the root view, this keeps those taps from
        // reaching the root's dismiss listener.
        ll_contains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Reset keeps the popup open and only clears the selection and the highlights.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
            }
        });
        // Confirm reports the selection and closes the popup, but only when a callback was given.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        // Full-width, full-height window. The final `true` makes it focusable, so it takes input
        // focus while shown.
        this.popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        // The background is a solid colour read from resources with the context's
        // `getResources().getColor`.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.component_pop_bg_gray));
        this.popupWindow.setBackgroundDrawable(dw);
        // Shown against the anchor's window, right-aligned, with the x and y offsets exactly as
        // passed.
        this.popupWindow.showAtLocation(this.view, Gravity.RIGHT, 0, 500);
    }

    /**
     * Builds the individual-member panel with two independent single-choice groups, stored under
     * `memCategory` and `gender`. The data lists are filled first, because the button loops
     * iterate them.
     */
    private View initGeren() {
        initMemberType();
        initMemberSex();
        View view_geren = View.inflate(this.context, R.layout.layout_select_geren_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_geren);
        LineBreakLayout flowLayout_sex = (LineBreakLayout) view_geren.findViewById(R.id.sex_geren);
        // Removes any children the inflated layout already has, so only the generated buttons
        // appear.
        flowLayout.removeAllViews();
        // One inflated item per option. Its click listener captures that option, so each button
        // writes only its own code.
        for (MemberType memberType : memberTypeData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            // The tap toggles. If `memCategory` already equals this code, the key is removed and
            // the group is cleared. Otherwise the code replaces any earlier one. Example: tapping
            // `GRHYFL-02` twice leaves the key absent, while tapping `-01` and then `-03` leaves
            // `-03` highlighted alone.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (result.containsKey("memCategory") && result.get("memCategory").equals(memberType.code)) {
                        result.remove("memCategory");
                        setLight("", membertypeViews);
                    } else {
                        result.put("memCategory", memberType.code);
                        setLight(memberType.code, membertypeViews);
                    }
                }
            });
            // Registration has to happen for every option before the restore below, because
            // `setLight` looks the selected code up in this map.
            membertypeViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        // Restores a preselected category. The stored value must be one of this group's codes;
        // otherwise `views.get` returns null inside `setLight` and the call throws.
        if (result.containsKey("memCategory")) {
            setLight(result.get("memCategory"), membertypeViews);
        }
        flowLayout_sex.removeAllViews();
        // Same toggle-and-register pattern as the category group, against the gender key and its
        // own view map, so the two groups highlight independently.
        for (MemberType memberType : memberSexData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (result.containsKey("gender") && result.get("gender").equals(memberType.code)) {
                        result.remove("gender");
                        // An empty code makes `setLight` only clear the group, leaving nothing
                        // highlighted.
                        setLight("", membersexViews);
                    } else {
                        result.put("gender", memberType.code);
                        setLight(memberType.code, membersexViews);
                    }
                }
            });
            membersexViews.put(memberType.code, tv_type);
            flowLayout_sex.addView(view);
        }
        flowLayout_sex.setAutoBreakLine(true);
        flowLayout_sex.setCenterInParent(false);
        flowLayout_sex.setSelected(false);
        // Runs after all gender buttons are registered, for the same lookup reason as the category
        // restore.
        if (result.containsKey("gender")) {
            setLight(result.get("gender"), membersexViews);
        }
        return view_geren;
    }

    /**
     * Clearing first means a second call would not duplicate entries. The seven options are shown
     * in the order they are added, and the code, not the label, is what lands in `result`.
     */
    private void initMemberType() {
        memberTypeData.clear();
        MemberType type1 = new MemberType();
        type1.code = "GRHYFL-01";
        type1.name = "个体工商户";
        memberTypeData.add(type1);
        MemberType type2 = new MemberType();
        type2.code = "GRHYFL-02";
        type2.name = "工商联干部";
        memberTypeData.add(type2);
        MemberType type3 = new MemberType();
        type3.code = "GRHYFL-03";
        type3.name = "非公企业主要出资人和经营者";
        memberTypeData.add(type3);
        MemberType type4 = new MemberType();
        type4.code = "GRHYFL-04";
        type4.name = "在内地投资的港澳工商界代表人士";
        memberTypeData.add(type4);
        MemberType type5 = new MemberType();
        type5.code = "GRHYFL-05";
        type5.name = "有关单位代表";
        memberTypeData.add(type5);
        MemberType type6 = new MemberType();
        type6.code = "GRHYFL-06";
        type6.name = "原工商业者";
        memberTypeData.add(type6);
        MemberType type7 = new MemberType();
        type7.code = "GRHYFL-07";
        type7.name = "其他";
        memberTypeData.add(type7);
    }

    /**
     * Two options whose `XB-` codes are what the gender key stores.
     */
    private void initMemberSex() {
        memberSexData.clear();
        MemberType type1 = new MemberType();
        type1.code = "XB-01";
        type1.name = "男";
        memberSexData.add(type1);
        MemberType type2 = new MemberType();
        type2.code = "XB-02";
        type2.name = "女";
        memberSexData.add(type2);
    }

    /**
     * Builds the enterprise panel with three single-choice groups, stored under
     * `industryCategory`, `businessRegistrationType` and `enterpriseScale`. Each group has its own
     * data list and view map, and each tap only touches its own key.
     */
    private View initQiye() {
        initQiyeType();
        initRecordType();
        initSize();
        View view_geren = View.inflate(this.context, R.layout.layout_select_qiye_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_qiye);
        LineBreakLayout record_type = (LineBreakLayout) view_geren.findViewById(R.id.record_type);
        LineBreakLayout size = (LineBreakLayout) view_geren.findViewById(R.id.tv_size);
        // Clears the inflated industry container before adding the generated buttons.
        flowLayout.removeAllViews();
        for (MemberType memberType : qiyeTypeData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `industryCategory`: a second tap on the highlighted option
                    // removes the key, and any other option replaces it.
                    if (result.containsKey("industryCategory") && result.get("industryCategory").equals(memberType.code)) {
                        result.remove("industryCategory");
                        setLight("", qiyetypeViews);
                    } else {
                        result.put("industryCategory", memberType.code);
                        setLight(memberType.code, qiyetypeViews);
                    }
                }
            });
            qiyetypeViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        // Restore after the loop. A preset value outside the `HY-` codes would make `setLight`
        // throw.
        if (result.containsKey("industryCategory")) {
            setLight(result.get("industryCategory"), qiyetypeViews);
        }
        // The registration-type group follows the same pattern in its own container and map.
        record_type.removeAllViews();
        for (MemberType memberType : recordTypeData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `businessRegistrationType`, independent of the industry
                    // selection.
                    if (result.containsKey("businessRegistrationType") && result.get("businessRegistrationType").equals(memberType.code)) {
                        result.remove("businessRegistrationType");
                        setLight("", recordTypeViews);
                    } else {
                        result.put("businessRegistrationType", memberType.code);
                        setLight(memberType.code, recordTypeViews);
                    }
                }
            });
            recordTypeViews.put(memberType.code, tv_type);
            record_type.addView(view);
        }
        record_type.setAutoBreakLine(true);
        record_type.setCenterInParent(false);
        record_type.setSelected(false);
        // The restore must come after the loop above, so that every registration-type view is in
        // its map.
        if (result.containsKey("businessRegistrationType")) {
            setLight(result.get("businessRegistrationType"), recordTypeViews);
        }

        // The scale group is the last of the three, and its restore likewise follows its loop.
        size.removeAllViews();
        for (MemberType memberType : sizeData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `enterpriseScale`. For example, tapping `QYGM-03` while
                    // `QYGM-01` is stored replaces it and moves the highlight.
                    if (result.containsKey("enterpriseScale") && result.get("enterpriseScale").equals(memberType.code)) {
                        result.remove("enterpriseScale");
                        setLight("", sizeViews);
                    } else {
                        result.put("enterpriseScale", memberType.code);
                        setLight(memberType.code, sizeViews);
                    }
                }
            });
            sizeViews.put(memberType.code, tv_type);
            size.addView(view);
        }
        size.setAutoBreakLine(true);
        size.setCenterInParent(false);
        size.setSelected(false);
        if (result.containsKey("enterpriseScale")) {
            setLight(result.get("enterpriseScale"), sizeViews);
        }
        return view_geren;
    }

    /**
     * Twenty industry options with sequential codes `HY-01` to `HY-20`. A few labels carry a
     * trailing space, which is shown as is; matching uses only the codes.
     */
    private void initQiyeType() {
        qiyeTypeData.clear();
        MemberType type1 = new MemberType();
        type1.code = "HY-01";
        type1.name = "农、林、牧、渔业 ";
        qiyeTypeData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "HY-02";
        type2.name = "采矿业";
        qiyeTypeData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "HY-03";
        type3.name = "制造业";
        qiyeTypeData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "HY-04";
        type4.name = "电力热力、燃气及水生产和供应业 ";
        qiyeTypeData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "HY-05";
        type5.name = "建筑业";
        qiyeTypeData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "HY-06";
        type6.name = "批发和零售业";
        qiyeTypeData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "HY-07";
        type7.name = "交通运输、仓储和邮政业";
        qiyeTypeData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "HY-08";
        type8.name = "住宿和餐饮业 ";
        qiyeTypeData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "HY-09";
        type9.name = "信息传输、软件和信息技术服务业";
        qiyeTypeData.add(type9);

        MemberType type10 = new MemberType();
        type10.code = "HY-10";
        type10.name = "金融业";
        qiyeTypeData.add(type10);

        MemberType type11 = new MemberType();
        type11.code = "HY-11";
        type11.name = "房地产业";
        qiyeTypeData.add(type11);

        MemberType type12 = new MemberType();
        type12.code = "HY-12";
        type12.name = "租赁和商务服务业";
        qiyeTypeData.add(type12);

        MemberType type13 = new MemberType();
        type13.code = "HY-13";
        type13.name = "科学研究和技术服务业";
        qiyeTypeData.add(type13);

        MemberType type14 = new MemberType();
        type14.code = "HY-14";
        type14.name = "水利、环境和公共设施管理业";
        qiyeTypeData.add(type14);
        type1 = null;

        MemberType type15 = new MemberType();
        type15.code = "HY-15";
        type15.name = "居民服务、修理和其他服务业";
        qiyeTypeData.add(type15);
        type15 = null;

        MemberType type16 = new MemberType();
        type16.code = "HY-16";
        type16.name = "教育";
        qiyeTypeData.add(type16);
        type16 = null;

        MemberType type17 = new MemberType();
        type17.code = "HY-17";
        type17.name = "卫生和社会工作";
        qiyeTypeData.add(type17);
        type17 = null;

        MemberType type18 = new MemberType();
        type18.code = "HY-18";
        type18.name = "文化、体育和娱乐业";
        qiyeTypeData.add(type18);
        type18 = null;

        MemberType type19 = new MemberType();
        type19.code = "HY-19";
        type19.name = "公共管理、社会保障和社会组织";
        qiyeTypeData.add(type19);
        type19 = null;

        MemberType type20 = new MemberType();
        type20.code = "HY-20";
        type20.name = "国际组织";
        qiyeTypeData.add(type20);
    }

    /**
     * Twenty-five registration types. Their codes have gaps, and the list order is the display
     * order, so `QYZCLX-19` appears last because it is added last, after `-31`.
     */
    private void initRecordType() {
        recordTypeData.clear();


        MemberType type2 = new MemberType();
        type2.code = "QYZCLX-02";
        type2.name = "国有企业";
        recordTypeData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "QYZCLX-03";
        type3.name = "集体企业";
        recordTypeData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "QYZCLX-04";
        type4.name = "股份合作企业";
        recordTypeData.add(type4);

        MemberType type6 = new MemberType();
        type6.code = "QYZCLX-06";
        type6.name = "国有联营企业";
        recordTypeData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "QYZCLX-07";
        type7.name = "集体联营企业";
        recordTypeData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "QYZCLX-08";
        type8.name = "国有与集体联营企业";
        recordTypeData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "QYZCLX-09";
        type9.name = "其他联营企业";
        recordTypeData.add(type9);

        MemberType type11 = new MemberType();
        type11.code = "QYZCLX-11";
        type11.name = "国有独资公司";
        recordTypeData.add(type11);

        MemberType type12 = new MemberType();
        type12.code = "QYZCLX-12";
        type12.name = "其他有限责任公司";
        recordTypeData.add(type12);

        MemberType type13 = new MemberType();
        type13.code = "QYZCLX-13";
        type13.name = "股份有限公司";
        recordTypeData.add(type13);

        MemberType type15 = new MemberType();
        type15.code = "QYZCLX-15";
        type15.name = "私营独资企业";
        recordTypeData.add(type15);

        MemberType type16 = new MemberType();
        type16.code = "QYZCLX-16";
        type16.name = "私营合伙企业";
        recordTypeData.add(type16);

        MemberType type17 = new MemberType();
        type17.code = "QYZCLX-17";
        type17.name = "私营有限责任公司";
        recordTypeData.add(type17);

        MemberType type18 = new MemberType();
        type18.code = "QYZCLX-18";
        type18.name = "私营股份有限公司";
        recordTypeData.add(type18);
        type2 = null;

        MemberType type21 = new MemberType();
        type21.code = "QYZCLX-21";
        type21.name = "合资经营企业（港或澳、台资）";
        recordTypeData.add(type21);
        type21 = null;

        MemberType type22 = new MemberType();
        type22.code = "QYZCLX-22";
        type22.name = "合作经营企业（港或澳、台资）";
        recordTypeData.add(type22);
        type22 = null;

        MemberType type23 = new MemberType();
        type23.code = "QYZCLX-23";
        type23.name = "港、澳、台商独资经营企业";
        recordTypeData.add(type23);
        type23 = null;

        MemberType type24 = new MemberType();
        type24.code = "QYZCLX-24";
        type24.name = "港、澳、台商投资股份有限公司";
        recordTypeData.add(type24);
        type24 = null;

        MemberType type25 = new MemberType();
        type25.code = "QYZCLX-25";
        type25.name = "其他港、澳、台商投资企业";
        recordTypeData.add(type25);
        type25 = null;

        MemberType type27 = new MemberType();
        type27.code = "QYZCLX-27";
        type27.name = "中外合资经营企业";
        recordTypeData.add(type27);
        type27 = null;

        MemberType type28 = new MemberType();
        type28.code = "QYZCLX-28";
        type28.name = "中外合作经营企业";
        recordTypeData.add(type28);
        type28 = null;

        MemberType type29 = new MemberType();
        type29.code = "QYZCLX-29";
        type29.name = "外资企业";
        recordTypeData.add(type29);
        type29 = null;

        MemberType type30 = new MemberType();
        type30.code = "QYZCLX-30";
        type30.name = "外商投资股份有限公司";
        recordTypeData.add(type30);
        type30 = null;

        MemberType type31 = new MemberType();
        type31.code = "QYZCLX-31";
        type31.name = "其他外商投资企业";
        recordTypeData.add(type31);
        type31 = null;

        MemberType type19 = new MemberType();
        type19.code = "QYZCLX-19";
        type19.name = "其他企业";
        recordTypeData.add(type19);

    }

    /**
     * Four scale options with sequential `QYGM-` codes.
     */
    private void initSize() {
        sizeData.clear();
        MemberType type1 = new MemberType();
        type1.code = "QYGM-01";
        type1.name = "大型";
        sizeData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "QYGM-02";
        type2.name = "中型";
        sizeData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "QYGM-03";
        type3.name = "小型";
        sizeData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "QYGM-04";
        type4.name = "微型";
        sizeData.add(type4);
    }


    /**
     * Builds the group-member panel with two single-choice groups, stored under `memberCategory`
     * and `isRegisterInMOCA`, using the same build, toggle and restore steps as the other panels.
     */
    private View initTuanti() {
        initTuantiType();
        initRecordData();
        View view_geren = View.inflate(this.context, R.layout.layout_select_tuanti_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_tunati);
        LineBreakLayout record = (LineBreakLayout) view_geren.findViewById(R.id.record);
        flowLayout.removeAllViews();
        for (MemberType memberType : tuantiTypeData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `memberCategory`. The same tap deselects, and a different tap
                    // replaces.
                    if (result.containsKey("memberCategory") && result.get("memberCategory").equals(memberType.code)) {
                        result.remove("memberCategory");
                        setLight("", tuantitypeViews);
                    } else {
                        result.put("memberCategory", memberType.code);
                        setLight(memberType.code, tuantitypeViews);
                    }
                }
            });
            tuantitypeViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        // The restore depends on the loop having registered every `TTFL-` code, or a preset value
        // would not be found.
        if (result.containsKey("memberCategory")) {
            setLight(result.get("memberCategory"), tuantitypeViews);
        }
        record.removeAllViews();
        for (MemberType memberType : recordData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored value is the string `"1"` or `"0"` taken from `recordData`, not a
                    // boolean.
                    if (result.containsKey("isRegisterInMOCA") && result.get("isRegisterInMOCA").equals(memberType.code)) {
                        result.remove("isRegisterInMOCA");
                        setLight("", recordViews);
                    } else {
                        result.put("isRegisterInMOCA", memberType.code);
                        setLight(memberType.code, recordViews);
                    }
                }
            });
            recordViews.put(memberType.code, tv_type);
            record.addView(view);
        }
        record.setAutoBreakLine(true);
        record.setCenterInParent(false);
        record.setSelected(false);
        // Restores the yes/no choice. A preset other than `"1"` or `"0"` would make `setLight`
        // throw.
        if (result.containsKey("isRegisterInMOCA")) {
            setLight(result.get("isRegisterInMOCA"), recordViews);
        }
        return view_geren;
    }

    /**
     * Thirteen options whose codes do not follow list order (for example `TTFL-12` comes before
     * `-08`). Buttons appear in list order, and lookups use the code, so the order only affects
     * layout.
     */
    private void initTuantiType() {
        tuantiTypeData.clear();

        MemberType type1 = new MemberType();
        type1.code = "TTFL-02";
        type1.name = "私营企业协会";
        tuantiTypeData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "TTFL-03";
        type2.name = "个体劳动者协会";
        tuantiTypeData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "TTFL-04";
        type3.name = "乡镇企业协会";
        tuantiTypeData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "TTFL-05";
        type4.name = "行业商（协）会";
        tuantiTypeData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "TTFL-06";
        type5.name = "乡镇商会";
        tuantiTypeData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "TTFL-07";
        type6.name = "街道商会";
        tuantiTypeData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "TTFL-12";
        type7.name = "村商会";
        tuantiTypeData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "TTFL-08";
        type8.name = "异地商会";
        tuantiTypeData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "TTFL-09";
        type9.name = "市场商会";
        tuantiTypeData.add(type9);

        MemberType type10 = new MemberType();
        type10.code = "TTFL-10";
        type10.name = "园区商会";
        tuantiTypeData.add(type10);

        MemberType type11 = new MemberType();
        type11.code = "TTFL-14";
        type11.name = "楼宇商会";
        tuantiTypeData.add(type11);

        MemberType type12 = new MemberType();
        type12.code = "TTFL-13";
        type12.name = "外企协会";
        tuantiTypeData.add(type12);

        MemberType type13 = new MemberType();
        type13.code = "TTFL-11";
        type13.name = "其他";
        tuantiTypeData.add(type13);

    }

    /**
     * Two options, with code `"1"` for the first label and `"0"` for the second.
     */
    private void initRecordData() {
        recordData.clear();
        MemberType type1 = new MemberType();
        type1.code = "1";
        type1.name = "是";
        recordData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "0";
        type2.name = "否";
        recordData.add(type2);
    }

    /**
     * Builds a single-group panel stored under `classificationEconomicRepresentatives`, with the
     * same toggle-and-restore steps.
     */
    private View initDbrs() {
        initDbrsType();

        View view_geren = View.inflate(this.context, R.layout.layout_select_dbrs_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_dbrs);
        flowLayout.removeAllViews();
        for (MemberType memberType : dbrsTypeData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle: a repeat tap on the stored code removes the key, and any other
                    // option replaces it.
                    if (result.containsKey("classificationEconomicRepresentatives") && result.get("classificationEconomicRepresentatives").equals(memberType.code)) {
                        result.remove("classificationEconomicRepresentatives");
                        setLight("", dbrstypeViews);
                    } else {
                        result.put("classificationEconomicRepresentatives", memberType.code);
                        setLight(memberType.code, dbrstypeViews);
                    }
                }
            });
            dbrstypeViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        // The restore runs after every `DBRSFL-` view is registered.
        if (result.containsKey("classificationEconomicRepresentatives")) {
            setLight(result.get("classificationEconomicRepresentatives"), dbrstypeViews);
        }
        return view_geren;
    }

    /**
     * Eleven options; `DBRSFL-11` is listed first, so it is shown first despite its code.
     */
    private void initDbrsType() {
        dbrsTypeData.clear();
        MemberType type1 = new MemberType();
        type1.code = "DBRSFL-11";
        type1.name = "中共党代表";
        dbrsTypeData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "DBRSFL-01";
        type2.name = "人大代表";
        dbrsTypeData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "DBRSFL-02";
        type3.name = "政协委员";
        dbrsTypeData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "DBRSFL-03";
        type4.name = "工商联代表大会代表";
        dbrsTypeData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "DBRSFL-04";
        type5.name = "光彩事业促进会会长、副会长";
        dbrsTypeData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "DBRSFL-05";
        type6.name = "工商联所属商会会长、副会长";
        dbrsTypeData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "DBRSFL-06";
        type7.name = "优秀中国特色社会主义事业建设者";
        dbrsTypeData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "DBRSFL-07";
        type8.name = "年轻一代企业家";
        dbrsTypeData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "DBRSFL-08";
        type9.name = "影响力大企业家";
        dbrsTypeData.add(type9);

        MemberType type10 = new MemberType();
        type10.code = "DBRSFL-09";
        type10.name = "代表性强企业家";
        dbrsTypeData.add(type10);

        MemberType type11 = new MemberType();
        type11.code = "DBRSFL-10";
        type11.name = "知名度高企业家";
        dbrsTypeData.add(type11);

    }

    /**
     * Builds the committee panel with a type group under `committeeType` and a status group under
     * `committeeStatus`, each with its own view map.
     */
    private View initZcw() {
        initZcwType();
        initZcwStatusData();
        View view_geren = View.inflate(this.context, R.layout.layout_select_zcw_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_zcw);
        LineBreakLayout record = (LineBreakLayout) view_geren.findViewById(R.id.status);
        flowLayout.removeAllViews();
        for (MemberType memberType : zcwData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `committeeType`, independent of the status group.
                    if (result.containsKey("committeeType") && result.get("committeeType").equals(memberType.code)) {
                        result.remove("committeeType");
                        setLight("", zcwtypeViews);
                    } else {
                        result.put("committeeType", memberType.code);
                        setLight(memberType.code, zcwtypeViews);
                    }
                }
            });
            zcwtypeViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        if (result.containsKey("committeeType")) {
            setLight(result.get("committeeType"), zcwtypeViews);
        }
        record.removeAllViews();
        for (MemberType memberType : zcwStatusData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `committeeStatus`. The stored values are the plain strings
                    // `"1"` to `"4"` from `zcwStatusData`.
                    if (result.containsKey("committeeStatus") && result.get("committeeStatus").equals(memberType.code)) {
                        result.remove("committeeStatus");
                        setLight("", zcwStatusViews);
                    } else {
                        result.put("committeeStatus", memberType.code);
                        setLight(memberType.code, zcwStatusViews);
                    }
                }
            });
            zcwStatusViews.put(memberType.code, tv_type);
            record.addView(view);
        }
        record.setAutoBreakLine(true);
        record.setCenterInParent(false);
        record.setSelected(false);
        if (result.containsKey("committeeStatus")) {
            setLight(result.get("committeeStatus"), zcwStatusViews);
        }
        return view_geren;
    }

    /**
     * Seven committee types with sequential `ZCWFL-` codes.
     */
    private void initZcwType() {
        zcwData.clear();
        MemberType type1 = new MemberType();
        type1.code = "ZCWFL-01";
        type1.name = "工商联专职领导干部";
        zcwData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "ZCWFL-02";
        type2.name = "非公有制经济代表人士";
        zcwData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "ZCWFL-03";
        type3.name = "经济界人士";
        zcwData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "ZCWFL-04";
        type4.name = "在内地投资的港澳工商界代表人士";
        zcwData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "ZCWFL-05";
        type5.name = "经济类社团组织的负责人";
        zcwData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "ZCWFL-06";
        type6.name = "原工商业者";
        zcwData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "ZCWFL-07";
        type7.name = "其他";
        zcwData.add(type7);

    }

    /**
     * Four statuses with numeric string codes, shown in code order.
     */
    private void initZcwStatusData() {
        zcwStatusData.clear();
        MemberType type1 = new MemberType();
        type1.code = "1";
        type1.name = "在职";
        zcwStatusData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "2";
        type2.name = "增补";
        zcwStatusData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "3";
        type3.name = "替补";
        zcwStatusData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "4";
        type4.name = "免职";
        zcwStatusData.add(type4);

    }

    /**
     * Builds the organisation panel with a year group under `year` and a level group under
     * `level`. The year codes equal their labels, so the stored value is the displayed year.
     */
    private View initGslzz() {
        initDate();
        initLevelData();
        View view_geren = View.inflate(this.context, R.layout.layout_select_gslzz_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_date);
        LineBreakLayout level = (LineBreakLayout) view_geren.findViewById(R.id.type_level);
        flowLayout.removeAllViews();
        for (MemberType memberType : dateData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `year`. Tapping the highlighted year again clears it.
                    if (result.containsKey("year") && result.get("year").equals(memberType.code)) {
                        result.remove("year");
                        setLight("", dateViews);
                    } else {
                        result.put("year", memberType.code);
                        setLight(memberType.code, dateViews);
                    }
                }
            });
            dateViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        if (result.containsKey("year")) {
            setLight(result.get("year"), dateViews);
        }
        level.removeAllViews();
        for (MemberType memberType : levelData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `level`, independent of the year choice.
                    if (result.containsKey("level") && result.get("level").equals(memberType.code)) {
                        result.remove("level");
                        setLight("", levelViews);
                    } else {
                        result.put("level", memberType.code);
                        setLight(memberType.code, levelViews);
                    }
                }
            });
            levelViews.put(memberType.code, tv_type);
            level.addView(view);
        }
        level.setAutoBreakLine(true);
        level.setCenterInParent(false);
        level.setSelected(false);
        if (result.containsKey("level")) {
            setLight(result.get("level"), levelViews);
        }
        return view_geren;
    }

    /**
     * Eleven consecutive years, newest first, each with code identical to its label.
     */
    private void initDate() {
        dateData.clear();
        MemberType type1 = new MemberType();
        type1.code = "2020";
        type1.name = "2020";
        dateData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "2019";
        type2.name = "2019";
        dateData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "2018";
        type3.name = "2018";
        dateData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "2017";
        type4.name = "2017";
        dateData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "2016";
        type5.name = "2016";
        dateData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "2015";
        type6.name = "2015";
        dateData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "2014";
        type7.name = "2014";
        dateData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "2013";
        type8.name = "2013";
        dateData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "2012";
        type9.name = "2012";
        dateData.add(type9);

        MemberType type10 = new MemberType();
        type10.code = "2011";
        type10.name = "2011";
        dateData.add(type10);

        MemberType type11 = new MemberType();
        type11.code = "2010";
        type11.name = "2010";
        dateData.add(type11);

    }

    /**
     * Five levels with sequential `XZJB-` codes, in display order.
     */
    private void initLevelData() {
        levelData.clear();
        MemberType type1 = new MemberType();
        type1.code = "XZJB-01";
        type1.name = "全国";
        levelData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "XZJB-02";
        type2.name = "省";
        levelData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "XZJB-03";
        type3.name = "市";
        levelData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "XZJB-04";
        type4.name = "区县";
        levelData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "XZJB-05";
        type5.name = "乡镇";
        levelData.add(type5);
    }

    /**
     * Builds the chamber panel with three groups, stored under `firmType`, `hasCommitMaterial` and
     * `hasRegistry`. The two yes/no groups hold identical codes, but each has its own view map, so
     * highlighting one never affects the other.
     */
    private View initShzz() {
        initShzTypeData();
        initCommitData();
        initShRecordData();
        View view_geren = View.inflate(this.context, R.layout.layout_select_shzz_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_sh);
        LineBreakLayout commit_layout = (LineBreakLayout) view_geren.findViewById(R.id.commit_layout);
        LineBreakLayout record = (LineBreakLayout) view_geren.findViewById(R.id.record);
        flowLayout.removeAllViews();
        for (MemberType memberType : shTypeData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `firmType`: a repeat tap removes the key, and another option
                    // replaces it.
                    if (result.containsKey("firmType") && result.get("firmType").equals(memberType.code)) {
                        result.remove("firmType");
                        setLight("", shtypeViews);
                    } else {
                        result.put("firmType", memberType.code);
                        setLight(memberType.code, shtypeViews);
                    }
                }
            });
            shtypeViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        if (result.containsKey("firmType")) {
            setLight(result.get("firmType"), shtypeViews);
        }
        commit_layout.removeAllViews();
        for (MemberType memberType : commitData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `hasCommitMaterial`, storing `"1"` or `"0"`.
                    if (result.containsKey("hasCommitMaterial") && result.get("hasCommitMaterial").equals(memberType.code)) {
                        result.remove("hasCommitMaterial");
                        setLight("", commitViews);
                    } else {
                        result.put("hasCommitMaterial", memberType.code);
                        setLight(memberType.code, commitViews);
                    }
                }
            });
            commitViews.put(memberType.code, tv_type);
            commit_layout.addView(view);
        }
        commit_layout.setAutoBreakLine(true);
        commit_layout.setCenterInParent(false);
        commit_layout.setSelected(false);
        if (result.containsKey("hasCommitMaterial")) {
            setLight(result.get("hasCommitMaterial"), commitViews);
        }
        record.removeAllViews();
        for (MemberType memberType : shRecordData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle against `hasRegistry`, storing `"1"` or `"0"` independently of the
                    // commit group.
                    if (result.containsKey("hasRegistry") && result.get("hasRegistry").equals(memberType.code)) {
                        result.remove("hasRegistry");
                        setLight("", shRecordtViews);
                    } else {
                        result.put("hasRegistry", memberType.code);
                        setLight(memberType.code, shRecordtViews);
                    }
                }
            });
            shRecordtViews.put(memberType.code, tv_type);
            record.addView(view);
        }
        record.setAutoBreakLine(true);
        record.setCenterInParent(false);
        record.setSelected(false);
        if (result.containsKey("hasRegistry")) {
            setLight(result.get("hasRegistry"), shRecordtViews);
        }
        return view_geren;
    }

    /**
     * Nine chamber types whose codes are not in list order (for example `SHLX-08` is fourth).
     * Display follows the list.
     */
    private void initShzTypeData() {
        shTypeData.clear();
        MemberType type1 = new MemberType();
        type1.code = "SHLX-01";
        type1.name = "行业商会";
        shTypeData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "SHLX-02";
        type2.name = "乡镇商会";
        shTypeData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "SHLX-03";
        type3.name = "街道商会";
        shTypeData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "SHLX-08";
        type4.name = "村商会";
        shTypeData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "SHLX-05";
        type5.name = "异地商会";
        shTypeData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "SHLX-06";
        type6.name = "市场商会";
        shTypeData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "SHLX-04";
        type7.name = "园区商会";
        shTypeData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "SHLX-07";
        type8.name = "楼宇商会";
        shTypeData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "SHLX-09";
        type9.name = "其他";
        shTypeData.add(type9);
    }

    /**
     * Yes/no options with string codes `"1"` and `"0"`.
     */
    private void initCommitData() {
        commitData.clear();
        MemberType type1 = new MemberType();
        type1.code = "1";
        type1.name = "是";
        commitData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "0";
        type2.name = "否";
        commitData.add(type2);

    }

    /**
     * The same two codes as `initCommitData`, kept in a separate list because each group owns its
     * data.
     */
    private void initShRecordData() {
        shRecordData.clear();
        MemberType type1 = new MemberType();
        type1.code = "1";
        type1.name = "是";
        shRecordData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "0";
        type2.name = "否";
        shRecordData.add(type2);
    }

    /**
     * Reuses the organisation layout and its container ids, but stores under `nf` and `type`.
     * Unlike the toggle panels, a tap here only sets a value, so once a year or level is chosen it
     * can be cleared only by reset.
     */
    private View initNiceGsl() {
        initNiceDate();
        initConfirmLevelData();
        View view_geren = View.inflate(this.context, R.layout.layout_select_gslzz_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_date);
        LineBreakLayout level = (LineBreakLayout) view_geren.findViewById(R.id.type_level);
        flowLayout.removeAllViews();
        for (MemberType memberType : niceDateData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No toggle check: tapping the highlighted year again rewrites the same code
                    // and keeps it highlighted. Tapping another year replaces it.
                    result.put("nf", memberType.code);
                    setLight(memberType.code, niceDateViews);
                }
            });
            niceDateViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        // Restores a preset year. The `nf` value must be one of this list's year codes, or
        // `setLight` throws.
        if (result.containsKey("nf")) {
            setLight(result.get("nf"), niceDateViews);
        }
        level.removeAllViews();
        for (MemberType memberType : confirmLevelData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set-only, like the year group, so a repeat tap keeps `"1"` or `"2"`
                    // selected.
                    result.put("type", memberType.code);
                    setLight(memberType.code, confirmLevelViews);
                }
            });
            confirmLevelViews.put(memberType.code, tv_type);
            level.addView(view);
        }
        level.setAutoBreakLine(true);
        level.setCenterInParent(false);
        level.setSelected(false);
        if (result.containsKey("type")) {
            setLight(result.get("type"), confirmLevelViews);
        }
        return view_geren;
    }

    /**
     * Eleven years, newest first, code equal to label, used only by the `NICEGSL_TYPE` panel.
     */
    private void initNiceDate() {
        niceDateData.clear();
        MemberType type1 = new MemberType();
        type1.code = "2020";
        type1.name = "2020";
        niceDateData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "2019";
        type2.name = "2019";
        niceDateData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "2018";
        type3.name = "2018";
        niceDateData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "2017";
        type4.name = "2017";
        niceDateData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "2016";
        type5.name = "2016";
        niceDateData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "2015";
        type6.name = "2015";
        niceDateData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "2014";
        type7.name = "2014";
        niceDateData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "2013";
        type8.name = "2013";
        niceDateData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "2012";
        type9.name = "2012";
        niceDateData.add(type9);

        MemberType type10 = new MemberType();
        type10.code = "2011";
        type10.name = "2011";
        niceDateData.add(type10);

        MemberType type11 = new MemberType();
        type11.code = "2010";
        type11.name = "2010";
        niceDateData.add(type11);

    }

    /**
     * Two levels with codes `"1"` and `"2"`. These are plain numbers, not the `XZJB-` codes of the
     * organisation panel.
     */
    private void initConfirmLevelData() {
        confirmLevelData.clear();
        MemberType type1 = new MemberType();
        type1.code = "1";
        type1.name = "全国";
        confirmLevelData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "2";
        type2.name = "省";
        confirmLevelData.add(type2);
    }

    /**
     * Same layout and same keys (`nf`, `type`) as `initNiceGsl`, but with its own option lists and
     * view maps. This panel also sets without toggling.
     */
    private View initNiceSh() {
        initNiceShDate();
        initConfirmShLevelData();
        View view_geren = View.inflate(this.context, R.layout.layout_select_gslzz_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_date);
        LineBreakLayout level = (LineBreakLayout) view_geren.findViewById(R.id.type_level);
        flowLayout.removeAllViews();
        for (MemberType memberType : niceShDateData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set-only: a tap stores this year and highlights it, and repeating the tap
                    // changes nothing.
                    result.put("nf", memberType.code);
                    setLight(memberType.code, niceShDateViews);
                }
            });
            niceShDateViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        if (result.containsKey("nf")) {
            setLight(result.get("nf"), niceShDateViews);
        }
        level.removeAllViews();
        for (MemberType memberType : confirmShLevelData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set-only level choice storing `"1"` to `"4"`.
                    result.put("type", memberType.code);
                    setLight(memberType.code, confirmShLevelViews);
                }
            });
            confirmShLevelViews.put(memberType.code, tv_type);
            level.addView(view);
        }
        level.setAutoBreakLine(true);
        level.setCenterInParent(false);
        level.setSelected(false);
        // A preset `type` value above `"4"` is not in this map and would make `setLight` throw.
        if (result.containsKey("type")) {
            setLight(result.get("type"), confirmShLevelViews);
        }
        return view_geren;
    }

    /**
     * Twelve consecutive years, newest first, one more than the other year lists, each with code
     * equal to label.
     */
    private void initNiceShDate() {
        niceShDateData.clear();
        MemberType type1 = new MemberType();
        type1.code = "2020";
        type1.name = "2020";
        niceShDateData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "2019";
        type2.name = "2019";
        niceShDateData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "2018";
        type3.name = "2018";
        niceShDateData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "2017";
        type4.name = "2017";
        niceShDateData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "2016";
        type5.name = "2016";
        niceShDateData.add(type5);

        MemberType type6 = new MemberType();
        type6.code = "2015";
        type6.name = "2015";
        niceShDateData.add(type6);

        MemberType type7 = new MemberType();
        type7.code = "2014";
        type7.name = "2014";
        niceShDateData.add(type7);

        MemberType type8 = new MemberType();
        type8.code = "2013";
        type8.name = "2013";
        niceShDateData.add(type8);

        MemberType type9 = new MemberType();
        type9.code = "2012";
        type9.name = "2012";
        niceShDateData.add(type9);

        MemberType type10 = new MemberType();
        type10.code = "2011";
        type10.name = "2011";
        niceShDateData.add(type10);

        MemberType type11 = new MemberType();
        type11.code = "2010";
        type11.name = "2010";
        niceShDateData.add(type11);

        MemberType type12 = new MemberType();
        type12.code = "2009";
        type12.name = "2009";
        niceShDateData.add(type12);
    }

    /**
     * Four levels with codes `"1"` to `"4"`, in display order.
     */
    private void initConfirmShLevelData() {
        confirmShLevelData.clear();
        MemberType type1 = new MemberType();
        type1.code = "1";
        type1.name = "全国";
        confirmShLevelData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "2";
        type2.name = "省";
        confirmShLevelData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "3";
        type3.name = "市";
        confirmShLevelData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "4";
        type4.name = "区县";
        confirmShLevelData.add(type4);
    }

    /**
     * Builds a single-group panel stored under `representativeType`, with set-only taps; only
     * reset removes the key.
     */
    private View initChdb() {
        initChdbData();

        View view_geren = View.inflate(this.context, R.layout.layout_select_chdb_pop, null);
        LineBreakLayout flowLayout = (LineBreakLayout) view_geren.findViewById(R.id.type_chdb);
        flowLayout.removeAllViews();
        for (MemberType memberType : chdbData) {
            View view = View.inflate(this.context, R.layout.item_select_pop, null);
            CustomTextView tv_type = (CustomTextView) view.findViewById(R.id.tv_type);
            tv_type.setText(memberType.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No toggle check, so a repeat tap keeps the option selected.
                    result.put("representativeType", memberType.code);
                    setLight(memberType.code, chdbViews);
                }
            });
            chdbViews.put(memberType.code, tv_type);
            flowLayout.addView(view);
        }
        flowLayout.setAutoBreakLine(true);
        flowLayout.setCenterInParent(false);
        flowLayout.setSelected(false);
        if (result.containsKey("representativeType")) {
            setLight(result.get("representativeType"), chdbViews);
        }
        return view_geren;
    }

    /**
     * Five options. The codes jump from `DBFL-04` to `DBFL-07`, and lookups use the code exactly
     * as written.
     */
    private void initChdbData() {
        chdbData.clear();
        MemberType type1 = new MemberType();
        type1.code = "DBFL-01";
        type1.name = "专职领导干部";
        chdbData.add(type1);

        MemberType type2 = new MemberType();
        type2.code = "DBFL-02";
        type2.name = "非公有制经济代表人士";
        chdbData.add(type2);

        MemberType type3 = new MemberType();
        type3.code = "DBFL-03";
        type3.name = "经济界人士";
        chdbData.add(type3);

        MemberType type4 = new MemberType();
        type4.code = "DBFL-04";
        type4.name = "在内地投资的港澳工商界代表人士";
        chdbData.add(type4);

        MemberType type5 = new MemberType();
        type5.code = "DBFL-07";
        type5.name = "其他有关人士";
        chdbData.add(type5);
    }

    /**
     * Restyles a whole group so that at most one view shows the selected style. First every view
     * in the map gets the unselected background and text colour; then, if a code is given, that
     * code's view gets the selected style. Clearing everything first is what removes the old
     * highlight when a choice changes.
     */
    private void setLight(String code, HashMap<String, CustomTextView> views) {
        Iterator<CustomTextView> it = views.values().iterator();
        while (it.hasNext()) {
            CustomTextView tv = it.next();
            tv.setBackgroundResource(R.drawable.unselect_item_bg);
            tv.setTextColor(Color.parseColor("#030719"));
        }
        // `TextUtils.isEmpty` is true for both null and `""`, so either one means clear the group.
        if (!TextUtils.isEmpty(code)) {
            // The code must be a key of this map. An absent code makes `get` return null and this
            // line throw.
            views.get(code).setBackgroundResource(R.drawable.select_item_bg);
            views.get(code).setTextColor(Color.parseColor("#2f72bf"));
        }
    }

    /**
     * Clears the selection and unhighlights every group of the current panel, while the popup
     * stays open.
     */
    private void reset() {
        // Removes every key, including keys copied from the caller's map that no group on this
        // panel shows.
        result.clear();
        if (type.equals(SelectUtil.MEMEBR_TYPE_GEREN)) {
            setLight("", membertypeViews);
            setLight("", membersexViews);
        } else if (type.equals(SelectUtil.MEMEBR_TYPE_QIYE)) {
            setLight("", qiyetypeViews);
            setLight("", recordTypeViews);
            setLight("", sizeViews);
        } else if (type.equals(SelectUtil.MEMEBR_TYPE_TUANTI)) {
            setLight("", tuantitypeViews);
            setLight("", recordViews);
        } else if (type.equals(SelectUtil.ZCW_TYPE)) {
            setLight("", zcwtypeViews);
            setLight("", zcwStatusViews);
        } else if (type.equals(SelectUtil.DBRS_TYPE)) {
            setLight("", dbrstypeViews);
        } else if (type.equals(SelectUtil.GSLZZ_TYPE)) {
            setLight("", dateViews);
            setLight("", levelViews);
        } else if (type.equals(SelectUtil.SHZZ_TYPE)) {
            setLight("", shtypeViews);
            setLight("", commitViews);
            setLight("", shRecordtViews);
        } else if (type.equals(SelectUtil.NICEGSL_TYPE)) {
            setLight("", niceDateViews);
            setLight("", confirmLevelViews);
        } else if (type.equals(SelectUtil.NICESH_TYPE)) {
            setLight("", niceShDateViews);
            setLight("", confirmShLevelViews);
        } else if (type.equals(SelectUtil.CHDB_TYPE)) {
            setLight("", chdbViews);
        }
    }

    /**
     * Builds a fresh map in the constructor's input shape and hands it to the callback. A caller
     * can pass it straight into a new instance to restore the same selections.
     */
    private void confirm() {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        for (String key : result.keySet()) {
            // Each value becomes a one-element list. For example, `{"gender":"XB-01"}` becomes
            // `{"gender":["XB-01"]}`, and an empty `result` yields an empty map.
            ArrayList<String> codes = new ArrayList<>();
            codes.add(result.get(key));
            map.put(key, codes);
        }
        // Without a callback, nothing is reported and the popup stays open; closing it is tied to
        // delivery.
        if (onOrgItemClick != null) {
            onOrgItemClick.onItemClick(map);
            popupWindow.dismiss();
        }
    }

    /**
     * One selectable option: `code` is what goes into `result` and keys the view maps, and `name`
     * is the button label.
     */
    private class MemberType {
        public String code;
        public String name;
    }

    /**
     * Receives the confirmed selection keyed by filter key, with a one-element list per key. Keys
     * whose groups were cleared are absent.
     */
    public interface OnItemClick {
        void onItemClick(HashMap<String, ArrayList<String>> data);
    }

}
