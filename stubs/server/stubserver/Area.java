// Stand-in for the app's backend: one app area's routes, registered in Areas.ALL.
package stubserver;

public interface Area {
	void register(Router r);
}
