/*
 * A stand-in for the campus Clicker server (and the school SSO login at /mauth/login), for tests and the
 * host start; NOT the real server. A JDK HttpServer on 127.0.0.1 (port 0) that answers from
 * clicker-data.txt beside this class and from what it is sent: it checks ids and passwords (plain or
 * sponge-encoded), registers and clears phones and push tokens, pages push messages. See shared/SERVER.md.
 */
package kr.ac.eltarix.clicker.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ClickerServer {

	private static final String SPONGE_START = "AiZdoAGnNMyVmibRH", SPONGE_STOP = "HvEDbxxKwrtyHTJLbxzu";
	private static final String SSO_KEY = "AES-KEY-16CHARS!";
	private static final String BAD_LOGIN = "아이디 또는 비밀번호가 일치하지 않습니다.";
	private static final int PAGE_SIZE = 50;
	private static final Map<String, Integer> FIELDS = Map.of("config", 3, "user", 11, "room", 4, "equipment", 4, "board", 3, "push", 5);

	private record User(String id, String pass, String name, String level, String systemLevel, String credit,
			String depart, String departName, String email, String phoneNumber) {}

	private final Map<String, List<String[]>> rows = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> phones = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
	private final AtomicInteger starts = new AtomicInteger();
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final HttpServer http;

	private ClickerServer() throws IOException {
		load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(executor);
	}

	/** Binds 127.0.0.1 on a free port, loads clicker-data.txt and starts answering. */
	public static ClickerServer start() throws IOException {
		ClickerServer server = new ClickerServer();
		server.http.start();
		return server;
	}

	public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int appStarts() { return starts.get(); }

	public String pushToken(String userId) { return tokens.getOrDefault(userId, ""); }

	public String phoneOf(String userId) { return phones.getOrDefault(userId, ""); }

	private void load() throws IOException {
		try (InputStream in = ClickerServer.class.getResourceAsStream("clicker-data.txt")) {
			if (in == null) throw new IOException("clicker-data.txt not found beside ClickerServer");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF_8));
			String line;
			for (int n = 1; (line = reader.readLine()) != null; n++) {
				if (line.isBlank() || line.startsWith("#")) continue;
				String[] f = line.split("\t", -1);
				Integer need = FIELDS.get(f[0]);
				if (need == null || f.length < need) throw new IOException("clicker-data.txt line " + n + ": bad record: " + line);
				rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
				if (f[0].equals("user")) users.put(f[1], new User(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10]));
			}
		}
	}

	private List<String[]> rows(String type) { return rows.getOrDefault(type, List.of()); }

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
			Map<String, String> p = params(ex);
			switch (ex.getRequestMethod() + " " + path) {
				case "POST /appstart" -> {
					starts.incrementAndGet();
					json(ex, new JSONObject());
				}
				case "GET /Clicker/GetClickerClientLibraryInformation" -> {
					JSONObject o = obj("l_communication_status", "0");
					for (String[] c : rows("config")) o.put(c[1], c[2].matches("-?\\d{1,9}") ? (Object) Integer.valueOf(c[2]) : c[2]);
					json(ex, o);
				}
				case "GET /Clicker/GetMyInformation" -> json(ex, myInformation(p));
				case "GET /Clicker/getSpaceRoomList" -> {
					JSONArray a = new JSONArray();
					for (String[] r : rows("room")) a.put(obj("l_id", r[1], "l_room_name", r[2], "l_order", r[3]));
					json(ex, obj("_SpaceList", a));
				}
				case "GET /Clicker/GetEquipmentTypeList" -> {
					JSONArray a = new JSONArray();
					for (String[] r : rows("equipment")) a.put(obj("l_class_main", r[1], "l_class_a", r[2], "l_class_a_constant", r[3]));
					json(ex, obj("_EquipmentTypeList", a));
				}
				case "GET /Board/GetEltarixBoard" -> {
					JSONArray a = new JSONArray();
					for (String[] r : rows("board")) a.put(obj("l_title", r[1], "l_url", r[2]));
					send(ex, 200, "application/json; charset=utf-8", ascii(a.toString()));
				}
				case "GET /PushService/GetMyPushMessageList" -> json(ex, pushList(arg(p, "Userid"), p.getOrDefault("p", "1")));
				case "POST /PushService" -> send(ex, 200, "text/plain; charset=utf-8", registerPush(arg(p, "userid"), p.getOrDefault("pushid", "").trim()));
				case "GET /account/RequestClickerSmartCardInformation" -> {
					User u = login(p, "l_user_id", "l_user_pass");
					json(ex, obj("libtechAccountSuccess", u == null ? "0" : "1", "libtechAccountPhoneUid", u == null ? "" : phoneOf(u.id()),
							"libtechAccountErrorMessage", u == null ? BAD_LOGIN : ""));
				}
				case "POST /account/RequestClickerAppSignin" -> json(ex, signin(login(p, "l_user_id", "l_user_pass"), arg(p, "l_user_phone_uid")));
				case "GET /account/RequestClickerAppSignout" -> json(ex, signout(login(p, "l_user_id", "l_user_pass"), arg(p, "l_user_phone_uid")));
				case "POST /mauth/login" -> json(ex, sso(p));
				default -> send(ex, 404, "text/plain; charset=utf-8", "not found");
			}
		} catch (Exception e) {
			try {
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject myInformation(Map<String, String> p) throws Exception {
		User u = login(p, "userid", "userpass");
		if (u == null) return obj("l_communication_status", "1", "l_communication_message", BAD_LOGIN);
		return obj("l_communication_status", "0", "l_communication_message", "", "l_clicker_user_name", u.name(),
				"l_clicker_user_id", u.id(), "l_user_status", "1", "l_user_cookie_value", UUID.randomUUID().toString(),
				"g_is_clicker_admin", String.valueOf(u.systemLevel().equals("9")), "l_clicker_user_credit", u.credit(),
				"l_clicker_user_level", u.level(), "l_clicker_user_system_level", u.systemLevel());
	}

	private JSONObject pushList(String userId, String pageText) throws Exception {
		List<String[]> mine = new ArrayList<>();
		for (String[] r : rows("push")) if (r[1].equals(userId)) mine.add(r);
		mine.sort((a, b) -> b[2].compareTo(a[2]));
		int page = 1;
		try {
			page = Math.min(Math.max(1, Integer.parseInt(pageText.trim())), 1_000_000);
		} catch (NumberFormatException ignored) {
		}
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
			String[] r = mine.get(i);
			a.put(obj("PushStringId", r[2], "PushStringTitle", r[3], "PushStringMessage", r[4]));
		}
		return obj("pushMsgCount", mine.size(), "_MyPushData", a);
	}

	private String registerPush(String userId, String pushId) {
		if (!users.containsKey(userId)) return "fail";
		if (pushId.isEmpty()) tokens.remove(userId);
		else tokens.put(userId, pushId);
		return "success";
	}

	private synchronized JSONObject signin(User u, String phone) throws Exception {
		String error = u == null ? BAD_LOGIN
				: phone.isBlank() ? "휴대폰 정보(UID)를 확인할 수 없습니다."
				: !phoneOf(u.id()).isEmpty() && !phoneOf(u.id()).equals(phone) ? "이미 다른 스마트폰이 등록 되어 있습니다. 사용중지 신청 후 재등록하여 사용하여 주십시오."
				: null;
		if (error != null) return obj("libtechAccountLogon", "fail", "libtechAccountErrorMessage", error);
		phones.put(u.id(), phone);
		return obj("libtechAccountLogon", "ok", "libtechAccountName", u.name(), "libtechAccountPhoneNumber", u.phoneNumber(),
				"libtechAccountUrl", url(), "libtechAccountDepart", u.depart(), "libtechAccountDepartName", u.departName(),
				"libtechAccountSystemlevel", u.systemLevel(), "libtechAccountStatuscode", "1", "libtechAccountUserlevel", u.level(),
				"libtechAccountEmail", u.email(), "libtechAccountUserid", u.id(), "libtechAccountProfileimage", "",
				"libtechAccountStatusMessage", "", "libtechAccountFlagidcard", "true", "libtechAccountNickname", u.name(),
				"libtechAccountPhoneUid", phone, "libtechAccountPhoneValid", "true", "libtechAccountErrorMessage", "");
	}

	private synchronized JSONObject signout(User u, String phone) throws Exception {
		String error = u == null ? BAD_LOGIN
				: phoneOf(u.id()).isEmpty() ? "등록된 스마트폰이 없습니다."
				: !phoneOf(u.id()).equals(phone) ? "등록된 핸드폰과 지금 사용하고 있는 핸드폰이 서로 불일치합니다."
				: null;
		if (error != null) return obj("libtechAccountSuccess", "0", "libtechAccountErrorMessage", error);
		phones.remove(u.id());
		return obj("libtechAccountSuccess", "1", "libtechAccountErrorMessage", "");
	}

	/** The school SSO: response is Base64 of AES/CBC/PKCS5 "nonce:password" (key and IV from SSO_KEY). */
	private JSONObject sso(Map<String, String> p) throws Exception {
		String plain;
		try {
			byte[] key = SSO_KEY.getBytes(UTF_8);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
			plain = new String(cipher.doFinal(Base64.getDecoder().decode(p.getOrDefault("response", "").trim().replace(' ', '+'))), UTF_8);
		} catch (Exception e) {
			return obj("result", "fail", "usr_msg", "인증 정보를 확인할 수 없습니다.<br>다시 로그인하시기 바랍니다.");
		}
		int colon = plain.indexOf(':');
		String nonce = p.getOrDefault("nonce", "");
		if (colon <= 0 || !plain.substring(0, colon).equals(nonce)) return obj("result", "fail", "usr_msg", "인증 시간이 올바르지 않습니다.<br>다시 로그인하시기 바랍니다.");
		User u = users.get(p.getOrDefault("user_id", ""));
		if (u == null || !u.pass().equals(plain.substring(colon + 1))) return obj("result", "fail", "usr_msg", BAD_LOGIN);
		return obj("result", "success");
	}

	/** The user whose id and password (sponge-decoded; '＆' read as '&') are right, else null. */
	private User login(Map<String, String> p, String idKey, String passKey) {
		User u = users.get(arg(p, idKey));
		return u != null && u.pass().equals(arg(p, passKey).replace('＆', '&')) ? u : null;
	}

	private static String arg(Map<String, String> p, String key) { return unsponge(p.getOrDefault(key, "")); }

	/** As LCCommon.GetSpongeDecryptString: strip the markers, take a char, skip 4 (even i) or 3 (odd i), reverse. */
	static String unsponge(String s) {
		if (!s.startsWith(SPONGE_START)) return s;
		s = s.substring(SPONGE_START.length());
		if (s.endsWith(SPONGE_STOP)) s = s.substring(0, s.length() - SPONGE_STOP.length());
		StringBuilder b = new StringBuilder();
		for (int i = 0; !s.isEmpty(); i++) {
			b.append(s.charAt(0));
			s = s.substring(Math.min(s.length(), i % 2 == 0 ? 4 : 3));
		}
		return b.reverse().toString();
	}

	/** Query and (form) body parameters, URL-decoded as UTF-8; the query wins. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		Map<String, String> p = new HashMap<>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (part.isEmpty()) continue;
			int eq = part.indexOf('=');
			p.putIfAbsent(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
		}
		return p;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static JSONObject obj(Object... keysAndValues) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	private static void json(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", ascii(o.toString()));
	}

	/** JSON with non-ASCII escaped as \\uXXXX, so readers using the platform charset read it right too. */
	private static String ascii(String json) {
		StringBuilder b = new StringBuilder(json.length());
		for (char c : json.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return b.toString();
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
