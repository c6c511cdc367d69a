/*
 * Callback contract: onSuccess must be implemented, while onError and onFailure default to no-ops.
 */
package com.zaltanix.common.subscribers;

/**
 * @description: 将监听函数接口化
 */
public interface SubscriberListener<T> {


    default void onError(Throwable e){

    }

    default void onFailure(Throwable t) {}

    void onSuccess(T data);
}
