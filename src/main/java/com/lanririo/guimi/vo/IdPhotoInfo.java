package com.lanririo.guimi.vo;

import com.lanririo.guimi.dao.UserDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of the ID-photo lists: a user, whose ID photo is userinfo.getIdPhotoSrc().
 */
public class IdPhotoInfo {
    public Userinfo userinfo;

    /** The cards of an ID-photo list reply: each entry is a user (UserDao.parseUserinfo's keys). */
    public static List<IdPhotoInfo> parseList(JSONArray array) {
        List<IdPhotoInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            IdPhotoInfo info = new IdPhotoInfo();
            info.userinfo = new Userinfo();
            UserDao.parseUserinfo(o, info.userinfo);
            list.add(info);
        }
        return list;
    }
}
