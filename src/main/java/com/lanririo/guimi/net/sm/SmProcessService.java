/*
 * Declares Retrofit endpoints for the app's backend: invites and VIP purchase, profile edits,
 * follow/block/report actions, feeds, voice and video, and groups. Each method is an HTTP POST
 * whose response is parsed into the model named in its Observable. Most methods send one form
 * field, "data", holding a string the caller builds. Three multipart methods send files plus named
 * text parts instead. Retrofit builds the implementation from these annotations, and returning
 * Observable needs an RxJava call adapter registered on the Retrofit instance.
 */
package com.lanririo.guimi.net.sm;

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

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * With the usual RxJava adapter, no request is sent until the returned Observable is subscribed,
 * and each new subscription sends the request again. A non-2xx reply reaches subscribers as an
 * error, not as a parsed model.
 */
public interface SmProcessService {

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path.
     * Paths starting with "/" resolve from the host root and drop any path in the base URL. The
     * two forms only reach the same place when the base URL has no path.
     */
    @POST("api/v1/shop/exchange_reward")
    @FormUrlEncoded
    Observable<SmInviteRewardExchangeResultInfo> exchangeInviteReward(@Field("data") String requestStr);

    /**
     * The body is one form-encoded field, named "data", carrying the caller's string. Retrofit
     * percent-encodes it, so the caller passes it raw.
     */
    @POST("/api/v1/combo/buy")
    @FormUrlEncoded
    Observable<SmBuyVipInfo>  buyVip(@Field("data") String requestStr);

    @POST("/api/v1/user/getinviteinfo")
    @FormUrlEncoded
    Observable<SmInviteInfo> getInviteInfo(@Field("data") String requestStr);

    /**
     * Like exchangeInviteReward, this path has no leading slash and resolves relative to the base
     * URL's path.
     */
    @POST("api/v1/coin/conf")
    @FormUrlEncoded
    Observable<SmVipKindInfo> getVipKind(@Field("data") String requestStr);

    @POST("/api/v1/user/video_list")
    @FormUrlEncoded
    Observable<SmVideoFeedInfo> getVideoFeddListInfo(@Field("data") String requestStr);

    @POST("/api/v1/user/my_video")
    @FormUrlEncoded
    Observable<SmMyVideoInfo> getMyVideolistInfo(@Field("data") String requestStr);

    @POST("/api/v1/user/voice_video_config")
    @FormUrlEncoded
    Observable<BaseNetModel> updateCallSetting(@Field("data") String requestStr);

    @POST("/api/v1/user/voice_video_info")
    @FormUrlEncoded
    Observable<SmVoiceSettingInfo> getCallSetting(@Field("data") String requestStr);

    @POST("/api/v1/voice/token")
    @FormUrlEncoded
    Observable<SmVoiceUploadTokenInfo> getUploadVoiceToken(@Field("data") String requestStr);

    /**
     * Each map entry becomes a multipart part named by its key. The Part array needs no name in
     * the annotation because each MultipartBody.Part carries its own headers, and the parts are
     * added in array order.
     */
    @POST("/api/v1/user/uploadaccountpic")
    @Multipart
    Observable<BaseNetModel> uploadAvatar(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part[] file);

    @POST("/api/v1/user/completeaccountinfo")
    @FormUrlEncoded
    Observable<BaseNetModel> updateAccountInfo(@Field("data") String requestStr);

    @POST("/api/v1/user/unfollow")
    @FormUrlEncoded
    Observable<BaseNetModel> unFollowOther(@Field("data") String requestStr);

    @POST("/api/v1/user/follow")
    @FormUrlEncoded
    Observable<BaseNetModel> followOther(@Field("data") String requestStr);

    @POST("/api/v1/user/certify")
    @FormUrlEncoded
    Observable<SmCertificationSubmitInfo> startCertify(@Field("data") String requestStr);

    /**
     * Shares its path with uploadLocation. The server tells the two apart only by what the "data"
     * string contains.
     */
    @POST("/api/v1/user/updateaccountinfo")
    @FormUrlEncoded
    Observable<BaseNetModel> updateLoginUserinfo(@Field("data") String requestStr);

    /**
     * Same endpoint as updateLoginUserinfo. It is kept as a separate method so callers can send a
     * location-only payload.
     */
    @POST("/api/v1/user/updateaccountinfo")
    @FormUrlEncoded
    Observable<BaseNetModel> uploadLocation(@Field("data") String requestStr);

    @POST("/api/v1/user/unblockuser")
    @FormUrlEncoded
    Observable<BaseNetModel> unBlockOther(@Field("data") String requestStr);

    @POST("/api/v1/user/blockuser")
    @FormUrlEncoded
    Observable<BaseNetModel> blockOther(@Field("data") String requestStr);

    /**
     * Goes to "reportonly", a different path from reportAndBlockOther's "report", so swapping the
     * two methods changes which server action runs.
     */
    @POST("/api/v1/user/reportonly")
    @FormUrlEncoded
    Observable<BaseNetModel> reportOther(@Field("data") String requestStr);

