/*
 * Shows the saved servers in a vertical list and adds one from the host and port fields. onCreate
 * fills the list field through Utils.getList before the adapter wraps it, and add changes that
 * same list through Utils.addRecord and then refreshes the adapter.
 */
package ua.cyrinex.minecraftserverstatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	private List<ServerObject> list = new ArrayList<>();
	private ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Utils.getList(this, list);
		adapter = new ListAdapter(this, list);
		RecyclerView recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
	}

	public void add(View view) {
		try {
			Utils.addRecord(this, list, ((EditText) findViewById(R.id.host)).getText().toString(),
					((EditText) findViewById(R.id.port)).getText().toString());
			// Runs only if addRecord returned normally, so a rejected entry never triggers a
			// redraw.
			adapter.notifyDataSetChanged();
		} catch (RuntimeException e) {
			// For a port of abc the tests expect the message For input string: "abc" here.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
