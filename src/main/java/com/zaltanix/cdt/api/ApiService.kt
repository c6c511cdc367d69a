/*
 * Declares the HTTP endpoints the app calls for ship tracking, fleet groups, fence areas, messages
 * and account handling, as a Retrofit interface whose methods build requests from their
 * annotations. GET methods put each argument into the URL query, while @FormUrlEncoded POST
 * methods send their @Field arguments as a form body. Every method returns an RxJava Flowable, and
 * Retrofit only starts the request when that Flowable is subscribed to. Relative paths are
 * resolved against the base URL of the Retrofit instance that creates this interface, so paths
 * with different first segments can reach different services behind that base. The interface keeps
 * no state, and no call depends on another having run first.
 */
package com.zaltanix.cdt.api

import com.zaltanix.cdt.model.AreaGroupBean
import com.zaltanix.cdt.model.AreaListResponse
import com.zaltanix.cdt.model.AuthResponse
import com.zaltanix.cdt.model.BaseResponse
import com.zaltanix.cdt.model.DistributionResponse
import com.zaltanix.cdt.model.DrawAreaInfoBean
import com.zaltanix.cdt.model.EventResponse
import com.zaltanix.cdt.model.FleetListBean
import com.zaltanix.cdt.model.HistoryListBean
import com.zaltanix.cdt.model.HistoryResponse
import com.zaltanix.cdt.model.LoginResponse
import com.zaltanix.cdt.model.MoreventResponse
import com.zaltanix.cdt.model.MsgHistoryResponse
import com.zaltanix.cdt.model.NavigationRateResponse
import com.zaltanix.cdt.model.NewBaseResponse
import com.zaltanix.cdt.model.NewGroupResponse
import com.zaltanix.cdt.model.NewMessageListBean
import com.zaltanix.cdt.model.NotifySettingResponse
import com.zaltanix.cdt.model.PhoneIsExistResponse
import com.zaltanix.cdt.model.RegisterResponse
import com.zaltanix.cdt.model.SearchListBean
import com.zaltanix.cdt.model.SearchNowSHipVoyageBean
import com.zaltanix.cdt.model.ShipAisInfo
import com.zaltanix.cdt.model.ShipBaseInfoResponse
import com.zaltanix.cdt.model.ShipDetailVoyageResponse
import com.zaltanix.cdt.model.ShipListResponse
import com.zaltanix.cdt.model.ShipTypeBean
import com.zaltanix.cdt.model.UserShipsResponse
import com.zaltanix.cdt.model.VersionResponse
import com.zaltanix.cdt.model.VoyageResponse
import com.zaltanix.cdt.model.WeChatLoginBean

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from this interface, so each path, method and
 * parameter key must match the server exactly; renaming a Kotlin parameter is harmless, but
 * changing an annotation string changes the request.
 */
interface ApiService {

    /**
     * traceByTimeAndUserId further down uses this same path and start/end keys, but it also sends
     * userId and parses the reply as SearchNowSHipVoyageBean instead of VoyageResponse.
     */
    @GET("APPSERVICE/ship/getVoyageTrace")
    fun getVoyageTrace(@Query("mmsi") mmsi: String, @Query("start") start: String, @Query("end") end: String): Flowable<VoyageResponse>

    /**
     * 获取分布热力图
     */
    @GET("APPSERVICE/ship/getDistribution")
    fun getDistribution(@Query("mmsi") mmsi: String, @Query("start") start: String, @Query("end") end: String, @Query("type") type: String): Flowable<DistributionResponse>


    /**
     * 获取航行率
     */
    @GET("APPSERVICE/ship/getNavigationRate")
    fun getNavigationRate(@Query("mmsi") mmsi: String, @Query("start") start: String, @Query("end") end: String, @Query("type") type: String): Flowable<NavigationRateResponse>

    /**
     * 事件
     * 最新事件和历史轨迹
     */
    @GET("APPSERVICE/ship/queryLatestEventsAndHisVoyage")
    fun queryLatestEventsAndHisVoyage(@Query("mmsi") mmsi: String): Flowable<EventResponse>

    /**
     * The filter goes out under the plural key "types", unlike the singular "type" in
     * getDistribution and getNavigationRate, so the two must not be swapped.
     */
    @GET("APPSERVICE/ship/moreEvents")
    fun moreEvents(@Query("mmsi") mmsi: String, @Query("start") start: String, @Query("end") end: String, @Query("types") types: String): Flowable<MoreventResponse>

    /**
     * 船舶信息
     */
    @GET("APPSERVICE/ship/getShip")
    fun getShip(@Query("userId") userId: String, @Query("mmsi") mmsi: String): Flowable<ShipAisInfo>

    /**
     * 船基本信息
     */
    @GET("APPSERVICE/ship/baseInfo")
    fun getShipBaseInfo(@Query("mmsi") mmsi: String): Flowable<ShipBaseInfoResponse>

