/*
 * Declares the Retrofit endpoints the member app posts to. All are form-encoded POSTs except one
 * multipart upload. Retrofit builds the implementation from these annotations, and each field map
 * a caller passes becomes the request body. Each method returns either a Call, which sends nothing
 * until it is executed or enqueued, or an RxJava Observable for the contract and schedule
 * endpoints. Relative paths resolve against the configured base URL, paths with a leading slash
 * resolve from the host root, and full URLs skip the base URL entirely.
 */
package com.norbeza.ehelloformembers.data.remote.retrofit.service;

import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData;
import com.norbeza.ehelloformembers.data.bean.netData.ADNetData;
import com.norbeza.ehelloformembers.data.bean.netData.AccountNetData;
import com.norbeza.ehelloformembers.data.bean.netData.AccountStatementNetData;
import com.norbeza.ehelloformembers.data.bean.netData.BannerNetData;
import com.norbeza.ehelloformembers.data.bean.netData.CardStatementNetData;
import com.norbeza.ehelloformembers.data.bean.netData.CommonNetData;
import com.norbeza.ehelloformembers.data.bean.netData.ConfigNetData;
import com.norbeza.ehelloformembers.data.bean.netData.FetchMemberInfoNetData;
import com.norbeza.ehelloformembers.data.bean.netData.InvitationCodeNetData;
import com.norbeza.ehelloformembers.data.bean.netData.LiveBroadcastNetData;
import com.norbeza.ehelloformembers.data.bean.netData.MemberAccountStatementNetData;
import com.norbeza.ehelloformembers.data.bean.netData.MemberNetData;
import com.norbeza.ehelloformembers.data.bean.netData.PaymentNetData;
import com.norbeza.ehelloformembers.data.bean.netData.RecommendNetData;
import com.norbeza.ehelloformembers.data.bean.netData.StuClassAssignmentNetData;
import com.norbeza.ehelloformembers.data.bean.netData.UploadNetData;
import com.norbeza.ehelloformembers.feature.module.find.detail.FindContractUpBean;
import com.norbeza.ehelloformembers.feature.module.find.detail.FindNotifyBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.PackageBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order.CreateOrderBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.JoinScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TimeSummaryBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.TimetableClassDetailedBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.TimetableClassListBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.TimetableClassTimeBean;
import com.norbeza.ehelloformembers.feature.module.timetable.detail.SecondConfirmScheduleBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Methods returning Observable only work if an RxJava call adapter factory is registered on the
 * Retrofit instance that creates this interface; the Call methods need no adapter.
 */
public interface APIService {

    @FormUrlEncoded
    @POST("stu_v1/explore/get-explore-info")
    Call<RecommendNetData> getRecommendInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/explore/get-app-banner")
    Call<BannerNetData> getBannerInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/explore/get-app-ad")
    Call<ADNetData> getADInfo(@FieldMap Map<String, String> params);

    /**
     * Mixes a map of Integer fields with a separate remark field. The integers are written as
     * decimal text through the string converter, and a null remark is left out of the form rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("v1/account/contract/confirm-contract")
    Observable<FindContractUpBean> getFindContractUpInfo(@FieldMap HashMap<String, Integer> params,
                                                         @Field("remark") String remark);

    @FormUrlEncoded
    @POST("v1/account/contract/get-unconfirmed-contract")
    Observable<FindNotifyBean> getFindNotifyInfo(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes this path resolve from the host root, so any path segment in the
     * base URL is dropped for this call and for every other agent-schedule call below.
     */
    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/get-time-summary")
    Observable<TimeSummaryBean> getTimeSummaryInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/get-latest-schedule")
    Observable<SchedulesBean> getScheduleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/get-schedule-detail")
    Observable<SchedulesBean> getScheduleDetailInfo(@FieldMap Map<String, String> params);

    /**
     * The change, drop and join ship-plan calls decode into the same response type as the
     * latest-schedule and schedule-detail calls.
     */
    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/change-ship-plan")
    Observable<SchedulesBean> getChangeShipPlanInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/drop-ship-plan")
    Observable<SchedulesBean> getDropShipPlanInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/join-ship-plan")
    Observable<SchedulesBean> getJoinShipPlanInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/join-schedule-class")
    Observable<JoinScheduleBean> getJoinShceduleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/get-finish-schedule")
    Observable<FinishScheduleBean> getFinishScheduleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/second-confirm-schedule")
    Observable<SecondConfirmScheduleBean> getSecondConfirmScheduleInfo(@FieldMap Map<String, String> params);

