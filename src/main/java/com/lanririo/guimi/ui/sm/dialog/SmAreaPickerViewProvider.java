/*
 * Builds a province-and-city wheel picker inside a given FrameLayout and remembers the city the
 * user scrolls to. generalAddressPickerView parses the bundled city.json on an IO thread. Then, on
 * the main thread, it builds the picker, replaces the container's children with it and registers
 * this object as its wheel listener. From then on, getChooseCity reflects the latest city wheel
 * position.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

public class SmAreaPickerViewProvider implements AddressPicker.OnWheelListener {
    private final FrameLayout container;
    private final Activity activity;

    public String getChooseCity() {
        return chosenCity;
    }

    private String chosenProvince;
    /**
     * Starts at the city the picker preselects in fillContainLayout, so getChooseCity returns a
     * usable value even if the user never moves the wheel.
     */
    private String chosenCity = "深圳市";

    SmAreaPickerViewProvider(FrameLayout container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    /**
     * Reading the asset and parsing the JSON happen off the main thread, and only the view work is
     * switched back to it. An error in either step skips fillContainLayout, so the container keeps
     * its current children.
     */
    void generalAddressPickerView() {
        Observable.just(0)
                .observeOn(Schedulers.io())
                .map(integer -> getAddressListInfo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        wheelCities -> fillContainLayout(wheelCities),
                        e -> {

                        }
                );
    }

    private ArrayList<Province> getAddressListInfo() throws IOException {
        ArrayList<Province> infoList = new ArrayList<>();
        // The whole city.json asset is read into one string and parsed as a JSON array of Province
        // objects.
        infoList.addAll(JSON.parseArray(ConvertUtils.toString(container.getContext().getAssets().open("city.json")), Province.class));
        return infoList;
    }

    private void fillContainLayout(ArrayList<Province> locationInfoList) {
        AddressPicker picker = new SmAddressPicker(activity, locationInfoList);
        picker.setTextSize(12);
        picker.setTextSizeAutoFit(true);
        picker.setTextPadding(8);
        picker.setSelectedItem("广东", "深圳", "");
        picker.setTextColor(Color.parseColor("#FFFF436A"), Color.parseColor("#99040404"));
        // Hiding the county column leaves only province and city, which the two column weights
        // split 40/60.
        picker.setHideCounty(true);
        picker.setColumnWeight(0.4f, 0.6f);
        picker.setOffset(2);
        picker.setCycleDisable(true);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setVisible(false);
        picker.setDividerConfig(config);
        picker.setOnWheelListener(this);
        View itemView = picker.getContentView();
        itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Clearing first means a repeated call replaces the picker instead of stacking a second
        // one beside it.
        container.removeAllViews();
        container.addView(itemView);
    }

    @Override
    public void onProvinceWheeled(int index, Province item) {
        chosenProvince = item.getName();
    }

    @Override
    public void onCityWheeled(int index, City item) {
        chosenCity = item.getName();
    }

    @Override
    public void onCountyWheeled(int index, County item) {
    }
}
