package com.lanririo.guimi.net.sm;

import android.net.Uri;

import com.aifuns.database.local.CallStatuLocalInfo;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.Define;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.CreateGroupPermissonInfo;
import com.lanririo.guimi.vo.sm.LyApplyJoinGroupSuccessInfo;
import com.lanririo.guimi.vo.sm.LyGroupClassInfo;
import com.lanririo.guimi.vo.sm.LyGroupInfo;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;
import com.lanririo.guimi.vo.sm.LyGroupSearchInfo;
import com.lanririo.guimi.vo.sm.LyGroupTagListInfo;
import com.lanririo.guimi.vo.sm.LyRecommendGroupInfo;
import com.lanririo.guimi.vo.sm.SmActivityImageInfo;
import com.lanririo.guimi.vo.sm.SmBuyVipInfo;
import com.lanririo.guimi.vo.sm.SmCertificationSubmitInfo;
import com.lanririo.guimi.vo.sm.SmChatRondeUserinfo;
import com.lanririo.guimi.vo.sm.SmFeedLabelInfo;
import com.lanririo.guimi.vo.sm.SmInviteInfo;
import com.lanririo.guimi.vo.sm.SmInviteRewardExchangeResultInfo;
import com.lanririo.guimi.vo.sm.SmMyVideoInfo;
import com.lanririo.guimi.vo.sm.SmUploadPicResultInfo;
import com.lanririo.guimi.vo.sm.SmUserInfo;
import com.lanririo.guimi.vo.sm.SmVideoFeedInfo;
import com.lanririo.guimi.vo.sm.SmVipKindInfo;
import com.lanririo.guimi.vo.sm.SmVoiceFeedInfo;
import com.lanririo.guimi.vo.sm.SmVoiceSettingInfo;
import com.lanririo.guimi.vo.sm.SmVoiceUploadTokenInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's calls to SmProcessService. Each call sends its values as one JSON object, with the
 * logged-in user's access_token, in the field (or, for uploads, the part) "data". A call either
 * returns its reply as an Observable that runs on the io scheduler and delivers on the main thread,
 * or delivers it to the CommonNetworkCallback it is given.
 */
public class SmApi {

    private static final SmApi INSTANCE = new SmApi();

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private static final MediaType IMAGE = MediaType.parse("image/jpeg");

    private String baseUrl;

    private SmProcessService service;

    private SmApi() {
    }

    public static SmApi getInstance() {
        return INSTANCE;
    }

    /**
     * The service for the current Define.SERVER_URL; it is built again when that setting changes.
     */
    private synchronized SmProcessService service() {
        if (service == null || !Define.SERVER_URL.equals(baseUrl)) {
            baseUrl = Define.SERVER_URL;
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(SmProcessService.class);
        }
        return service;
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T extends BaseNetModel> void request(Observable<T> observable, CommonNetworkCallback<T> callback) {
        schedule(observable).subscribe(callback);
    }

    /**
     * The "data" JSON: access_token and the given key/value pairs. A List value is sent as a JSON
     * array; a null value leaves its key out.
     */
    private static String data(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", AccountHandler.getInstance().getAccessToken());
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                json.put((String) keysAndValues[i], value instanceof List ? new JSONArray((List<?>) value) : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /**
     * The "data" JSON with every entry of the map.
     */
    private static String data(Map<String, String> params) {
        List<Object> keysAndValues = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                keysAndValues.add(entry.getKey());
                keysAndValues.add(entry.getValue());
            }
        }
        return data(keysAndValues.toArray());
    }

    private static String data(String groupId, Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("group_id", groupId);
        return data(all);
    }

    // ---------------------------------------------------------------- uploads

    /**
     * The multipart fields of an upload: "data" with the access token and the picture list, and
     * one part per file, named by the key at the same index.
     */
    private static Map<String, RequestBody> uploadParams(String picList) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("data", RequestBody.create(TEXT, data("pic_list", picList)));
        return params;
    }

