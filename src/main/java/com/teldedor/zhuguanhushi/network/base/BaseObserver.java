/*
 * Subclasses implement only onSuccess and onFail; subscription and completion events are ignored.
 */
package com.teldedor.zhuguanhushi.network.base;

import com.teldedor.zhuguanhushi.network.entity.base.BaseBean;
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 请求回调：成功走onSuccess；网络异常或服务端返回失败（success=false）走onFail
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Only BaseBean values are inspected; any other type goes straight to onSuccess. A failed
        // bean's msg becomes the ResponseException passed to onFail.
        if (t instanceof BaseBean && !((BaseBean<?>) t).getSuccess()) {
            onFail(new HandleHttpException.ResponseException(((BaseBean<?>) t).getMsg()));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // HandleHttpException.handleException converts the throwable, so onFail receives a
        // ResponseException for transport errors too.
        onFail(HandleHttpException.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(HandleHttpException.ResponseException e);
}