    /**
     * Posts to the same path as getpushinfonew. The two methods differ only in the type the
     * converter maps the response body into.
     */
    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/get-push-info")
    Observable<ContractPushData> getpushinfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/stu_v1/agent-schedule/get-push-info")
    Observable<ContractPushDataNew> getpushinfonew(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("sms/get-captcha")
    Call<CommonNetData> getCaptcha(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("setting/config")
    Call<ConfigNetData> getConfig(@FieldMap Map<String, String> params);

    /**
     * Multipart upload, so callers build every part themselves, including the name, optional
     * filename and body. Each element of the list is sent as its own part, and no form fields are
     * added.
     */
    @Multipart
    @POST("upload/index")
    Call<UploadNetData> uploadFile(@Part List<MultipartBody.Part> params);

    /**
     * Register, login, forgot-password and change-password all decode into the same member
     * response type.
     */
    @FormUrlEncoded
    @POST("stu_v1/user/reg")
    Call<MemberNetData> getMemberRegister(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/login")
    Call<MemberNetData> getMemberLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/forget-pwd")
    Call<MemberNetData> getMemberForgetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/change-pwd")
    Call<MemberNetData> getMemberModifyPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/edit")
    Call<CommonNetData> getModifyMemberData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/refresh-user-info")
    Call<FetchMemberInfoNetData> fetchMemberInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/order/get-order-info")
    Call<TimetableClassDetailedBean> getClassDetailed(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/order/get-course-interval")
    Call<TimetableClassTimeBean> getClassTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/order/get-order-list")
    Call<TimetableClassListBean> getClassList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/order/get-room-info")
    Call<LiveBroadcastNetData> getLiveBroadcast(@FieldMap Map<String, String> params);

    /**
     * Sends follow-up data after an order and expects only the common response type back.
     */
    @FormUrlEncoded
    @POST("stu_v1/order/after-order")
    Call<CommonNetData> updatePaymentInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/class-assignment/get-list")
    Call<StuClassAssignmentNetData> getHomeworkList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/check-school-code")
    Call<InvitationCodeNetData> getValidateInvitationCode(@FieldMap Map<String, String> params);

    /**
     * The absolute URL replaces the base URL for this call, so the request goes to a different
     * host than the relative endpoints above.
     */
    @FormUrlEncoded
    @POST("https://pay.payservice.example/v1/account/app-pay/payment")
    Call<PaymentNetData> getPayment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/account-statement")
    Call<AccountStatementNetData> getAccountStatement(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/product-card-statement")
    Call<CardStatementNetData> getCardStatement(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("stu_v1/user/account")
    Call<AccountNetData> getAccount(@FieldMap Map<String, String> params);

    /**
     * Despite its name, this method posts to the create-order path on the absolute payment host.
     */
    @FormUrlEncoded
    @POST("https://pay.payservice.example/v1/account/app-pay/create-order")
    Call<MemberAccountStatementNetData> getMemberAccountStatement(@FieldMap Map<String, String> params);

    /**
     * Uses the same absolute payment path as getPayment, but sends Integer fields and decodes the
     * reply into the package bean instead of the payment response.
     */
    @FormUrlEncoded
    @POST("https://pay.payservice.example/v1/account/app-pay/payment")
    Call<PackageBean> getPaymentInfo(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("https://pay.payservice.example/v1/mall/app-mall/package-list")
    Call<PackageBean> getPackagelistInfo(@FieldMap Map<String, Integer> params);//套餐列表

    /**
     * The map values are Object, so each one is turned into form text by the string converter,
     * which by default uses toString.
     */
    @FormUrlEncoded
    @POST("https://pay.payservice.example/v1/mall/app-mall/create-order")
    Call<CreateOrderBean> getCreateOrderInfo(@FieldMap Map<String, Object> params);

    /**
     * The valid-coupon and coupon-list calls share one response type and both take Integer fields.
     */
    @FormUrlEncoded
    @POST("https://pay.payservice.example/v1/mall/app-mall/valid-coupon-list")
    Call<MyValidCouponBean> getValidCouponInfo(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("https://pay.payservice.example/v1/mall/app-mall/coupon-list")
    Call<MyValidCouponBean> getCouponListInfo(@FieldMap Map<String, Integer> params);
}