    /**
     * 搜索船舶
     */
    @FormUrlEncoded
    @POST("ship/getShip")
    fun getSearchShipList(@Field("userId") userId: String, @Field("queryString") queryString: String): Flowable<SearchListBean>


    /**
     * Only mmsi is sent; the reply is parsed as HistoryResponse.
     */
    @GET("APPSERVICE/ship/shipHisAffilation")
    fun shipHisAffilation(@Query("mmsi") mmsi: String): Flowable<HistoryResponse>

    /**
     * Takes just mmsi, with no time range, unlike getVoyageTrace.
     */
    @GET("APPSERVICE/ship/shipDetailVoyage")
    fun shipDetailVoyage(@Query("mmsi") mmsi: String): Flowable<ShipDetailVoyageResponse>

    /**
     * Posts mmsi as a form field, and the reply is typed as AreaListResponse rather than a
     * dedicated response type.
     */
    @FormUrlEncoded
    @POST("APPSERVICE/ship/v1/shipfocus")
    fun shipfocus(@Field("mmsi") mmsi: String): Flowable<AreaListResponse>

    /**
     * Mirrors shipfocus: same form field and the same AreaListResponse reply type, with only the
     * path differing.
     */
    @FormUrlEncoded
    @POST("APPSERVICE/ship/v1/shipUnFocus")
    fun shipUnFocus(@Field("mmsi") mmsi: String): Flowable<AreaListResponse>

    /**
     * A POST with no parameters, so no user or ship identifier is sent in the URL or the body.
     */
    @POST("APPSERVICE/ship/v1/queryMyFleetShip")
    fun getUserShips(): Flowable<UserShipsResponse>

    @POST("APPSERVICE/area/v1/notificationSettings")
    fun getNotifySetting(): Flowable<NotifySettingResponse>

    /**
     * Unlike most APPSERVICE ship calls, this one passes userId explicitly in the query.
     */
    @GET("APPSERVICE/shipType/getShipTypes")
    fun getShipType(@Query("userId") userId: String): Flowable<ShipTypeBean>

    /**
     * 查询所有电子围栏
     */
    @FormUrlEncoded
    @POST("APPSERVICE/area/v1/queryAreaStatus")
    fun getAreaList(@Field("areaType") areaType: String): Flowable<AreaListResponse>

    /**
     * 获得某艘船的订阅信息
     */
    @FormUrlEncoded
    @POST("APPSERVICE/area/v1/notificationSettings")
    fun getShipNotifySetting(@Field("mmsi") mmsi: String): Flowable<NotifySettingResponse>

    /**
     * 查询单个电子围栏内的船舶信息
     */
    @FormUrlEncoded
    @POST("APPSERVICE/area/v1/getShipsStatus")
    fun getShipSetting(@Field("msgType") msgType: String, @Field("areaId") areaId: String): Flowable<ShipListResponse>

    /**
     *  查询某艘船的电子围栏状态
     */
    @FormUrlEncoded
    @POST("APPSERVICE/area/v1/queryAreaStatus")
    fun getAreaList(@Field("areaType") areaType: String, @Field("mmsi") mmsi: String): Flowable<AreaListResponse>

    /**
     * 查询历史航次信息
     */
    @FormUrlEncoded
    @POST("voyage/getShipVoyageHistory")
    fun getShipVoyageHistory(@Field("mmsi") mmsi: String, @Field("userid") userId: String, @Field("language") language: String): Flowable<HistoryListBean>

    // 开启或关闭消息推送
    @POST("APPSERVICE/area/v1/openOrCloseAll")
    @FormUrlEncoded
    fun setShipSetting(@Field("areaId") areaId: String,
                       @Field("itemOrChildCode") itemOrChildCode: String,
                       @Field("openOrClose") openOrClose: String,
                       @Field("mmsis") mmsis: String): Flowable<ShipListResponse>

    /**
     * 获取App版本号
     */
    @FormUrlEncoded
    @POST("010009")
    fun getVersion(@Field("v") v: String): Flowable<VersionResponse>

