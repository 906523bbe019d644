/**
 * スプライト・クラス
 * 稼働状態(enabled)と表示状態(visible)を持つ
 */
public class Sprite {
	// 稼働中か
	protected boolean enabled;
	// 表示中か
	protected boolean visible;

	/**
	 * 開始：稼働して表示する
	 */
	public void start() {
		enabled = true;
		visible = true;
	}

	/**
	 * 停止：稼働も表示もやめる
	 */
	public void stop() {
		enabled = false;
		visible = false;
	}

	/**
	 * 非アクティブ：稼働だけやめる（表示は残る）
	 */
	public void deactive() {
		// Leaves visible set, so paint code still draws the sprite while update code, which checks
		// enabled, stops changing it.
		enabled = false;
	}

	/**
	 * 稼働中か
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
