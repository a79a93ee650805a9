package me.fenviria.app;

class ReloadRunnable implements Runnable {

	final MainAnimatedClickListener host;

	ReloadRunnable(MainAnimatedClickListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.reload();
	}
}
