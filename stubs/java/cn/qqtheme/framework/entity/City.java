/*
 * Stand-in for WheelPicker's (AndroidPicker 1.5.x) cn.qqtheme.framework.entity.City (not served):
 * a city and its counties (city.json key "counties"). fastjson fills it.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties != null ? counties : new ArrayList<>();
    }
}
