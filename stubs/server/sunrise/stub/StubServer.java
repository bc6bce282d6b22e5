/*
 * Stand-in for the app's server (not the real one, which can't be had): one Jetty port that serves
 * the POST forms at /app_w20_test_4.15/<name>.do and the WebSocket /app_w20_test_4.15/message.
 * Every answer is HTTP 200 with one JSON object {"statusCode":…,"data":…}; the user of a call is
 * the one the HTTP session (cookie) was bound to at login.do or userLoginByToken.do.
 * Start it for a person with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=sunrise.stub.StubServer
 */
package sunrise.stub;

import com.soltetix.sunrise.constant.StatusCodeBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import sunrise.stub.StubStore.Account;

public class StubServer {

	public static final String PROJECT = "/app_w20_test_4.15";

	private final ObjectMapper mapper = new ObjectMapper();
	private final Server server;
	public final StubStore store;
	/** user id -> the WebSocket sessions open for that user */
	private final Map<Long, List<Session>> sockets = new ConcurrentHashMap<>();
	/** city -> {city, temperature, type}, from stubs/data/weather.tsv */
	private final Map<String, String[]> weather = new LinkedHashMap<>();
	/** The newest app and band firmware that the server offers for download. */
	public int appVersionCode = 2;
	public String appVersionName = "1.1";
	public int firmwareVersionCode = 1300;
	/** Whether a download states its length; without it the body streams in chunks. */
	public boolean sendLength = true;
	public String firmwareVersionName = "fw1.3";

	public StubServer(int port) throws IOException {
		this(port, Paths.get("stubs/data/records.tsv"));
	}

	/** A server whose band records start from, and are appended to, the given file. */
	public StubServer(int port, Path records) throws IOException {
		store = new StubStore(Paths.get("stubs/data/users.tsv"), records);
		for (String[] f : StubStore.rows(Paths.get("stubs/data/weather.tsv"))) {
			weather.put(f[0], f);
		}
		server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler app = new ServletContextHandler(ServletContextHandler.SESSIONS);
		app.setContextPath(PROJECT);
		app.addServlet(new ServletHolder(new Api()), "*.do");
		app.addServlet(new ServletHolder(new Messages()), "/message");
		app.addServlet(new ServletHolder(new Downloads()), "/download/*");
		ServletContextHandler root = new ServletContextHandler();
		root.setContextPath("/");
		root.addServlet(new ServletHolder(new Weather()), "/weather_mini");
		server.setHandler(new ContextHandlerCollection(app, root));
	}

	public StubServer start() throws Exception {
		server.start();
		return this;
	}

	public void stop() throws Exception {
		server.stop();
	}

