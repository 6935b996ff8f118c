/*
 * Background loop that runs while the Loading view is not hidden and is VISIBLE (value 0). Every
 * 500 ms it sends its handler the what values 0, 1, 2, 3, 0 and so on, so the view updates happen
 * on the handler's thread rather than here.
 */
package cn.solvario.ui;

class AnimationThread extends Thread {
    final Loading loading;

    AnimationThread(Loading loading) {
        super();
        this.loading = loading;
    }

    public void run() {
        int i = 0;
        while (!loading.hidden && loading.getVisibility() == 0) {
            loading.handler.sendEmptyMessage(i);
            if (i == 3) {
                i = 0;
            } else {
                i++;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
    }
}
