/*
 * Runnable that only calls the manager's init(), so init runs on whichever thread executes this.
 */
package cn.solvario.sdk;

class InitRunnable  implements Runnable {
	final SolvarioSDKManager solvarioSDKManager;

	InitRunnable(SolvarioSDKManager solvarioSDKManager) {
		this.solvarioSDKManager = solvarioSDKManager;
	}

	@Override
	public void run() {
		solvarioSDKManager.init();
		
	}

}
