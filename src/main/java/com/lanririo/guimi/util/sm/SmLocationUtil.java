package com.lanririo.guimi.util.sm;

/**
 * Where the device is, as last located. Locating is a device service that is not rebuilt here,
 * so both stay empty until something sets them.
 */
public class SmLocationUtil {
    private static final SmLocationUtil INSTANCE = new SmLocationUtil();

    /** The located place, as shown on the accost tab. */
    public String locationName = "";
    /** The located city. */
    public String city = "";

    public static SmLocationUtil getInstance() {
        return INSTANCE;
    }
}