    @POST("/api/v1/user/report")
    @FormUrlEncoded
    Observable<BaseNetModel> reportAndBlockOther(@Field("data") String requestStr);

    @POST("/api/v1/topic/main/list")
    @FormUrlEncoded
    Observable<SmFeedLabelInfo> getAllTopic(@Field("data") String requestStr);

    /**
     * Same multipart shape as uploadAvatar, but the reply is parsed into an upload result model
     * rather than the base model.
     */
    @POST("/api/v1/feeds/upload")
    @Multipart
    Observable<SmUploadPicResultInfo> uploadPic(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part[] file);

    @POST("/api/v1/feeds/add_feeds")
    @FormUrlEncoded
    Observable<BaseNetModel> postFeed(@Field("data") String requestStr);

    @POST("/api/v1/user/voice_list")
    @FormUrlEncoded
    Observable<SmVoiceFeedInfo> getVoiceFeedListInfo(@Field("data") String requestStr);


    /**
     * Another path without a leading slash, resolved relative to the base URL's path like those
     * above.
     */
    @POST("api/v1/activity_ad_list")
    @FormUrlEncoded
    Observable<SmActivityImageInfo> getAcitveImgage(@Field("data") String requestStr);

    @POST("/api/v1/accosted/randomlist")
    @FormUrlEncoded
    Observable<SmChatRondeUserinfo> getChatRondeUserinfo(@Field("data") String requestStr);

    @POST("/api/v1/accosted/nearbyonline")
    @FormUrlEncoded
    Observable<SmUserInfo> getAccostUserInfo(@Field("data") String requestStr);

    @POST("/api/v1/user/visitors")
    @FormUrlEncoded
    Observable<SmUserInfo> getVisitorList(@Field("data") String requestStr);

    @POST("/api/v1/call/report")
    @FormUrlEncoded
    Observable<BaseNetModel> reportCallStatu(@Field("data") String requestStr);

    @POST("/api/v1/group/class")
    @FormUrlEncoded
    Observable<LyGroupClassInfo> getGroupClassInfo(@Field("data") String requestStr);

    @POST("/api/v1/group/tags")
    @FormUrlEncoded
    Observable<LyGroupTagListInfo> getGroupSortInfo(@Field("data") String requestStr);

    @POST("/api/v1/group/info")
    @FormUrlEncoded
    Observable<LyGroupInfo> getGroupInfo(@Field("data") String requestStr);

    @POST("/api/v1/group/list")
    @FormUrlEncoded
    Observable<LyGroupListInfo> getGroupListInfo(@Field("data") String requestStr);

    @POST("/api/v1/group/search")
    @FormUrlEncoded
    Observable<LyGroupSearchInfo> searchGroupInfo(@Field("data") String requestStr);

    /**
     * The parameter name plays no part in the request; only the "data" field name in the
     * annotation reaches the server.
     */
    @POST("/api/v1/group/cancel_join")
    @FormUrlEncoded
    Observable<BaseNetModel> cancelJoinGroupApply(@Field("data") String requetStr);

    @POST("/api/v1/group/create_info")
    @FormUrlEncoded
    Observable<CreateGroupPermissonInfo> getCreateGroupPermission(@Field("data") String requestStr);

    /**
     * Retrofit reads the annotation order either way. This method takes exactly one file part
     * instead of an array, so callers upload one audio file per request.
     */
    @Multipart
    @POST("/api/v1/user/upload_voice")
    Observable<BaseNetModel> uploadAudio(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @POST("/api/v1/user/remove_voice")
    @FormUrlEncoded
    Observable<BaseNetModel> deleteVoiceMessage(@Field("data") String requestStr);

    /**
     * Posts to the video update path, so whether the video is removed depends on what the caller
     * puts in the "data" string.
     */
    @POST("/api/v1/user/video_update")
    @FormUrlEncoded
    Observable<BaseNetModel> deleteMyVideo(@Field("data") String requestStr);

    @POST("/api/v1/group/recommend_list")
    @FormUrlEncoded
    Observable<LyRecommendGroupInfo> getRecommenGroupInfo(@Field("data") String requestStr);

    /**
     * Unlike most group actions, which return the base model, joining parses its reply into a
     * dedicated model.
     */
    @POST("/api/v1/group/join")
    @FormUrlEncoded
    Observable<LyApplyJoinGroupSuccessInfo> joinGroup(@Field("data") String requestStr);

    @POST("/api/v1/group/quit")
    @FormUrlEncoded
    Observable<BaseNetModel> exitGroup(@Field("data") String requetStr);

    @POST("/api/v1/group/delete")
    @FormUrlEncoded
    Observable<BaseNetModel> disbandGroup(@Field("data") String requetStr);

    @POST("/api/v1/group/create")
    @FormUrlEncoded
    Observable<BaseNetModel> startCreateGroup(@Field("data") String requetStr);

    /**
     * Like startCreateGroup, this sends the group fields inside the "data" string and expects only
     * the base model back.
     */
    @POST("/api/v1/group/update")
    @FormUrlEncoded
    Observable<BaseNetModel>  updateGroupInfo(@Field("data") String requestStr);

}
