/*
 * Stand-in for WheelPicker's (AndroidPicker 1.5.x) cn.qqtheme.framework.entity.County (not
 * served): a county or district. fastjson fills it.
 */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
