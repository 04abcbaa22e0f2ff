/*
 * Reads and writes app settings and login data as key-value pairs in one private SharedPreferences
 * file named by fileName. The public static String fields are the stored key names; they are not
 * final, so reassigning one changes which entry every related getter and setter uses. Every writer
 * calls commit, so the write finishes before the method returns, and the boolean result is
 * ignored. getModel combines three values: the login flag, the saved station JSON, and a per-user
 * entry keyed by the user ID.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.bean.user.UserEntity;

public class SpUtil {
    public static String fileName = "local";
    public static String style = "style";
    public static String userEntity = "userEntity";
    /**
     * Two token entries exist: "token", used by setToken and getTokenNew, and "Authorization",
     * used by saveToken and getToken. They are separate values.
     */
    public static String token = "token";
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static final int mode = Context.MODE_PRIVATE;
    /**
     * The stored key is "SP_FIRST1", not the field name. Readers of the old key name would not see
     * it.
     */
    public static String SP_FIRST = "SP_FIRST1";//是否首次
    public static String SP_PRIVACY = "SP_PRIVACY";//隐私政策对话框
    public static String userName = "username";
    public static String nickname = "nickname";
    public static String deptype = "deptype";
    public static String isLogin = "isLogin";
    public static String myLat = "lat";
    public static String myLon = "lon";
    public static String warn = "Warn";
    public static String password = "password";
    public static String product = "product";
    public static String userId = "userId";
    public static String myUuid = "uuid";
    public static String Authorization = "Authorization";
    public static String staInfo = "staInfo";
    public static String cookie = "cookie";
    public static String model = "model";//登录的模式对应构件名
    public static String customer = "customer";//客户端
    public static String extraModel = "extraModel";//特殊用户的构件模式
    public static void setStyle(Context context,int type) {
        context.getSharedPreferences(fileName, mode).edit().putInt(style,type).commit();
    }
    public static int getStyle(Context context) {
        // This is the only getter that guards against a null context; it returns the default style
        // 0.
        if (context == null) return 0;
        return context.getSharedPreferences(fileName, mode).getInt(style, 0);
    }
    public static void setToken( Context context,String token_) {
        context.getSharedPreferences(fileName, mode).edit().putString(token,token_).commit();
    }
    public static String getTokenNew(Context context) {
        return context.getSharedPreferences(fileName, mode).getString(token, "");
    }

    public static void putFirst( Context context,boolean hasFirst) {
        saveBoolean(context, SP_FIRST,hasFirst);
    }
    public static boolean getFirst(Context context) {
        // Defaults to true, so a fresh install counts as the first run until putFirst(false) is
        // stored.
        return getBoolean(context, SP_FIRST, true);
    }

    public static void putPrivacy( Context context,boolean hasFirst) {
        saveBoolean(context, SP_PRIVACY,hasFirst);
    }
    public static boolean getPrivacy(Context context) {
        // Defaults to true until putPrivacy stores a value.
        return getBoolean(context, SP_PRIVACY, true);
    }

    public static boolean getBoolean( Context context,String field, boolean defaultValue) {
        return context.getSharedPreferences(fileName, mode)
                .getBoolean(field, defaultValue);
    }
    public static String  getString(Context context, String key,String defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, mode);
        return sharedPreferences.getString(key,defValue);//getString()第二个参数为缺省值，如果preference中不存在该key，将返回缺省值
    }
    public static int  getInt(Context context, String key,int defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, mode);

        return sharedPreferences.getInt(key,defValue);
    }
    public static long  getLong(Context context, String key,long defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, mode);

        return sharedPreferences.getLong(key,defValue);
    }
    public static float  getFloat(Context context, String key,float defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, mode);
        return sharedPreferences.getFloat(key,defValue);
    }
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static void setUserEntity(Context context, UserEntity entity) {
        // The whole UserEntity is stored as one Gson JSON string, so renaming its fields breaks
        // reading entries saved earlier.
        context.getSharedPreferences(fileName, mode).edit().putString(userEntity, (new Gson().toJson(entity)).toString()).commit();
    }
    public static UserEntity getUserEntity(Context context){
        String ud = context.getSharedPreferences(fileName, mode)
                .getString(userEntity, "");
        // An empty or absent entry returns null rather than an empty entity.
        if(!TextUtils.isEmpty(ud)){
            return new Gson().fromJson(ud, UserEntity.class);
        }else
            return null;
    }
    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(key,value).commit();
    }
    public static void saveInt(Context context, String key, int value) {
        context.getSharedPreferences(fileName, mode).edit().putInt(key,value).commit();

    }
    public static void saveLong(Context context, String key, long value) {
        context.getSharedPreferences(fileName, mode).edit().putLong(key,value).commit();

    }
    public static void saveFloat(Context context, String key,float value) {
        context.getSharedPreferences(fileName, mode).edit().putFloat(key,value).commit();
    }
    public static void setUserName(Context context, String username) {
        context.getSharedPreferences(fileName, mode).edit().putString(userName,username).commit();
    }
    public static void setUserId(Context context, String username) {
        context.getSharedPreferences(fileName, mode).edit().putString(userId,username).commit();
    }

    public static void setDeptype(Context context, String username) {
        context.getSharedPreferences(fileName, mode).edit().putString(deptype,username).commit();
    }
    public static String getUserId(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(userId, "");
    }

    public static String getDeptype(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(deptype, "");
    }

    public static String getUserName(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(userName, "");
    }
    public static boolean isLogin(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getBoolean(isLogin, false);
    }
    /**
     * Can only set the flag to true; it is reset to false only by clearUserInfo.
     */
    public static void setIsLogin(Context context) {
        context.getSharedPreferences(fileName, mode).edit().putBoolean(isLogin,true).commit();

    }
    public static String getPassword(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(password, "");
    }
    public static void setPassword(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(password,value).commit();
    }
    public static String getProduct(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(product, "");
    }
    public static void setProduct(Context context, String product_) {
        context.getSharedPreferences(fileName, mode).edit().putString(product,product_).commit();
    }

    public static void setNickname(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(nickname,value).commit();
    }
    public static String getNickname(Context context){
        return context.getSharedPreferences(fileName, mode)
                .getString(nickname, "");
    }
    /**
     * Blanks password, nickname, both tokens, cookie, model, deptype, userId and station info, and
     * sets the login flag to false, in a single commit. userName, userEntity, uuid, product, warn,
     * customer, extraModel, location, style, the first-run and privacy flags, and per-user model
     * entries are kept.
     */
    public static void clearUserInfo(Context context){

        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, mode).edit();
        editor.putString(password,"");
        editor.putString(nickname,"");
        editor.putBoolean(isLogin,false);
        editor.putString(token,"");
        editor.putString(Authorization,"");
        editor.putString(cookie,"");
        editor.putString(model,"");
        editor.putString(deptype,"");
        editor.putString(userId,"");
        editor.putString(staInfo,"");
        editor.commit();
    }
    /**
     * Both coordinates go in one commit. There is no dedicated getter; getFloat with myLat or
     * myLon reads them back.
     */
    public static void saveLatLon(Context context, float lat, float lon){
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, mode).edit();
        editor.putFloat(myLat,lat);
        editor.putFloat(myLon,lon);
        editor.commit();
    }
    public static void saveUuid(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(myUuid,value).commit();
    }
    public static String getMyUuid(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(myUuid, "");
    }
    public static void saveToken(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(Authorization,value).commit();
    }
    public static String getToken(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(Authorization, "");
    }
    public static void saveWarn(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(warn,value).commit();
    }
    public static String getWarn(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(warn, "");
    }

    public static void saveCookie(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(cookie,value).commit();
    }
    /**
     * Returns the per-user model when one applies, otherwise the shared "model" entry, with "" as
     * the final default.
     */
    public static String getModel(Context context) {
        String staName = "";//用户注册的区域
        String modelUser = "";//特殊用户
        if (SpUtil.isLogin(context)){
            String staInfo = getUserStaInfo(context);
            // Parses the saved station JSON only when the login flag is set.
            StaInfoBean staInfoBean = new Gson().fromJson(staInfo, StaInfoBean.class);
            staName = staInfoBean.getName();
            // Only stations whose name contains this area name look up a per-user model, keyed by
            // the current user ID.
            if (staName.contains("襄阳")){//襄阳区域
                modelUser = getModelUser(context, SpUtil.getUserId(context));
            }
        }
        // Example: a logged-in user at a matching station with no entry under their ID gets the
        // shared "model" value.
        if (TextUtils.isEmpty(modelUser))
            return context.getSharedPreferences(fileName, mode).getString(SpUtil.model, "");
        return modelUser;
    }
    public static void saveModel(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(model,value).commit();
    }
    /**
     * The argument is used directly as the key, normally a user ID, as written by saveModelUser.
     */
    public static String getModelUser(Context context,String value) {
        return context.getSharedPreferences(fileName, mode)
                .getString(value, "");
    }
    /**
     * Argument order is value, then key: the user ID becomes the preference key in the same file
     * as all other settings.
     */
    public static void saveModelUser(Context context, String value,String userId) {
        context.getSharedPreferences(fileName, mode).edit().putString(userId,value).commit();
    }
    public static void saveCustomer(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(customer,value).commit();
    }
    public static String getCustomer(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(customer, "");
    }
    public static void saveExtraModel(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(extraModel,value).commit();
    }
    public static String getExtraModel(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(extraModel, "");
    }
    public static void saveUserStaInfo(Context context, String value) {
        context.getSharedPreferences(fileName, mode).edit().putString(staInfo,value).commit();
    }
    public static String getCookie(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(cookie, "");
    }
    public static String getUserStaInfo(Context context) {
        return context.getSharedPreferences(fileName, mode)
                .getString(staInfo, "");
    }


}
