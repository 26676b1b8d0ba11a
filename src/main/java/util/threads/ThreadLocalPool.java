/*
 * Builds four empty ThreadLocal slots at class load, while isEnabled always reports false.
 */
package util.threads;

public abstract class ThreadLocalPool {
	private static final ThreadLocal[] locals;
	private static final boolean enabled;
	static {
		enabled = false;
		ThreadLocal[] arr = new ThreadLocal[4];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = new ThreadLocal();
		}
		locals = arr;
	}

	public static final boolean isEnabled() {
		return enabled;
	}

}
