/*
 * Callback that receives a single long timestamp value.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.request;

public interface TimestampListener {
    void onTimestamp(long timestamp);
}
