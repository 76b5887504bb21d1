/*
 * Single-method callback that receives the dialog itself, so the handler can tell which dialog
 * answered.
 */
package unnamed;

/**
 * NoticeDialog的回调接口：点击中间按钮、对话框关闭后调用。
 */
public interface DialogCallback {
	void onConfirm(NoticeDialog dialog);
}
