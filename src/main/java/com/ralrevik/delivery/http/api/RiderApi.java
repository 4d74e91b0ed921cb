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

import d.c.e;
import d.c.o;
import d.c.t;
import d.c.u;

import io.reactivex.h_2;

import java.util.HashMap;
import java.util.List;

/**
 * 跑男api
 */
public interface RiderApi {

    /**
     * 获取验证码
     */
    @o(a = "ra/ut/sendcode")
    h_2<Object> sendVerificationCode(@t(a = "mobile") String mobile);

    /**
     * 使用验证码登录
     */
    @o(a = "ra/ut/codelogin")
    h_2<LoginResult> loginWithCode(
            @t(a = "mobile") String mobile,
            @t(a = "code") String code
    );


    /**
     * 提交个人资料
     */
    @e
    @o(a = "ra/s/rider/audit/addsteps")
    h_2<Object> submitProfileStep(
            @d.c.c_2(a = "firstName") String firstName,
            @d.c.c_2(a = "surname") String surname,
            @d.c.c_2(a = "theName") String theName,
            @d.c.c_2(a = "birthday") String birthDay,
            @d.c.c_2(a = "addressHome") String address,
            @d.c.c_2(a = "city") String city,
            @d.c.c_2(a = "cityCode") String cityCode,
            @d.c.c_2(a = "portrait") String portrait,
            @d.c.c_2(a = "steps") String step
    );

    /**
     * 提交车辆信息
     */
    @e
    @o(a = "ra/s/rider/audit/addsteps")
    h_2<Object> submitVehicleStep(
            @d.c.c_2(a = "vhicaelBrand") String vehicleBrand,
            @d.c.c_2(a = "vhicaelPlateNumber") String plateNumber,
            @d.c.c_2(a = "driverLicenseNumber") String driverLicenseNumber,
            @d.c.c_2(a = "steps") String steps
    );

    /**
     * 提交培训时间和地点
     */
    @e
    @o(a = "ra/s/rider/audit/addsteps")
    h_2<Object> submitTrainingStep(
            @d.c.c_2(a = "trainingTime") String trainingTime,
            @d.c.c_2(a = "trainingLocation") String locationCode,
            @d.c.c_2(a = "steps") String step
    );

    /**
     * 以表单字段集合提交审核资料
     */
    @e
    @o(a = "ra/s/rider/audit/addsteps")
    h_2<Object> addSteps(@d.c.d_2 HashMap<String, Object> fields);

    /**
     * The submit methods above all post form fields to the same addsteps path and differ only in
     * which fields go with "steps". This call reads the audit state back as a ProfileResult, the
     * same type that queryIdentity returns.
     */
    @o(a = "ra/s/rider/audit/checksteps")
    h_2<ProfileResult> checkSteps();


    /**
     * 查询身份信息
     */
    @o(a = "ra/s/rider/queryidentity")
    h_2<ProfileResult> queryIdentity();

    /**
     * 获取入职培训地点
     */
    @o(a = "ra/s/rider/audit/querytrainingLocation")
    h_2<List<TrainingLocation>> getTrainingLocations();

    /**
     * Both codes go out as query fields under the names in the annotations, and the reply is a
     * flat list of AreaItem. A caller that wants one level of areas passes the code for that
     * level, and an empty value for the other.
     */
    @o(a = "ra/s/rider/audit/findprovince")
    h_2<List<AreaItem>> findProvinces(@t(a = "provinceCode") String provinceCode, @t(a = "cityCode") String cityCode);

    /**
     * 获取可选择的培训时间
     */
    @o(a = "ra/s/rider/audit/findtraintimelocation")
    h_2<List<TrainingTime>> findTrainingTimes(@t(a = "id") String code);
    /**
     * 设置在线状态
     */
    @o(a = "ra/s/rider/onlie")
    h_2<Object> setOnlineStatus(@t(a = "onlineStatus") String status);

    /**
     * 上传位置信息
     */
    @o(a = "ra/s/locus/upload")
    h_2<Object> uploadLocation(@t(a = "lng") String longitude, @t(a = "lat") String latitude);

    /**
     * 保存FCM token
     */
    @o(a = "ra/s/rider/fcmsave")
    h_2<Object> saveFcmToken(@t(a = "token") String fcmToken);

    /**
     * 删除FCM token
     */
    @o(a = "ra/s/rider/fcmdel")
    h_2<Object> deleteFcmToken();

    /**
     * 骑手信息查询
     */
    @o(a = "ra/s/rider/centerinfo")
    h_2<CenterInfo> getCenterInfo();

    /**
     * 骑手自己的账单
     */
    @o(a = "ra/s/rider/account/accountDetail")
    h_2<List<AccountDetailItem>> getAccountDetails(@u HashMap<String, Object> params);

    /**
     * 获取骑手总支出
     */
    @o(a = "ra/s/rider/account/totalAccountExpenditure")
    h_2<AccountDetailItem> getTotalExpenditure();

    /**
     * 获取在线状态
     */
    @o(a = "ra/s/rider/onliestatus")
    h_2<GenericResponse> getOnlineStatus();

    /**
     * 推送确认
     */
    @o(a = "oa/o/orderCode/pushconfirm")
    h_2<Object> confirmPush(@t(a = "orderCode") String orderCode);

    /**
     * 检查是否已评价
     */
    @o(a = "oa/o/order/comment/checkevaluation")
    h_2<Rating> checkEvaluation(@t(a = "orderCode") String orderCode);

    /**
     * 检查是否已评价
     */
    @o(a = "oa/o/order/comment/checkevaluation")
    h_2<List<Rating>> checkEvaluations(@u HashMap<String, Object> params);
}
