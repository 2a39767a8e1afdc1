/*
 * Runs MainActivity under Robolectric with preset saved data and checks the rendered rows,
 * dialogs, toasts and saved JSON. start stores the given servers through Utils.saveData before
 * launching the activity, so onCreate loads them. rows idles the main looper so pending adapter
 * updates render before any view is read. The live-status test starts the stub server on a free
 * port and reads that port from its first output line.
 */
package ua.cyrinex.minecraftserverstatus;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;

	void start(String saved) {
		Utils.saveData(RuntimeEnvironment.getApplication(), Utils.fromJson(saved));
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	RecyclerView rows() {
		ShadowLooper.idleMainLooper();
		return activity.findViewById(R.id.list);
	}

	String text(int row, int id) {
		return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
	}

	String saved() {
		return activity.getSharedPreferences("data", 0).getString("json", null);
	}

	void await(int row) throws InterruptedException {
		// Polls every 50 ms for at most 300 tries, about 15 s; on timeout it returns without
		// failing and the following assertions report the problem.
		for (int i = 0; i < 300 && text(row, R.id.status).equals("Updating..."); i++) Thread.sleep(50);
	}

	AlertDialog dialog() {
		// Clicking the first row opens its dialog, which is then taken as the latest shown.
		rows().getChildAt(0).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	void add(String port) {
		((TextView) activity.findViewById(R.id.port)).setText(port);
		activity.findViewById(R.id.add).performClick();
	}

	@Test
	public void rowShowsLiveStatusOrFailure() throws Exception {
		Process stub = new ProcessBuilder("java", "stubs/StatusServer.java", "0", "1.20.1", "763", "3", "20").start();
		try {
			start("[{ip:localhost,port:" + new Scanner(stub.getInputStream()).nextLine() + "},{ip:localhost,port:1}]");
			await(1);
			assertEquals("1.20.1", text(0, R.id.version));
			assertEquals("online", text(0, R.id.status));
			assertEquals("3/20", text(0, R.id.playersNum));
			// Relies on nothing listening on port 1 of localhost.
			assertEquals("failed", text(1, R.id.status));
			// The positive button deletes the row, as the delete test shows, so row 0 becomes the
			// port 1 server, which shows no player count.
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			await(0);
			assertEquals("", text(0, R.id.playersNum));
		} finally {
			stub.destroy();
		}
	}

	@Test
	public void addSavesServerAndRefusesBadPort() {
		start("[]");
		((TextView) activity.findViewById(R.id.host)).setText("mc.example.com");
		add("25565");
		assertEquals("mc.example.com", text(0, R.id.ip));
		add("abc");
		assertEquals("For input string: \"abc\"", ShadowToast.getTextOfLatestToast());
		// The refused abc port left the save unchanged, and the stored record has a real_ip with
		// the first host label removed.
		assertEquals("[{\"ip\":\"mc.example.com\",\"real_ip\":\"example.com\",\"port\":25565}]", saved());
	}

	@Test
	public void deleteFromDialogRemovesRowAndSaves() {
		start("[{ip:localhost,port:1},{ip:localhost,port:2}]");
		AlertDialog dialog = dialog();
		// The dialog title is the clicked row's ip and port joined by a colon.
		assertEquals("localhost:1", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1, rows().getChildCount());
		assertEquals("[{\"ip\":\"localhost\",\"port\":2}]", saved());
	}
}
