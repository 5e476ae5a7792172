/*
 * Runnable that clears all queued callbacks and messages on MenuActivity's static handler, when
 * one exists, before it runs the activity's connection check.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class MenuHideRunnable implements Runnable {
			
			public final MenuActivity owner;
			
			public MenuHideRunnable(MenuActivity activity) {
				owner = activity;
			}
			
			@Override
            public void run() {
				if(MenuActivity.getHandler()!=null)
					MenuActivity.getHandler().removeCallbacksAndMessages(null);
										
				MenuActivity.invokeCheckConnection(owner);
            }
			};
