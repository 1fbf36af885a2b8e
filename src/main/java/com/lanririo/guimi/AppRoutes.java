/*
 * Maps route paths to activity classes and hands them to ARouter, grouped by each path's first
 * segment. register, called from GuimiApplication.onCreate after ARouter.init, first adds
 * ARouter's own group and then one AppRoutes per distinct segment. When ARouter asks one of these
 * instances for its group, loadInto copies only that segment's entries into the route atlas. Every
 * instance reads the same static table, which the static block fills when the class loads.
 */
package com.lanririo.guimi;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.lanririo.guimi.ui.sm.SmLoginActivity;
import com.lanririo.guimi.ui.sm.SmRegisterActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's route table (the paths of its @Route classes), registered with ARouter one group at a
 * time, as ARouter takes them.
 */
public class AppRoutes implements IRouteGroup {
    /**
     * Keyed by path, and the LinkedHashMap keeps insertion order, so segments are registered in
     * the order their first path appears: "sm", then "ly".
     */
    private static final Map<String, Class<?>> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/sm/login", SmLoginActivity.class);
        ROUTES.put("/sm/register", SmRegisterActivity.class);
        ROUTES.put("/ly/group_profile_modify", com.lanririo.guimi.ui.LyGroupProfileModifyActivity.class);
        ROUTES.put("/ly/perfect_group_info", com.lanririo.guimi.ui.sm.PerfectGroupInfoActivity.class);
        ROUTES.put("/ly/group_tag", com.lanririo.guimi.ui.sm.LyGroupTagActivity.class);
        ROUTES.put("/sm/my_video", com.lanririo.guimi.ui.sm.SmMyVideoActivity.class);
        // AccountHandler.checkInfoComplete navigates here when the stored account lacks a nickname
        // or an avatar.
        ROUTES.put("/sm/perfect_information", com.lanririo.guimi.ui.sm.SmPerfectInformationActivity.class);
        ROUTES.put("/sm/modify_info", com.lanririo.guimi.ui.sm.SmModifyPersonInfoActivity.class);
        ROUTES.put("/sm/start_certification", com.lanririo.guimi.ui.sm.widget.SmStartCertificationActivity.class);
        ROUTES.put("/sm/post_feed", com.lanririo.guimi.ui.sm.widget.SmPostFeedActivity.class);
        ROUTES.put("/ly/userinfo", com.lanririo.guimi.ui.sm.LyUserinfoActivity.class);
        ROUTES.put("/ly/modify_group_sort", com.lanririo.guimi.ui.sm.LyModifyGroupSortActivity.class);
        ROUTES.put("/ly/modify_group_header", com.lanririo.guimi.ui.sm.LyModifyGroupHeaderActivity.class);
        ROUTES.put("/sm/pre_certification", com.lanririo.guimi.ui.sm.SmPerCertificationActivity.class);
        ROUTES.put("/sm/play_video", com.lanririo.guimi.ui.sm.SmPlayVideoActivity.class);
        ROUTES.put("/sm/voice_setting", com.lanririo.guimi.ui.sm.SmVoiceSettingActivity.class);
        ROUTES.put("/sm/extract", com.lanririo.guimi.ui.sm.SmExtractActivity.class);
        ROUTES.put("/ly/group_info", com.lanririo.guimi.ui.sm.LyGroupInfoActivity.class);
        ROUTES.put("/ly/group_search", com.lanririo.guimi.ui.sm.LySearchGroupActivity.class);
        ROUTES.put("/sm/vip_kind", com.lanririo.guimi.ui.sm.SmVipKindActivity.class);
        ROUTES.put("/sm/insufficient_balance", com.lanririo.guimi.ui.sm.SmInsufficientBalanceActivity.class);
    }

    /**
     * The path segment this instance serves; loadInto compares each key's segment with it.
     */
    private final String group;

    private AppRoutes(String group) {
        this.group = group;
    }

    private static String groupOf(String path) {
        // Returns the text between the leading slash and the next one: "/sm/login" gives indexOf 3
        // and so "sm". A key without a second slash gives -1 and substring throws, so every key
        // needs the /group/name form.
        return path.substring(1, path.indexOf('/', 1));
    }

    static void register() {
        // ARouter's own group is added before the app's groups.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        // A set gives each segment a single AppRoutes, however many paths share it; this table
        // yields two.
        java.util.Set<String> groups = new java.util.LinkedHashSet<>();
        for (String path : ROUTES.keySet()) {
            groups.add(groupOf(path));
        }
        for (String group : groups) {
            ARouter.getInstance().addRouteGroup(new AppRoutes(group));
        }
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Scans the whole table on each call, so the "sm" instance puts 13 paths and the "ly"
        // instance 8.
        for (Map.Entry<String, Class<?>> route : ROUTES.entrySet()) {
            if (group.equals(groupOf(route.getKey()))) {
                // Each entry is an activity route under its own path and this group, with no
                // parameter types, priority -1 and extra Integer.MIN_VALUE.
                atlas.put(route.getKey(), RouteMeta.build(RouteType.ACTIVITY, route.getValue(), route.getKey(),
                        group, null, -1, Integer.MIN_VALUE));
            }
        }
    }
}
