/*
 * Static table of user API endpoint URLs, built once when the class loads from path fragments.
 * Contact paths go through buildIbUrl and the captcha and mobile-account paths go through
 * buildSecurityUrl, both inherited from UrlBuilder.
 */
package com.ss.android.account;

import com.ss.android.common.util.UrlBuilder;

public final class UserApiUrls extends UrlBuilder {

    /**
     * Built by a field initializer, which runs before the static block below.
     */
    public static final String CONTACTS_COLLECT_URL = buildIbUrl("/user/contacts/collect/");
    /**
     * Blank finals that the static block must assign exactly once, or the class fails to compile.
     */
    public static final String GATEWAY_AUTH_URL;
    public static final String GET_MOBILE_URL;

    public static final String REFRESH_CAPTCHA_URL;
    public static final String SEND_CODE_URL;
    public static final String QUICK_LOGIN_URL;

    static {
        buildIbUrl("/user/contacts/collect/v2/");
        GATEWAY_AUTH_URL = buildIbUrl("/user/contacts/gateway_auth/");
        GET_MOBILE_URL = buildIbUrl("/user/contacts/get_mobile/");
        buildIbUrl("/2/user/check_name/");

        // From here on, paths go through buildSecurityUrl instead of buildIbUrl.
        REFRESH_CAPTCHA_URL = buildSecurityUrl("/user/refresh_captcha/");
        SEND_CODE_URL = buildSecurityUrl("/user/mobile/send_code/v2/");
        buildSecurityUrl("/user/mobile/register/v2/");
        buildSecurityUrl("/user/mobile/login/v2/");
        QUICK_LOGIN_URL = buildSecurityUrl("/user/mobile/quick_login/");
        buildSecurityUrl("/user/mobile/reset_password/");
        buildSecurityUrl("/user/mobile/change_password/");
        buildSecurityUrl("/user/mobile/bind_mobile/v2/");
        buildSecurityUrl("/user/mobile/unbind_mobile/");
        buildSecurityUrl("/user/mobile/change_mobile/");
    }
}
