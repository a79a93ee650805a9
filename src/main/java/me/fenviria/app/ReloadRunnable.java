package me.fenviria.app;

class ReloadRunnable implements Runnable {

	final MainlinkAnimatedClickListener host;

	ReloadRunnable(MainlinkAnimatedClickListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.addSearchBox();
	}
}
