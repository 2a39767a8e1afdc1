/*
 * Saved server entry, stored by Gson under the JSON names shown.
 */
package ua.cyrinex.minecraftserverstatus;

import com.google.gson.annotations.SerializedName;

public class ServerObject {
	@SerializedName("ip")
	String ip;
	@SerializedName("real_ip")
	String real_ip;
	@SerializedName("port")
	int port;

}
