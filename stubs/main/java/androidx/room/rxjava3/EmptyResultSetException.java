// 代替 androidx.room:room-rxjava3（此处不提供该包）：Room 生成代码在 Single 查询无结果时抛出此异常
package androidx.room.rxjava3;

/**
 * 查询结果为空
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
