// Stand-in for Tencent AAI real-time speech recognition (ClientException): a client-side failure.
package com.tencent.aai.exception;

public class ClientException extends Exception {
}
