/*
 * Wraps the app's server endpoints as one method per call, each building a query URL or form map
 * and sending it asynchronously, mostly through OkHttpClientManager. Most methods store the
 * caller's callback in mCallback and hand off to load, which POSTs the map and passes the raw
 * reply text on with 200 when isParse finds "state" equal to 1, or with 400 otherwise. The
 * banner-detail and version calls and the multi-image upload skip mCallback and report straight to
 * their own GetBeanCallBack. mCallback is read only when a reply arrives, so one instance should
 * carry one request at a time; getInstance returns a new instance on every call. When a reply is
 * not accepted, showErrMsg can display its "msg" field.
 */
package com.welmera.ejob.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.welmera.ejob.api.volleyutils.IRequest;
import com.welmera.ejob.api.volleyutils.RequestListener;
import com.welmera.ejob.api.volleyutils.RequestParams;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.BannerBean;
import com.welmera.ejob.bean.ImageBean;
import com.welmera.ejob.bean.ImgBean;
import com.welmera.ejob.bean.VersionBean;
import com.welmera.ejob.callback.GetBeanCallBack;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.BitmapUtils;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.FileUtils;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.ImageUtils;
import com.welmera.ejob.util.MyStringUtils;
import com.welmera.ejob.util.OkHttpClientManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonApi {
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
    /**
     * Callback for the request most recently started on this instance. Every string-based reply
     * handler reads this field when the reply arrives, not when the request is sent, so starting a
     * second request before the first answers sends both results to the second callback.
     */
    GetResultCallBack mCallback;
    Context mContext;
    /**
     * Counts successful single-image uploads in the current uploadImgs2 batch. fileUpload compares
     * it with size - 1 to find the last upload.
     */
    int pos=0;
    private CommonApi() {

    }

    /**
     * Returns a fresh object on every call rather than a shared one, so callers who take a new
     * instance per request keep mCallback and pos apart.
     */
    public static CommonApi getInstance() {
        return new CommonApi();
    }

    /**
     * 启动页面获取的接口
     */
    public void getWelcomeUrl(final  GetResultCallBack callback){
        mCallback=callback;
        // Plain GET with no body. The reply text is passed on as is: {"state":1,...} gives 200,
        // while {"state":0} or text that is not JSON gives 400.
        OkHttpClientManager.getAsyn("http://api.example/api?t=Frame,config", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport failures reuse code 400, so the callback can tell them from a reply
                // whose state is not 1 only by the text, which here is the request's description
                // rather than a server body.
                mCallback.getResult(request.toString(), 400);
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (isParse(response)) {
                        mCallback.getResult(response, 200);

                    } else {
                        mCallback.getResult(response,400);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //获取城市列表
    public void getCity(final  GetResultCallBack callback){
        mCallback=callback;
        // Same GET-and-dispatch pattern as getWelcomeUrl; only the t value in the query differs.
        OkHttpClientManager.getAsyn("http://api.example/api?t=Frame,citylist", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallback.getResult(request.toString(), 400);
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (isParse(response)) {
                        mCallback.getResult(response, 200);

                    } else {
                        mCallback.getResult(response,400);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //获取广告列表
    public void getBanner(final  GetResultCallBack callback){
        mCallback=callback;
        // Same GET-and-dispatch pattern as getWelcomeUrl, aimed at the banner action.
        OkHttpClientManager.getAsyn("http://api.example/api?t=Frame,banner", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallback.getResult(request.toString(), 400);
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (isParse(response)) {
                        mCallback.getResult(response, 200);

                    } else {
                        mCallback.getResult(response,400);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //广告详情
    public void getBannerDetails(final GetBeanCallBack<BannerBean> callback,String id){
        // Uses the callback parameter directly instead of mCallback, so this request shares no
        // state with other requests on the instance. The reply arrives typed, so no isParse check
        // runs: the bean comes with 200, and null comes with 400 on error. id is appended to the
        // query as given.
        OkHttpClientManager.getAsyn("http://api.example/api?t=Frame,firstnews&id=" + id, new OkHttpClientManager.ResultCallback<BannerBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.getResult(null, 400);
            }

            @Override
            public void onResponse(BannerBean response) {
                callback.getResult(response, 200);
            }
        });
    }
    // 检查版本
    public void checkVersion(final GetBeanCallBack<VersionBean> callback) {
        // Same typed pattern as getBannerDetails: 200 with the VersionBean, or null with 400 on
        // error.
        OkHttpClientManager.getAsyn("http://api.example/api?t=Frame,version", new OkHttpClientManager.ResultCallback<VersionBean>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.getResult(null, 400);
            }

            @Override
            public void onResponse(VersionBean response) {
                callback.getResult(response, 200);
            }
        });
    }
    //资讯列表
    public void getNews(String where,int Currentpage,int size,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","news");
        map.put("fun","select");
        map.put("where",where);
        // Paging is one field made of the two ints joined by a comma, e.g. Currentpage 0 and size
        // 10 send page=0,10.
        map.put("page",Currentpage+","+size);
        // load POSTs the map as a form to the module endpoint and reports the outcome through
        // mCallback.
        load("http://api.example/api?t=API,module",map);

    }
    //截屏发送的词库
    public void getQRwordsData(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","QRwords");
        load("http://api.example/api?t=API,module", map);
    }
    //分享送U币
    public void getShareUb(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","share_reward");
        // The uid is read from MyApplication.getUid() at call time and is sent even when empty,
        // unlike getAboutData, which leaves it out in that case.
        map.put("uid",MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }

    //获取优惠券列表(page 例：0,10)
    public void getDiscount(String catid,int Currentpage,int size,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","discount");
        map.put("fun","list");
        // catid is added only when non-empty, so an empty or null catid leaves the field out of
        // the request.
        if (!MyStringUtils.isEmpty(catid)) {
            map.put("catid",catid);//分类
        }
        map.put("page",Currentpage+","+size);
        // Coordinates are always sent, even while still 0.0, which appends as "0.0".
        // getPersonalsOne instead skips zero values.
        map.put("lat",GlobalConsts.latitude+"");
        map.put("lng", GlobalConsts.longitude+"");
        load("http://api.example/api?t=API,module",map);
    }

    //抢红包
    public void getGrabRed(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","redpack");
        map.put("fun","grabtime");
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }
    //新人领红包
    public void getErMoney(String to_uid,String check,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","newman_reward");
        map.put("uid",MyApplication.getUid());//自己的id
        map.put("to_uid",to_uid);//邀请者的id
        // check is optional. TextUtils.isEmpty is true for both null and "", so either leaves the
        // field out.
        if (!TextUtils.isEmpty(check)) {
            map.put("check",check);
        }

        load("http://api.example/api?t=API,module", map);
    }

    //抢(领取)红包的结果详情
    public void getGrabRedData(String id,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","redpack");
        map.put("fun","grab");
        map.put("id",id);
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }

    //投诉中心
    public void getComplaint(String cid,String subject,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","offer");
        map.put("fun","complaint");
        map.put("cid", cid);
        map.put("subject", subject);
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }

    //系统通知
    public void getSystemMessage(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("uid", MyApplication.getUid());
        // Only the uid is posted here. The action is picked by the t value in the URL, not by
        // m/fun fields.
        load("http://api.example/api?t=User,notice", map);
    }

    //我的投递服务订阅

    public void getSubscribe(GetResultCallBack callback) {
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","news");
        map.put("fun","subscribe_flow");
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);

    }

    //给好友送花
    public void getFlower(String to_uid,String mark,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","friend_request");
        map.put("uid",MyApplication.getUid());
        map.put("to_uid",to_uid);
        // mark is optional, while flower is fixed at "1" for this call.
        if (!TextUtils.isEmpty(mark)) {
            map.put("mark",mark);
        }
        map.put("flower","1");
        load("http://api.example/api?t=API,module", map);
    }

    //聊天任务
    public void getChatTask(GetResultCallBack callback) {
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","chat_task");
        map.put("uid",MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }

    //评价
    public void getEvaluate(String m,String cid,String reply, String anonymous, String stars1, String stars2, String stars3,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        // The module name comes from the caller, so one rating call serves several modules. The
        // three star values are passed through as strings with no range check.
        map.put("m",m);
        map.put("fun","rating");
        map.put("cid",cid);
        map.put("reply",reply);
        map.put("anonymous",anonymous);
        map.put("stars1",stars1);
        map.put("stars2",stars2);
        map.put("stars3",stars3);
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }

    //职位面试信息
    public void getInterViewData(String id,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","offer");
        map.put("fun","interview_info");
        map.put("id",id);
        load("http://api.example/api?t=API,module", map);
    }

    //观看优惠券详情
    public void getDiscountData(String id,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","discount");
        map.put("fun","detail");
        map.put("id",id);
        load("http://api.example/api?t=API,module", map);
    }

    //招聘圈
    public void getThreeData(String cid,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","faq");
        map.put("fun","select");
        map.put("cid", cid);
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }
    //查看与你有关
    public void getThreeRelate(int Currentpage,int size,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","faq");
        map.put("fun","related");
        map.put("page",Currentpage+","+size);
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }

    //获取地区列表
    public void getChoose(String pid,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        // The action travels as a t form field and the URL ends in a bare "?", unlike the module
        // calls, which put t in the URL itself.
        map.put("t","Frame,regions");
        // pid is added only when non-empty, so an empty pid asks for the list without that field.
        if (!TextUtils.isEmpty(pid)) {
            map.put("pid",pid);
        }
        load("http://api.example/api?",  map);
    }


    //找情侣，找老乡，找人品查询
    public void getPersonalsOne(String sex,String km,String hometown,String company,int currentPage,int size,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","index");
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex",sex);
        }
        // Only whether km, hometown and company are non-empty matters here. Each one adds a flag
        // field set to "1" and never its own value; km adds distance=1.
        if (!TextUtils.isEmpty(km)){//找情侣
            map.put("distance","1");
        }
        if (!TextUtils.isEmpty(hometown)) {
            map.put("hometown","1");
        }
        if (!TextUtils.isEmpty(company)) {
            map.put("company","1");
        }
        // A coordinate of exactly 0.0 is left out, each one checked on its own, so the request can
        // carry lat without lng or the reverse.
        if (GlobalConsts.latitude!=0.0){
            map.put("lat",GlobalConsts.latitude+"");
        }
        if (GlobalConsts.longitude!=0.0){
            map.put("lng",GlobalConsts.longitude+"");
        }
        // uid is left out when getUid() is empty, so this query can also run without one.
        if (!TextUtils.isEmpty(MyApplication.getUid())) {
            map.put("uid",MyApplication.getUid());
        }

        map.put("page",currentPage+","+size);
        load("http://api.example/api?t=API,module", map);
    }


    //查看用户详情
    public void getAboutData(String cid,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","profile");
        map.put("cid",cid);
        // As in getPersonalsOne, the current uid is added only when non-empty, beside the cid of
        // the profile being viewed.
        if (!TextUtils.isEmpty(MyApplication.getUid())) {
            map.put("uid",MyApplication.getUid());
        }
        load("http://api.example/api?t=API,module", map);
    }

    //查看我的已添加好友
    public void getPersonalsTwo(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","friends");
        if (!TextUtils.isEmpty(MyApplication.getUid())) {
            map.put("uid",MyApplication.getUid());
        }

        load("http://api.example/api?t=API,module", map);
    }

    //第三方登录
    public void getLoginQQOrWx(String type,String openid,String nickname,String avatar,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        // Like getChoose, the endpoint is chosen by the t form field posted to the bare base URL.
        map.put("t","User,login_third");
        map.put("type",type);
        map.put("openid",openid);
        map.put("nickname",nickname);
        map.put("avatar",avatar);
        load("http://api.example/api?", map);
    }

    //招聘圈成员列表
    public void getFourData(String quanziid,int currentPage,int size,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","quanzi_people");
        map.put("quanziid",quanziid);
        map.put("page",currentPage+","+size);
        map.put("uid",MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }
    //投诉用户
    public void getAbotDataOne(String to_uid,String subject,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","complaint");
        map.put("uid",MyApplication.getUid());
        map.put("to_uid",to_uid);
        map.put("subject",subject);

        load("http://api.example/api?t=API,module", map);
    }


//获取用户信息

    public void getUMUserData( String ids,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","profile");
        // The ids string is sent exactly as passed, next to the current user's uid. No splitting
        // or checks happen here.
        map.put("ids",ids);
        map.put("uid",MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }
//查看用户相册

    public void getImageData(String cid,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","album");
        // The viewed user's id, cid, goes into the uid field, not the signed-in user's id.
        map.put("uid",cid);
        load("http://api.example/api?t=API,module", map);
    }


    //U币管理
    public void getUbBillData(int currentPage,int size,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","shop");
        map.put("fun","score_log");
        map.put("uid",MyApplication.getUid());
        map.put("page",currentPage+","+size);
        load("http://api.example/api?t=API,module", map);
    }
//备注添加

    public void getRemarkData(String to_uid,String remark,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","name_remark");
        map.put("uid",MyApplication.getUid());
        map.put("to_uid",to_uid);
        map.put("remark",remark);
        load("http://api.example/api?t=API,module", map);
    }
    //热门标签

    public void getLabelHotData(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","hot_tags");
        load("http://api.example/api?t=API,module", map);
    }
    //标签保存
    public void getLabelSaveData(String tags,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","save_tags");
        map.put("uid",MyApplication.getUid());
        map.put("tags",tags);
        load("http://api.example/api?t=API,module", map);
    }
    //招聘圈 分页加载
    public void getPersonalsFour(int Currentpage,int size,String city,final GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","quanzi");
        // city is sent as passed, and lat and lng go along even when they are 0.0.
        map.put("city", city);
        map.put("uid",MyApplication.getUid());
        map.put("page",Currentpage+","+size);
        map.put("lat",GlobalConsts.latitude+"");
        map.put("lng", GlobalConsts.longitude+"");
        load("http://api.example/api?t=API,module", map);
    }
    //订阅
    public void addPersonalsFour(String quanziid,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","subscribe");
        map.put("uid",MyApplication.getUid());
        map.put("quanziid", quanziid);
        load("http://api.example/api?t=API,module", map);
    }

    //新闻资讯详情
    public void getNewsDetails(String id,final GetResultCallBack callback){

        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","news");
        map.put("fun","select");
        // Same news select action as getNews, but keyed by id instead of where and without paging.
        map.put("id", id);
        load("http://api.example/api?t=API,module", map);
    }

    //获取短信验证码
    public void getCode(  String telehone,  final  GetResultCallBack callback) {
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("phone",telehone);
        load("http://api.example/api?t=User,msgCode", map);
    }

    //置顶费用
    public void getTopCost(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","faq");
        map.put("fun","topCosts");
        load("http://api.example/api?t=API,module", map);
    }
    //置顶费用
    public void getFourTopCost(GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        // Same request as getTopCost except for the module: coms here, faq there.
        map.put("fun","topCosts");
        load("http://api.example/api?t=API,module", map);
    }


    //置顶
    public void getFourTop(String quanzi_id,String toptype,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","setTop");
        map.put("uid",MyApplication.getUid());
        map.put("quanzi_id",quanzi_id);
        map.put("toptype",toptype);

        load("http://api.example/api?t=API,module", map);
    }

    //注册
    public void register( String telehone,String code,   String pwd , final    GetResultCallBack callback) {
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("phone", telehone);
        map.put("password", pwd);
        // The username field is filled with the phone number, so the caller supplies no separate
        // username.
        map.put("username",telehone);
        map.put("msgcode",code);
        load("http://api.example/api?t=User,register",map);
    }

    //登录
    public void login( String username,   String pwd , String device_id,  final    GetResultCallBack callback) {
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("username",username);
        map.put("password",pwd);
        map.put("device_id",device_id);
        load("http://api.example/api?t=User,login", map);
    }


    //意见反馈
    public void feedback(String content, final GetResultCallBack callback) {
        mCallback = callback;
        Map<String, String> map = new HashMap<String, String>();
        // The fields are packed into one JSON string and sent as the main form field. If put
        // throws, the error is only printed and the partly filled object is still sent.
        JSONObject category = new JSONObject();
        try {
            category.put("uid", MyApplication.getUid());
            category.put("textcontent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String main = category.toString();

        map.put("m", "feedback");
        map.put("fun", "insert");
        map.put("main", main);
        // The token is read from MyApplication.bean at call time. Among the module calls in this
        // class, only this one sends a token.
        map.put("token", MyApplication.bean.getToken());
        load("http://api.example/api?t=API,module", map);

    }
    //提现申请
    public void withmoney(String accountname,String password,String accountnum,String money, final GetResultCallBack callback) {
        mCallback = callback;
        Map<String, String> map = new HashMap<String, String>();
        // Same packing into main as feedback, with the account password inside the JSON, but no
        // token is added.
        JSONObject category = new JSONObject();
        try {
            category.put("uid", MyApplication.getUid());
            category.put("accountname", accountname);
            category.put("accountnum", accountnum);
            category.put("money", money);
            category.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String main = category.toString();

        map.put("m", "deposit");
        map.put("fun", "insert");
        map.put("main", main);
        load("http://api.example/api?t=API,module", map);

    }
    //忘记密码
    public void forgetpwd( String phone,  String code,   final GetResultCallBack callback) {
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("phone",phone);
        map.put("msgcode", code);
        load("http://api.example/api?t=User,forgetpassword", map);
    }
//   赞
public void getZan(String cid,final GetResultCallBack callback){
    mCallback=callback;
    Map<String,String> map=new HashMap<String,String>();
    map.put("cid",cid);
    map.put("uid",MyApplication.getUid());
    map.put("m","coms");
    map.put("fun","member_zan");
    load("http://api.example/api?t=API,module",map);
}
    //重置密码
    public void resetpwd( String pwd,  String token,   final GetResultCallBack callback) {
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        // Sends the token passed in by the caller, not the one stored in MyApplication.bean.
        map.put("token",token);
        map.put("password",pwd);
        load("http://api.example/api?t=User,restpassword", map);
    }


    //上传头像
    public void uploadsnap(Context context, String imagePath, final Dialog dialog, final GetResultCallBack callback) {
        mCallback = callback;

        File file = null;

        // Decodes the image with its orientation handled, bounded to 600x600, then compresses it
        // through BitmapUtils.comp. A null result from comp ends here with a toast and no request.
        Bitmap bitmap = ImageUtils.decodeBitmapWithOrientationMax(imagePath, 600, 600);
        Bitmap b = BitmapUtils.comp(bitmap);
        if (b == null) {
            // The dialog is dismissed only on this branch. Once an upload starts, closing it is
            // left to the caller's callback.
            dialog.dismiss();

            ContentUtil.makeToast(context, "图片有误，请重新上传");
        } else {
            try {
                // The compressed bitmap is written under the app base path in ejob before
                // uploading. An IOException here is swallowed, leaving file null.
                file = ImageUtils.saveToFile2(FileUtils.getInst().getBasePath() + "/ejob", true, b);
            } catch (IOException e) {
            }

            // Multipart POST with the image under the field "file" and uid as an extra parameter.
            // The reply goes through the same isParse dispatch to mCallback.
            OkHttpClientManager.getUploadDelegate().postAsyn("http://api.example/api?t=User,uploadAvatar", "file", file, new OkHttpClientManager.Param[]{new OkHttpClientManager.Param("uid", MyApplication.getUid())}, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    mCallback.getResult(request.toString(), 400);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        if (isParse(response)) {
                            mCallback.getResult(response, 200);

                        } else {
                            mCallback.getResult(response, 400);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, context);
        }
    }

    //上传多张图片
    public void uploadImgs2(Context context, List<String> photes,  final GetBeanCallBack<ImgBean> callback ) {
        // Every upload in the batch adds to this one ImgBean, and fileUpload hands it to the
        // callback.
        List<ImageBean> list =new ArrayList<ImageBean>();
        final ImgBean     bean=new ImgBean(list);
        // Each photo is decoded within 300x500, saved, and its upload started at once, so the
        // uploads run side by side. An empty list starts nothing and never calls back.
        for (int i = 0; i < photes.size(); i++) {
            File file = null;
            Bitmap bitmap = ImageUtils.decodeBitmapWithOrientationMax(photes.get(i), 300, 500);
            try {
                file = ImageUtils.saveToFile2(FileUtils.getInst().getBasePath() + "/ejob", true, bitmap);
                fileUpload(file,context,callback,bean,photes.size());
            } catch (IOException e) {
                // A save failure reports 400 at once with whatever the shared bean holds, and the
                // loop goes on to the next photo, so the callback can fire more than once per
                // batch.
                callback.getResult(bean, 400);
            }

        }
    }
    //单张图片的上传
    private void fileUpload(File file,Context context, final GetBeanCallBack<ImgBean> callback,final ImgBean imgBean, final int size) {

        String url = "http://api.example/api?t=Frame,file";
        // This upload goes through IRequest and RequestParams rather than OkHttpClientManager. An
        // accepted reply is turned into an ImageBean with Gson.
        RequestParams params = new RequestParams();
        params.put("file", file);
        params.put("uid", MyApplication.getUid());

        IRequest.post(context, url, params, new RequestListener() {

            @Override
            public void requestSuccess(String result) {
                try {
                    ContentUtil.makeLog("zy", "图片上传返回" + result);
                    if (isParse(result)) {
                        Gson gson = new Gson();
                        ImageBean bean = gson.fromJson(result,
                                ImageBean.class);

                       // Beans are added in the order the replies arrive, which need not match the
                       // order of the photo list.
                       imgBean.getData().add(bean);
                        // 最后一张上传完成后回调
                        if(( size -1)==pos){
                            pos=0;
                            callback.getResult(imgBean,200);
                        }
                        pos++;
                    } else {
                        // A reply whose state is not 1 reports 400 with the partial bean. The
                        // other uploads keep running and may report again.
                        callback.getResult(imgBean, 400);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void requestError(VolleyError exception) {
                // A Volley network error likewise reports 400 with the partial bean collected so
                // far.
                callback.getResult(imgBean, 400);
            }
        });

    }
//编辑我的简历
    public void myresume(String nickName,String idcard, String company, String qq, String sex, String workstatus, String liveplace,
                         String hopeplace, String name, String wechat, String phone,
                         String album, String educational, String signature, String hometown,String birthday,
                         final GetResultCallBack callback) {
        // The profile fields are packed into one JSON string under update, while uid stays a
        // separate form field.
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("uid", MyApplication.getUid());
        JSONObject category = new JSONObject();
        try {
            category.put("wechat", wechat);
            category.put("phone", phone);
            category.put("album", album);
            category.put("educational", educational);
            category.put("signature", signature);
            category.put("hometown", hometown);
            category.put("birthday", birthday);
            category.put("name", name);
            category.put("nickname",nickName);
            category.put("idcard", idcard);

            category.put("company", company);
            category.put("qq", qq);
            category.put("sex", sex);
            category.put("workstatus", workstatus);
            category.put("liveplace", liveplace);
            category.put("hopeplace", hopeplace);

        } catch (JSONException e) {
            // The exception is only printed, so the fields put before the failure are still sent.
            e.printStackTrace();
        }
        String update=category.toString();
        map.put("update", update);
        // showMyresume posts to this same URL with uid alone and no update field.
        load("http://api.example/api?t=User,info", map);
    }

    //查看我的简历
    public void showMyresume(final GetResultCallBack callback) {
        mCallback = callback;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=User,info", map);
    }
    //删除职位信息
    public void deletePersonals(String cid, final GetResultCallBack callback) {
        mCallback = callback;
        Map<String, String> map = new HashMap<String, String>();
        map.put("m", "faq");
        map.put("fun", "delete");
        map.put("cid", cid);
        map.put("uid", MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }
//判断是否送过花
public void getIsFlower(String to_uid,final GetResultCallBack callback) {
    mCallback = callback;
    Map<String, String> map = new HashMap<String, String>();
    map.put("m", "coms");
    map.put("fun", "check_flower");
    map.put("to_uid", to_uid);
    map.put("uid", MyApplication.getUid());
    load("http://api.example/api?t=API,module", map);
}
    //删除已赠送的小红花
    public void  deleteFlower(String to_uid,GetResultCallBack callback){
        mCallback=callback;
        Map<String,String> map=new HashMap<String,String>();
        map.put("m","coms");
        map.put("fun","expire_flower");
        map.put("to_uid", to_uid);
        map.put("uid",MyApplication.getUid());
        load("http://api.example/api?t=API,module", map);
    }
    //第三方登陆绑定手机号
    public void getBinPhone(String type, String openid, String phone, String msg, GetResultCallBack callback) {
        mCallback = callback;
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("openid", openid);
        map.put("phone", phone);
        map.put("msgcode", msg);
        load("http://api.example/api?t=User,register_phone", map);
    }

//推荐奖励排行榜
public void topRecomeReward(final GetResultCallBack callback) {
    mCallback = callback;
    Map<String, String> map = new HashMap<String, String>();
    // Paging is fixed at "0,100" here instead of coming from the caller.
    map.put("page", "0,100");

    load("http://api.example/api?t=User,tjrank", map);
}

//热门话题
public void hottags(final GetResultCallBack callback) {
    mCallback = callback;
    // Same GET-and-dispatch pattern as getWelcomeUrl, aimed at the hot-tags action.
    OkHttpClientManager.getAsyn("http://api.example/api?t=Frame,hottags", new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            mCallback.getResult(request.toString(), 400);
        }

        @Override
        public void onResponse(String response) {
            try {
                if (isParse(response)) {
                    mCallback.getResult(response, 200);

                } else {
                    mCallback.getResult(response, 400);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
}

    //发送 POST 请求，结果回调给 mCallback
    private void load(String url,   Map<String,String> map) {
        // Shared sender for the map-based calls: POSTs the map as a form to url and logs both the
        // URL and every reply.
        Log.i("url==",url);
        OkHttpClientManager.postAsyn(url, map, new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onResponse(String response) {
                Log.e("response=====", response);
                try {
                    // The reply text reaches mCallback unchanged in both branches and only the
                    // code differs. Callers therefore parse the body themselves and can pass it to
                    // showErrMsg on 400.
                    if (isParse(response)) {
                        mCallback.getResult(response, 200);
                    } else {
                        mCallback.getResult(response, 400);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                // On a transport failure the callback gets request.toString() rather than a server
                // reply. showErrMsg given this text finds no JSON and shows nothing.
                mCallback.getResult(request.toString(), 400);
            }
        });
    }



    /**
     * Returns true only when the text parses as a JSON object whose "state" reads as the int 1. A
     * missing or non-numeric state, or text that is not JSON, gives false and logs the parse
     * error.
     */
    public static boolean isParse(String response) {
        boolean result = false;
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("state");
            if (1 == status) {
                result = true;
            } else {
                result = false;
            }
        } catch (JSONException e) {
            result = false;
            e.printStackTrace();
            ContentUtil.makeLog("zy", "json解析错误");
        }
        return result;
    }

    /**
     * Shows the "msg" field of a JSON reply as a toast. Text that is not JSON, a missing msg, or a
     * msg that is not a string (the cast fails) is only printed, and nothing is shown.
     */
    public static void showErrMsg(Context context, String result) {
        try {
            JSONObject json = new JSONObject(result);
            String msg = (String) json.get("msg");
            ContentUtil.makeToast(context, msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
