package cn.com.wo.http;

/**
 * The login (sj013) of {@link UserLoginHttp} under the name the login screens use.
 */
public class SsoLoginHttp extends UserLoginHttp {
}
