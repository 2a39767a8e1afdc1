/*
 * Gson target for a status reply's version name and player counts.
 */
package ua.cyrinex.minecraftserverstatus;

public class ServerResponce {

	public Version version;
	public Players players;



	class Version {
		public int protocol;
		public String name;
	}

	class Players {
		public int max;
		public int online;

	}
}
