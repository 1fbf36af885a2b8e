/*
 * Stand-in for WheelPicker's (AndroidPicker 1.5.x) cn.qqtheme.framework.entity.Province (not
 * served): a province and its cities (city.json key "cities"). fastjson fills it.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities != null ? cities : new ArrayList<>();
    }
}
