// Stand-in for Tencent AAI real-time speech recognition (ServerException): a server-side failure.
package com.tencent.aai.exception;

public class ServerException extends Exception {
}