    /**
     * 账号是否存在
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/login/userIsExist")
    fun userIsExist(@Field("phoneOrEmail") phoneOrEmail: String): Flowable<PhoneIsExistResponse>

    /**
     * 根据验证码更新密码
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/login/updatePwByCode")
    fun updatePwByCode(@Field("code") code: String, @Field("newPwd") newPwd: String, @Field("phoneOrEmail") phoneOrEmail: String): Flowable<RegisterResponse>

    /**
     * 邮箱注册用户
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/user/mailRegister")
    fun mailRegister(@Field("code") code: String, @Field("rePwd") rePwd: String, @Field("pwd") pwd: String, @Field("email") email: String): Flowable<RegisterResponse>


    /**
     * Same field layout as mailRegister, except the account goes under "mobile" instead of
     * "email".
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/user/mobileRegister")
    fun mobileRegister(@Field("code") code: String, @Field("rePwd") rePwd: String, @Field("pwd") pwd: String, @Field("mobile") mobile: String): Flowable<RegisterResponse>

    /**
     * 发送邮箱验证码
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/mail/sendMail")
    fun sendMail(@Field("email") email: String): Flowable<NewBaseResponse>

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/sms/sendSms")
    fun sendSms(@Field("mobile") mobile: String): Flowable<NewBaseResponse>

    /**
     * 校验短信或邮箱验证码
     */
    @GET("SERVICE-USER/sms/verifyCode")
    fun verifyCode(@Query("mobile") mobile: String?,@Query("code") code: String,@Query("email") email: String): Flowable<NewBaseResponse>

    /**
     * CDT自己的登录
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/login/postUserInfo")
    fun getUserInfo(@Field("userId") userId: String,
                    @Field("phoneSystemType") phoneSystemType: String,
                    @Field("phoneVersion") phoneVersion: String,
                    @Field("phoneModel") phoneModel: String,
                    @Field("jpushId") jpushId: String,
                    @Field("appVersion") appVersion: String,
                    @Field("appName") appName: String): Flowable<LoginResponse>

    /**
     * Sends the same device and app fields as getUserInfo, but with phoneOrEmail and password in
     * place of userId.
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/login/login")
    fun loginNew(@Field("phoneOrEmail") phoneOrEmail: String,
                 @Field("password") password: String,
                 @Field("phoneSystemType") phoneSystemType: String,
                 @Field("phoneVersion") phoneVersion: String,
                 @Field("phoneModel") phoneModel: String,
                 @Field("jpushId") jpushId: String,
                 @Field("appVersion") appVersion: String,
                 @Field("appName") appName: String): Flowable<LoginResponse>

    /**
     * Differs from logout only by path; both send nothing but appName.
     */
    @FormUrlEncoded
    @POST("APPSERVICE/user/logOff")
    fun logoff(@Field("appName") appName: String): Flowable<BaseResponse>

    /**
     * Posts only appName, under a v1 path, and the reply is parsed as BaseResponse.
     */
    @FormUrlEncoded
    @POST("APPSERVICE/user/v1/logout")
    fun logout(@Field("appName") appName: String): Flowable<BaseResponse>

    /**
     * Because systemType has a Kotlin default, Kotlin callers may omit it and "Android" is still
     * sent as a form field.
     */
    @FormUrlEncoded
    @POST("APPSERVICE/user/v1/contactUs")
    fun contactUs(@Field("userId") userId: String,
                  @Field("name") name: String,
                  @Field("account") account: String,
                  @Field("appName") appName: String,
                  @Field("content") content: String,
                  @Field("version") version: String,
                  @Field("systemType") systemType: String = "Android"
    ): Flowable<BaseResponse>

    /**
     * A GET with no parameters, so the server decides what goes into the reply.
     */
    @GET("APPSERVICE/user/authList")
    fun authList(): Flowable<AuthResponse>

    /**
     * All four fields, pageSize included, are passed and sent as strings.
     */
    @FormUrlEncoded
    @POST("APPSERVICE/message/v1/queryMessageByShipdt")
    fun getMessage(@Field("appName") appName: String,
                   @Field("messageId") messageId: String,
                   @Field("msgType") msgType: String,
                   @Field("pageSize") pageSize: String): Flowable<NewMessageListBean>

    /**
     * Its path has no APPSERVICE prefix, so it resolves against the base URL without that segment.
     */
    @FormUrlEncoded
    @POST("message/updateUserMessageIsRead")
    fun setMsgRead(@Field("userId") userId: String,
                   @Field("appName") appName: String): Flowable<BaseResponse>

    /**
     * Group changes from here to removeGroup are GET requests, so names, colors and ids travel in
     * the query string; a group name containing spaces or non-ASCII text is URL-encoded by
     * Retrofit.
     */
    @GET("APPSERVICE/user/addGroup")
    fun addGroup(@Query("color") color: String, @Query("groupName") groupName: String): Flowable<NewGroupResponse>

    /**
     * All three values are required, so the current color has to be passed even when only the name
     * changes.
     */
    @GET("APPSERVICE/user/renameGroup")
    fun renameGroup(@Query("groupId") groupId: String, @Query("groupName") groupName: String, @Query("color") color: String): Flowable<NewBaseResponse>

    /**
     * Sends one groupId and one mmsi per call, so moving several ships takes one call each.
     */
    @GET("APPSERVICE/user/addGroupShip")
    fun addGroupShip(@Query("groupId") groupId: String, @Query("mmsi") mmsi: String): Flowable<NewBaseResponse>

