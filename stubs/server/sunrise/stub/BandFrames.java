/*
 * Part of the stand-ins for the band and the app's server: the heart-rate (0x4C) and sleep (0x4E)
 * frames the band notifies and the app uploads as hex. A frame is 12 34, length 0B, type, data
 * length, the data, a 4-byte sum of the bytes from the length to the data's end, and 43 21.
 * Heart rate: data = time (4 bytes, Unix seconds, lowest first), beats per minute.
 * Sleep: data = time the night ended (4 bytes), minutes slept (2 bytes, lowest first).
 */
package sunrise.stub;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public final class BandFrames {

	public static final int HEART_RATE = 0x4C;
	public static final int SLEEP = 0x4E;

	private BandFrames() {
	}

	/** A frame of the given type around the data. */
	public static byte[] frame(int type, byte[] data) {
		byte[] f = new byte[11 + data.length];
		f[0] = 0x12;
		f[1] = 0x34;
		f[2] = 0x0B;
		f[3] = (byte) type;
		f[4] = (byte) data.length;
		System.arraycopy(data, 0, f, 5, data.length);
		int sum = 0;
		for (int i = 2; i < 5 + data.length; i++) {
			sum += f[i] & 0xFF;
		}
		for (int i = 0; i < 4; i++) {
			f[5 + data.length + i] = (byte) (sum >> (8 * i));
		}
		f[f.length - 2] = 0x43;
		f[f.length - 1] = 0x21;
		return f;
	}

	public static byte[] heartRate(LocalDateTime time, int bpm) {
		byte[] d = new byte[5];
		putTime(d, time);
		d[4] = (byte) bpm;
		return frame(HEART_RATE, d);
	}

	public static byte[] sleep(LocalDateTime end, int minutes) {
		byte[] d = new byte[6];
		putTime(d, end);
		d[4] = (byte) minutes;
		d[5] = (byte) (minutes >> 8);
		return frame(SLEEP, d);
	}

	private static void putTime(byte[] d, LocalDateTime time) {
		long s = time.atZone(ZoneId.systemDefault()).toEpochSecond();
		for (int i = 0; i < 4; i++) {
			d[i] = (byte) (s >> (8 * i));
		}
	}

	/** The record a frame uploaded as hex stands for; a frame whose sum is wrong is refused. */
	public static StubStore.Record record(long userId, String hex) {
		byte[] f = new byte[hex.length() / 2];
		for (int i = 0; i < f.length; i++) {
			f[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		int type = f[3] & 0xFF;
		int n = f[4] & 0xFF;
		byte[] data = new byte[n];
		System.arraycopy(f, 5, data, 0, n);
		if (!java.util.Arrays.equals(f, frame(type, data))) {
			throw new IllegalArgumentException("bad band frame " + hex);
		}
		long s = u(f[5]) | u(f[6]) << 8 | u(f[7]) << 16 | u(f[8]) << 24;
		LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochSecond(s), ZoneId.systemDefault());
		if (type == HEART_RATE) {
			return new StubStore.Record(userId, "hr", time, u(f[9]), 60);
		}
		return new StubStore.Record(userId, "sleep", time, u(f[9]) | u(f[10]) << 8, 0);
	}

	private static long u(byte b) {
		return b & 0xFF;
	}
}
