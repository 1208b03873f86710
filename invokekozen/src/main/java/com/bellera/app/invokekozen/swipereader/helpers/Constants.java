/*
 * Holds fixed string values for supported terminal models, environment levels, a logging tag and
 * result statuses. There is no state or behavior, only compile-time constants.
 */
package com.bellera.app.invokekozen.swipereader.helpers;

public class Constants {
    // DEVICES IN USE FOR SWIPE_____________________________________________________________________
    public static final String TORDEDEX_POS_MODEL_P3 = "P3";
    public static final String TORDEDEX_POS_MODEL_P1 = "P1";
    public static final String TORDEDEX_POS_MODEL_P5 = "P5";
    public static final String TORDEDEX_POS_MODEL_L200 = "L200";
    public static final String TORDEDEX_POS_MODEL_P8 = "P8";

    /**
     * Each short code holds the same text as the matching model constant above, so comparing
     * against either one gives the same result.
     */
    public static final String TORDEDEX_P3_SHORT = "P3";
    public static final String TORDEDEX_P1_SHORT = "P1";
    public static final String TORDEDEX_P5_SHORT = "P5";
    public static final String TORDEDEX_P8_SHORT = "P8";

    // Wizarpos
    public static final String WIZAR_POS_MANUFACTURER = "WIZORPOS";
    /**
     * Each model value is the full text including any parenthesised variant, so "WIZARPOS Q2",
     * "WIZARPOS Q2(Q2)" and "WIZARPOS Q2(QD2)" are three distinct values.
     */
    public static final String WIZAR_POS_MODEL_Q2_Q2 = "WIZARPOS Q2(Q2)";
    public static final String WIZAR_POS_MODEL_Q2 = "WIZARPOS Q2";
    public static final String WIZAR_POS_MODEL_QD2 = "WIZARPOS Q2(QD2)";
    public static final String WIZAR_POS_MODEL_QD1 = "WIZARHAND Q1(QD1)";
    public static final String WIZAR_POS_MODEL_QD3 = "WIZARPOS Q3(QD3)";
    public static final String WIZAR_POS_MODEL_Q3 = "WIZARPOS Q3";
    public static final String WIZAR_POS_MODEL_Q3_QD3 = "WIZARPOS Q3(Q3)";
    public static final String WIZAR_POS_MODEL_QD5 = "WIZARPOS Q2(QD5)";
    public static final String WIZAR_POS_MODEL_QD4 = "WIZARPOS Q2(QD4)";

    // GENERAL (Other Android-based Devices)________________________________________________________
    public static final String TYPICAL_ANDROID_SHORT = "TA";

    // ENVIRONMENT LEVEL____________________________________________________________________________
    public static final String DEV = "DEV";
    /**
     * PRE_PROD's value has no underscore, unlike its field name.
     */
    public static final String UAT = "UAT";
    public static final String PRE_PROD = "PREPROD";
    public static final String PROD = "PROD";
    public static final String DEBUG = "DEBUG";

    public static final String TAG = "SWIPE SDK";

    // RESPONSE TO POS______________________________________________________________________________
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";
    public static final String TIMEOUT = "TIMEOUT";
}
