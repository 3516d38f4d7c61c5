// Stand-in for the game's RegistryByteBuf: bytes written in order, and read back in the same order.
package net.minecraft;

import java.io.ByteArrayOutputStream;

public class class_9129 extends ByteArrayOutputStream {
	private int read;

	/** writeVarInt: seven bits a byte, the high bit set while more follow. */
	public class_9129 method_10804(int value) {
		for (; (value & ~0x7F) != 0; value >>>= 7) {
			write(value & 0x7F | 0x80);
		}
		write(value);
		return this;
	}

	/** readVarInt */
	public int method_10816() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (read >= count) throw new IndexOutOfBoundsException("Read past the end of the buffer");
			byte b = buf[read++];
			value |= (b & 0x7F) << shift;
			if (b >= 0) return value;
		}
	}

	/** writeEnumConstant: the ordinal. */
	public class_9129 method_10817(Enum<?> value) {
		return method_10804(value.ordinal());
	}

	/** readEnumConstant */
	public <T extends Enum<T>> T method_10818(Class<T> type) {
		return type.getEnumConstants()[method_10816()];
	}

	/** writeBlockPos */
	public class_9129 method_10807(class_2338 pos) {
		return method_10804(pos.x()).method_10804(pos.y()).method_10804(pos.z());
	}

	/** readBlockPos */
	public class_2338 method_10811() {
		return new class_2338(method_10816(), method_10816(), method_10816());
	}
}
