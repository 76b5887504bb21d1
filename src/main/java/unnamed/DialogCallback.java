package unnamed;

/**
 * NoticeDialog的回调标记接口。
 */
public interface DialogCallback {
}
