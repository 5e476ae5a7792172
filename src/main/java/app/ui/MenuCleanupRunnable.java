package app.ui;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

/**
 * Runnable that clears the menu handler's pending messages
 * and then hands over to the menu screen.
 */
public class MenuCleanupRunnable implements Runnable {
    private final MenuActivity activity;

    public MenuCleanupRunnable(MenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Passing null removes every callback and message from the handler before the connection check
     * runs.
     */
    @Override
    public void run() {
        // Clear any pending messages from the handler
        if (MenuActivity.getHandler() != null) {
            MenuActivity.getHandler().removeCallbacksAndMessages(null);
        }
        MenuActivity.invokeCheckConnection(activity);
    }
}
