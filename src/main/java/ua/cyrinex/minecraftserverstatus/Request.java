/*
 * Fetches a game server's status JSON over a raw TCP socket. send writes a handshake packet and a
 * status request, each prefixed with its length, then reads one reply packet and returns its JSON
 * text. writeVarInt and readVarInt pack 7 bits per byte, with the high bit set while more bytes
 * follow.
 */
package ua.cyrinex.minecraftserverstatus;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Request {

	static String send(ServerObject serverObject) throws IOException {
		try (Socket socket = new Socket()) {
			// Connecting and each later blocking read both give up after 5000 ms with an
			// IOException.
			socket.connect(new InetSocketAddress(serverObject.ip, serverObject.port), 5000);
			socket.setSoTimeout(5000);
			byte[] host = serverObject.ip.getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream handshake = new ByteArrayOutputStream();
			handshake.write(0);
			// The protocol version -1 takes five bytes: FF FF FF FF 0F.
			writeVarInt(handshake, -1);
			writeVarInt(handshake, host.length);
			handshake.write(host);
			// The port goes big-endian, and write keeps only the low 8 bits, so 25565 sends 0x63
			// then 0xDD.
			handshake.write(serverObject.port >> 8);
			handshake.write(serverObject.port);
			handshake.write(1);
			OutputStream out = socket.getOutputStream();
			writeVarInt(out, handshake.size());
			handshake.writeTo(out);
			// Status request: length 1, packet id 0.
			out.write(new byte[] {1, 0});
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// Skips the reply's packet length and packet id, leaving the JSON length next.
			readVarInt(in);
			readVarInt(in);
			byte[] json = new byte[readVarInt(in)];
			in.readFully(json);
			return new String(json, StandardCharsets.UTF_8);
		}
	}

	private static void writeVarInt(OutputStream out, int value) throws IOException {
		while ((value & ~0x7F) != 0) {
			out.write(value & 0x7F | 0x80);
			value >>>= 7;
		}
		out.write(value);
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = in.readByte();
			value |= (b & 0x7F) << shift;
			// A byte with its high bit clear ends the number; 0xDD 0xC7 0x01 gives 93 + 71·128 +
			// 1·16384 = 25565.
			if (b >= 0) return value;
		}
	}
}
