/*
 * Checks a RequestParams object and throws a RuntimeException naming the first missing or invalid
 * field. It requires an action, version and region, and a positive timestamp and nonce. Only when
 * every check passes does it call prepare on the object.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.request.auth;

import com.tencent.cloud.qcloudasrsdk.onesentence.request.RequestParams;

/**
 * 参数校验
 */
public class ParamsValidator {
    /**
     * 检查字符串是否为空
     */
    public static boolean isBlank(String str) {
        // Only null or zero length counts as blank, so a string of spaces passes.
        return (str == null || str.length() <= 0) ? true : false;
    }

    /**
     * 请求参数校验
     *
     * @param param 请求参数对象
     */
    public void validate(RequestParams param) throws Exception {
        if (param == null) {
            throw new RuntimeException("InvalidParams:params is null");
        }
        if (isBlank(param.getAction())) {
            throw new RuntimeException("InvalidParams:action paramter is not set");
        }
        if (isBlank(param.getVersion())) {
            throw new RuntimeException("InvalidParams:version paramter is not set");
        }
        if (isBlank(param.getRegion())) {
            throw new RuntimeException("InvalidParams:region paramter is not set");
        }
        // Zero counts as not set here, the same as a negative value.
        if (param.getTimestamp() <= 0) {
            throw new RuntimeException("InvalidParams:timestamp paramter is not set");
        }
        if (param.getNonce() <= 0) {
            throw new RuntimeException("InvalidParams:nonce paramter is not set");
        }
        param.prepare();
    }
}
