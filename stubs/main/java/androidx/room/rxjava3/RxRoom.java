// 代替 androidx.room:room-rxjava3（此处不提供该包）：只含 Room 2.6.1 生成代码调用的成员
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Room 查询的 Rx 包装
 */
public final class RxRoom {
    /** 表有变化时发出的占位值 */
    public static final Object NOTHING = new Object();

    private RxRoom() {
    }

    /** 订阅时查询一次，之后 tableNames 中的表每次变化再查询一次（结果为 null 时不发出） */
    public static <T> Observable<T> createObservable(RoomDatabase db, boolean inTransaction,
                                                     String[] tableNames, Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor());
        Maybe<T> maybe = Maybe.fromCallable(callable);
        return Observable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(NOTHING);
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposable.fromAction(() -> db.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(NOTHING);
        }).subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler).concatMapMaybe(o -> maybe);
    }

    public static <T> Flowable<T> createFlowable(RoomDatabase db, boolean inTransaction,
                                                 String[] tableNames, Callable<T> callable) {
        return createObservable(db, inTransaction, tableNames, callable).toFlowable(BackpressureStrategy.LATEST);
    }

    /** 查询一次；callable 抛出的 EmptyResultSetException 等经 onError 送出 */
    public static <T> Single<T> createSingle(Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
