// 代替 androidx.room:room-rxjava3（此处不提供该包）：只含 Room 2.6.1 为本项目 DAO 生成的代码所调用的成员
package androidx.room.rxjava3;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

/**
 * Room 查询的 Rx 包装
 */
public final class RxRoom {

    private RxRoom() {
    }

    /** 查询一次；callable 抛出的 EmptyResultSetException 等经 onError 送出 */
    public static <T> Single<T> createSingle(Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
