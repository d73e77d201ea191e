/*
 * Builds a TC3-HMAC-SHA256 Authorization header value for a POST to "/" from the given headers and
 * RequestParams. A canonical request is formed from the sorted, lowercased headers and the SHA-256
 * of the JSON body, then hashed into the string to sign. The signing key is derived through a
 * chain of HMACs over the UTC date, the service name and "tc3_request". The static extraHeaders
 * map is merged into the body of the next signed request and then emptied.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.request.auth;

import com.google.gson.Gson;
import com.tencent.cloud.qcloudasrsdk.onesentence.request.RequestParams;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 鉴权类
 */
public class Tc3Signer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Static and shared by every call and thread, so its entries go into whichever request is
     * signed next.
     */
    private static Map extraHeaders = new ConcurrentHashMap();

    /**
     * HMAC-SHA256加密
     *
     * @param msg 待加密的字符串
     */
    private static byte[] hmacSha256(byte[] key, String msg) {
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return mac.doFinal(msg.getBytes(UTF8));
    }

    private static String sha256Hex(String s) {
        MessageDigest md = null;
        byte[] d = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            d = md.digest(s.getBytes(UTF8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return toHex(d).toLowerCase();
    }

    /**
     * map 转 json
     */
    public static String toJson2(Map map) {
        Gson g = new Gson();
        return g.toJson(map);
    }

    /**
     * auth验证加密字符串生成
     *
     * @param headers 请求头集合
     * @param params  请求参数对象
     */
    public static String buildAuthorization(Map<String, String> headers, RequestParams params) {

        String service = params.getService();
        String host = params.getHost();
        String region = params.getRegion();
        String action = params.getAction();
        String version = params.getVersion();
        String algorithm = "TC3-HMAC-SHA256";
        long timestamp = params.getTimestamp();
        // The timestamp is in seconds. Appending "000" turns it into milliseconds for Date, and
        // the credential date is the UTC day in yyyy-MM-dd form.
        String timestamp1 = timestamp + "";
        String requestTimestamp = timestamp + "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        timestamp1 = timestamp1 + "000";
        String date = sdf.format(new Date(Long.valueOf(timestamp1)));

        // TreeMap orders the header names case-sensitively before they are lowercased. Both name
        // and value are lowercased into "name:value\n" lines.
        TreeMap<String, String> headerMap = new TreeMap<String, String>(headers);
        StringBuilder canonicalHeadersSb = new StringBuilder();
        StringBuilder signedHeadersSb = new StringBuilder();

        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            canonicalHeadersSb.append(entry.getKey().toLowerCase()).append(":").append(entry.getValue().toLowerCase() + "")
                    .append("\n");

            signedHeadersSb.append(entry.getKey().toLowerCase()).append(";");

        }

        // Drops the trailing ';'. An empty headers map leaves the builder empty, and
        // deleteCharAt(-1) then throws StringIndexOutOfBoundsException.
        signedHeadersSb.deleteCharAt(signedHeadersSb.length() - 1);

        String canonicalHeaders = canonicalHeadersSb.toString();


        String signedHeaders = signedHeadersSb.toString().toLowerCase();

        String canonicalQueryString = "";
        String payload = "";
        if (extraHeaders != null && extraHeaders.size() > 0) {
            // The merge goes into the map that getBodyParams returns. Clearing afterwards means
            // the extra entries reach only one request.
            Map paramsM = params.getBodyParams();
            paramsM.putAll(extraHeaders);
            payload = Tc3Signer.toJson2(paramsM);
            extraHeaders.clear();
        } else
            payload = Tc3Signer.toJson2(params.getBodyParams());

        // The signature covers this exact Gson serialization, so the body sent must match it byte
        // for byte.
        String hashedRequestPayload = Tc3Signer.sha256Hex(payload);
        String httpRequestMethod = "POST";
        String canonicalUri = "/";


        // The lines are joined in a fixed order: method, path "/", an empty query line, the
        // headers, the signed-header list and the payload hash. Because canonicalHeaders already
        // ends with "\n", a blank line separates it from the signed-header list.
        String canonicalRequest = httpRequestMethod + "\n"
                + canonicalUri + "\n" + canonicalQueryString + "\n"
                + canonicalHeaders + "\n" + signedHeaders + "\n"
                + hashedRequestPayload;

        System.out.println(canonicalRequest);

        String credentialScope = date + "/" + service + "/" + "tc3_request";

        String hashedCanonicalRequest =
                Tc3Signer.sha256Hex(canonicalRequest);
        String stringToSign = algorithm + "\n" +
                timestamp + "\n" +
                credentialScope + "\n" +
                hashedCanonicalRequest;

        System.out.println(stringToSign);

        // Each HMAC output keys the next one, so the final key depends on the secret key, the date
        // and the service. A change in any of them changes the signature.
        byte[] secretDate = hmacSha256(("TC3" + params.getSecretKey()).getBytes(UTF8), date);
        byte[] secretService = hmacSha256(secretDate, service);
        byte[] secretSigning = hmacSha256(secretService, "tc3_request");
        String signature = toHex(hmacSha256(secretSigning, stringToSign));

        StringBuilder authorizationSb = new StringBuilder();
        // Produces "TC3-HMAC-SHA256 Credential=<id>/<scope>, SignedHeaders=<list>,
        // Signature=<hex>".
        authorizationSb.append(algorithm)
                .append(" ")
                .append("Credential=").append(params.getSecretId()).append("/").append(credentialScope)
                .append(", ")
                .append("SignedHeaders=").append(signedHeaders)
                .append(", ")
                .append("Signature=").append(signature);
        return authorizationSb.toString();

    }

    /**
     * Two lowercase hex digits per byte, in array order, so a 32-byte SHA-256 digest gives 64
     * characters.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    /**
     * 字节转化为16进制
     */
    public static String byteToHex(byte b) {
        // The masks keep only one nibble each. For byte -1, (b>>4)&0x0F is 15, giving "ff". For
        // 0x0A the result is "0a".
        char[] ob = new char[2];
        ob[0] = Character.forDigit((b >> 4) & 0X0F, 16);
        ob[1] = Character.forDigit(b & 0X0F, 16);
        String s = new String(ob);
        return s;
    }
}
