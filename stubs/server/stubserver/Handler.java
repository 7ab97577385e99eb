// Stand-in for the app's backend: one route's answer, computed from the request and the state.
package stubserver;

/** Answers one request; runs while the store is locked, so it may read and change the store freely. */
public interface Handler {
	Reply handle(Req q, Store s) throws Exception;
}
