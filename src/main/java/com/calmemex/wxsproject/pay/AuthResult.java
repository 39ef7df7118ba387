/*
 * Parses the raw result once in the constructor and exposes the three fields through getters, and
 * any field that is not found stays null. A null map leaves all three null, and an empty result
 * still keeps resultStatus.
 */
package com.calmemex.wxsproject.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an alipay authorisation, read from the map the pay SDK returns: resultStatus, and
 * result = "key=value&key=value..." holding result_code and auth_code. With removeBrackets the
 * values lose the quotes or braces around them.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair is split at its first '=' only, so a value may itself contain '=':
        // "auth_code=a=b" gives a=b. Pairs without '=' are skipped, and a repeated key keeps its
        // last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = strip(value);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    private static String strip(String value) {
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            // Only one matching outer pair is removed: "abc" in quotes becomes abc and {x} becomes
            // x, while a lone quote or mismatched ends are left as they are.
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
