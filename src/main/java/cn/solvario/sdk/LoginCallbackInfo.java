/*
 * Holds the outcome of one login screen and is sent to the caller's Handler as Message.obj.
 */
package cn.solvario.sdk;

public class LoginCallbackInfo {
    /**
     * Values for statusCode. LoginActivity sends only SUCCESS and CLOSE_VIEW, and a close-view
     * result sets just statusCode and desc.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_CLOSE_VIEW = -2;

    /**
     * 0-登录成功，-1-登录失败，-2-关闭界面，无结果
     */
    public int statusCode;
    /**
     * 登录返回信息
     */
    public String desc;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 用户ID
     */
    public int userId;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 认证签名
     */
    public String sign;
    
    /**
     * 手机绑定金额
     * 
     */
    public String amounts = null;

    @Override
    public String toString() {
        return "LoginCallbackInfo [statusCode=" + statusCode + ", desc=" + desc + ", userName=" + userName + ", userId="
                + userId + ", timestamp=" + timestamp + ", sign=" + sign + ", amounts=" + amounts
                + "]";
    }
}