    /**
     * Takes the same two parameters as addGroupShip and modifyGroupShip; the path alone decides
     * the effect.
     */
    @GET("APPSERVICE/user/removeGroupShip")
    fun removeGroupShip(@Query("groupId") groupId: String, @Query("mmsi") mmsi: String): Flowable<NewBaseResponse>

    /**
     * Sends the same groupId and mmsi pair as addGroupShip and removeGroupShip.
     */
    @GET("APPSERVICE/user/modifyGroupShip")
    fun modifyGroupShip(@Query("groupId") groupId: String, @Query("mmsi") mmsi: String): Flowable<NewBaseResponse>

    /**
     * Only the group id is sent; the reply is a plain NewBaseResponse.
     */
    @GET("APPSERVICE/user/removeGroup")
    fun removeGroup(@Query("groupId") groupId: String): Flowable<NewBaseResponse>

    /**
     * Sends userId in the query and parses the reply as FleetListBean.
     */
    @GET("APPSERVICE/user/getMyFleetIncludeEmpty")
    fun getFleetList(@Query("userId") userId: String): Flowable<FleetListBean>

    /**
     * selectAreaInfoByAreaId uses the same path; the two differ only in the query key, groupId
     * here and areaId there.
     */
    @GET("BASE-SERVICE-AREA/areabase/selectAreaInfo")
    fun selectAreaInfo(@Query("groupId") groupId: String): Flowable<DrawAreaInfoBean>

    /**
     * Same endpoint as selectAreaInfo, looked up by areaId instead of groupId.
     */
    @GET("BASE-SERVICE-AREA/areabase/selectAreaInfo")
    fun selectAreaInfoByAreaId(@Query("areaId") areaId: String): Flowable<DrawAreaInfoBean>

    /**
     * The three Int arguments are written into the form body as their decimal text, for example
     * status 1 is sent as "1".
     */
    @FormUrlEncoded
    @POST("BASE-SERVICE-AREA/areabase/getAreaGroup")
    fun getAreaGroup(@Field("isDelete") isDelete: Int,
                     @Field("status") status: Int,
                     @Field("terminal") terminal: Int): Flowable<AreaGroupBean>


    /**
     * Kotlin names departTime and arrivedTime are sent under the keys start and end, so the server
     * sees the same query keys as getVoyageTrace plus userId.
     */
    @GET("APPSERVICE/ship/getVoyageTrace")
    fun traceByTimeAndUserId(@Query("mmsi") mmsi: String, @Query("start") departTime: String, @Query("end") arrivedTime: String, @Query("userId") userId: String): Flowable<SearchNowSHipVoyageBean>

    /**
     * Posts to the same path as weChatBindTelAndEmail but leaves out the password field.
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/login/weChatBindTelAndEmail")
    fun weChatBindTelAndEmail2(@Field("code") code: String,
                               @Field("userId") userId: String,
                               @Field("phoneOrEmail") phoneOrEmail: String,
                               @Field("isCancel") isCancel: String,
                               @Field("isOverRide") isOverRide: String): Flowable<RegisterResponse>

    /**
     * All parameters are non-null, so every key is always present in the form body, even when its
     * value is empty.
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/user/wechatRegister")
    fun wechatRegister(@Field("code") code: String,
                       @Field("pwd") pwd: String,
                       @Field("mobile") mobile: String,
                       @Field("mail") mail: String,
                       @Field("openId") openId: String,
                       @Field("accessToken") accessToken: String,
                       @Field("source") source: String,
                       @Field("unionId") unionId: String): Flowable<RegisterResponse>

    /**
     * Same path and fields as weChatBindTelAndEmail2, plus password.
     */
    @FormUrlEncoded
    @POST("SERVICE-USER/login/weChatBindTelAndEmail")
    fun weChatBindTelAndEmail(@Field("code") code: String,
                              @Field("userId") userId: String,
                              @Field("phoneOrEmail") phoneOrEmail: String,
                              @Field("password") password: String,
                              @Field("isCancel") isCancel: String,
                              @Field("isOverRide") isOverRide: String): Flowable<RegisterResponse>

    /**
     * A GET, so the code and all device fields are placed in the URL query; the reply is parsed as
     * WeChatLoginBean.
     */
    @GET("SERVICE-USER/user/wechatCodeCheck")
    fun weChatLogin(@Query("code") code: String,
                    @Query("phoneSystemType") phoneSystemType: String,
                    @Query("phoneVersion") phoneVersion: String,
                    @Query("phoneModel") phoneModel: String,
                    @Query("jpushId") jpushId: String,
                    @Query("appVersion") appVersion: String,
                    @Query("appName") appName: String,
                    @Query("source") source: String
    ): Flowable<WeChatLoginBean>
}
