package me.fenviria.widget;

/**
 * Empty implementations, so each listener overrides only the callback it needs.
 */
public class AnimationAdapter implements com.a.a.b {

	@Override
	public void a(com.a.a.a animator) {
		
	}

	@Override
	public void b(com.a.a.a animator) {
		
	}

	@Override
	public void c(com.a.a.a animator) {
		
	}

	@Override
	public void d(com.a.a.a animator) {
		
	}

}