	public int getPort() {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9292).start();
		System.out.println("stub server on 127.0.0.1:" + s.getPort() + PROJECT);
		s.server.join();
	}

	/** Sends "<value>:<TYPE>" to every socket the user has open. */
	public void push(long userId, String message) {
		for (Session s : sockets.getOrDefault(userId, new ArrayList<>())) {
			try {
				s.getRemote().sendString(message);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static Map<String, Object> userJson(Account a) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("id", a.id);
		u.put("userName", a.userName);
		u.put("nickName", a.nickName);
		u.put("icon", a.icon);
		u.put("birthday", a.birthday);
		u.put("sex", a.sex);
		u.put("height", a.height);
		u.put("weight", a.weight);
		u.put("remark", a.remark);
		u.put("token", a.token);
		return u;
	}

	private class Api extends HttpServlet {
		@Override
		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String uri = req.getRequestURI();
			String name = uri.substring(uri.lastIndexOf('/') + 1);
			HttpSession session = req.getSession(true);
			Object[] answer;
			synchronized (store) {
				answer = answer(name, req, session);
			}
			Map<String, Object> body = new LinkedHashMap<>();
			body.put("statusCode", answer[0]);
			body.put("data", answer[1]);
			resp.setStatus(200);
			resp.setContentType("application/json;charset=UTF-8");
			resp.getWriter().write(mapper.writeValueAsString(body));
		}
	}

	private Account sessionUser(HttpSession session) {
		Long id = (Long) session.getAttribute("userId");
		return id == null ? null : store.byId(id);
	}

	/** {statusCode, data} of one call. */
	private Object[] answer(String name, HttpServletRequest req, HttpSession session) throws IOException {
		String phone = req.getParameter("phone");
		switch (name) {
		case "sendcode.do":
			if (store.byPhone(phone) != null) {
				return new Object[] { StatusCodeBean.PHONE_EXIST, null };
			}
			session.setAttribute("codePhone", phone);
			store.sendCode(phone);
			return new Object[] { StatusCodeBean.CODE_SEND_SUCCESS, null };
		case "findpwdbycode.do":
			if (store.byPhone(phone) == null) {
				return new Object[] { StatusCodeBean.PHONE_NOT_REGISTER, null };
			}
			session.setAttribute("codePhone", phone);
			store.sendCode(phone);
			return new Object[] { StatusCodeBean.CODE_SEND_SUCCESS, null };
		case "checkcode.do": {
			String code = store.lastCode(phone);
			if (phone.equals(session.getAttribute("codePhone")) && code != null
					&& code.equals(req.getParameter("checkCode"))) {
				session.setAttribute("verifiedPhone", phone);
				return new Object[] { StatusCodeBean.CODE_RIGHT, null };
			}
			return new Object[] { StatusCodeBean.CODE_WRONG, null };
		}
		case "register.do": {
			String verified = (String) session.getAttribute("verifiedPhone");
			String userName = req.getParameter("userName");
			if (verified == null || store.byPhone(verified) != null) {
				return new Object[] { StatusCodeBean.ACTIONEXCEPTION, 0 };
			}
			if (store.byName(userName) != null) {
				return new Object[] { StatusCodeBean.USERID_EXIST, 0 };
			}
			Account a = store.register(verified, userName, req.getParameter("password"));
			session.removeAttribute("verifiedPhone");
			return new Object[] { StatusCodeBean.REGISTER_SUCCESS, a.id };
		}
		case "complete.do": {
			JsonNode d = mapper.readTree(req.getParameter("data"));
			Account a = store.byId(d.path("id").getLongValue());
			if (a == null || d.path("birthday").isNull() || d.path("sex").isNull()
					|| d.path("height").isNull() || d.path("weight").isNull()) {
				return new Object[] { StatusCodeBean.USERINFO_NOT_FULL, null };
			}
			a.birthday = d.path("birthday").getTextValue();
			a.sex = (short) d.path("sex").getIntValue();
			a.height = d.path("height").getIntValue();
			a.weight = d.path("weight").getIntValue();
			return new Object[] { StatusCodeBean.COMPLETE_INFO_SUCCESS, null };
		}
		case "findpwd.do": {
			String verified = (String) session.getAttribute("verifiedPhone");
			Account a = verified == null ? null : store.byPhone(verified);
			if (a == null) {
				return new Object[] { StatusCodeBean.ACTIONEXCEPTION, null };
			}
			a.password = req.getParameter("password");
			session.removeAttribute("verifiedPhone");
			return new Object[] { StatusCodeBean.FIND_PWD_SUCCESS, null };
		}
		case "login.do": {
			Account a = store.login(req.getParameter("string"), req.getParameter("password"));
			if (a == null) {
				return new Object[] { StatusCodeBean.USERID_PWD_WRONG, null };
			}
			session.setAttribute("userId", a.id);
			return new Object[] { StatusCodeBean.LOGIN_SUCCESS, userJson(a) };
		}
		case "userLoginByToken.do": {
			String token = req.getParameter("token");
			if (token == null || token.isEmpty()) {
				return new Object[] { StatusCodeBean.TOKEN_IS_NULL, null };
			}
			Account a = store.byToken(token);
			if (a == null) {
				return new Object[] { StatusCodeBean.TOKEN_IS_INVALID, null };
			}
			session.setAttribute("userId", a.id);
			return new Object[] { StatusCodeBean.LOGIN_SUCCESS, userJson(a) };
		}
		}
		Account me = sessionUser(session);
		if (me == null) {
			return new Object[] { StatusCodeBean.TOKEN_IS_INVALID, null };
		}
		switch (name) {
		case "getApply.do": {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Account a : store.requestsTo(me.id)) {
				Map<String, Object> u = new LinkedHashMap<>();
				u.put("id", a.id);
				u.put("nickName", a.nickName);
				u.put("userName", a.userName);
				list.add(u);
			}
			return new Object[] { StatusCodeBean.SUCCESS, list };
		}
		case "getFriends.do": {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Account a : store.friendsOf(me.id)) {
				list.add(friendJson(a));
			}
			return new Object[] { StatusCodeBean.SUCCESS, list };
		}
		case "queryFriends.do": {
			String str = req.getParameter("str");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Account a : store.all()) {
				if (a.id != me.id && (a.userName.contains(str) || a.nickName.contains(str))) {
					list.add(friendJson(a));
				}
			}
			return new Object[] { StatusCodeBean.SUCCESS, list };
		}
		case "sendApply.do": {
			Account to = store.byId(Long.parseLong(req.getParameter("friendid")));
			if (store.areFriends(me.id, to.id)) {
				return new Object[] { 200001, null };
			}
			if (store.hasRequest(me.id, to.id)) {
				return new Object[] { 200011, null };
			}
			if (store.removeRequest(to.id, me.id)) {
				// the other had asked first: this request answers it
				store.addFriends(me.id, to.id);
				push(to.id, me.id + ":AGREE");
				return new Object[] { 200003, null };
			}
			store.addRequest(me.id, to.id);
			push(to.id, me.id + ":APPLY");
			return new Object[] { 200002, null };
		}
		case "dealApply.do": {
			Account applicant = store.byName(req.getParameter("userName"));
			if (applicant == null || !store.removeRequest(applicant.id, me.id)) {
				return new Object[] { StatusCodeBean.FAIL, null };
			}
			String status = req.getParameter("status");
			if ("AGREE".equals(status)) {
				store.addFriends(me.id, applicant.id);
			}
			push(applicant.id, me.id + ":" + status);
			return new Object[] { StatusCodeBean.SUCCESS, null };
		}
		case "deleteFriend.do": {
			Account friend = store.byName(req.getParameter("friendName"));
			boolean removed = friend != null && store.removeFriends(me.id, friend.id);
			return new Object[] { removed ? StatusCodeBean.SUCCESS : StatusCodeBean.FAIL, null };
		}
		case "getWorldRanking.do":
			return new Object[] { StatusCodeBean.SUCCESS, ranking(store.all()) };
		case "getFriendsRanking.do": {
			List<Account> group = store.friendsOf(me.id);
			group.add(me);
			return new Object[] { StatusCodeBean.SUCCESS, ranking(group) };
		}
		case "getRanking.do": {
			List<Account> group = store.friendsOf(me.id);
			group.add(me);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("rankingWorld", place(ranking(store.all()), me.id));
			r.put("rankingFriends", place(ranking(group), me.id));
			return new Object[] { StatusCodeBean.SUCCESS, r };
		}
		case "getUserDataGoal.do":
			return new Object[] { StatusCodeBean.SUCCESS, goalJson(me) };
		case "updateUserDataGoal.do": {
			JsonNode d = mapper.readTree(req.getParameter("data"));
			me.stepsGoal = d.path("stepsDayGoal").getIntValue();
			me.caloriesGoal = d.path("caloriesDayGoal").getIntValue();
			me.sleepGoal = d.path("sleepDayGoal").getTextValue();
			return new Object[] { StatusCodeBean.UPDATE_DAYTARGET_SUCCESS, null };
		}
		case "updateinfo.do": {
			JsonNode d = mapper.readTree(req.getParameter("data"));
			Map<String, Object> before = userJson(me);
			me.nickName = d.path("nickName").getTextValue();
			me.remark = d.path("remark").getTextValue();
			me.birthday = d.path("birthday").getTextValue();
			me.sex = (short) d.path("sex").getIntValue();
			me.height = d.path("height").getIntValue();
			me.weight = d.path("weight").getIntValue();
			return new Object[] { before.equals(userJson(me)) ? StatusCodeBean.NOT_UPDATE_INFO
					: StatusCodeBean.UPDATE_INFO_SUCCESS, null };
		}
		case "versionUpdate.do":
			return version(req, appVersionCode, appVersionName, "sunrise-" + appVersionName + ".apk");
		case "getNewFirmware.do":
			return version(req, firmwareVersionCode, firmwareVersionName, "firmware-" + firmwareVersionCode + ".bin");
		case "bleOffData.do":
			for (JsonNode d : mapper.readTree(req.getParameter("data"))) {
				store.addRecord(BandFrames.record(d.path("userid").getLongValue(), d.path("value").getTextValue()));
			}
			return new Object[] { StatusCodeBean.SUCCESS, null };
		}
		Object data = BandData.answer(name, store, me.id);
		if (data != null) {
			return new Object[] { StatusCodeBean.SUCCESS, data };
		}
		System.out.println("stub server: no call " + name);
		return new Object[] { StatusCodeBean.ACTIONEXCEPTION, null };
	}

	private static Map<String, Object> friendJson(Account a) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("id", String.valueOf(a.id));
		u.put("userName", a.userName);
		u.put("nickName", a.nickName);
		u.put("sex", a.sex);
		u.put("remark", a.remark);
		return u;
	}

	private static Map<String, Object> goalJson(Account a) {
		Map<String, Object> g = new LinkedHashMap<>();
		g.put("userid", a.id);
		g.put("date", java.time.LocalDate.now().toString());
		g.put("stepsDayGoal", a.stepsGoal);
		g.put("caloriesDayGoal", a.caloriesGoal);
		g.put("sleepDayGoal", a.sleepGoal);
		return g;
	}

	/** The group's users by this week's steps, most first. */
	private List<Map<String, Object>> ranking(List<Account> group) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Account a : group) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("id", a.id);
			r.put("nickName", a.nickName);
			r.put("sex", a.sex);
			r.put("steps", BandData.weekSteps(store, a.id));
			list.add(r);
		}
		list.sort((x, y) -> Long.compare((Long) y.get("steps"), (Long) x.get("steps")));
		return list;
	}

	private static int place(List<Map<String, Object>> ranking, long id) {
		for (int i = 0; i < ranking.size(); i++) {
			if (ranking.get(i).get("id").equals(id)) {
				return i + 1;
			}
		}
		return 0;
	}

	/** Offers the newer version when the one sent is older. */
	private Object[] version(HttpServletRequest req, int code, String versionName, String file) {
		if (Integer.parseInt(req.getParameter("versionCode")) >= code) {
			return new Object[] { StatusCodeBean.VERISON_IS_LASTEST, null };
		}
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("versionCode", code);
		v.put("versionName", versionName);
		v.put("filepath", "http://127.0.0.1:" + getPort() + PROJECT + "/download/" + file);
		return new Object[] { StatusCodeBean.VERSION_NOT_LASTEST, v };
	}

	/** The bytes of a file the server offers: the same for the same name. */
	public static byte[] download(String name) {
		byte[] bytes = new byte[1000 + Math.abs(name.hashCode() % 500)];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31 + name.length());
		}
		return bytes;
	}

	private class Downloads extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			byte[] bytes = download(req.getPathInfo().substring(1));
			resp.setContentType("application/octet-stream");
			if (sendLength) {
				resp.setContentLength(bytes.length);
				resp.getOutputStream().write(bytes);
			} else {
				// streamed in two chunks, as a server that does not know the length sends it
				resp.getOutputStream().write(bytes, 0, 512);
				resp.flushBuffer();
				resp.getOutputStream().write(bytes, 512, bytes.length - 512);
			}
		}
	}

	/** The weather service: GET /weather_mini?city=… from stubs/data/weather.tsv. */
	private class Weather extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String[] w = weather.get(req.getParameter("city"));
			Map<String, Object> body = new LinkedHashMap<>();
			if (w == null) {
				body.put("desc", "unknown city");
				body.put("status", 1002);
			} else {
				Map<String, Object> today = new LinkedHashMap<>();
				today.put("type", w[2]);
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("city", w[0]);
				data.put("wendu", w[1]);
				data.put("forecast", java.util.Collections.singletonList(today));
				body.put("data", data);
				body.put("status", 1000);
				body.put("desc", "OK");
			}
			resp.setContentType("application/json;charset=UTF-8");
			resp.getWriter().write(mapper.writeValueAsString(body));
		}
	}

	private class Messages extends WebSocketServlet {
		@Override
		public void configure(WebSocketServletFactory factory) {
			factory.setCreator((req, resp) -> {
				List<String> tokens = req.getParameterMap().get("token");
				Account a = tokens == null ? null : store.byToken(tokens.get(0));
				return a == null ? null : new Socket(a.id);
			});
		}
	}

	private class Socket extends WebSocketAdapter {
		private final long userId;

		Socket(long userId) {
			this.userId = userId;
		}

		@Override
		public void onWebSocketConnect(Session sess) {
			super.onWebSocketConnect(sess);
			sockets.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(sess);
		}

		@Override
		public void onWebSocketClose(int statusCode, String reason) {
			sockets.getOrDefault(userId, new ArrayList<>()).remove(getSession());
			super.onWebSocketClose(statusCode, reason);
		}
	}
}
