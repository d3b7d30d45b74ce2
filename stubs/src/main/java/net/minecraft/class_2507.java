// Stand-in for Minecraft's NbtIo (intermediary class_2507): GZIP-compressed binary NBT.
package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class class_2507 {
    /** readCompressed: a root compound with its (ignored) name. */
    public static class_2487 method_10629(InputStream stream, class_2505 tracker) throws IOException {
        // The tracker goes unused, so nesting depth is never checked, whereas Minecraft's
        // unlimited tracker still caps depth.
        DataInputStream in = new DataInputStream(new GZIPInputStream(stream));
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (class_2487) read(type, in);
    }

    /** writeCompressed */
    public static void method_10634(class_2487 nbt, OutputStream stream) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(stream);
        DataOutputStream out = new DataOutputStream(gzip);
        out.writeByte(10);
        out.writeUTF("");
        write(nbt, out);
        out.flush();
        gzip.finish();
    }

    private static void write(class_2520 e, DataOutput out) throws IOException {
        if (e instanceof class_2514 n) {
            switch (n.getType()) {
                case 1 -> out.writeByte(n.value.byteValue());
                case 2 -> out.writeShort(n.value.shortValue());
                case 3 -> out.writeInt(n.value.intValue());
                case 4 -> out.writeLong(n.value.longValue());
                case 5 -> out.writeFloat(n.value.floatValue());
                default -> out.writeDouble(n.value.doubleValue());
            }
        } else if (e instanceof class_2519 s) {
            out.writeUTF(s.value);
        } else if (e instanceof class_2499 l) {
            out.writeByte(l.isEmpty() ? 0 : l.get(0).getType());
            out.writeInt(l.size());
            for (class_2520 x : l) write(x, out);
        } else {
            for (Map.Entry<String, class_2520> x : ((class_2487) e).entries.entrySet()) {
                out.writeByte(x.getValue().getType());
                out.writeUTF(x.getKey());
                write(x.getValue(), out);
            }
            out.writeByte(0);
        }
    }

    private static class_2520 read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return class_2481.method_23233(in.readByte());
            case 2: return new class_2516(in.readShort());
            case 3: return new class_2497(in.readInt());
            case 4: return new class_2503(in.readLong());
            case 5: return new class_2494(in.readFloat());
            case 6: return new class_2489(in.readDouble());
            case 8: return new class_2519(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int n = in.readInt();
                class_2499 l = new class_2499();
                for (int i = 0; i < n; i++) l.add(read(elementType, in));
                return l;
            }
            case 10: {
                class_2487 c = new class_2487();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.method_10566(key, read(t, in));
                }
                return c;
            }
            // Byte, int and long arrays (types 7, 11 and 12) end up here, though Minecraft reads
            // them.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
