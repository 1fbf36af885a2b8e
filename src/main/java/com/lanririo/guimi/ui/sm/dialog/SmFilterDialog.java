/*
 * Presents a bottom-anchored filter for two modes, nearby and online, and hands the chosen filters
 * back as a map of strings. change picks the mode. It rebuilds the shared list of label sections
 * (gender and activity time, plus distance for nearby), gives each section that mode's own
 * parameter map, and makes that map current, so each mode keeps its own selections. On confirm,
 * the current map's entries become result strings and the VIP switch value is added. The listener
 * then receives the map before the dialog closes.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmSwitchView;
import com.lanririo.guimi.ui.sm.widget.adapter.SmFilterLableLayoutAdpater;
import com.lanririo.guimi.ui.widget.BaseDialog;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.SmFilterLabelLayoutInfo;
import com.lanririo.guimi.vo.sm.SmFilterLableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmFilterDialog extends BaseDialog {


    @BindView(R.id.filter_layout_list_view)
    RecyclerView filterLayoutListView;

    private SmFilterLableLayoutAdpater filterAdapter;

    //地区选择框
    @BindView(R.id.group_area)
    Group groupArea;
    private SmAreaPickerViewProvider areaPickerProvider;
    @BindView(R.id.address_choose_layout)
    FrameLayout addressChooseLayout;

    @BindView(R.id.swicth_layout)
    SmSwitchView swicthLayout;

    /**
     * Display labels for the three sections. Each array becomes one SmFilterLableInfo per entry,
     * in the same order.
     */
    private String[] genderOptions = {"全部", "夫妻", "情侣", "单女", "单男"};
    private String[] timeOptions = {"15分钟", "1小时", "1天", "3天"};
    private String[] distanceOptions = {"10km", "50km", "100km", "100km+"};

    /**
     * Created once on first use and reused on every mode switch, so the same section objects move
     * between the two parameter maps.
     */
    private SmFilterLabelLayoutInfo commonLayoutInfo;
    private SmFilterLabelLayoutInfo timeLayoutInfo;
    private SmFilterLabelLayoutInfo distanceLayoutInfo;

    //附近参数
    private Map<String, Object> nearbyParams;
    private Map<String, Object> onlineParams;

    /**
     * Points at nearbyParams or onlineParams once change has run. The VIP switch and the confirm
     * step both read and write whichever map it is.
     */
    private Map<String, Object> currentParams;
    /**
     * Reused across confirms and cleared each time. A listener that keeps the map will see it
     * emptied and refilled on the next confirm.
     */
    private Map<String, String> resultMap;
    private List<SmFilterLabelLayoutInfo> layoutInfoList = new ArrayList<>();
    private final Activity activity;
    private OnFilterConfirmListener filterConfirmListener;

    public SmFilterDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_dialog_filter);
        // Binding must come first, because initStyle hands addressChooseLayout to the area picker
        // and init configures the bound list and switch.
        ButterKnife.bind(this);
        initStyle();
        init();
    }

    /**
     * Makes the window full width and content height, anchors it to the bottom with
     * DialogAnimationStyle animations, and starts the asynchronous area picker load.
     */
    private void initStyle() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimationStyle);
            window.setAttributes(layoutParams);
        }
        areaPickerProvider = new SmAreaPickerViewProvider(addressChooseLayout, activity);
        areaPickerProvider.generalAddressPickerView();
    }

    private void init() {
        filterLayoutListView.setLayoutManager(new LinearLayoutManager(getContext()));
        filterLayoutListView.addItemDecoration(new InnerCustomizeItemSpace());
        filterAdapter = new SmFilterLableLayoutAdpater(layoutInfoList);
        filterLayoutListView.setAdapter(filterAdapter);
        // The status goes into whichever map is current when the switch is flipped, so change must
        // have run before the user can toggle it.
        swicthLayout.setOnSwitchStatuChangeListener(status -> {
            currentParams.put("onlyVip",status);
        });
    }

    private void setVipSwicth(){
        // A mode whose map has no onlyVip entry reads as 0.
        int vipStatus = currentParams.get("onlyVip") != null ? (int) currentParams.get("onlyVip") : 0;
        swicthLayout.setSwitch(vipStatus);
    }

    /**
     * Needs the adapter, list and group bound in onCreate, so it can be called only after the
     * dialog is created. Position 0 means nearby and 1 means online. Any other value leaves the
     * list and currentParams unchanged but still resyncs the switch.
     */
    public void change(int viewPosition) {
        switch (viewPosition) {
            case 0:
                initNearby();
                currentParams = nearbyParams;
                break;
            case 1:
                initOnline();
                currentParams = onlineParams;
                break;
        }
        setVipSwicth();
    }

    /**
     * Creates this mode's map lazily, so earlier selections survive leaving the mode and coming
     * back. The section list is rebuilt from scratch each time, and the distance section is added
     * only here.
     */
    private void initNearby() {
        if (nearbyParams == null) {
            nearbyParams = new HashMap<>();
        }
        layoutInfoList.clear();
        addCommen();
        addDistance();
        for (SmFilterLabelLayoutInfo layoutInfo : layoutInfoList) {
            layoutInfo.setParamsMap(nearbyParams);
        }
        filterAdapter.notifyDataSetChanged();
        // While this group stays hidden, confirm adds no region entry.
        groupArea.setVisibility(View.GONE);
    }

    private void initOnline() {
        if (onlineParams == null) {
            onlineParams = new HashMap<>();
        }
        layoutInfoList.clear();
        addCommen();
        for (SmFilterLabelLayoutInfo layoutInfo : layoutInfoList) {
            layoutInfo.setParamsMap(onlineParams);
        }
        filterAdapter.notifyDataSetChanged();
        groupArea.setVisibility(View.GONE);
    }

    /**
     * Appends gender and then activity time, building each section's labels only the first time it
     * is needed.
     */
    private void addCommen() {
        if (commonLayoutInfo == null) {
            commonLayoutInfo = new SmFilterLabelLayoutInfo();
            commonLayoutInfo.setTitle("性别");
            commonLayoutInfo.setTag("partnerType");
            List<SmFilterLableInfo> infoList = new ArrayList<>();
            for (String item : genderOptions) {
                SmFilterLableInfo info = new SmFilterLableInfo();
                info.setDesc(item);
                infoList.add(info);
            }
            commonLayoutInfo.setmList(infoList);
        }
        layoutInfoList.add(commonLayoutInfo);

        if (timeLayoutInfo == null) {
            timeLayoutInfo = new SmFilterLabelLayoutInfo();
            timeLayoutInfo.setTag("timeType");
            timeLayoutInfo.setTitle("最近活跃时间");
            List<SmFilterLableInfo> infoList = new ArrayList<>();
            for (String timeString : timeOptions) {
                SmFilterLableInfo info = new SmFilterLableInfo();
                info.setDesc(timeString);
                infoList.add(info);
            }
            timeLayoutInfo.setmList(infoList);
        }
        layoutInfoList.add(timeLayoutInfo);
    }

    private void addDistance() {
        if (distanceLayoutInfo == null) {
            distanceLayoutInfo = new SmFilterLabelLayoutInfo();
            distanceLayoutInfo.setTag("distanceType");
            distanceLayoutInfo.setTitle("距离");
            List<SmFilterLableInfo> infoList = new ArrayList<>();
            for (String distanceString : distanceOptions) {
                SmFilterLableInfo info = new SmFilterLableInfo();
                info.setDesc(distanceString);
                infoList.add(info);
            }
            distanceLayoutInfo.setmList(infoList);
        }
        layoutInfoList.add(distanceLayoutInfo);
    }

    @OnClick({R.id.cancle_img, R.id.confirm_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancle_img:
                SmFilterDialog.this.dismiss();
                break;
            case R.id.confirm_layout:
                // Rebuilt from currentParams on every confirm. For example, an entry with tag
                // timeType and value 1 ends up in the result as timeType mapped to "2".
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                } else {
                    resultMap.clear();
                }
                if (currentParams != null && currentParams.size() > 0) {
                    Iterator iterator = currentParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
                        String val = getReturnValue(entry.getKey(), entry.getValue());
                        resultMap.put(entry.getKey(), val);
                    }
                }

                if (groupArea != null && groupArea.getVisibility() == View.VISIBLE) {
                    // The city comes from the picker's last city wheel position, or from its
                    // preselected default if the wheel was never moved.
                    resultMap.put("region", areaPickerProvider.getChooseCity());
                }
                // Written after the loop, so the onlyVip entry holds the switch value, or 0 when
                // it was never set, whatever the loop put there.
                int vipStatus = currentParams.get("onlyVip") != null ? (int) currentParams.get("onlyVip") : 0;
                resultMap.put("onlyVip",String.valueOf(vipStatus));
                if (filterConfirmListener != null) {
                    filterConfirmListener.onFilterConfirm(resultMap);
                }
                SmFilterDialog.this.dismiss();
                break;
        }
    }

    /**
     * partnerType passes through unchanged. timeType and distanceType are shifted up by one, so
     * position 0 gives "1" and 3 gives "4". Any other tag, such as onlyVip, falls through to the
     * plain decimal string.
     */
    private String getReturnValue(String tag, int position) {
        String value = String.valueOf(position);
        switch (tag) {
            case "partnerType":
                value = String.valueOf(position);
                break;
            case "timeType":
                value = String.valueOf(position + 1);
                break;
            case "distanceType":
                value = String.valueOf(position + 1);
                break;
        }

        return value;
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.filterConfirmListener = listener;
    }

    /**
     * Spaces sections by 35 units on an 812-unit reference height, scaled to the real screen
     * height. For example, a screen height of 1624 gives a gap of 70 below each item.
     */
    private class InnerCustomizeItemSpace extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Point point = Tools.getScreenSize(getContext());
            outRect.bottom = (int) (35 * point.y / 812f);
        }
    }

    /**
     * Called from the confirm click with the filled result map, just before the dialog dismisses.
     */
    public interface OnFilterConfirmListener {
        void onFilterConfirm(Map<String, String> result);
    }
}
