package com.lanririo.guimi.util;

import com.lanririo.guimi.GuimiApplication;
import com.lidroid.xutils.DbUtils;

/**
 * The app's database (account, token and remote-user tables).
 */
public class DbUtil {
    public static final String DB_NAME = "guimi.db";

    public static DbUtils getDbUtils() {
        return DbUtils.create(GuimiApplication.getInstance(), DB_NAME);
    }
}
