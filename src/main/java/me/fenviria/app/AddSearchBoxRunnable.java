/*
 * Callback that reaches MainActivity.addSearchBox through the AddToolClickListener that created
 * it.
 */
package me.fenviria.app;

class AddSearchBoxRunnable implements Runnable {

	final AddToolClickListener host;

	AddSearchBoxRunnable(AddToolClickListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.addSearchBox();
	}
}