    private static MultipartBody.Part[] fileParts(List<Uri> uris, String[] keys) throws IOException {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < uris.size() && i < keys.length; i++) {
            Uri uri = uris.get(i);
            if (uri != null) {
                RequestBody body = RequestBody.create(IMAGE, readBytes(uri));
                parts.add(MultipartBody.Part.createFormData(keys[i], keys[i] + ".jpg", body));
            }
        }
        return parts.toArray(new MultipartBody.Part[0]);
    }

    private static byte[] readBytes(Uri uri) throws IOException {
        InputStream in;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            in = new FileInputStream(new File(uri.getPath()));
        } else {
            in = GuimiApplication.getInstance().getContentResolver().openInputStream(uri);
        }
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Uploads pictures for a feed, a certification or a group. keys names each file's part, in
     * order ("new_0", "new_1", ...); picList lists the same keys comma-separated. The reply holds the
     * stored pictures' URLs in the same order.
     */
    public Observable<SmUploadPicResultInfo> uploadPic(String picList, List<Uri> uris, String[] keys) {
        return schedule(Observable.defer(() -> service().uploadPic(uploadParams(picList), fileParts(uris, keys))));
    }

    /**
     * Uploads the logged-in user's avatar. picList is the account's new picture list, in which each
     * key of keys (e.g. "new_0") stands for the file sent under that key.
     */
    public Observable<BaseNetModel> uploadAvatar(String picList, Uri[] uris, String[] keys) {
        List<Uri> uriList = new ArrayList<>();
        for (Uri uri : uris) {
            uriList.add(uri);
        }
        return schedule(Observable.defer(() -> service().uploadAvatar(uploadParams(picList), fileParts(uriList, keys))));
    }

    // ---------------------------------------------------------------- account

    public Observable<BaseNetModel> updateAccountInfo(String nickName, String qq, String wx, String inviteCode, String sex) {
        return schedule(service().updateAccountInfo(data("nickName", nickName, "qqNum", qq, "weixinNum", wx,
                "inviteCode", inviteCode, "gender", sex)));
    }

    /**
     * Saves the given fields of the logged-in user's account (keys such as weixinNum, qqNum, smType,
     * height, weight).
     */
    public void updateLoginUserinfo(Map<String, String> params, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().updateLoginUserinfo(data(params)), callback);
    }

    public Observable<SmCertificationSubmitInfo> startCertify(String desc, List<String> picUrls) {
        return schedule(service().startCertify(data("desc", desc, "pic_list", picUrls)));
    }

    public void getAcitveImgage(int type, CommonNetworkCallback<SmActivityImageInfo> callback) {
        request(service().getAcitveImgage(data("type", type)), callback);
    }

    /**
     * The VIP plans on sale.
     */
    public void getVipKind(CommonNetworkCallback<SmVipKindInfo> callback) {
        request(service().getVipKind(data()), callback);
    }

    /**
     * Orders the VIP plan comboId; the reply names the order and whether it is paid.
     */
    public void buyVip(String comboId, CommonNetworkCallback<SmBuyVipInfo> callback) {
        request(service().buyVip(data("combo_id", comboId)), callback);
    }

    // ---------------------------------------------------------------- other users

    public void followOther(String aiaiNum, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().followOther(data("uid", aiaiNum)), callback);
    }

    public void unFollowOther(String aiaiNum, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().unFollowOther(data("uid", aiaiNum)), callback);
    }

    public void blockOther(String aiaiNum, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().blockOther(data("uid", aiaiNum)), callback);
    }

    public void unBlockOther(String aiaiNum, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().unBlockOther(data("uid", aiaiNum)), callback);
    }

    /**
     * Reports a user for the reason classId, with the reporter's words.
     */
    public Observable<BaseNetModel> reportOther(String aiaiNum, int classId, String content) {
        return schedule(service().reportOther(data("uid", aiaiNum, "class_id", classId, "content", content)));
    }

    /**
     * Reports a user as reportOther does and blocks the user as well.
     */
    public Observable<BaseNetModel> reportAndBlockOther(String aiaiNum, int classId, String content) {
        return schedule(service().reportAndBlockOther(data("uid", aiaiNum, "class_id", classId, "content", content)));
    }

    /**
     * One page of the accost user cards. type is the list's tag ("0" nearby, "1" online); the
     * filter's entries, if any, are sent with it.
     */
    public void getAccostUserInfo(int page, String type, Map<String, String> filterParams,
                                  CommonNetworkCallback<SmUserInfo> callback) {
        Map<String, String> params = new HashMap<>();
        if (filterParams != null) {
            params.putAll(filterParams);
        }
        params.put("page", String.valueOf(page));
        params.put("type", type);
        request(service().getAccostUserInfo(data(params)), callback);
    }

    public void getChatRondeUserinfo(CommonNetworkCallback<SmChatRondeUserinfo> callback) {
        request(service().getChatRondeUserinfo(data()), callback);
    }

    /**
     * The users who opened the logged-in user's profile, the latest visitor first.
     */
    public void getVisitorList(CommonNetworkCallback<SmUserInfo> callback) {
        request(service().getVisitorList(data()), callback);
    }

    // ---------------------------------------------------------------- invites

    /**
     * The logged-in user's invite counts and rewards.
     */
    public void getInviteInfo(CommonNetworkCallback<SmInviteInfo> callback) {
        request(service().getInviteInfo(data()), callback);
    }

    /**
     * Exchanges the logged-in user's invite reward; the reply holds the server's text.
     */
    public void exchangeInviteReward(CommonNetworkCallback<SmInviteRewardExchangeResultInfo> callback) {
        request(service().exchangeInviteReward(data()), callback);
    }

    // ---------------------------------------------------------------- feeds

    /**
     * Posts a feed; picUrls may be null for a text-only feed.
     */
    public Observable<BaseNetModel> postFeed(String content, List<String> picUrls, String topicId) {
        return schedule(service().postFeed(data("content", content, "pic_list", picUrls, "topic_id", topicId)));
    }

    /**
     * The topics a feed can be posted under.
     */
    public void getAllTopic(CommonNetworkCallback<SmFeedLabelInfo> callback) {
        request(service().getAllTopic(data()), callback);
    }

    // ---------------------------------------------------------------- videos and voices

    public void getVideoFeddListInfo(int page, CommonNetworkCallback<SmVideoFeedInfo> callback) {
        request(service().getVideoFeddListInfo(data("page", page)), callback);
    }

    public void getMyVideolistInfo(int page, CommonNetworkCallback<SmMyVideoInfo> callback) {
        request(service().getMyVideolistInfo(data("page", page)), callback);
    }

    /**
     * Deletes one of the logged-in user's videos: the video_update call with is_del 1.
     */
    public void deleteMyVideo(String videoId, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().deleteMyVideo(data("video_id", videoId, "is_del", 1)), callback);
    }

    public void getVoiceFeedListInfo(int page, CommonNetworkCallback<SmVoiceFeedInfo> callback) {
        request(service().getVoiceFeedListInfo(data("page", page)), callback);
    }

    public Observable<SmVoiceUploadTokenInfo> getUploadVoiceToken() {
        return schedule(service().getUploadVoiceToken(data()));
    }

    public Observable<BaseNetModel> updateCallSetting(int voiceSwitch, int videoSwitch, int voicePrice, int videoPrice,
                                                      int display) {
        return schedule(service().updateCallSetting(data("voice_switch", voiceSwitch, "video_switch", videoSwitch,
                "voice_call_price", voicePrice, "video_call_price", videoPrice, "display", display)));
    }

    /**
     * The logged-in user's saved voice and call settings.
     */
    public void getCallSetting(CommonNetworkCallback<SmVoiceSettingInfo> callback) {
        request(service().getCallSetting(data()), callback);
    }

    public void deleteVoiceMessage(CommonNetworkCallback<BaseNetModel> callback) {
        request(service().deleteVoiceMessage(data()), callback);
    }

    // ---------------------------------------------------------------- calls

    /**
     * Reports one locally kept call record.
     */
    public void reportCallStatu(CallStatuLocalInfo info, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().reportCallStatu(data("order_id", info.getOrderId(), "call_id", info.getCallId(),
                "caller", info.getCallerAiaiNum(), "chat_user", info.getChatUserName(),
                "call_type", info.getCallType(), "start_time", info.getStartTime(),
                "update_time", info.getUpdateTime(), "start_status", info.getStartStatus(),
                "end_status", info.getEndStatus())), callback);
    }

    // ---------------------------------------------------------------- groups

    public void getCreateGroupPermission(CommonNetworkCallback<CreateGroupPermissonInfo> callback) {
        request(service().getCreateGroupPermission(data()), callback);
    }

    public void getGroupClassInfo(CommonNetworkCallback<LyGroupClassInfo> callback) {
        request(service().getGroupClassInfo(data()), callback);
    }

    public void getGroupSortInfo(CommonNetworkCallback<LyGroupTagListInfo> callback) {
        request(service().getGroupSortInfo(data()), callback);
    }

    /**
     * One page of the group directory; tagId "0" lists every tag.
     */
    public void getGroupListInfo(int page, String tagId, CommonNetworkCallback<LyGroupListInfo> callback) {
        request(service().getGroupListInfo(data("page", page, "tag_id", tagId)), callback);
    }

    public void searchGroupInfo(String keyword, CommonNetworkCallback<LyGroupSearchInfo> callback) {
        request(service().searchGroupInfo(data("keyword", keyword)), callback);
    }

    public void getRecommenGroupInfo(String partnerType, CommonNetworkCallback<LyRecommendGroupInfo> callback) {
        request(service().getRecommenGroupInfo(data("partnerType", partnerType)), callback);
    }

    public void getGroupInfo(String groupId, CommonNetworkCallback<LyGroupInfo> callback) {
        request(service().getGroupInfo(data("group_id", groupId)), callback);
    }

    public void joinGroup(String groupId, CommonNetworkCallback<LyApplyJoinGroupSuccessInfo> callback) {
        request(service().joinGroup(data("group_id", groupId)), callback);
    }

    public void cancelJoinGroupApply(String groupId, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().cancelJoinGroupApply(data("group_id", groupId)), callback);
    }

    public void exitGroup(String groupId, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().exitGroup(data("group_id", groupId)), callback);
    }

    public void disbandGroup(String groupId, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().disbandGroup(data("group_id", groupId)), callback);
    }

    /**
     * Creates a group in the class tagId, with the uploaded avatar URL and the ticket price.
     */
    public Observable<BaseNetModel> startCreateGroup(String tagId, String groupName, String groupDesc, String picUrl,
                                                     String ticketPrice) {
        return schedule(service().startCreateGroup(data("class_id", tagId, "group_name", groupName,
                "group_description", groupDesc, "group_pic1", picUrl, "tickets", ticketPrice)));
    }

    /**
     * Changes the given fields of a group (class_id, group_name, group_pic1.., ...).
     */
    public Observable<BaseNetModel> updateGroupInfo(String groupId, Map<String, String> params) {
        return schedule(service().updateGroupInfo(data(groupId, params)));
    }

    public void updateGroupInfo(String groupId, Map<String, String> params, CommonNetworkCallback<BaseNetModel> callback) {
        request(service().updateGroupInfo(data(groupId, params)), callback);
    }
}
