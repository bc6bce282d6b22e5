/*
 * Stand-in for the fitness band (a device, which can't be had here), over Robolectric's Bluetooth
 * shadows: it answers LE scans with its address, offers the GATT services and characteristics the
 * app names, takes the app's writes, answers the firmware frames, and notifies heart-rate and
 * sleep frames on the characteristics whose notifications the app turned on.
 */
package sunrise.stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class Band {

	public static final String ADDRESS = "12:34:56:78:90:12";
	public static final UUID DATA_SERVICE = UUID.fromString("0aabcdef-1111-2222-0000-facebeadaaaa");
	public static final UUID TIME_SERVICE = UUID.fromString("1aabcdef-1111-2222-0000-facebeadaaaa");
	public static final UUID CONTROL_SERVICE = UUID.fromString("2aabcdef-1111-2222-0000-facebeadaaaa");
	public static final UUID HEART_RATE = UUID.fromString("facebead-ffff-eeee-0001-facebeadaaaa");
	public static final UUID SLEEP = UUID.fromString("facebead-ffff-eeee-0002-facebeadaaaa");
	public static final UUID STEPS = UUID.fromString("facebead-ffff-eeee-0003-facebeadaaaa");
	public static final UUID TIME_AND_ALARMS = UUID.fromString("facebead-ffff-eeee-0020-facebeadaaaa");
	public static final UUID CONTROL = UUID.fromString("facebead-ffff-eeee-0100-facebeadaaaa");
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** What the app wrote, in order: the characteristic and the bytes. */
	public static class Write {
		public final UUID characteristic;
		public final byte[] value;

		Write(UUID characteristic, byte[] value) {
			this.characteristic = characteristic;
			this.value = value;
		}
	}

	public final List<Write> writes = new CopyOnWriteArrayList<>();
	/** The band takes a firmware image only if its version is newer than this one. */
	public int firmwareVersion = 1000;

	private final BluetoothAdapter adapter;
	private final BluetoothDevice device;
	private final Set<UUID> notifying = new CopyOnWriteArraySet<>();
	private final List<BluetoothGattService> services = new ArrayList<>();
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private int imageVersion;
	private int imageSum;

	public Band() {
		Context context = RuntimeEnvironment.getApplication();
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(ADDRESS);
		services.add(service(DATA_SERVICE, HEART_RATE, SLEEP, STEPS));
		services.add(service(TIME_SERVICE, TIME_AND_ALARMS));
		services.add(service(CONTROL_SERVICE, CONTROL));
		shadowOf(device).setGattConnectionInterceptor(this::attach);
	}

	private static BluetoothGattService service(UUID uuid, UUID... characteristics) {
		BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (UUID c : characteristics) {
			BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(c,
					BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
							| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_WRITE);
			ch.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
			s.addCharacteristic(ch);
		}
		return s;
	}

	/** The phone's Bluetooth switch. */
	public void setPhoneBluetooth(boolean on) {
		shadowOf(adapter).setEnabled(on);
	}

	/** Answers every LE scan that runs now with the band's address. */
	public void answerScans() {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			scan.onLeScan(device, -50, new byte[0]);
		}
	}

	/** The app connected over GATT: the band offers its services and comes up connected. */
	private void attach(BluetoothGatt newGatt) {
		gatt = newGatt;
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		app = shadow.getGattCallback();
		for (BluetoothGattService s : services) {
			shadow.addDiscoverableService(s);
			for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
				shadow.allowCharacteristicNotification(c);
			}
		}
		shadow.setGattCallback(new Link());
		new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(ADDRESS));
	}

	public boolean isConnected() {
		return gatt != null && shadowOf(gatt).isConnected();
	}

	/** The band goes out of reach. */
	public void goAway() {
		shadowOf(gatt).notifyDisconnection(ADDRESS);
	}

	/** Notifies a frame on a characteristic; false when the app has not turned its notifications on. */
	public boolean notify(UUID characteristic, byte[] frame) {
		if (!notifying.contains(characteristic)) {
			return false;
		}
		BluetoothGattCharacteristic c = find(characteristic);
		c.setValue(frame);
		app.onCharacteristicChanged(gatt, c);
		return true;
	}

	private BluetoothGattCharacteristic find(UUID characteristic) {
		for (BluetoothGattService s : services) {
			if (s.getCharacteristic(characteristic) != null) {
				return s.getCharacteristic(characteristic);
			}
		}
		return null;
	}

	private static int int32(byte[] f, int at) {
		return (f[at] & 0xFF) | (f[at + 1] & 0xFF) << 8 | (f[at + 2] & 0xFF) << 16 | (f[at + 3] & 0xFF) << 24;
	}

	/** A write the app made: kept, and the firmware frames on the control characteristic answered. */
	private void take(BluetoothGattCharacteristic c) {
		byte[] value = c.getValue().clone();
		writes.add(new Write(c.getUuid(), value));
		if (!c.getUuid().equals(CONTROL)) {
			return;
		}
		boolean frame = value.length == 15 && value[0] == 0x12 && value[1] == 0x34;
		if (frame && value[3] == 0x15) {
			imageVersion = int32(value, 5);
			imageSum = 0;
		} else if (frame && value[3] == 0x16) {
			boolean ok = int32(value, 5) == imageSum && imageVersion > firmwareVersion;
			if (ok) {
				firmwareVersion = imageVersion;
			}
			notify(CONTROL, BandFrames.frame(0x16, new byte[] { (byte) (ok ? 0 : 1) }));
		} else if (value.length != 1) {
			// a packet of the image; the one-byte write is the app saying who it is
			for (byte b : value) {
				imageSum += b & 0xFF;
			}
		}
	}

	/** Stands between the phone's GATT and the app's callback. */
	private class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			take(c);
			app.onCharacteristicWrite(g, c, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
				notifying.add(d.getCharacteristic().getUuid());
			} else {
				notifying.remove(d.getCharacteristic().getUuid());
			}
			app.onDescriptorWrite(g, d, status);
		}
	}
}
