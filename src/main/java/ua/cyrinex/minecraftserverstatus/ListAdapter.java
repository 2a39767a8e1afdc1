/*
 * Shows the saved server entries in a RecyclerView, one row per entry, and fills each row with
 * that server's live status. onBindViewHolder resets a row's texts, starts an Async task for the
 * entry and tags the row view with that task. Async calls Request.send off the UI thread, then
 * parses the JSON into ServerResponce and fills the version, status and player count. Tapping a
 * row opens a dialog titled ip:port whose Delete removes the entry, rebinds the rows and saves the
 * list through Utils.saveData.
 */
package ua.cyrinex.minecraftserverstatus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

	private Context context;
	/**
	 * Held by reference, so a removal in the dialog changes the caller's list too, and
	 * getItemCount always reads its current size.
	 */
	private List<ServerObject> list;

	/**
	 * Fetches one server's status off the UI thread and writes it into the holder it was created
	 * with, unless rebound. status records whether the request threw.
	 */
	class Async extends AsyncTask {

		ViewHolder viewHolder;
		public Async(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}
		boolean status = true;
		String result;
		
		@Override
		protected Object doInBackground(Object[] objects) {
			try {
				result = Request.send((ServerObject) objects[0]);
			} catch (IOException e) {
				e.printStackTrace();
				status = false;
				// getMessage may return null, which is why the failure branch shows result only
				// when it is non-null.
				result = e.getMessage();
			}
			Log.wtf("result", result);
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// execute returns this task and onBindViewHolder stores it as the row tag; a later
			// bind of the same holder replaces the tag, so a stale result for a recycled row is
			// dropped here.
			if (viewHolder.itemView.getTag() != this) return;
			if (status) {
				ServerResponce responce = new Gson().fromJson(result, ServerResponce.class);
				viewHolder.version.setText(responce.version.name);
				viewHolder.status.setText("online");
				// For example, online 3 and max 20 are shown as 3/20.
				viewHolder.playersNum.setText(responce.players.online + "/" + responce.players.max);
			} else {
				viewHolder.status.setText("failed");
				if (result != null) viewHolder.version.setText(result);
			}
		}

	}


	ListAdapter (Context context, List<ServerObject> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ServerObject serverObject = list.get(position);
		holder.ip.setText(serverObject.ip);
		// The holder may be recycled from another entry, so its old status, version and player
		// texts are cleared until the new request finishes.
		holder.status.setText("Updating...");
		holder.version.setText("");
		holder.playersNum.setText("");
		holder.itemView.setTag(new Async(holder).execute(serverObject));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}


	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView ip;
		TextView version;
		TextView status;
		TextView playersNum;
		ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			ip = itemView.findViewById(R.id.ip);
			playersNum = itemView.findViewById(R.id.playersNum);
			status = itemView.findViewById(R.id.status);
			version = itemView.findViewById(R.id.version);
		}

		@Override
		public void onClick(View view) {
			Log.wtf("123", "click");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			ServerObject serverObject = list.get(getAdapterPosition());
			builder.setTitle(serverObject.ip + ":" + serverObject.port);
			builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					list.remove(getAdapterPosition());
					// Rebinding every row restarts a status request for each visible entry, not
					// only for rows after the removed one.
					notifyDataSetChanged();
					Utils.saveData(context, list);
				}
			});

			builder.setNegativeButton("Close", null);
			builder.show();
		}
	}
}
