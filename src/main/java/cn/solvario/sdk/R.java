package cn.solvario.sdk;

/**
 * The view ids ServiceSystemActivity's click switch names: those of ChatView's buttons (back 15,
 * horn 17, send 31, voice 32, help 33). The picture button has no view in ChatView.
 */
public final class R {
	public static final class id {
		public static final int backButton = 15;
		public static final int hornButton = 17;
		public static final int pictureButton = 30;
		public static final int sure_button = 31;
		public static final int msgButton = 32;
		public static final int helpButton = 33;
	}
}
