/*
 * Stand-in for the app's server (not the real one, which can't be had): the accounts, friendships
 * and band records that the stub server keeps. Accounts start from stubs/data/users.tsv and live
 * in memory; the SMS gateway is replaced by codes kept here for a test to read.
 */
package sunrise.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubStore {

	/** One user of the app. */
	public static class Account {
		public long id;
		public String userName;
		public String password;
		public String phone;
		public String nickName;
		public String icon = "";
		public String birthday;
		public short sex = 0;
		public int height = 172;
		public int weight = 55;
		public String remark = "";
		public String token;
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** each friend request that waits for an answer, as {applicant id, addressee id} */
	private final List<long[]> requests = new ArrayList<>();
	private long nextId = 1;

	public StubStore(Path users) throws IOException {
		for (String line : Files.readAllLines(users, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			Account a = new Account();
			a.id = Long.parseLong(f[0]);
			a.userName = f[1];
			a.password = f[2];
			a.phone = f[3];
			a.nickName = f[4];
			a.sex = Short.parseShort(f[5]);
			a.height = Integer.parseInt(f[6]);
			a.weight = Integer.parseInt(f[7]);
			a.birthday = f[8];
			a.remark = f.length > 9 ? f[9] : "";
			accounts.put(a.id, a);
			nextId = Math.max(nextId, a.id + 1);
		}
	}

	public synchronized Account byId(long id) {
		return accounts.get(id);
	}

	public synchronized Account byName(String userName) {
		for (Account a : accounts.values()) {
			if (a.userName != null && a.userName.equals(userName)) {
				return a;
			}
		}
		return null;
	}

	public synchronized Account byPhone(String phone) {
		for (Account a : accounts.values()) {
			if (phone.equals(a.phone)) {
				return a;
			}
		}
		return null;
	}

	public synchronized Account byToken(String token) {
		for (Account a : accounts.values()) {
			if (token.equals(a.token)) {
				return a;
			}
		}
		return null;
	}

	/** The login name may be the user name or the phone number. */
	public synchronized Account login(String name, String password) {
		Account a = byName(name);
		if (a == null) {
			a = byPhone(name);
		}
		if (a == null || !a.password.equals(password)) {
			return null;
		}
		// a new login ends the session of the token given before
		a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		return a;
	}

	public synchronized Account register(String phone, String userName, String password) {
		Account a = new Account();
		a.id = nextId++;
		a.phone = phone;
		a.userName = userName;
		a.nickName = userName;
		a.password = password;
		accounts.put(a.id, a);
		return a;
	}

	/** What the SMS gateway would send: a new 4-digit code for the phone, printed for a person. */
	public synchronized String sendCode(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": code " + code);
		return code;
	}

	public synchronized String lastCode(String phone) {
		return smsCodes.get(phone);
	}

	public synchronized void addRequest(long applicant, long addressee) {
		requests.add(new long[] { applicant, addressee });
	}

	/** The applicants whose requests to this user wait for an answer. */
	public synchronized List<Account> requestsTo(long addressee) {
		List<Account> list = new ArrayList<>();
		for (long[] r : requests) {
			if (r[1] == addressee) {
				list.add(accounts.get(r[0]));
			}
		}
		return list;
	}
}
