/*
 * Wraps an Observable so that it subscribes and unsubscribes on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.dream.daanjun.config.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerTransformer {

  // 为 Observable 指定调度器
  protected <T> Observable<T> applySchedulers(Observable<T> upstream) {
    return upstream
      .subscribeOn(Schedulers.io())
      .unsubscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

}
