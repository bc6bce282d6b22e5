/*
 * Stand-in for the app's server (not the real one, which can't be had): the accounts, friendships,
 * daily targets and band records that the stub server keeps. Accounts start from
 * stubs/data/users.tsv and live in memory; band records start from a records file and what the
 * band uploads is appended to it. The SMS gateway is replaced by codes kept here for a test to read.
 */
package sunrise.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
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
		public int stepsGoal = 8000;
		public int caloriesGoal = 300;
		public String sleepGoal = "08:00:00";
	}

	/** One band record: steps or kcal of an hour, a heart-rate measurement, or a night's sleep. */
	public static class Record {
		public final long userId;
		public final String kind;
		public final LocalDateTime time;
		public final long value;
		public final long seconds;

		public Record(long userId, String kind, LocalDateTime time, long value, long seconds) {
			this.userId = userId;
			this.kind = kind;
			this.time = time;
			this.value = value;
			this.seconds = seconds;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** each friend request that waits for an answer, as {applicant id, addressee id} */
	private final List<long[]> requests = new ArrayList<>();
	/** each friendship once, as {one id, the other id} */
	private final List<long[]> friendships = new ArrayList<>();
	private final List<Record> records = new ArrayList<>();
	private final Path recordsFile;
	private long nextId = 1;

	public StubStore(Path users, Path recordsFile) throws IOException {
		this.recordsFile = recordsFile;
		for (String[] f : rows(users)) {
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
		LocalDate today = LocalDate.now();
		for (String[] f : rows(recordsFile)) {
			LocalDate day = f[2].contains("-") ? LocalDate.parse(f[2]) : today.minusDays(Long.parseLong(f[2]));
			LocalDateTime time = day.atTime(LocalTime.parse(f[3]));
			records.add(new Record(Long.parseLong(f[0]), f[1], time, Long.parseLong(f[4]),
					f.length > 5 ? Long.parseLong(f[5]) : 0));
		}
	}

	/** The tab-separated rows of a data file, without its comment lines. */
	static List<String[]> rows(Path file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	public synchronized Account byId(long id) {
		return accounts.get(id);
	}

	public synchronized List<Account> all() {
		return new ArrayList<>(accounts.values());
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

	public synchronized boolean areFriends(long a, long b) {
		for (long[] f : friendships) {
			if ((f[0] == a && f[1] == b) || (f[0] == b && f[1] == a)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void addFriends(long a, long b) {
		if (!areFriends(a, b)) {
			friendships.add(new long[] { a, b });
		}
	}

	public synchronized boolean removeFriends(long a, long b) {
		return friendships.removeIf(f -> (f[0] == a && f[1] == b) || (f[0] == b && f[1] == a));
	}

	public synchronized List<Account> friendsOf(long id) {
		List<Account> list = new ArrayList<>();
		for (long[] f : friendships) {
			if (f[0] == id || f[1] == id) {
				list.add(accounts.get(f[0] == id ? f[1] : f[0]));
			}
		}
		return list;
	}

	public synchronized boolean hasRequest(long applicant, long addressee) {
		for (long[] r : requests) {
			if (r[0] == applicant && r[1] == addressee) {
				return true;
			}
		}
		return false;
	}

	public synchronized void addRequest(long applicant, long addressee) {
		requests.add(new long[] { applicant, addressee });
	}

	public synchronized boolean removeRequest(long applicant, long addressee) {
		return requests.removeIf(r -> r[0] == applicant && r[1] == addressee);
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

	/** Keeps a record and appends it to the records file. */
	public synchronized void addRecord(Record r) throws IOException {
		records.add(r);
		String line = r.userId + "\t" + r.kind + "\t" + r.time.toLocalDate()
				+ "\t" + r.time.toLocalTime().truncatedTo(ChronoUnit.MINUTES) + "\t" + r.value
				+ (r.kind.equals("hr") ? "\t" + r.seconds : "") + "\n";
		Files.write(recordsFile, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	/** The user's records of one kind, oldest first. */
	public synchronized List<Record> records(long userId, String kind) {
		List<Record> list = new ArrayList<>();
		for (Record r : records) {
			if (r.userId == userId && r.kind.equals(kind)) {
				list.add(r);
			}
		}
		Collections.sort(list, (x, y) -> x.time.compareTo(y.time));
		return list;
	}

	/** The sum of the user's records of one kind from start (included) to end (excluded). */
	public synchronized long sum(long userId, String kind, LocalDateTime start, LocalDateTime end) {
		long sum = 0;
		for (Record r : records(userId, kind)) {
			if (!r.time.isBefore(start) && r.time.isBefore(end)) {
				sum += r.value;
			}
		}
		return sum;
	}
}
