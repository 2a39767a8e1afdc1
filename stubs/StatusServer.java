// Stand-in for the game server (see README).
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StatusServer {

	public static void main(String[] args) throws IOException {
		byte[] json = String.format("{\"version\":{\"name\":\"%s\",\"protocol\":%s},\"players\":{\"online\":%s,\"max\":%s}}",
				args[1], args[2], args[3], args[4]).getBytes(StandardCharsets.UTF_8);
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
			System.out.println(server.getLocalPort());
			while (true) {
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					// Both incoming packets are skipped unread, so any handshake is accepted,
					// whereas the real game server checks the next-state field.
					in.skipNBytes(readVarInt(in));
					in.skipNBytes(readVarInt(in));
					ByteArrayOutputStream packet = new ByteArrayOutputStream();
					packet.write(0);
					writeVarInt(packet, json.length);
					packet.write(json);
					OutputStream out = socket.getOutputStream();
					writeVarInt(out, packet.size());
					packet.writeTo(out);
				}
			}
		}
	}

	static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = in.readByte();
			value |= (b & 0x7F) << shift;
			if (b >= 0) return value;
		}
	}

	static void writeVarInt(OutputStream out, int value) throws IOException {
		while ((value & ~0x7F) != 0) {
			out.write(value & 0x7F | 0x80);
			value >>>= 7;
		}
		out.write(value);
	}
}
