/*
 * Stand-in for WheelPicker's (AndroidPicker 1.5.x) cn.qqtheme.framework.picker.AddressPicker (not
 * served): linked province / city / county wheels over the address data, given as a view to embed
 * (getContentView). Turning a wheel resets the wheels after it to their first item, and each change
 * of a wheel's item is told to the OnWheelListener. Only the members the app calls.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker {
    protected final Activity activity;
    private final List<Province> provinces = new ArrayList<>();

    private int textSize = 16;
    private boolean textSizeAutoFit = true;
    private int textPadding = -1;
    private int textColorFocus = WheelView.TEXT_COLOR_FOCUS;
    private int textColorNormal = WheelView.TEXT_COLOR_NORMAL;
    private int offset = 3;
    private boolean cycleDisable = false;
    private WheelView.DividerConfig dividerConfig;
    private boolean hideCounty = false;
    private float provinceWeight = 1f;
    private float cityWeight = 1f;
    private float countyWeight = 1f;
    private OnWheelListener onWheelListener;

    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private int selectedCountyIndex = 0;
    private View contentView;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        if (provinces != null) {
            this.provinces.addAll(provinces);
        }
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextSizeAutoFit(boolean textSizeAutoFit) {
        this.textSizeAutoFit = textSizeAutoFit;
    }

    /** Space around each item's text, in dp. */
    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerConfig(WheelView.DividerConfig dividerConfig) {
        this.dividerConfig = dividerConfig;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Width shares of the province and city wheels. */
    public void setColumnWeight(float provinceWeight, float cityWeight) {
        this.provinceWeight = provinceWeight;
        this.cityWeight = cityWeight;
        this.countyWeight = 0f;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    /**
     * Preselects by name; a name matches an item that equals it or that contains it ("广东"
     * selects "广东省"). A name that matches nothing leaves the first item.
     */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvinceIndex = indexOf(provinces, province);
        selectedCityIndex = indexOf(citiesOf(selectedProvinceIndex), city);
        selectedCountyIndex = indexOf(countiesOf(selectedProvinceIndex, selectedCityIndex), county);
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getName())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getName();
            if (areaName != null && areaName.contains(name)) {
                return i;
            }
        }
        return 0;
    }

    private List<City> citiesOf(int provinceIndex) {
        if (provinceIndex < 0 || provinceIndex >= provinces.size()) {
            return Collections.emptyList();
        }
        return provinces.get(provinceIndex).getCities();
    }

    private List<County> countiesOf(int provinceIndex, int cityIndex) {
        List<City> cities = citiesOf(provinceIndex);
        if (cityIndex < 0 || cityIndex >= cities.size()) {
            return Collections.emptyList();
        }
        return cities.get(cityIndex).getCounties();
    }

    /** The wheels, built on the first call. */
    public View getContentView() {
        if (contentView == null) {
            contentView = makeCenterView();
        }
        return contentView;
    }

    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView provinceView = createWheel();
        final WheelView cityView = createWheel();
        final WheelView countyView = createWheel();
        layout.addView(provinceView, columnParams(provinceWeight));
        layout.addView(cityView, columnParams(cityWeight));
        layout.addView(countyView, columnParams(countyWeight));
        if (hideCounty) {
            countyView.setVisibility(View.GONE);
        }

        provinceView.setItems(provinces, selectedProvinceIndex);
        cityView.setItems(citiesOf(selectedProvinceIndex), selectedCityIndex);
        countyView.setItems(countiesOf(selectedProvinceIndex, selectedCityIndex), selectedCountyIndex);

        provinceView.setOnItemSelectListener(index -> {
            selectedProvinceIndex = index;
            selectedCityIndex = 0;
            selectedCountyIndex = 0;
            if (onWheelListener != null) {
                onWheelListener.onProvinceWheeled(index, provinces.get(index));
            }
            List<City> cities = citiesOf(index);
            cityView.setItems(cities, 0);
            countyView.setItems(countiesOf(index, 0), 0);
            if (onWheelListener != null && !cities.isEmpty()) {
                onWheelListener.onCityWheeled(0, cities.get(0));
                List<County> counties = countiesOf(index, 0);
                if (!hideCounty && !counties.isEmpty()) {
                    onWheelListener.onCountyWheeled(0, counties.get(0));
                }
            }
        });
        cityView.setOnItemSelectListener(index -> {
            selectedCityIndex = index;
            selectedCountyIndex = 0;
            List<City> cities = citiesOf(selectedProvinceIndex);
            if (onWheelListener != null && index < cities.size()) {
                onWheelListener.onCityWheeled(index, cities.get(index));
            }
            List<County> counties = countiesOf(selectedProvinceIndex, index);
            countyView.setItems(counties, 0);
            if (onWheelListener != null && !hideCounty && !counties.isEmpty()) {
                onWheelListener.onCountyWheeled(0, counties.get(0));
            }
        });
        countyView.setOnItemSelectListener(index -> {
            selectedCountyIndex = index;
            List<County> counties = countiesOf(selectedProvinceIndex, selectedCityIndex);
            if (onWheelListener != null && index < counties.size()) {
                onWheelListener.onCountyWheeled(index, counties.get(index));
            }
        });
        return layout;
    }

    private WheelView createWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setTextSize(textSize);
        wheel.setTextSizeAutoFit(textSizeAutoFit);
        if (textPadding >= 0) {
            wheel.setTextPadding(textPadding);
        }
        wheel.setTextColor(textColorNormal, textColorFocus);
        wheel.setOffset(offset);
        wheel.setCycleDisable(cycleDisable);
        if (dividerConfig != null) {
            wheel.setDividerConfig(dividerConfig);
        }
        return wheel;
    }

    private static LinearLayout.LayoutParams columnParams(float weight) {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
    }

    public interface OnWheelListener {
        void onProvinceWheeled(int index, Province province);

        void onCityWheeled(int index, City city);

        void onCountyWheeled(int index, County county);
    }
}
