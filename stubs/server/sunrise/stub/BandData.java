/*
 * Part of the stand-in for the app's server: the main-page and statistics calls, computed from a
 * user's band records in the shapes the app's parsers read. Each answer's data has the keys
 * "0".."6", "0" being the latest day, hour, minute, week, month or session.
 */
package sunrise.stub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sunrise.stub.StubStore.Record;

final class BandData {

	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private BandData() {
	}

	/** The data of a main-page or statistics call, or null for another call. */
	static Object answer(String name, StubStore store, long id) {
		switch (name) {
		case "getWeekSteps.do":
			return each(i -> one("stepsDay", daySum(store, id, "steps", i)));
		case "getHourCalories.do":
			return each(i -> {
				LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(i);
				return one("caloriesDay", store.sum(id, "calories", hour, hour.plusHours(1)));
			});
		case "getSevenMinutesHr.do":
			return each(i -> {
				LocalDateTime minute = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).minusMinutes(i);
				List<Record> in = between(store.records(id, "hr"), minute, minute.plusMinutes(1));
				return one("avgHr", in.isEmpty() ? 0 : Math.round(in.stream().mapToLong(r -> r.value).average().getAsDouble()));
			});
		case "getWeekSleep.do":
			return each(i -> one("sleepTime", hoursMinutes(daySum(store, id, "sleep", i))));
		case "getHoursSteps.do":
			return each(i -> hours(store, id, "steps", "stepsDay", i));
		case "getHoursCalories.do":
			return each(i -> hours(store, id, "calories", "caloriesDay", i));
		case "getWeeksSteps.do":
			return each(i -> days(store, id, "steps", "stepsDay", weekStart(i), weekStart(i).plusWeeks(1)));
		case "getWeeksCalories.do":
			return each(i -> days(store, id, "calories", "caloriesDay", weekStart(i), weekStart(i).plusWeeks(1)));
		case "getMonthSteps.do":
			return each(i -> days(store, id, "steps", "stepsDay", monthStart(i), monthStart(i).plusMonths(1)));
		case "getMonthCalories.do":
			return each(i -> days(store, id, "calories", "caloriesDay", monthStart(i), monthStart(i).plusMonths(1)));
		case "getSevenTimesHr.do":
			return heartRateSessions(store, id);
		case "getTwelveDaysSleep.do":
			return each(i -> {
				List<Object> list = new ArrayList<>();
				for (int d = 12 * i; d < 12 * (i + 1); d++) {
					long minutes = daySum(store, id, "sleep", d);
					if (minutes > 0) {
						Map<String, Object> e = new LinkedHashMap<>();
						e.put("date", LocalDate.now().minusDays(d).toString());
						e.put("sleepTime", hoursMinutes(minutes) + ":00");
						list.add(e);
					}
				}
				return list;
			});
		}
		return null;
	}

	/** This week's steps, Monday on. */
	static long weekSteps(StubStore store, long id) {
		return store.sum(id, "steps", weekStart(0).atStartOfDay(), weekStart(0).plusWeeks(1).atStartOfDay());
	}

	private interface Slot {
		Object of(int i);
	}

	private static Map<String, Object> each(Slot slot) {
		Map<String, Object> data = new LinkedHashMap<>();
		for (int i = 0; i < 7; i++) {
			data.put(String.valueOf(i), slot.of(i));
		}
		return data;
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, value);
		return m;
	}

	private static long daySum(StubStore store, long id, String kind, int daysAgo) {
		LocalDate day = LocalDate.now().minusDays(daysAgo);
		return store.sum(id, kind, day.atStartOfDay(), day.plusDays(1).atStartOfDay());
	}

	private static String hoursMinutes(long minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	private static List<Record> between(List<Record> records, LocalDateTime start, LocalDateTime end) {
		List<Record> in = new ArrayList<>();
		for (Record r : records) {
			if (!r.time.isBefore(start) && r.time.isBefore(end)) {
				in.add(r);
			}
		}
		return in;
	}

	private static LocalDate weekStart(int weeksAgo) {
		return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(weeksAgo);
	}

	private static LocalDate monthStart(int monthsAgo) {
		return LocalDate.now().withDayOfMonth(1).minusMonths(monthsAgo);
	}

	/** One entry for each hour of the day that has records. */
	private static List<Object> hours(StubStore store, long id, String kind, String key, int daysAgo) {
		LocalDateTime start = LocalDate.now().minusDays(daysAgo).atStartOfDay();
		return sums(store.records(id, kind), start, start.plusDays(1), ChronoUnit.HOURS, "dateTime", DATE_TIME, key);
	}

	/** One entry for each day from start (included) to end (excluded) that has records. */
	private static List<Object> days(StubStore store, long id, String kind, String key, LocalDate start, LocalDate end) {
		return sums(store.records(id, kind), start.atStartOfDay(), end.atStartOfDay(), ChronoUnit.DAYS, "date",
				DateTimeFormatter.ISO_LOCAL_DATE, key);
	}

	/** For each slot of one step from start to end that has records: its start and the records' sum. */
	private static List<Object> sums(List<Record> records, LocalDateTime start, LocalDateTime end, ChronoUnit step,
			String timeKey, DateTimeFormatter format, String key) {
		List<Object> list = new ArrayList<>();
		for (LocalDateTime t = start; t.isBefore(end); t = t.plus(1, step)) {
			List<Record> in = between(records, t, t.plus(1, step));
			if (!in.isEmpty()) {
				Map<String, Object> e = new LinkedHashMap<>();
				e.put(timeKey, t.format(format));
				e.put(key, in.stream().mapToLong(r -> r.value).sum());
				list.add(e);
			}
		}
		return list;
	}

	/** The seven latest days with heart-rate records, latest first; each day is one session. */
	private static Map<String, Object> heartRateSessions(StubStore store, long id) {
		List<LocalDate> days = new ArrayList<>();
		List<Record> all = store.records(id, "hr");
		for (int i = all.size() - 1; i >= 0; i--) {
			LocalDate d = all.get(i).time.toLocalDate();
			if (!days.contains(d)) {
				days.add(d);
			}
		}
		return each(i -> {
			List<Object> list = new ArrayList<>();
			if (i < days.size()) {
				for (Record r : between(all, days.get(i).atStartOfDay(), days.get(i).plusDays(1).atStartOfDay())) {
					Map<String, Object> e = new LinkedHashMap<>();
					e.put("dateTime", r.time.format(DATE_TIME));
					e.put("avgHr", r.value);
					e.put("testTime", r.seconds);
					list.add(e);
				}
			}
			return list;
		});
	}
}
