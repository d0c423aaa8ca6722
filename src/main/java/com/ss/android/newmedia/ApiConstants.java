/*
 * Holds the app's endpoint URLs, each built once at class load from a relative path through the
 * inherited buildIbUrl helper. It also holds fixed lists of restricted device models and brands,
 * and the channels that skip the app's own update check.
 */
package com.ss.android.newmedia;

import com.ss.android.common.util.UrlBuilder;

public class ApiConstants extends UrlBuilder
{
  public static final String faqUrl = buildIbUrl("/faq/v2/");
  public static final String feedbackReportUrl;
  public static final String videoReportUrl;
  public static final String userReportUrl;
  public static final String feedbackCommandUrl;
  public static final String uninstallQuestionnaireUrl;
  public static final String jsSdkConfigUrl;
  public static final String RESTRICTED_MODELS_FOR_MOBILE[];
  public static final String RESTRICTED_BRANDS_FOR_MOBILE[];
  /** Store channels: the store updates the app, so the app's own update check stays off. */
  public static final String[] NO_UPDATE_CHANNELS = {"google", "amazon", "samsung", "huawei"};

  /**
   * Static initializers and this block run in textual order, so faqUrl and NO_UPDATE_CHANNELS are
   * already set here. Each final field without an initializer must be assigned exactly once in
   * this block, or the class will not compile.
   */
  static
  {
    buildIsubUrl("/2/data/ad_event/");
    feedbackReportUrl = buildIbUrl("/feedback/1/report_json/");
    videoReportUrl = buildIbUrl("/video_api/report/");
    userReportUrl = buildIbUrl("/feedback/1/report_user/");
    feedbackCommandUrl = buildIbUrl("/command/feedback/");
    uninstallQuestionnaireUrl = buildIbUrl("/questionnaire/uninstall/");
    jsSdkConfigUrl = buildIbUrl("/client_auth/js_sdk/config/v1/");
    RESTRICTED_MODELS_FOR_MOBILE = new String[] { "yidong-HUAWEI-M100-TL00", "yidong-HUAWEI-SUR-TL00" };
    RESTRICTED_BRANDS_FOR_MOBILE = new String[] { "wo", "SAMSUNG", "google", "91dingzhi" };
    String[] restrictedModelsForUnicom = { "com/xiaomi", "itell", "yusun1", "Coolpad8297N-W00", "Coolpad8713", "Coolpad5313S" };
  }
}
