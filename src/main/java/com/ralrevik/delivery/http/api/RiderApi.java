/*
 * Retrofit declaration of rider endpoints, each a POST that yields an RxJava Observable of the
 * parsed body. Simple calls pass values as query parameters, while the audit submissions go as
 * form fields to one shared path, where the "steps" field tells them apart; addSteps sends an
 * arbitrary field map to that same path. DefaultImpls fills in the step number when a caller's
 * mask asks for the default. A few endpoints here sit under the oa/ prefix rather than ra/.
 */
package com.ralrevik.delivery.http.api;

import com.ralrevik.delivery.entities.AccountDetailItem;
import com.ralrevik.delivery.entities.AreaItem;
import com.ralrevik.delivery.entities.CenterInfo;
import com.ralrevik.delivery.entities.GenericResponse;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.entities.ProfileResult;
import com.ralrevik.delivery.entities.Rating;
import com.ralrevik.delivery.entities.TrainingLocation;
import com.ralrevik.delivery.entities.TrainingTime;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * 跑男api
 */
public interface RiderApi {

    /**
     * 获取验证码
     */
    @POST("ra/ut/sendcode")
    Observable<Object> sendVerificationCode(@Query("mobile") String mobile);

    /**
     * 使用验证码登录
     */
    @POST("ra/ut/codelogin")
    Observable<LoginResult> loginWithCode(
            @Query("mobile") String mobile,
            @Query("code") String code
    );


    /**
     * 提交个人资料
     */
    @FormUrlEncoded
    @POST("ra/s/rider/audit/addsteps")
    Observable<Object> submitProfileStep(
            @Field("firstName") String firstName,
            @Field("surname") String surname,
            @Field("theName") String theName,
            @Field("birthday") String birthDay,
            @Field("addressHome") String address,
            @Field("city") String city,
            @Field("cityCode") String cityCode,
            @Field("portrait") String portrait,
            @Field("steps") String step
    );

    /**
     * 提交车辆信息
     */
    @FormUrlEncoded
    @POST("ra/s/rider/audit/addsteps")
    Observable<Object> submitVehicleStep(
            @Field("vhicaelBrand") String vehicleBrand,
            @Field("vhicaelPlateNumber") String plateNumber,
            @Field("driverLicenseNumber") String driverLicenseNumber,
            @Field("steps") String steps
    );

    /**
     * 提交培训时间和地点
     */
    @FormUrlEncoded
    @POST("ra/s/rider/audit/addsteps")
    Observable<Object> submitTrainingStep(
            @Field("trainingTime") String trainingTime,
            @Field("trainingLocation") String locationCode,
            @Field("steps") String step
    );

    /**
     * 以表单字段集合提交审核资料
     */
    @FormUrlEncoded
    @POST("ra/s/rider/audit/addsteps")
    Observable<Object> addSteps(@FieldMap HashMap<String, Object> fields);

    /**
     * Takes no arguments and parses the reply as ProfileResult, the same type queryIdentity
     * returns.
     */
    @POST("ra/s/rider/audit/checksteps")
    Observable<ProfileResult> checkSteps();


    /**
     * 查询身份信息
     */
    @POST("ra/s/rider/queryidentity")
    Observable<ProfileResult> queryIdentity();

    /**
     * 获取入职培训地点
     */
    @POST("ra/s/rider/audit/querytrainingLocation")
    Observable<List<TrainingLocation>> getTrainingLocations();

    /**
     * Both codes are query parameters; Retrofit leaves a parameter out of the URL when its value
     * is null, so either code can be omitted.
     */
    @POST("ra/s/rider/audit/findprovince")
    Observable<List<AreaItem>> findProvinces(@Query("provinceCode") String provinceCode, @Query("cityCode") String cityCode);

    /**
     * 获取可选择的培训时间
     */
    @POST("ra/s/rider/audit/findtraintimelocation")
    Observable<List<TrainingTime>> findTrainingTimes(@Query("id") String code);
    /**
     * 设置在线状态
     */
    @POST("ra/s/rider/onlie")
    Observable<Object> setOnlineStatus(@Query("onlineStatus") String status);

    /**
     * 上传位置信息
     */
    @POST("ra/s/locus/upload")
    Observable<Object> uploadLocation(@Query("lng") String longitude, @Query("lat") String latitude);

    /**
     * 保存FCM token
     */
    @POST("ra/s/rider/fcmsave")
    Observable<Object> saveFcmToken(@Query("token") String fcmToken);

    /**
     * 删除FCM token
     */
    @POST("ra/s/rider/fcmdel")
    Observable<Object> deleteFcmToken();

    /**
     * 骑手信息查询
     */
    @POST("ra/s/rider/centerinfo")
    Observable<CenterInfo> getCenterInfo();

    /**
     * 骑手自己的账单
     */
    @POST("ra/s/rider/account/accountDetail")
    Observable<List<AccountDetailItem>> getAccountDetails(@QueryMap HashMap<String, Object> params);

    /**
     * 获取骑手总支出
     */
    @POST("ra/s/rider/account/totalAccountExpenditure")
    Observable<AccountDetailItem> getTotalExpenditure();

    /**
     * 获取在线状态
     */
    @POST("ra/s/rider/onliestatus")
    Observable<GenericResponse> getOnlineStatus();

    /**
     * 推送确认
     */
    @POST("oa/o/orderCode/pushconfirm")
    Observable<Object> confirmPush(@Query("orderCode") String orderCode);

    /**
     * 检查是否已评价
     */
    @POST("oa/o/order/comment/checkevaluation")
    Observable<Rating> checkEvaluation(@Query("orderCode") String orderCode);

    /**
     * 检查是否已评价
     */
    @POST("oa/o/order/comment/checkevaluation")
    Observable<List<Rating>> checkEvaluations(@QueryMap HashMap<String, Object> params);

    /**
     * Default arguments of the submit calls: "steps" is the step's number where its mask bit is set.
     */
    final class DefaultImpls {
        /**
         * The mask bit for a parameter is 1 shifted by its position among the submit call's
         * arguments; step is the ninth, index 8, so bit 256. Example: mask 256 sends steps "1"
         * whatever step holds, while mask 0 passes step through.
         */
        public static Observable<Object> submitStep1WithDefaults(RiderApi api, String firstName, String surname, String theName, String birthDay, String address, String city, String cityCode, String portrait, String step, int mask, Object marker) {
            return api.submitProfileStep(firstName, surname, theName, birthDay, address, city, cityCode, portrait, (mask & 256) != 0 ? "1" : step);
        }

        public static Observable<Object> submitStep2WithDefaults(RiderApi api, String vehicleBrand, String plateNumber, String driverLicenseNumber, String steps, int mask, Object marker) {
            // steps is the fourth argument, index 3, so its bit is 8; with it set the request
            // carries "2".
            return api.submitVehicleStep(vehicleBrand, plateNumber, driverLicenseNumber, (mask & 8) != 0 ? "2" : steps);
        }

        public static Observable<Object> submitStep4WithDefaults(RiderApi api, String trainingTime, String locationCode, String step, int mask, Object marker) {
            // step is the third argument, index 2, so its bit is 4; with it set the request
            // carries "4".
            return api.submitTrainingStep(trainingTime, locationCode, (mask & 4) != 0 ? "4" : step);
        }

        /**
         * Holds only static helpers, so the private constructor keeps it from being instantiated
         * elsewhere.
         */
        private DefaultImpls() {
        }
    }
}
