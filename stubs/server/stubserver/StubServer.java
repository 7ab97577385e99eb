// Stand-in for the app's backend: http on 80 and https on 443 at the IP given by -Dstub.ip, answering the app's hosts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's host names reach this server through -Djdk.net.hosts.file (stubs/server/hosts, written
 * with the IP into the build folder); https uses the key in stubs/server/server.p12, which the
 * test JVM trusts through -Djavax.net.ssl.trustStore=stubs/server/trust.p12. Data and key are read
 * from -Dstub.dir (default stubs/server, relative to the project folder). Requests are answered one
 * at a time, so handlers need no locking. Port 8818 answers too, for the one backend the code
 * names by a fixed IP address (a setting must point that address here). Tests run Robolectric
 * with -Drobolectric.conscryptMode=OFF: with Conscrypt first among the security providers, the
 * JDK's TLS (this server's) fails its handshakes.
 */
public final class StubServer {
	private static final String PASSWORD = "stubpass";
	private static final int LOG_SIZE = 300;

	private static Router router;
	private static Store store;
	private static final LinkedList<Req> log = new LinkedList<Req>();
	private static final AtomicInteger busy = new AtomicInteger();
	private static volatile long lastAnswered;
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static final Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();

	private StubServer() {
	}

	/** Starts the server once per JVM (later calls do nothing). */
	public static synchronized void start() {
		if (router != null) {
			return;
		}
		File dir = new File(System.getProperty("stub.dir", "stubs/server"));
		Store s = new Store(new File(dir, "data"));
		Router r = new Router();
		for (Area a : Areas.ALL) {
			a.register(r);
		}
		r.on("**.jpg", StubServer::image).on("**.png", StubServer::image).on("**.gif", StubServer::image);
		try {
			InetAddress ip = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
			ExecutorService pool = Executors.newCachedThreadPool(run -> {
				Thread t = new Thread(run, "stub-server");
				t.setDaemon(true);
				return t;
			});
			HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
			KeyStore key = keyStore(new File(dir, "server.p12"));
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(key)));
			servers.add(http);
			servers.add(https);
			try {
				servers.add(HttpServer.create(new InetSocketAddress(ip, 8818), 50));
			} catch (java.io.IOException e) {
				System.err.println("[stub] port 8818 not bound: " + e);
			}
			for (HttpServer server : servers) {
				server.createContext("/", ex -> {
					busy.incrementAndGet();
					try {
						serve(ex);
					} finally {
						lastAnswered = System.currentTimeMillis();
						busy.decrementAndGet();
					}
				});
				server.setExecutor(pool);
				server.start();
			}
		} catch (Exception e) {
			for (HttpServer server : servers) {
				server.stop(0);
			}
			servers.clear();
			throw new IllegalStateException("stand-in server could not start: " + e, e);
		}
		store = s;
		router = r;
	}

	/** Back to the data files' state; forgets the request log. */
	public static synchronized void reset() {
		store.reset();
		synchronized (log) {
			log.clear();
		}
	}

	/** The parameters (first values) of the latest request whose host + path ends with pathEnd, or null. */
	public static Map<String, String> lastParams(String pathEnd) {
		Req q = last(pathEnd);
		return q == null ? null : q.firstValues();
	}

	/** Whether the latest request whose host + path ends with pathEnd came over https. */
	public static boolean lastSecure(String pathEnd) {
		Req q = last(pathEnd);
		return q != null && q.secure;
	}

	private static Req last(String pathEnd) {
		synchronized (log) {
			for (int i = log.size() - 1; i >= 0; i--) {
				Req q = log.get(i);
				if ((q.host + q.path).endsWith(pathEnd)) {
					return q;
				}
			}
		}
		return null;
	}

	/** Whether no request is being answered, and none was in the last ms milliseconds. */
	public static boolean quietFor(long ms) {
		return busy.get() == 0 && System.currentTimeMillis() - lastAnswered >= ms;
	}

	/** A table's rows as JSON text, e.g. table("orders"). */
	public static synchronized String table(String name) {
		return J.arr(store.table(name)).toString();
	}

	/** Adds a row (JSON text) to a table, for a test that needs more rows than the data files hold. */
	public static synchronized void add(String table, String row) {
		store.add(table, J.parse(row).getAsJsonObject());
	}

	/** Runs the server alone until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server at " + System.getProperty("stub.ip", "127.0.0.1") + " (80, 443)");
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange ex) throws java.io.IOException {
		Reply reply;
		try {
			Map<String, String> headers = new HashMap<String, String>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
			}
			String host = headers.containsKey("host") ? headers.get("host").replaceFirst(":\\d+$", "") : "";
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			Req q = new Req(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath()
					+ (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()), headers, body);
			q.secure = ex instanceof HttpsExchange;
			synchronized (log) {
				log.add(q);
				if (log.size() > LOG_SIZE) {
					log.removeFirst();
				}
			}
			Handler h = router.find(q.host, q.path);
			if (h == null) {
				System.err.println("[stub] no route: " + q);
				reply = Reply.notFound("stand-in: no route for " + q.host + q.path);
			} else {
				synchronized (StubServer.class) {
					reply = h.handle(q, store);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static KeyStore keyStore(File keyFile) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyFile)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		return ks;
	}

	private static SSLContext sslContext(KeyStore ks) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	/** Any .jpg/.png/.gif path: a small PNG in a colour taken from the path, so that pictures show. */
	private static Reply image(Req q, Store s) throws Exception {
		int rgb = (q.host + q.path).hashCode() & 0xFFFFFF;
		byte[] png = images.get(rgb);
		if (png == null) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 16; y++) {
				for (int x = 0; x < 16; x++) {
					img.setRGB(x, y, new Color(rgb).getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
			images.put(rgb, png);
		}
		return new Reply(200, "image/png", png);
	}
}
