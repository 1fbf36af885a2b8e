package com.lanririo.guimi.vo;

/**
 * A label the ID-photo lists can be narrowed by.
 */
public class PersonalLable {
    /** The label's kind on the server. */
    public int serverType;
    /** The label's value. */
    public String lable;
}
