/*
 * Defines the numeric result codes the backend returns. 0, 1, 2 and -1 are general outcomes,
 * 1000xx codes cover phone, code, account and password results, and 2000xx codes cover version,
 * token, daily-goal and connection results. Callers compare a returned int against these to pick a
 * message or next step, as the phone registration screen does with PHONE_EXIST, CODE_SEND_SUCCESS,
 * CODE_RIGHT and CODE_WRONG.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：后台返回状态码
 */

public class StatusCodeBean {
    /**
     * The constants are boxed Integer: compared with an int they unbox and compare values, but two
     * Integer objects should be compared with equals, because == on them compares identity.
     */
    public static final Integer SUCCESS = 0; // 后台提交数据成功
    public static final Integer FAIL = 1; // 后台提交数据失败
    public static final Integer EXCEPTION = 2; // 自定义异常
    public static final Integer ACTIONEXCEPTION = -1; // 未知异常

    public static final Integer PHONE_EXIST = 100001; // 手机号已存在
    public static final Integer CODE_SEND_SUCCESS = 100002; // 手机验证码发送成功
    public static final Integer CODE_SEND_FAIL = 100003; // 手机验证码发送失败
    public static final Integer PHONE_EMPTY = 100004; // 手机号为空
    public static final Integer CODE_RIGHT = 100005; // 手机验证码正确
    public static final Integer CODE_WRONG = 100006; // 手机验证码错误
    public static final Integer USERID_EXIST = 100007; // 账号已存在
    public static final Integer REGISTER_SUCCESS = 100008; // 注册成功
    public static final Integer USERID_PWD_EMPTY = 100009; // 账号或密码为空
    public static final Integer COMPLETE_INFO_SUCCESS = 100010; // 完善资料成功
    public static final Integer USERINFO_NOT_FULL = 100011; // 用户资料未完善
    public static final Integer LOGIN_SUCCESS = 100012; // 登陆成功
    public static final Integer USERID_PWD_WRONG = 100013; // 账号或密码错误
    public static final Integer LOGOUT_SUCCESS = 100014; // 登出成功

    public static final Integer UPDATE_PWD_SUCCESS = 100015; // 修改密码成功
    public static final Integer OLD_PWD_WRONG = 100016; // 输入原密码错误
    public static final Integer PWD_EMPTY = 100017; // 输入密码为空
    public static final Integer UPDATE_INFO_SUCCESS = 100018; // 修改个人信息成功
    public static final Integer NOT_UPDATE_INFO = 100019; // 个人信息未修改
    public static final Integer FIND_PWD_SUCCESS = 100020; // 密码找回成功
    public static final Integer PHONE_NOT_REGISTER = 100021; // 手机号未注册

    public static final Integer VERSION_NOT_LASTEST = 200007; // 版本不是最新版本
    public static final Integer VERISON_IS_LASTEST = 200008; // 当前版本已是最新版

    public static final Integer TOKEN_IS_NULL = 200027; // Token为空
    public static final Integer TOKEN_IS_INVALID = 200028; // Token无效

    public static final Integer UPDATE_DAYTARGET_SUCCESS = 200006; // 更新用户每日目标成功
    public static final Integer EXCEPTION_INTERRUPTED = 200001; // 连接异常
    public static final Integer EXCEPTION_NOINTENET = 200002; // 没有网络
}
