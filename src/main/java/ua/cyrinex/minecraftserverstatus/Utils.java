/*
 * Keeps the server list in the private SharedPreferences file "data" under the key "json", as a
 * Gson JSON array of ServerObject. getList replaces the given list's contents with the stored
 * entries, while saveData and addRecord overwrite the stored string with the whole list. apply
 * writes the change asynchronously.
 */
package ua.cyrinex.minecraftserverstatus;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.net.InternetDomainName;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	static void getList(Context context, List<ServerObject> list) {
		// "0" is the default returned when nothing has been saved yet
		String json = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("json", "0");
		if(json != "0") {
			list.clear();
			list.addAll(fromJson(json));
		}

	}

	static void saveData(Context context, List<ServerObject> list) {
		SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString("json", toJson(list));
		editor.apply();
	}

	static void addRecord(Context context, List<ServerObject> list, String ip, String port) {
		SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		ServerObject obj = new ServerObject();
		obj.ip = ip;
		// Guava throws if ip is not a valid domain name or has no top private domain, and
		// Integer.valueOf throws on non-numeric port text. Both happen before list.add, so the
		// list is left unchanged.
		obj.real_ip = InternetDomainName.from(ip).topPrivateDomain().toString();
		obj.port = Integer.valueOf(port);
		list.add(obj);
		editor.putString("json", toJson(list));
		editor.apply();
	}

	public static String toJson(List<ServerObject> list) {
		return new Gson().toJson(list);
	}

	public static List<ServerObject> fromJson(String obj) {
		return new Gson().fromJson(obj, new TypeToken<ArrayList<ServerObject>>(){}.getType());
	}
}
